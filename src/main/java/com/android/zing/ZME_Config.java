/*
 * Holds an app's settings as public mutable fields. Every constructor sets name, API key, secret
 * key and environment; the longer ones add the debug flag and then fullscreen, and fields not
 * passed keep their initial values.
 */
package com.android.zing;

import com.android.zing.lang.LanguageEnum;

public class ZME_Config {
	public String mAppname = "";
	public String mApiKey = "";
	public String mSecretKey = "";
	public ZME_Environment mEnv = ZME_Environment.DEVELOPMENT;
	public boolean mIsDebug = false;
	public boolean mFullscreen = true;
	/**
	 * No constructor sets lang, so it stays LanguageEnum.VI unless a caller assigns the field.
	 */
	public LanguageEnum lang = LanguageEnum.VI;
	
	public ZME_Config(String mAppname, String mApiKey, String pSecretKey,
			ZME_Environment mEnv) {
		super();
		this.mAppname = mAppname;
		this.mApiKey = mApiKey;
		mSecretKey = pSecretKey;
		this.mEnv = mEnv;
	}

	public ZME_Config(String mAppname, String mApiKey, String pSecretKey,
			ZME_Environment mEnv, boolean pIsDebug) {
		super();
		this.mAppname = mAppname;
		this.mApiKey = mApiKey;
		mSecretKey = pSecretKey;
		this.mEnv = mEnv;
		mIsDebug = pIsDebug;
	}

	public ZME_Config(String mAppname, String mApiKey, String pSecretKey,
			ZME_Environment mEnv, boolean pIsDebug, boolean pFullscreen) {
		super();
		this.mAppname = mAppname;
		this.mApiKey = mApiKey;
		mSecretKey = pSecretKey;
		this.mEnv = mEnv;
		mIsDebug = pIsDebug;
		mFullscreen = pFullscreen;
	}

}
