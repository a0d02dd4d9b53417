/*
 * Builds the request parameters sent with ad calls: an optional referrer, the app package name and
 * the advertising id. The advertising id is held in a static field shared by all instances. It is
 * filled only when init runs off the main thread through the current AdvertisingIdProvider; until
 * then, or when the lookup fails, the aaid parameter is left out. The provider defaults to a
 * Google Play Services implementation and can be swapped through the package-private setter before
 * init.
 */
package com.obderen.sdk;

import android.content.Context;
import android.os.Looper;

import com.obderen.clientapi.ObderenHttpApiParameters;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Utility class for building a number of typical parameters that are send with
 * every request for a banner/interstitial ad.
 */
public class UsageTrackingParameterBuilder {

    private static final String OBDEREN_INSTALL_PACKAGE_NAME_PARAM = "packageName";
    private static final String OBDEREN_INSTALL_AAID = "aaid";
    private static final String OBDEREN_INSTALL_REFERRER_PARAM = "referrer";

    private static final String TAG = "obderen.ParameterBuilder";

    /**
     * This is static so that one provider choice serves every builder; init reads it each time it
     * runs.
     */
    private static AdvertisingIdProvider advertisingIdProvider;

    /**
     * This stays null until init returns an id, and it is then reused by every instance and every
     * build call.
     */
    private static String aaid;

    static {
        advertisingIdProvider = new GooglePlayAdvertisingIdProvider();
    }

    static AdvertisingIdProvider getAdvertisingIdProvider() {
        return advertisingIdProvider;
    }

    private String getPackageName(Context context) {
        // Any exception thrown while getting the package name is caught and
        // handled gracefully.
        String packageName = null;
        try {
            // getApplicationContext may return null for some contexts, and in that case no package
            // name is reported.
            final Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                packageName = applicationContext.getPackageName();
            }
        } catch (Exception e) {
            ObderenLogger.d(TAG, "Unable to get package name. " + e.getMessage());
        }
        return packageName;
    }

    /**
     * Method for initializing the advertising ID
     * <p/>
     * IMPORTANT! This method needs to be called from non-UI thread in order to allow advertising ID fetching
     *
     * @param context
     * @throws IllegalAccessException Thrown if called on the main UI thread
     */
    public static void init(Context context) throws IllegalAccessException {
        // Play Services refuses the advertising id lookup on the main thread, so init rejects that
        // thread first with a checked exception.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            // Not allowed to fetch Advertising ID from the UI thread
            throw new IllegalAccessException("Cannot call init() from the main UI thread");
        } else {
            // A failed lookup returns null, which overwrites any id from an earlier call.
            aaid = advertisingIdProvider.getAaid(context);
        }
    }

    /**
     * A new provider only takes effect on the next init; an id already fetched stays in place
     * until then.
     */
    static void setAdvertisingIdProvider(AdvertisingIdProvider advertisingIdProvider) {
        UsageTrackingParameterBuilder.advertisingIdProvider = advertisingIdProvider;
    }

    public ObderenHttpApiParameters buildObderenHttpApiParameters(Context context) {
        return buildObderenHttpApiParameters(context, null);
    }

    public ObderenHttpApiParameters buildObderenHttpApiParameters(Context context, String referrer) {
        final ObderenHttpApiParameters parameters = new ObderenHttpApiParameters();

        // Parameters are added in the order referrer, package name, advertising id. A null
        // referrer is skipped, while the package name and the aaid are also skipped when empty.
        if (referrer != null) {
            parameters.addNameValuePair(OBDEREN_INSTALL_REFERRER_PARAM, referrer);
        }

        final String packageName = getPackageName(context);
        if ((packageName != null) && (packageName.length() > 0)) {
            parameters.addNameValuePair(OBDEREN_INSTALL_PACKAGE_NAME_PARAM, packageName);
        } else {
            ObderenLogger.d(TAG, "Package Name is not available");
        }

        if ((aaid != null) && (aaid.length() > 0)) {
            parameters.addNameValuePair(OBDEREN_INSTALL_AAID, aaid);
        } else {
            ObderenLogger.i(TAG, "Advertising Identifier is not available");
        }

        return parameters;
    }

    /**
     * Unlike buildObderenHttpApiParameters, this sends only the aaid, with no package name or
     * referrer.
     */
    public ObderenHttpApiParameters buildObderenHttpApiParametersForGetAds(Context context) {
        final ObderenHttpApiParameters parameters = new ObderenHttpApiParameters();

        if ((aaid != null) && (aaid.length() > 0)) {
            parameters.addNameValuePair(OBDEREN_INSTALL_AAID, aaid);
        } else {
            ObderenLogger.i(TAG, "Advertising Identifier is not available");
        }

        return parameters;
    }

    /**
     * Returns the id only when Play Services reports SUCCESS; any other status or any exception is
     * logged and yields null.
     */
    private static class GooglePlayAdvertisingIdProvider implements AdvertisingIdProvider {

        @Override
        public String getAaid(Context context) {
            String advertisingId = null;
            try {
                int isGooglePlayServicesAvailableCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
                if (isGooglePlayServicesAvailableCode == ConnectionResult.SUCCESS) {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    advertisingId = idInfo.getId();
                    ObderenLogger.d(TAG, "Got Advertising ID: " + advertisingId);
                } else {
                    ObderenLogger.w(TAG, "Advertising Identifier cannot be obtained - GooglePlayServices are not available.  Return code: " +
                            isGooglePlayServicesAvailableCode);
                }
            } catch (Exception e) {
                ObderenLogger.e(TAG, "Advertising Identifier cannot be obtained due to exception", e);
            }
            return advertisingId;
        }

    }

    /**
     * This interface supplies the advertising id; the builder calls getAaid only from init.
     */
    interface AdvertisingIdProvider {

        String getAaid(Context context);

    }

}
