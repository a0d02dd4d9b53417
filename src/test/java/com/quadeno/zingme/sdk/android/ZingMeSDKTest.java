package com.quadeno.zingme.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.zing.ZME_Base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZingMeSDKTest {

	@Test
	public void logoutClearsTheStoredSession() {
		Context context = RuntimeEnvironment.getApplication();
		ZME_Base base = ZingMeSDK.getInstance().getZME_Base();
		base.setAccessToken(context, "token");
		base.setAccessExpiresIn(context, 3600L);
		base.setAuthorizationCode(context, "code");
		SharedPreferences prefs = context.getSharedPreferences("zme-sdk-1.0", Context.MODE_PRIVATE);
		assertEquals("token", prefs.getString("zme-at", null));

		ZingMeSDK.getInstance().logout(context);

		assertNull(prefs.getString("zme-at", null));
		assertNull(prefs.getString("zme-ac", null));
		assertEquals(-2, prefs.getLong("zme-ate", 0));
		assertNull(base.getAccessToken());
		assertFalse(ZingMeSDK.getInstance().isSessionValid(context));
	}
}
