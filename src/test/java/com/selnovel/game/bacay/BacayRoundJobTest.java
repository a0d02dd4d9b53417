package com.selnovel.game.bacay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class BacayRoundJobTest {

	static final String ME = "bacayuser";

	@Test
	public void aRoundTakesTheBetTurnsTheCardsAndShowsTheResult() throws Exception {
		try (final Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home(ME, R.id.relay_bacay);
			final TableGame table = Journey.realTable(lobby);
			final String banker = "player" + table.getId();

			// the table data the server sends once the client has joined
			JSONObject data = new JSONObject().put("N", table.getName()).put("M", 100)
					.put("Id", table.getId()).put("T", GameDataBacay.CHOICHUONG).put("AG", 10).put("V", 0)
					.put("ArrP", new JSONArray().put(player(banker, true)).put(player("latecomer", false))
							.put(player(ME, false)).toString());
			Activity screen = Journey.sit(servers.game, lobby,
					Arrays.asList(User.getInstance().tableGame).indexOf(table), table, ME, "stable", data);
			assertTrue(screen instanceof PlayingTableBacay);
			Host.follow(screen, 300);
			assertTrue(texts(screen).toString(), texts(screen).toString().contains("Bàn " + table.getId()));

			screen.findViewById(R.id.btnReadyGame).performClick();
			assertNotNull(servers.game.await("rtable", 3000));

			// the banker is named: the user bets the table's stake through the bet dialog
			servers.game.sendGame(ME, new JSONObject().put("evt", "cn").put("data", banker).toString());
			Host.follow(screen, 500);
			assertTrue(screen.findViewById(R.id.btnDatCuoc).isEnabled());
			int from = servers.game.received().size();
			screen.findViewById(R.id.btnDatCuoc).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.quick1).performClick();
			GameServer.Received bet = servers.game.await("0", from, 3000);
			assertEquals(100, bet.json.getInt("M"));

			// the cards come: the user turns them
			servers.game.sendGame(ME, new JSONObject().put("evt", "cb").put("data", "[1,15,30]").toString());
			Host.follow(screen, 500);
			screen.findViewById(R.id.btnLatBai).performClick();
			assertNotNull(servers.game.await("4", 3000));
			assertTrue(!screen.findViewById(R.id.btnLatBai).isEnabled());

			// the result (the latecomer has no row): ace, two and four make 7 and beat ten, jack and queen
			JSONArray finish = new JSONArray()
					.put(result(ME, 200, 100200, new JSONArray("[1,15,30]")))
					.put(result(banker, -200, 99800, new JSONArray("[10,24,38]")));
			servers.game.sendGame(ME, new JSONObject().put("evt", "finish").put("data", finish.toString()).toString());
			Host.follow(screen, 1000);
			assertEquals("7 điểm", ((TextView) screen.findViewById(R.id.playerResultMark1)).getText().toString());
			assertEquals("0 điểm", ((TextView) screen.findViewById(R.id.playerResultMark2)).getText().toString());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			String shown = Host.texts(dialog.getWindow().getDecorView(), new ArrayList<String>()).toString();
			assertTrue(shown, shown.contains(ME + ": +200Gold") && shown.contains(banker + ": -200Gold"));
			assertEquals(100200, User.getInstance().get_ag());
		}
	}

	@Test
	public void aTableResentMidRoundLeavesTheHostSeated() throws Exception {
		try (final Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home(ME, R.id.relay_bacay);
			final TableGame table = Journey.realTable(lobby);
			final String other = "player" + table.getId();

			// the user hosts the table and is readied at once; the other player holds the bank
			JSONObject data = new JSONObject().put("N", table.getName()).put("M", 100)
					.put("Id", table.getId()).put("T", GameDataBacay.CHOICHUONG).put("AG", 10).put("V", 0)
					.put("ArrP", new JSONArray().put(player(ME, false)).put(player(other, false)).toString());
			Activity screen = Journey.sit(servers.game, lobby,
					Arrays.asList(User.getInstance().tableGame).indexOf(table), table, ME, "ctable", data);
			assertNotNull(servers.game.await("rtable", 3000));
			servers.game.sendGame(ME, new JSONObject().put("evt", "cn").put("data", other).toString());
			Host.follow(screen, 500);

			// mid-round the server sends the table again; 20 s on the host still sits there
			data.put("ArrP", new JSONArray().put(player(ME, true)).put(player(other, false)).toString());
			servers.game.sendGame(ME, new JSONObject().put("evt", "stable").put("data", data.toString()).toString());
			assertSame(screen, Host.follow(screen, 21500));
			assertFalse(screen.isFinishing());

			// the other player readies and the host starts the next round at this table
			servers.game.sendGame(ME, new JSONObject().put("evt", "rtable").put("Name", other).toString());
			Host.follow(screen, 500);
			int from = servers.game.received().size();
			screen.findViewById(R.id.btnStartGame).performClick();
			assertEquals(table.getId(), servers.game.await("sgame", from, 3000).tableid);
		}
	}

	static List<String> texts(Activity screen) {
		return Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
	}

	static JSONObject player(String name, boolean ready) throws Exception {
		return new JSONObject().put("N", name).put("Av", 1).put("Url", "").put("AG", 100000).put("LQ", 0)
				.put("VIP", 0).put("isStart", ready).put("IK", 0);
	}

	static JSONObject result(String name, int m, int ag, JSONArray cards) throws Exception {
		return new JSONObject().put("N", name).put("M", m).put("AG", ag).put("ArrCard", cards);
	}
}
