package com.selnovel.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;

import com.selnovel.logic.LQ;

/**
 * Shared helpers of the game screens: money text, server text in the player's language, text
 * sizes, and the screen size measured by the first screen (SActivity.onCreate sets it).
 */
public class UtilGame {
	/** Landscape width and height of the screen in pixels, 0 until the first screen is made. */
	public static int widthScreen;
	public static int heightScreen;

	/** A language part of a server text, e.g. <vi>...</vi>; other tags such as <b> are no part. */
	private static final Pattern LANGUAGE_PART = Pattern.compile("<(vi|en|kh|la|tha|ind|en_US)>(.*?)</\\1>",
			Pattern.DOTALL);

	/**
	 * Gold with thousands separators: 1234567 gives "1,234,567", 0 gives "0".
	 */
	public static String formatAG(long ag) {
		return String.format(Locale.US, "%,d", ag);
	}

	public static String formatAG(int ag) {
		return formatAG((long) ag);
	}

	/** Gold in the Tien Len seat box, in the same form as formatAG so later updates match it. */
	public static String fomatAGtienlen(int ag) {
		return formatAG(ag);
	}

	/**
	 * Server texts may carry one part per language, e.g. "<vi>Xin chào</vi><en>Hello</en>". This
	 * keeps the part of LQ.languages, else the English one, else the Vietnamese one, and drops
	 * the others; text outside the parts stays. Plain text passes through unchanged.
	 */
	public static String getlocalstring(String text) {
		if (text == null) {
			return null;
		}
		String lang = LQ.languages == null ? LQ.Languages.VIETNAMESE : LQ.languages;
		String chosen = null;
		for (String l : new String[] { lang, "en", LQ.Languages.VIETNAMESE }) {
			if (text.contains("<" + l + ">")) {
				chosen = l;
				break;
			}
		}
		if (chosen == null) {
			return text;
		}
		Matcher m = LANGUAGE_PART.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, m.group(1).equals(chosen) ? Matcher.quoteReplacement(m.group(2)) : "");
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static float pixelsToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
