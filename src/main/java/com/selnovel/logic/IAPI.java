/*
 * Holds three on/off flags, read from a JSON object or passed in directly, and reduces them to one
 * small integer code in countTabs.
 */
package com.selnovel.logic;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPI {
    public boolean iap = false;
    public boolean sms = false;
    public boolean card = false;

    /**
     * A key missing from params leaves its flag false; if getBoolean throws, the exception is only
     * printed and the flags not yet read stay false.
     */
    public IAPI(JSONObject params) {
        try {
            if (params.has("iap")) this.iap = params.getBoolean("iap");
            if (params.has("sms")) this.sms = params.getBoolean("sms");
            if (params.has("card")) this.card = params.getBoolean("card");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public IAPI(boolean i, boolean s, boolean c) {
        this.iap = i;
        this.sms = s;
        this.card = c;
    }

    /**
     * Returns 4 when all flags are set, 3 for any two, 1 when only iap is set, 2 when only sms or
     * only card is set, 0 for none; e.g. sms=true alone gives 2.
     */
    public int countTabs() {
        int lut = 0;
        if (iap && sms && card) {
            lut = 4;
        } else if (iap && sms || iap && card || sms && card) {
            lut = 3;
        } else {
            if (iap || sms || card) {
                if (iap) {
                    lut = 1;
                } else {
                    lut = 2;
                }
            }
        }
        return lut;
    }
}
