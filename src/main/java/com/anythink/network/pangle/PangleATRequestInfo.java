/*
 * Describes a Pangle ad request for the mediation core. The constructor fills a parameter map with
 * app id, slot id and a template flag, setFormat picks the adapter class, and getRequestParamMap
 * hands the map back.
 */
package com.anythink.network.pangle;

import com.anythink.core.api.ATMediationRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class PangleATRequestInfo extends ATMediationRequestInfo {

    protected HashMap<String, Object> requestParams;


    public PangleATRequestInfo(String appID, String slotID, boolean personalTemplate) {
        networkFirmId = 50;
        requestParams = new HashMap<>();
        requestParams.put("app_id", appID);
        requestParams.put("slot_id", slotID);
        // The flag is stored as the string "1" or "0", not as a Boolean.
        requestParams.put("personalized_template", personalTemplate ? "1" : "0");
    }

    @Override
    public void setFormat(String format) {
        // Any format other than "4" leaves className as it was.
        switch (format) {
            // splash format
            case "4":
                className = PangleATSplashAdapter.class.getName();

                break;
        }
    }

    @Override
    public Map<String, Object> getRequestParamMap() {
        return requestParams;
    }
}
