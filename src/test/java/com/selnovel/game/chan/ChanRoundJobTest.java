package com.selnovel.game.chan;

import static com.selnovel.game.tala.TalaRoundJobTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selnovel.game.tala.TalaRoundJobTest;
import com.selnovel.logic.User;
import com.welbera.hiap.R;
import com.welvivio.ui.fun52.Lobby52Fun;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class ChanRoundJobTest {

	static final String USER = "chanone";

	static void send(GameServer game, String json) throws Exception {
		assertTrue(game.sendGame(USER, json));
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aRoundTheOtherSeatWins() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home(USER, R.id.relay_chan);
			assertTrue(lobby instanceof Lobby52Fun);
			PlayingTableChan table = (PlayingTableChan) TalaRoundJobTest.sitDown(servers, lobby, USER, "stable");
			String other = table.players.get(0).name;
			ArrayList<String> texts = (ArrayList<String>) Host.texts(table.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(texts.toString(), texts.contains(other));
			assertTrue(shown(table, R.id.btnReadyGame));
			table.findViewById(R.id.btnReadyGame).performClick();
			assertNotNull(servers.game.await("rtable", 3000));

			// the deal: the other seat deals, this player leads and discards a card of the hand
			JSONArray hand = new JSONArray("[1,5,9,13,17,21,25,29,33,41,45,49,53,57,61,65,69,73,81]");
			send(servers.game, new JSONObject().put("evt", "lc").put("N", other).put("C", 90).put("NN", USER)
					.put("Arr", hand).toString());
			idleUntil(table, 10000, () -> table.thisPlayer.cards.size() == 19);
			assertEquals(19, table.thisPlayer.cards.size());
			assertTrue(shown(table, R.id.btnDanhbai));
			CCard pick = table.thisPlayer.cards.get(0);
			pick.performClick();
			int from = servers.game.received().size();
			table.findViewById(R.id.btnDanhbai).performClick();
			GameServer.Received dc = servers.game.await("dc", from, 3000);
			assertNotNull(dc);
			assertEquals(pick.code, dc.json.getInt("C"));
			send(servers.game, new JSONObject().put("evt", "dc").put("N", USER).put("T", 0).put("C", pick.code)
					.put("CA", 0).put("NN", other).put("ND", USER).toString());
			Host.follow(table, 600);
			assertEquals(18, table.thisPlayer.cards.size());
			assertTrue(table.thisPlayer.cards2.contains(pick));
			assertTrue(!shown(table, R.id.btnDanhbai));

			// the other seat discards; this player draws, then passes
			send(servers.game, new JSONObject().put("evt", "dc").put("N", other).put("T", 0).put("C", 77)
					.put("CA", 0).put("NN", USER).put("ND", other).toString());
			Host.follow(table, 600);
			assertEquals(77, table.getPlayer(other).cards2.get(0).code);
			assertTrue(shown(table, R.id.btnBocbai) && shown(table, R.id.btnAnbai));
			table.findViewById(R.id.btnBocbai).performClick();
			assertNotNull(servers.game.await("bc", from, 3000));
			send(servers.game, new JSONObject().put("evt", "bc").put("N", USER).put("C", 85).put("CA", 0).toString());
			Host.follow(table, 600);
			assertEquals(85, table.thisPlayer.cards2.get(1).code);
			assertTrue(shown(table, R.id.btnDuoibai));
			table.findViewById(R.id.btnDuoibai).performClick();
			assertNotNull(servers.game.await("np", from, 3000));
			send(servers.game, new JSONObject().put("evt", "np").put("N", USER).put("NN", other).put("CA", 0).toString());
			Host.follow(table, 600);
			assertTrue(!shown(table, R.id.btnDuoibai));

			// the other seat draws the winning card, lays out the hand, and the round is scored
			JSONArray win = new JSONArray("[2,3,6,7,10,11,14,15,18,19,22,23,26,27,30,31,34,35,37,38]");
			send(servers.game, new JSONObject().put("evt", "finish").put("data", new JSONObject().put("N", other)
					.put("C", 0).put("TC", 25).put("I", 38).put("Arr", win).toString()).toString());
			JSONArray marks = new JSONArray().put(new JSONObject().put("N", other).put("A", 1003000))
					.put(new JSONObject().put("N", USER).put("A", 997000));
			send(servers.game, new JSONObject().put("evt", "kg").put("data", new JSONObject().put("N", other)
					.put("M", 3).put("C", other).put("CE", "Xuông").put("ArrMark", marks).put("G", 0).toString())
					.toString());
			idleUntil(table, 12000, () -> shown(table, R.id.btnReadyGame));
			String score = ((TextView) table.findViewById(R.id.tv_cuocu)).getText().toString();
			assertTrue(score, score.startsWith("3 điểm: " + other));
			assertEquals(997000, User.getInstance().get_ag());
			assertTrue(Host.texts(table.getWindow().getDecorView(), new ArrayList<String>()).contains("997,000"));
			assertTrue(shown(table, R.id.btnReadyGame));
		}
	}
}
