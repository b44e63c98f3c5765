/*
 * Accessor contract for one purchase record, with paired getters and setters per field that
 * PurchaseParent serializes to JSON. The declared fields are interface constants, implicitly
 * static and final and shared by every implementation, so per-purchase values live only behind the
 * accessor methods.
 */
package com.zaltelor.purchase;

public interface PurchasedDetail {
    String productId = "";
    String orderId = "";
    String purchaseToken = "";
    String purchaseOrderId = "";
    String purchaseValue = "";
    String purcahseDescribe = "";
    String productIdCN = "";
    String extInfo = "";

    String OrderId();

    String ProductId();

    String PurchaseToken();

    String PurchaseOrderId();

    String PurchaseValue();

    String PurcahseDescribe();

    String ProductIdCN();

    String ExtInfo();

    void OrderId(String o);

    void ProductId(String p);

    void PurchaseToken(String p);

    void PurchaseOrderId(String p);

    void PurchaseValue(String p);

    void PurcahseDescribe(String p);

    void ProductIdCN(String p);

    void ExtInfo(String e);

}
