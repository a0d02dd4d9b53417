package com.obderen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReferrerJobTest {

	@Test
	public void installReferrerRunsTheReportToItsEnd() throws Exception {
		List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
		ShadowLog.setLoggable("obderen.clientapi", Log.DEBUG);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "OBDEREN12345"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("OBDEREN12345", started.getStringExtra(ObderenReferrerService.EXTRA_OBDEREN_REFERRER));

		ObderenReferrerService service = Robolectric.buildService(ObderenReferrerService.class, started).create()
				.startCommand(0, 1).get();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ObderenReferrerService.InstallPostBack)
				thread.join(60000);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("[]", errors.toString());
		assertTrue(ShadowLog.getLogsForTag("obderen.clientapi").stream()
				.anyMatch(log -> log.msg.startsWith("HTTP Get Query: https://ads.sdkhost.example/v2/installAd.jsp?")));
	}
}
