/*
 * Builds the app wall and ad request configurations from the site id and URLs held by Obderen, the
 * device user agent and usage tracking parameters. The user agent string and the session id live
 * in static fields that are filled on first use. Every later config in the process reuses those
 * two values.
 */
package com.obderen.sdk;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebView;

import com.obderen.clientapi.AppWallConfig;
import com.obderen.clientapi.ObderenHttpApiParameters;
import com.obderen.clientapi.GetAdsConfig;

import java.util.Random;

class ConfigFactory {
	private static final String TAG = "obderen.ConfigFactory";
	private static final UsageTrackingParameterBuilder parameterBuilder = new UsageTrackingParameterBuilder();
	private static String sessionId;
	private static String userAgentHeader;

	private static final String SESSION_PREFIX = "APPIASDK";

	public static AppWallConfig createAppWallConfig(Context context, Ad ad) {
		if (userAgentHeader == null) {
			setUserAgentHeader(new WebView(context).getSettings().getUserAgentString());
		}
		// Uses the shared static builder, while createGetAdsConfig makes a fresh builder each
		// time; both pass the ad's parameters only when ad is non-null.
		ObderenHttpApiParameters obderenHttpApiParameters = parameterBuilder.buildObderenHttpApiParametersForGetAds(context);
		return new AppWallConfig(Obderen.getObderen(context).getSiteId(), Obderen.getObderen(context).getAppWallUrl(),
				userAgentHeader, obderenHttpApiParameters, ad != null ? ad.getAdParameters() : null);
	}

	public static GetAdsConfig createGetAdsConfig(Context context, Ad ad, int slotCount) {
		GetAdsConfig config = new GetAdsConfig(Obderen.getObderen(context).getSiteId(), Obderen.getObderen(context)
				.getAdServerUrl(), slotCount, getSessionId(context), getUserAgentHeader(context),
				ad != null ? ad.getAdParameters() : null);
		config.setUsageTrackingParams(new UsageTrackingParameterBuilder().buildObderenHttpApiParametersForGetAds(context));
		return config;
	}

	private static String getSessionId(Context context) {
		if (sessionId != null) {
			return sessionId;
		}

		try {
			// nextInt(900000) yields 0 to 899999, so rnd always has six digits, from 100000 to
			// 999999. The session id is the prefix, those digits, then the Android ID.
			final int rnd = new Random().nextInt(900000) + 100000;
			sessionId = String.format("%s%d%s", SESSION_PREFIX, rnd,
					Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception except) {
			// If building the id throws, sessionId stays null and is returned as null, and the
			// next call tries again.
			ObderenLogger.w(TAG, "Unable to get Android ID. " + except.getMessage());
		}

		return sessionId;
	}

	public static String getUserAgentHeader(Context context) {
		if (userAgentHeader == null) {
			setUserAgentHeader(new WebView(context).getSettings().getUserAgentString());
		}
		return userAgentHeader;
	}

	private static void setUserAgentHeader(String userAgentHeader) {
		ConfigFactory.userAgentHeader = userAgentHeader;
	}
}
