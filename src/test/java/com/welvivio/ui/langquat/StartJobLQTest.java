package com.welvivio.ui.langquat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.android.zing.lang.LanguageEnum;
import com.android.zing.lang.MultiLanguage;
import com.selnovel.facts.login.Login;
import com.selnovel.logic.LQ;
import com.welbera.hiap.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Features;
import standin.GameServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartJobLQTest {

	@After
	public void restoreVariant() {
		LQ.gameApp = LQ.Game.fun52;
	}

	@Test
	public void launcherLogsInToTheWaitingRoom() throws Exception {
		LQ.gameApp = LQ.Game.langquat;
		try (Host.Servers servers = Host.startServers()) {
			// an account made earlier on the web service
			InputStream in = new URL("http://services.gameserver.example/ServiceGame/Register.aspx?u=tester&p=secret").openStream();
			in.close();
			Activity screen = Host.launch();
			assertTrue(screen instanceof ZingLogin);
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof Login);

			screen = Features.logIn(screen, "tester");
			assertTrue(screen instanceof HomeOption);

			screen.findViewById(R.id.btnGame2).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof GameOption);
			GameServer.Received select = servers.game.await("selectG", 1000);
			assertEquals("tester", select.user);
			assertEquals(8005, select.json.getInt("gameid"));

			int from = servers.game.received().size();
			screen.findViewById(R.id.go_waitingroom).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof WaitingRoom);
			assertEquals(8005, servers.game.await("selectR", from, 3000).json.getInt("gameid"));
			Host.follow(screen, 2000);
			List<String> texts = Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
			// the rooms, and the grid's tables of the stand-in with the player at each
			assertTrue(texts.toString(), texts.contains("Room 1") && texts.contains("player1"));
		}
	}

	@Test
	public void zingButtonHandsOnToTheSignInSdk() throws Exception {
		LQ.gameApp = LQ.Game.langquat;
		try (Host.Servers servers = Host.startServers()) {
			Activity launcher = Host.launch();
			Activity login = Host.follow(launcher, 10000);
			login.findViewById(R.id.authButton).performClick();
			assertTrue(login.isFinishing());
			// the system hands the log-in's result to the launcher that asked for it
			shadowOf(launcher).receiveResult(login.getIntent(), shadowOf(login).getResultCode(),
					shadowOf(login).getResultIntent());
			Dialog connecting = ShadowDialog.getLatestDialog();
			assertTrue(connecting instanceof ProgressDialog && connecting.isShowing());
			assertEquals(MultiLanguage.getInstance().lang_connectingZingMe(LanguageEnum.VI),
					shadowOf((ProgressDialog) connecting).getMessage());
			assertSame(launcher, ((ContextWrapper) connecting.getContext()).getBaseContext());
			assertSame(launcher, Host.follow(launcher, 2000));
			assertFalse(launcher.isFinishing());
		}
	}
}
