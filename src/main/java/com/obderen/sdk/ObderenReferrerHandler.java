package com.obderen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * This BroadcastReceiver is used to intercept an INSTALL_REFERRER intent.  If
 * the referrer data can be parsed to determine that an install came from Obderen,
 * we launch an ObderenReferrerService to send the install confirmation via HTTP to
 * Obderen.
 *
 */
public class ObderenReferrerHandler extends BroadcastReceiver {

    private static final String TAG = "obderen.ReferrerHandler";
    private static final String OBDEREN_REFERRER_PREFIX = "OBDEREN";
    /**
     * Whole-string, case-sensitive match: "OBDEREN" then one or more digits, e.g. "OBDEREN12345";
     * "OBDEREN", "obderen7" and "OBDEREN12x" all fail.
     */
    private static final Pattern REFERRER_PATTERN = Pattern.compile(OBDEREN_REFERRER_PREFIX + "[0-9]+");

    /**
     * A null name counts as not valid rather than throwing.
     */
    private static boolean isValidObderenClickId(String name) {

        if (name != null) {
            return REFERRER_PATTERN.matcher(name).matches();
        }

        return false;
    }

    /**
     * Works  to properly handle name/value pairs that contain an embedded "="
     */
    private String parseObderenReferrerId(String referrerIntentData) {
        if (referrerIntentData == null) {
            return null;
        }
        String referrerId = null;
        try {
            // The referrer arrives URL-encoded, so "%3D" and "%26" must become "=" and "&" before
            // the string can be split. Malformed escapes throw here and end in the catch below,
            // giving null.
            final String decoded = URLDecoder.decode(referrerIntentData, "UTF-8");

            // A bare id such as "OBDEREN42" is taken as-is; anything else is read as a query string.
            if (decoded.contains("=") || !isValidObderenClickId(decoded)) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Pairs are split on "&". Only values are tested and the first valid one wins,
                // e.g. "utm_source=x&click=OBDEREN42" gives "OBDEREN42".
                URLEncodedUtils.parse(params, new Scanner(decoded).useDelimiter("&"), "UTF-8");
                for (NameValuePair pair : params) {
                    ObderenLogger.d(TAG, String.format("Query Param Name = %s Value = %s", pair.getName(), pair.getValue()));
                    if (isValidObderenClickId(pair.getValue())) {
                        referrerId = pair.getValue();
                        break;
                    }
                }
            } else {
                referrerId = decoded;
            }
            if (referrerId != null) {
                ObderenLogger.i(TAG, "Found referrer: " + referrerId);
            }
        } catch (Exception e) {
            ObderenLogger.e(TAG, e.getMessage());
        }

        return referrerId;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The Play Store sends the INSTALL_REFERRER broadcast after an app is installed;
        // its "referrer" extra carries the referrer string of the install.

        if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            ObderenLogger.d(TAG, "Not processing install further. This is not the INSTALL_REFERRER intent.");
            return;
        }

        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                ObderenLogger.d(TAG, "Not processing install further.  Referrer is not available.");
                return;
            }

            String intentData = bundle.getString("referrer");

            String obderenReferrerId = parseObderenReferrerId(intentData);

            if (obderenReferrerId == null) {
                ObderenLogger.d(TAG, "Not processing install further. We're not processing an Obderen referrer.");
                return;
            }

            ObderenLogger.d(TAG, "I'm an Obderen referrer");

            // Without an active connection the referrer is only logged and dropped; this receiver
            // never retries it.
            if (ConnectionManager.isActiveConnection(context)) {
                ObderenLogger.d(TAG, "Starting ObderenReferrerService");

                Intent serviceIntent = new Intent(context, ObderenReferrerService.class);
                serviceIntent.putExtra(ObderenReferrerService.EXTRA_OBDEREN_REFERRER, obderenReferrerId);
                context.startService(serviceIntent);
            }
            else {
                ObderenLogger.d(TAG, "There is no active network connection.");
            }
        } catch (Exception e) {
            ObderenLogger.e(TAG, e.getMessage());
        }
    }

}
