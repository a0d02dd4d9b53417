package com.welvivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;
import standin.Journey;

/** A round of Tien Len and of Sam at a lobby table; the test plays the game server's part. */
@RunWith(RobolectricTestRunner.class)
public class CardGameJobTest {

	private Host.Servers servers;
	private String user;

	@Test
	public void samTableOffersThePlayerCountsItCreates() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			CreateTableOption create = (CreateTableOption) Journey.createTable(s.game,
					Journey.gameOption("sam1", R.id.btnGame8), R.id.go_newgame, "sam1");
			Spinner players = (Spinner) create.findViewById(R.id.spinner1);
			assertEquals(4, players.getCount());
			for (int i = 0; i < players.getCount(); i++)
				assertEquals(create.getSoNguoiChoi(i) + " người", players.getItemAtPosition(i).toString());
		} finally {
			LQ.gameApp = LQ.Game.fun52;
		}
	}

	@Test
	public void tienLenRound() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			GameActivity game = sitDown(s, "tl1", R.id.relay_tienlen);
			String other = game.getGameObject().players.get(0).name;
			ThisPlayer me = game.getGameObject().thisPlayer;
			OtherPlayer them = (OtherPlayer) game.getGameObject().getPlayer(other);
			assertEquals(View.VISIBLE, game.findViewById(R.id.btnReady).getVisibility());

			int from = s.game.received().size();
			game.findViewById(R.id.btnReady).performClick();
			assertNotNull(s.game.await("rtable", from, 2000));
			send("{'evt':'rtable','Name':'" + user + "'}");
			until(() -> me.view_ready.getVisibility() == View.VISIBLE, 3000);
			assertEquals(View.VISIBLE, me.view_ready.getVisibility());
			assertEquals(View.GONE, game.findViewById(R.id.btnReady).getVisibility());

			// Deal: four threes, 5, 7 (code 18) and the rest high; the other player leads
			send("{'evt':'lc','NName':'" + other + "','Arr':[1,14,27,40,3,18,9,22,35,11,24,12,26]}");
			until(() -> "13".equals(text(them.view_cards, R.id.ncards)), 5000);
			assertEquals("13", text(them.view_cards, R.id.ncards));
			assertEquals(13, me.cards.size());
			assertEquals(View.INVISIBLE, me.btn_danh.getVisibility());

			// The other player plays a 6 (code 4); the turn passes to this player
			send("{'evt':'dc','N':'" + other + "','Arr':[4],'MC':12,'NN':'" + user + "'}");
			until(() -> me.btn_danh.getVisibility() == View.VISIBLE, 3000);
			assertEquals(View.VISIBLE, me.btn_danh.getVisibility());
			assertEquals("12", text(them.view_cards, R.id.ncards));
			assertEquals(View.VISIBLE, me.btn_boluot.getVisibility());

			// The user taps the 7 and plays it
			from = s.game.received().size();
			card(me, 18).cardView.performClick();
			me.btn_danh.performClick();
			GameServer.Received dc = s.game.await("dc", from, 2000);
			assertNotNull(dc);
			assertEquals("[18]", dc.json.getJSONArray("Arr").toString());
			send("{'evt':'dc','N':'" + user + "','Arr':[18],'MC':12,'NN':'" + other + "'}");
			until(() -> me.cards.size() == 12, 3000);
			assertEquals(12, me.cards.size());
			assertEquals(View.INVISIBLE, me.btn_danh.getVisibility());

			finish(game, other, 4000);
		}
	}

	@Test
	public void samRound() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			GameActivity game = sitDown(s, "sam1", R.id.relay_sam);
			String other = game.getGameObject().players.get(0).name;
			ThisPlayer me = game.getGameObject().thisPlayer;
			int from = s.game.received().size();
			game.findViewById(R.id.btnReady).performClick();
			assertNotNull(s.game.await("rtable", from, 2000));

			// Ten cards each; the Sam question comes up and the user declines it
			send("{'evt':'lc','Arr':[1,14,3,18,9,22,35,11,24,26]}");
			until(() -> game.extend_layer.findViewById(R.id.sam0) != null, 4000);
			assertNotNull(game.extend_layer.findViewById(R.id.sam0));
			from = s.game.received().size();
			game.extend_layer.findViewById(R.id.sam0).performClick();
			GameServer.Received asam = s.game.await("asam", from, 2000);
			assertNotNull(asam);
			assertEquals(1, asam.json.getInt("sam"));
			send("{'evt':'asam','N':'" + user + "','sam':1}");
			send("{'evt':'sdc','N':'" + other + "','sam':0}");
			until(() -> game.extend_layer.getChildCount() == 0, 3000);
			assertEquals(0, game.extend_layer.getChildCount());

			// The other player plays a pair of sixes; then the server has it call "Báo"
			send("{'evt':'dc','N':'" + other + "','Arr':[4,17],'MC':8,'NN':'" + user + "'}");
			until(() -> me.btn_danh.getVisibility() == View.VISIBLE, 3000);
			assertEquals(View.VISIBLE, me.btn_boluot.getVisibility());
			send("{'evt':'bao','N':'" + other + "'}");
			TextView bubble = game.getGameObject().getPlayer(other).view_chat;
			until(() -> bubble.getVisibility() == View.VISIBLE, 3000);
			assertEquals("Báo", bubble.getText().toString());

			// The user passes: the round is over and the other player leads again
			from = s.game.received().size();
			me.btn_boluot.performClick();
			assertNotNull(s.game.await("cc", from, 2000));
			send("{'evt':'cc','N':'" + user + "','NN':'" + other + "'}");
			until(() -> me.btn_danh.getVisibility() != View.VISIBLE, 3000);
			assertEquals(View.INVISIBLE, me.btn_danh.getVisibility());
			assertEquals(View.INVISIBLE, me.btn_boluot.getVisibility());

			finish(game, other, 3000);
		}
	}

	/** Lobby of the tile, the first table the server holds, and the server seating the user there. */
	private GameActivity sitDown(Host.Servers s, String name, int tile) throws Exception {
		servers = s;
		user = name;
		Activity lobby = Journey.home(name, tile);
		ListView tables = (ListView) lobby.findViewById(R.id.lobby_gridTable);
		until(() -> tables.getAdapter() != null && tables.getAdapter().getCount() > 0, 5000);
		assertTrue(tables.getAdapter().getCount() > 0);
		int row = 0;
		// the first rows may be full tables the client adds from pretables.json
		while (((TableGame) tables.getAdapter().getItem(row)).getSeated() >= ((TableGame) tables.getAdapter()
				.getItem(row)).getCapacity())
			row++;
		final TableGame table = (TableGame) tables.getAdapter().getItem(row);
		// the JoinResponse sets it; an earlier test in this JVM may have left it at this id
		User.tableId = -1;
		JSONObject data = new JSONObject().put("N", table.getName()).put("M", table.getMark())
				.put("Id", table.getId()).put("AG", 10).put("V", 0)
				.put("ArrP", new JSONArray().put(seat(table.getPlayers().get(0), 50000, true))
						.put(seat(name, 1000000, false)));
		Activity screen = Journey.sit(s.game, lobby, row, table, name, "stable", data);
		assertTrue(screen instanceof GameActivity);
		GameActivity game = (GameActivity) screen;
		until(() -> game.getGameObject().players.size() == 2, 3000);
		assertEquals(2, game.getGameObject().players.size());
		assertTrue(Host.texts(game.getWindow().getDecorView(), new java.util.ArrayList<String>())
				.contains(table.getPlayers().get(0)));
		return game;
	}

	/** The user wins: both seats show their new balance; the user can get ready again or leave. */
	private void finish(GameActivity game, String other, int wait) throws Exception {
		send("{'evt':'finish','data':" + JSONObject.quote(new JSONArray()
				.put(new JSONObject("{'N':'" + user + "','M':1900,'V':0,'AG':1001900,'D':0,'ArrCard':[]}"))
				.put(new JSONObject("{'N':'" + other + "','M':-2000,'V':1,'AG':48000,'D':0,'ArrCard':[2,15]}"))
				.toString()) + "}");
		ThisPlayer me = game.getGameObject().thisPlayer;
		until(() -> UtilGame.formatAG(1001900).contentEquals(me.view_ag.getText()), wait);
		assertEquals(UtilGame.formatAG(1001900), me.view_ag.getText().toString());
		assertEquals(UtilGame.formatAG(48000), game.getGameObject().getPlayer(other).view_ag.getText().toString());
		assertEquals(1001900, User.getInstance().get_ag());
		until(() -> game.findViewById(R.id.btnLeaveTable).getVisibility() == View.VISIBLE, 3000);
		assertEquals(View.VISIBLE, game.findViewById(R.id.btnLeaveTable).getVisibility());
		assertEquals(View.INVISIBLE, me.btn_danh.getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.btnReady).getVisibility());
	}

	private static JSONObject seat(String name, int ag, boolean ready) throws Exception {
		return new JSONObject().put("N", name).put("AG", ag).put("LQ", 0).put("VIP", 0).put("isStart", ready)
				.put("IK", 0).put("Av", 1).put("Url", "").put("sIP", "");
	}

	private void send(String json) throws Exception {
		assertTrue(servers.game.sendGame(user, new JSONObject(json).toString()));
	}

	private static Card card(ThisPlayer me, int code) {
		for (Card c : me.cards)
			if (c.encode_tienlen() == code)
				return c;
		throw new AssertionError("no card " + code);
	}

	private static String text(View parent, int id) {
		return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Idles the main looper in step with real time until the condition holds or millis pass. */
	private static void until(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
