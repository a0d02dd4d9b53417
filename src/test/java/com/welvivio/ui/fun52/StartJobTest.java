package com.welvivio.ui.fun52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import com.selnovel.logic.LQ;
import com.welbera.hiap.R;
import com.welvivio.ui.threeC.Home3C;
import com.welvivio.ui.langquat.ZingLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Features;
import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void launcherLogsInToTheLobby() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity screen = Host.launch();
			assertTrue(screen instanceof ZingLogin);
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof Login52Fun);

			screen = Features.logIn(screen, "tester");
			assertTrue(screen instanceof HomeOption52Fun);

			screen.findViewById(R.id.relay_tienlen).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof Lobby52Fun);
			Host.follow(screen, 2000);
			ListView tables = (ListView) screen.findViewById(R.id.lobby_gridTable);
			assertTrue(tables.getAdapter().getCount() >= 2);
			assertTrue(Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains("Room 1"));
		}
	}

	@Test
	public void baCayPlayerLowOnGoldIsSentToTheFreeRoom() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home("poorbacay", R.id.relay_bacay);
			assertTrue(lobby instanceof Lobby52Fun);
			Journey.realTable(lobby);
			// the server reports a balance below the table minimum (ten times the lowest stake, 100)
			assertTrue(servers.game.sendService("poorbacay",
					new JSONObject().put("evt", "uag").put("ag", 500).put("lq", 0).put("vip", 0).toString()));
			Host.follow(lobby, 1000);

			// quick join is refused with an offer of the free room; the user takes it
			lobby.findViewById(R.id.lobby_quickjoin).performClick();
			int from = servers.game.received().size();
			Features.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "P.miễn phí").performClick();
			GameServer.Received select = servers.game.await("selectR", from, 3000);
			assertNotNull(select);
			assertEquals(3, select.json.getInt("id"));
			assertEquals(8002, select.json.getInt("gameid"));
		}
	}

	@Test
	public void longPressOnSettingsSwitchesToTheC3Variant() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity home = Features.home("tester");
			assertTrue(home.findViewById(R.id.home_layout_caidat).performLongClick());
			Features.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Game 3C").performClick();
			Activity screen = Host.follow(home, 5000);
			assertTrue(screen instanceof ZingLogin);
			assertTrue(Host.follow(screen, 10000) instanceof Home3C);
		} finally {
			LQ.gameApp = LQ.Game.fun52;
		}
	}
}
