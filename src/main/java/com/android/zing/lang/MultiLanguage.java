/*
 * Looks up a user-facing message in the requested language from one shared instance that holds an
 * English, a Vietnamese and a Chinese string set. Each lang_ method switches on the LanguageEnum
 * and reads the same-named field from the matching set. Adding a message means adding that field
 * to all three sets and writing one more such method.
 */
package com.android.zing.lang;

import unnamed.ChineseStrings;
import unnamed.EnglishStrings;
import unnamed.VietnameseStrings;

public class MultiLanguage {
	
	/**
	 * Created on the first getInstance call and reused on later calls, so the three string sets
	 * are built once.
	 */
	private static MultiLanguage instance = null;

	/*
	 * list of language
	 */
	EnglishStrings	 	 		englishStrings	 	= new EnglishStrings();
	VietnameseStrings 			vietnameseStrings 	= new VietnameseStrings();
	ChineseStrings 				chineseStrings 		= new ChineseStrings();
	
	
	
	/**
	 * get instance
	 */
	public static MultiLanguage getInstance() {
		if (instance == null)
			instance = new MultiLanguage();

		return instance;
	}
	
	
	
	
	public String lang_connectingZingMe(LanguageEnum currentLanguage) {
		String lang = "";

		// For example, lang_loading(LanguageEnum.CN) returns chineseStrings.loading. The default
		// branch serves Vietnamese for any constant not listed here, and a null language throws
		// NullPointerException at the switch.
		switch (currentLanguage) {
			case EN:
				lang = this.englishStrings.connectingZingMe;
				break;
			case VI:
				lang = this.vietnameseStrings.connectingZingMe;
				break;
			case CN:
				lang = this.chineseStrings.connectingZingMe;
				break;
			default:
				lang = this.vietnameseStrings.connectingZingMe;
				break;
		}

		return lang;
	}
	
	
	public String lang_loading(LanguageEnum currentLanguage) {
		String lang = "";

		switch (currentLanguage) {
			case EN:
				lang = this.englishStrings.loading;
				break;
			case VI:
				lang = this.vietnameseStrings.loading;
				break;
			case CN:
				lang = this.chineseStrings.loading;
				break;
			default:
				lang = this.vietnameseStrings.loading;
				break;
		}

		return lang;
	}
	
	public String lang_requireInternet(LanguageEnum currentLanguage) {
		String lang = "";

		switch (currentLanguage) {
			case EN:
				lang = this.englishStrings.requireInternet;
				break;
			case VI:
				lang = this.vietnameseStrings.requireInternet;
				break;
			case CN:
				lang = this.chineseStrings.requireInternet;
				break;
			default:
				lang = this.vietnameseStrings.requireInternet;
				break;
		}

		return lang;
	}
	
	
	
}
