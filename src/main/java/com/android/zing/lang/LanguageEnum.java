/*
 * Names the three supported languages; toString yields each one's lowercase code.
 */
package com.android.zing.lang;

public enum LanguageEnum {
	EN("en"), VI("vi"), CN("cn");
	
	String code;
	LanguageEnum(String code){
		this.code = code;
	}
	
	@Override
	public final String toString() {
		return this.code.toLowerCase();
	}
}
