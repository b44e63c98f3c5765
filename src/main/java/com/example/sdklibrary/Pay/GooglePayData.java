package com.example.sdklibrary.Pay;

import android.app.Activity;
import android.os.Build.VERSION_CODES;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayData {

  private GooglePayData() {}

  /**
   * Provides the minimum version of the Google Pay API.
   */
  private static JSONObject getBaseRequest() throws JSONException {
    return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
  }

  public static PaymentsClient createPaymentsClient(Activity activity) {
    Wallet.WalletOptions walletOptions =
        new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build();
    return Wallet.getPaymentsClient(activity, walletOptions);
  }

  /**
   * Gateway Integration: Identify your gateway and your app's gateway merchant identifier.
   *
   * <p>The Google Pay API response will return an encrypted payment method capable of being charged
   * by a supported gateway after payer authorization.
   *
   * @return a JSONObject containing the tokenizationSpecification.
   * @throws JSONException
   */
  private static JSONObject getGatewayTokenizationSpecification() throws JSONException {
    return new JSONObject() {
      {
        put("type", "PAYMENT_GATEWAY");
        put(
            "parameters",
            new JSONObject() {
              {
                // Refer to your processor's documentation for the correct value to use here
                put("gateway", "example");
                // Replace the gatewayMerchantId value with your specific gatewayMerchantId value
                put("gatewayMerchantId", "exampleGatewayMerchantId");
              }
            });
      }
    };
  }

  /**
   * Direct Integration: tokenization specification of type DIRECT with empty parameters.
   *
   * @return A JSONObject containing tokenizationSpecification.
   * @throws JSONException
   * @throws RuntimeException
   */
  private static JSONObject getDirectTokenizationSpecification()
      throws JSONException, RuntimeException {
    JSONObject tokenizationSpecification = new JSONObject();

    tokenizationSpecification.put("type", "DIRECT");

    JSONObject parameters = new JSONObject();

    tokenizationSpecification.put("parameters", parameters);
    return tokenizationSpecification;
  }

  /**
   * Card networks supported by your app and your gateway
   *
   * @return a JSONArray containing supported card networks
   */
  private static JSONArray getAllowedCardNetworks() {
    JSONArray allowedCardNetworks = new JSONArray();
    allowedCardNetworks.put("AMEX");
    allowedCardNetworks.put("DISCOVER");
    allowedCardNetworks.put("INTERAC");
    allowedCardNetworks.put("JCB");
    allowedCardNetworks.put("MASTERCARD");
    allowedCardNetworks.put("VISA");
    return allowedCardNetworks;
  }

  /**
   * Card authentication methods supported by your app
   *
   * @return a JSONArray containing supported card authentication methods
   */
  private static JSONArray getAllowedCardAuthMethods() {
    JSONArray allowedCardAuthMethods = new JSONArray();
    allowedCardAuthMethods.put("PAN_ONLY");
    allowedCardAuthMethods.put("CRYPTOGRAM_3DS");
    return allowedCardAuthMethods;
  }

  /**
   * Describe the expected returned payment data for a CARD payment method
   *
   * @return a JSONObject containing base card payment method definition
   * @throws JSONException
   */
  private static JSONObject getBaseCardPaymentMethod() throws JSONException {
    JSONObject cardPaymentMethod = new JSONObject();
    cardPaymentMethod.put("type", "CARD");

    JSONObject parameters = new JSONObject();
    parameters.put("allowedAuthMethods", getAllowedCardAuthMethods());
    parameters.put("allowedCardNetworks", getAllowedCardNetworks());
    // Request the billing address associated with the CARD payment method.
    parameters.put("billingAddressRequired", true);
    JSONObject billingAddressParameters = new JSONObject();
    // Specify the minimum billingAddress information is needed to return the full billingAddress
    // This will be either 'MIN' or 'FULL'
    billingAddressParameters.put("format", "FULL");

    parameters.put("billingAddressParameters", billingAddressParameters);
    cardPaymentMethod.put("parameters", parameters);
    return cardPaymentMethod;
  }

  /**
   * Describe the expected returned payment data for a CARD payment method
   *
   * @return a JSONObject containing a card payment method definition
   * @throws JSONException
   */
  private static JSONObject getCardPaymentMethod() throws JSONException {
    JSONObject cardPaymentMethod = getBaseCardPaymentMethod();
    cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification());
    return cardPaymentMethod;
  }

  /**
   * An object describing accepted forms of payment by your app, used to determine a viewer's
   * readiness to pay
   *
   * @return an Optional object containing the isReadyToPayRequest JSON object.
   */
  @RequiresApi(api = VERSION_CODES.N)
  public static Optional<JSONObject> getIsReadyToPayRequest() {
    try {
      JSONObject isReadyToPayRequest = getBaseRequest();
      isReadyToPayRequest.put(
          "allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod()));

      return Optional.of(isReadyToPayRequest);

    } catch (JSONException e) {
      return Optional.empty();
    }
  }

  /**
   * Describe the transaction: final total price, country and currency (US / USD by default)
   *
   * @return Information about the transaction, as a JSONObject
   * @throws JSONException
   */
  private static JSONObject getTransactionInfo(
      String price, String countryCode, String currencyCode) throws JSONException{
    JSONObject transactionInfo = new JSONObject();
    transactionInfo.put("totalPrice", price);
    transactionInfo.put("totalPriceStatus", "FINAL");
    transactionInfo.put("countryCode", countryCode==null?"US":countryCode);
    transactionInfo.put("currencyCode", currencyCode==null?"USD":currencyCode);
    return transactionInfo;
  }
  /**
   * Provide information about the merchant requesting payment information
   *
   * @return Information about the requesting merchant, as a JSONObject
   * @throws JSONException
   */
  private static JSONObject getMerchantInfo() throws JSONException {
    return new JSONObject().put("merchantName", "Example Merchant");
  }
  private static JSONObject parsePaymentParam(String pay){
    JSONObject param;
    try {
      param = new JSONObject(pay);
      return getTransactionInfo(param.getString("price"), param.getString("countryCode"), param.getString("currencyCode"));
    } catch (JSONException e) {
      Log.w("Google Pay","parse pay param to json error"+pay);
      return null;
    }
  }
  /**
   * An object describing information requested in a Google Pay payment sheet
   *
   * @return payment data expected by your app
   */
  @RequiresApi(api = VERSION_CODES.N)
  public static Optional<JSONObject> getPaymentDataRequest(String pay) {
    try {
      JSONObject paymentDataRequest = getBaseRequest();
      paymentDataRequest.put(
          "allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod()));
      paymentDataRequest.put("transactionInfo", parsePaymentParam(pay));
      paymentDataRequest.put("merchantInfo", getMerchantInfo());

      // An optional shipping address requirement is a top-level property of the PaymentDataRequest
      // JSON object.
      paymentDataRequest.put("shippingAddressRequired", true);

      JSONObject shippingAddressParameters = new JSONObject();
      shippingAddressParameters.put("phoneNumberRequired", false);

      paymentDataRequest.put("shippingAddressParameters", shippingAddressParameters);

      return Optional.of(paymentDataRequest);

    } catch (JSONException e) {
      return Optional.empty();
    }
  }

  private static final BigDecimal MICROS = new BigDecimal(1000000d);

  /**
   * Transform a price in micros into a decimal price; 1,000,000 micros (10^6)
   * correspond to 1 unit of currency
   *
   * @param micros the price in micros
   * @return price, in currency units
   */
  public static String microsToString(long micros) {
    return new BigDecimal(micros).divide(MICROS).setScale(2, RoundingMode.HALF_EVEN).toString();
  }
}
