package com.quadeno.zingme.sdk.android;

import android.app.Activity;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_ZC_BillingListener;
import com.android.zing.ZME_ZC_DepositListener;
import com.android.zing.ZME_ZC_HistoryListener;
import com.android.zingcredits.ZC_Environment;
import com.android.zingcredits.ZC_ZCredits;

/**
 * The Class ZingCreditsSDK.
 */
public class ZingCreditsSDK {

    /** The m instance. */
    private static ZingCreditsSDK mInstance = null;

    /** The m async zing credits. */
    private ZC_ZCredits mAsyncZingCredits = null;

    /** The m zme. */
    private ZME_Base mZme;

    /** The Constant TAG. */
    private static String TAG = "ZingCreditsSDK";

    /** The Constant env. */
    private final ZC_Environment mEnv = ZC_Environment.PRODUCTION;

    /**
     * Instantiates a new zing credits sdk.
     * 
     * @param base the base
     */
    public ZingCreditsSDK(ZME_Base base) {
        // The constructor is public, so callers can bypass getInstance. Each instance builds its
        // own credits object.
        this.mZme = base;
    }

    /**
     * Gets the single instance of ZingCreditsSDK.
     * 
     * @param base the base
     * @return single instance of ZingCreditsSDK
     */
    public static ZingCreditsSDK getInstance(ZME_Base base) {
        // The first call's base is kept. Later calls return that instance and ignore their
        // argument.
        if (mInstance == null) {
            mInstance = new ZingCreditsSDK(base);
        }
        return mInstance;
    }

    /**
     * Gen data for test only.
     * 
     * @return the string
     */
    public String genDataForTestOnly() {
        try {
            // Returns "" when the call throws, so an empty result can also mean failure.
            return getZC_ZCredits().genDataForTestOnly();
        } catch (Exception e) {
            Log.e(TAG, "Exception in genDataForTestOnly", e);
        }
        return "";
    }

    /**
     * Gets the app id of zing credits for test only.
     * 
     * @return the app id of zing credits for test only
     */
    public String getAppIdOfZingCreditsForTestOnly() {
        return "testgame";
    }

    /**
     * Gets the zC_ zcredits.
     * 
     * @return the zC_ zcredits
     */
    public ZC_ZCredits getZC_ZCredits() {
        // Created on first use from the constructor's base and the fixed production environment,
        // then reused for every request.
        if (mAsyncZingCredits == null) {
            mAsyncZingCredits = new ZC_ZCredits(mZme, mEnv);
        }
        return mAsyncZingCredits;
    }

    /**
     * Request bill.
     * 
     * @param activity the activity
     * @param itemId the item id
     * @param itemName the item name
     * @param itemDescription the item description
     * @param listener the listener
     */
    public void requestBill(Activity activity, String itemId, String itemName,
            String itemDescription, ZME_ZC_BillingListener listener) {
        // Failures are logged and not rethrown. Callers get no return value telling them the
        // request did not start.
        try {
            getZC_ZCredits().requestBill(activity, itemId, itemName,
                    itemDescription, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in requestBill", e);
        }
    }

    /**
     * Request deposit.
     * 
     * @param activity the activity
     * @param amount the amount
     * @param listener the listener
     */
    public void requestDeposit(Activity activity, String amount,
            ZME_ZC_DepositListener listener) {
        // Same rule as requestBill: exceptions are logged only.
        try {
            getZC_ZCredits().requestDeposit(activity, amount, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in requestDeposit", e);
        }
    }

    /**
     * Show tranx history.
     * 
     * @param activity the activity
     * @param appId the app id
     * @param listener the listener
     */
    public void showTranxHistory(Activity activity, String appId,
            ZME_ZC_HistoryListener listener) {
        // Same rule as requestBill: exceptions are logged only.
        try {
            getZC_ZCredits().showHistory(activity, appId, listener);
        } catch (Exception e) {
            Log.e(TAG, "Exception in requestBill", e);
        }

    }
}
