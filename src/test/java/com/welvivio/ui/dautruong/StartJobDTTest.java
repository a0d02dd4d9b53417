package com.welvivio.ui.dautruong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.selnovel.logic.LQ;
import com.telvetra.firebase.io.protocol.PingPacket;
import com.welbera.hiap.R;
import com.welvivio.ui.langquat.ZingLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Features;
import standin.GameServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartJobDTTest {
	private Activity root;

	@After
	public void restoreVariant() {
		LQ.gameApp = LQ.Game.fun52;
	}

	/** Launcher, LoginDT with an account made earlier on the web service: returns the home screen. */
	private Activity home(Host.Servers servers) throws Exception {
		LQ.gameApp = LQ.Game.dautruong;
		InputStream in = new URL("http://services.example/ServiceGame/Register.aspx?u=tester&p=secret").openStream();
		in.close();
		root = Host.launch();
		assertTrue(root instanceof ZingLogin);
		Activity screen = Host.follow(root, 10000);
		assertTrue(screen instanceof LoginDT);

		screen = Features.logIn(screen, "tester");
		assertTrue(screen instanceof HomeOptionDT);
		assertEquals("tester", servers.game.await("selectG", 1000).user);
		return screen;
	}

	@Test
	public void launcherLogsInToTheLobby() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity screen = home(servers);
			// the third tile is tien len
			int from = servers.game.received().size();
			screen.findViewById(R.id.img_chan).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof LobbyDT);
			GameServer.Received room = servers.game.await("selectR", from, 3000);
			assertEquals(8005, room.json.getInt("gameid"));
			Host.follow(screen, 2000);
			assertTrue(((ListView) screen.findViewById(R.id.list)).getAdapter().getCount() >= 2);
			List<String> texts = Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(texts.toString(), texts.contains("Room 1"));
		}
	}

	@Test
	public void exitFromHomeShutsTheLauncherDown() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity screen = home(servers);
			screen.findViewById(R.id.img_back).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
			Intent shutdown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(ZingLogin.class.getName(), shutdown.getComponent().getClassName());
			assertTrue(shutdown.getBooleanExtra("shutdown", false));
			// clear top, single top: the launcher below takes the intent
			assertFalse(root.isFinishing());
			InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(root, shutdown);
			assertTrue(root.isFinishing());
			// the client has left the game server
			boolean connected = true;
			for (int i = 0; i < 40 && connected; i++) {
				Thread.sleep(50);
				connected = servers.game.send("tester", new PingPacket(0));
			}
			assertFalse(connected);
		}
	}
}
