package com.welvivio.ui.threeC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.selnovel.logic.LQ;
import com.welbera.hiap.R;
import com.welvivio.ui.langquat.ZingLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Features;
import standin.GameServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartJob3CTest {

	@Before
	public void variant() {
		LQ.gameApp = LQ.Game.c3;
	}

	@After
	public void restoreVariant() {
		LQ.gameApp = LQ.Game.fun52;
	}

	/** Launcher to Home3C, then its button to Login3C with that code. */
	private static Activity login3C(int button, int code) throws Exception {
		Activity screen = Host.launch();
		assertTrue(screen instanceof ZingLogin);
		screen = Host.follow(screen, 10000);
		assertTrue(screen instanceof Home3C);
		screen.findViewById(button).performClick();
		screen = Host.follow(screen, 10000);
		assertTrue(screen instanceof Login3C);
		assertEquals(code, screen.getIntent().getIntExtra(Login3C.CODE, 0));
		return screen;
	}

	@Test
	public void logInToTheWaitingRoom() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity screen = login3C(R.id.bt_dnhap, 100);
			screen = Features.logIn(screen, "tester");
			assertTrue(screen instanceof HomeOption3C);
			GameServer.Received select = servers.game.await("selectG", 1000);
			assertEquals("tester", select.user);
			assertEquals(8004, select.json.getInt("gameid"));

			// the second icon is tien len
			int from = servers.game.received().size();
			((ViewGroup) screen.findViewById(R.id.iconContainer)).getChildAt(1).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof WaitingRoom3C);
			assertEquals(8005, servers.game.await("selectR", from, 3000).json.getInt("gameid"));
			Host.follow(screen, 2000);
			List<String> texts = Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
			// the rooms, and the grid's tables of the stand-in, one seat taken at each
			assertTrue(texts.toString(), texts.contains("Room 1") && texts.contains("1/4"));
		}
	}

	@Test
	public void registerRefusesATakenNameAndLogsInANewOne() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			InputStream in = new URL("http://svc.charlie.example/Register.aspx?u=taken1&p=secret1").openStream();
			in.close();
			Activity screen = login3C(R.id.bt_dki, 200);
			((TextView) screen.findViewById(R.id.et_taikhoan)).setText("taken1");
			((TextView) screen.findViewById(R.id.et_matkhau)).setText("secret1");
			((TextView) screen.findViewById(R.id.et_matkhau2)).setText("secret1");
			screen.findViewById(R.id.bt_dki).performClick();
			assertSame(screen, Host.follow(screen, 2000));
			assertEquals("Tài khoản này đã tồn tại", ShadowToast.getTextOfLatestToast());
			assertNull(servers.game.await("selectG", 0));

			((TextView) screen.findViewById(R.id.et_taikhoan)).setText("newcomer");
			screen.findViewById(R.id.bt_dki).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof HomeOption3C);
			assertEquals("newcomer", servers.game.await("selectG", 1000).user);
		}
	}
}
