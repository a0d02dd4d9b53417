package com.selnovel.game.tala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.welbera.hiap.R;
import com.welvivio.ui.fun52.Lobby52Fun;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class TalaRoundJobTest {

	static final String USER = "talaone";

	/** A seat of the game's "ArrP" lists. */
	static JSONObject seat(String name) throws Exception {
		return new JSONObject().put("N", name).put("AG", 1000000).put("LQ", 0).put("VIP", 1)
				.put("isStart", false).put("IK", 0).put("Av", 1).put("Url", "").put("sIP", name);
	}

	/**
	 * Lobby to table (also for Chan): the user taps the first real table (fake ones may come first)
	 * and the server seats the user there with evt game ("stable").
	 */
	public static Activity sitDown(final Host.Servers servers, Activity lobby, final String user, final String game)
			throws Exception {
		// nineoldandroids keeps running animations in statics of this thread; an earlier test's
		// endless ones would stop every frame here. The join is awaited through User.tableId.
		ValueAnimator.clearAllAnimations();
		User.tableId = -1;
		Host.follow(lobby, 1500);
		TableGame[] tables = User.getInstance().tableGame;
		int row = 0;
		while (!tables[row].getName().startsWith("Table "))
			row++;
		final TableGame table = tables[row];
		JSONObject data = new JSONObject().put("N", table.getName()).put("M", table.getMark())
				.put("Id", table.getId()).put("AG", 10).put("V", 0).put("T", 0).put("G", 0).put("F", 0)
				.put("ArrP", new JSONArray().put(seat(table.getPlayers().get(0))).put(seat(user)));
		Activity screen = Journey.sit(servers.game, lobby, row, table, user, game, data);
		Host.follow(screen, 500);
		return screen;
	}

	/** Idles the table until done holds (animations run on the app's clock), at most max ms. */
	public static void idleUntil(Activity screen, long max, BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + max; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			Host.follow(screen, 100);
	}

	static void send(GameServer game, String json) throws Exception {
		assertTrue(game.sendGame(USER, json));
	}

	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void aRoundAgainstTheOtherSeat() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home(USER, R.id.relay_tala);
			assertTrue(lobby instanceof Lobby52Fun);
			PlayingTableTala table = (PlayingTableTala) sitDown(servers, lobby, USER, "stable");
			String other = table.players.get(0).name;
			ArrayList<String> shown = (ArrayList<String>) Host.texts(table.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains(other));
			assertTrue(shown.toString(), shown.contains(USER));

			// ready, then the deal: the other seat leads
			table.findViewById(R.id.btnReadyGame).performClick();
			assertNotNull(servers.game.await("rtable", 3000));
			JSONArray hand = new JSONArray("[3,4,5,16,17,18,30,31,45]");
			send(servers.game, "{\"evt\":\"lc\",\"NName\":\"" + other + "\",\"Arr\":" + hand + "}");
			Host.follow(table, 1500);
			assertEquals(9, table.thisPlayer.cards.size());
			assertEquals(View.VISIBLE, table.findViewById(R.id.btnXepbai).getVisibility());

			// the other seat discards to this player, who may take it
			send(servers.game, "{\"evt\":\"dc\",\"N\":\"" + other + "\",\"C\":40,\"NN\":\"" + USER + "\",\"CA\":1}");
			Host.follow(table, 500);
			PlayingTableTala.ImgCard discard = table.getPlayer(other).baidadanh.get(0);
			assertEquals(40, discard.card.encode());
			assertEquals(View.VISIBLE, table.guide1.getVisibility());

			// draw from the deck
			int from = servers.game.received().size();
			table.findViewById(R.id.deckCardBg).performClick();
			assertNotNull(servers.game.await("bc", from, 3000));
			send(servers.game, "{\"evt\":\"bc\",\"N\":\"" + USER + "\",\"C\":50}");
			Host.follow(table, 800);
			assertEquals(10, table.thisPlayer.cards.size());
			assertEquals(View.VISIBLE, table.findViewById(R.id.btnDanhbai).getVisibility());

			// pick a card and discard it
			PlayingTableTala.ImgCard pick = table.thisPlayer.cards.get(0);
			tap(pick);
			table.findViewById(R.id.btnDanhbai).performClick();
			GameServer.Received dc = servers.game.await("dc", from, 3000);
			assertNotNull(dc);
			assertEquals(pick.card.encode(), dc.json.getInt("C"));
			send(servers.game, "{\"evt\":\"dc\",\"N\":\"" + USER + "\",\"C\":" + pick.card.encode() + ",\"NN\":\""
					+ other + "\",\"CA\":1}");
			Host.follow(table, 500);
			assertEquals(9, table.thisPlayer.cards.size());
			assertTrue(table.thisPlayer.baidadanh.contains(pick));
			assertTrue(table.findViewById(R.id.btnDanhbai).getVisibility() != View.VISIBLE);

			// the finish: this player loses and sees the new balance, then may get ready again
			loseTo(servers.game, table, other);
		}
	}

	@Test
	public void aFinishNamingASeatThatLeftDuringTheHand() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			PlayingTableTala table = (PlayingTableTala) sitDown(servers, Journey.home(USER, R.id.relay_tala), USER, "stable");
			String other = table.players.get(0).name;
			table.findViewById(R.id.btnReadyGame).performClick();
			assertNotNull(servers.game.await("rtable", 3000));
			send(servers.game, "{\"evt\":\"lc\",\"NName\":\"" + other + "\",\"Arr\":[3,4,5,16,17,18,30,31,45]}");
			Host.follow(table, 1500);

			// the other seat leaves during the hand; the server still lists him in the finish
			send(servers.game, "{\"evt\":\"ltable\",\"Name\":\"" + other + "\"}");
			Host.follow(table, 500);
			assertNull(table.getPlayer(other));
			loseTo(servers.game, table, other);
		}
	}

	/** The finish of a hand this player loses to other: he sees the new balance and may get ready again. */
	static void loseTo(GameServer game, final PlayingTableTala table, String other) throws Exception {
		JSONArray result = new JSONArray()
				.put(new JSONObject().put("N", other).put("M", 900).put("V", 1).put("D", 10).put("AG", 1000900)
						.put("ArrCard", new JSONArray("[6,7]")))
				.put(new JSONObject().put("N", USER).put("M", -1000).put("V", 4).put("D", 40).put("AG", 999000)
						.put("ArrCard", new JSONArray("[3,4]")));
		send(game, new JSONObject().put("evt", "finish").put("data", result.toString()).toString());
		idleUntil(table, 6000, () -> table.findViewById(R.id.btnReadyGame).getVisibility() == View.VISIBLE);
		assertEquals(999000, User.getInstance().get_ag());
		assertEquals(View.VISIBLE, table.findViewById(R.id.btnReadyGame).getVisibility());
	}
}
