package com.welvivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.welbera.hiap.R;
import com.welvivio.ui.dautruong.TableCreateNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;
import standin.Journey;

/**
 * A round of Poker, Lieng and Xi To on the shared game screen: the test plays the server's part,
 * the user plays through the action board.
 */
@RunWith(RobolectricTestRunner.class)
public class BettingRoundJobTest {
	private static final String ME = "ann";

	private Host.Servers servers;
	private GameActivity game;
	private String other;
	private int tableId;

	@Test
	public void pokerRoundCallThenWinWithThreeAces() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			sit(s, R.id.relay_poker);
			// ann deals: the other seat posts the small blind and acts first, ann the big blind
			play(1500, "{evt:'lc',Arr:'[13,26]',Dealer:'" + ME + "'}");
			play(500, "{evt:'bm',N:'" + other + "',NN:'" + ME + "',AG:'4000',TotalAG:6000}");
			assertEquals(str(R.string.c3_poker_txt_to), seat(other).view_boluot.getContent());
			assertTrue(shown().contains(str(R.string.c3_game_txt_theo) + " 2,000"));

			int from = servers.game.received().size();
			game.aBoard.thisTurn.btnCheck.performClick();
			assertSent("bt", from);
			assertFalse(game.aBoard.thisTurn.btnCheck.isShown());
			play(500, "{evt:'bm',N:'" + ME + "',NN:'" + other + "',AG:'4000',TotalAG:8000}");
			assertEquals(str(R.string.c3_game_txt_theo), seat(ME).view_boluot.getContent());
			assertEquals("4,000", seat(ME).agBetView.getText().toString());
			assertTrue(shown().contains("996,000"));

			play(500, "{evt:'cc',data:'[39,2,7,20,45]'}");
			play(1500, "{evt:'finish',data:'" + new JSONArray()
					.put(new JSONObject("{N:'" + ME + "',M:8000,AG:1004000,ArrCard:[13,26],S:3,ArrWin:[13,26,39,7,20]}"))
					.put(new JSONObject("{N:'" + other + "',M:-4000,AG:46000,ArrCard:[5,18],S:1,ArrWin:[5,18,7,20,45]}"))
					+ "'}");
			assertEquals(str(R.string.c3_poker_txt_xam), seat(ME).view_boluot.getContent());
			assertTrue(seat(ME).view_boluot.isShown());
			assertEquals(str(R.string.c3_poker_txt_doi), seat(other).view_boluot.getContent());
			assertTrue(shown().contains("1,004,000"));
			assertEquals("+8,000", seat(ME).view_winning.getContent());
			assertFalse(seat(ME).layout_coin_in_table.isShown());
		}
	}

	@Test
	public void liengRoundFoldAndTheOtherShowsItsStraight() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			sit(s, R.id.relay_lieng);
			play(1500, "{evt:'lc',Arr:'[1,15,40]',Dealer:'" + other + "'}");
			assertEquals("1,000", seat(ME).agBetView.getText().toString());
			assertTrue(game.aBoard.otherTurn.btnAutoFold.isShown());
			play(500, "{evt:'bm',N:'" + other + "',NN:'" + ME + "',AG:'3000',TotalAG:4000}");
			assertEquals(str(R.string.c3_poker_txt_to), seat(other).view_boluot.getContent());
			assertTrue(shown().contains(str(R.string.c3_game_txt_theo) + " 2,000"));

			int from = servers.game.received().size();
			game.aBoard.thisTurn.btnFold.performClick();
			assertSent("bd", from);
			play(500, "{evt:'bd',N:'" + ME + "',NN:'" + other + "',AG:'0'}");
			assertEquals(str(R.string.c3_poker_txt_tuup), seat(ME).view_boluot.getContent());

			play(1500, "{evt:'finish',data:'" + new JSONArray()
					.put(new JSONObject("{N:'" + other + "',M:1000,AG:51000,ArrCard:[3,17,31]}"))
					.put(new JSONObject("{N:'" + ME + "',M:-1000,AG:999000,ArrCard:[1,15,40]}"))
					+ "'}");
			assertEquals("Liêng", seat(other).view_boluot.getContent());
			assertTrue(seat(other).view_boluot.isShown());
			assertFalse(seat(ME).view_boluot.isShown());
			assertTrue(shown().contains("999,000"));
			assertEquals("-1,000", seat(ME).view_winning.getContent());
		}
	}

	@Test
	public void xitoRoundShowACardCallAndWinWithAPair() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			sit(s, R.id.relay_xito);
			play(1500, "{evt:'lc',data:'[1,14]'}");
			View choice = game.extend_layer.findViewById(R.id.img_2);
			assertNotNull(choice);
			int from = servers.game.received().size();
			choice.performClick();
			assertEquals(14, assertSent("fc", from).json.getInt("C"));

			play(500, "{evt:'fc',N:'" + ME + "',C:14}", "{evt:'fc',N:'" + other + "',C:30}");
			assertEquals(0, game.extend_layer.getChildCount());
			play(500, "{evt:'bm',N:'" + other + "',NN:'" + ME + "',AG:'3000',TotalAG:4000}");
			assertTrue(shown().contains(str(R.string.c3_game_txt_theo) + " 2,000"));
			from = servers.game.received().size();
			game.aBoard.thisTurn.btnCheck.performClick();
			assertSent("bt", from);

			play(1500, "{evt:'finish',data:'" + new JSONArray()
					.put(new JSONObject("{N:'" + ME + "',M:3000,AG:1003000,ArrCard:[1,14]}"))
					.put(new JSONObject("{N:'" + other + "',M:-3000,AG:47000,ArrCard:[0,30]}"))
					+ "'}");
			assertEquals(str(R.string.c3_poker_txt_doi), seat(ME).view_boluot.getContent());
			assertTrue(seat(ME).view_boluot.isShown());
			assertEquals(str(R.string.c3_poker_txt_mau), seat(other).view_boluot.getContent());
			assertTrue(shown().contains("1,003,000"));
		}
	}

	@Test
	public void pokerTableOffersThePlayerCountsItCreates() throws Exception {
		try (Host.Servers s = Host.startServers()) {
			TableCreateNew create = (TableCreateNew) Journey.createTable(s.game,
					Journey.home(ME, R.id.relay_poker), R.id.lobby_creategame, ME);
			Spinner players = (Spinner) create.findViewById(R.id.spinner1);
			for (int i = 0; i < players.getCount(); i++)
				assertEquals(create.getNguoiChoi(i) + " người", players.getItemAtPosition(i).toString());
		}
	}

	/** Home, the game's tile, the lobby's first table; the server seats the user beside its player. */
	private void sit(Host.Servers s, int tile) throws Exception {
		servers = s;
		Activity lobby = Journey.home(ME, tile);
		ListView tables = (ListView) lobby.findViewById(R.id.lobby_gridTable);
		TableGame table = (TableGame) tables.getAdapter().getItem(0);
		other = table.getPlayers().get(0);
		tableId = table.getId();
		User.tableId = 0;
		tables.performItemClick(tables.getAdapter().getView(0, null, tables), 0, tableId);
		for (int i = 0; i < 200 && User.tableId != tableId; i++) {
			Host.follow(lobby, 50);
		}
		JSONObject data = new JSONObject().put("N", table.getName()).put("M", table.getMark()).put("Id", tableId)
				.put("AG", 10).put("V", 0).put("ArrP", new JSONArray()
						.put(new JSONObject("{N:'" + other + "',AG:50000,LQ:0,VIP:0,isStart:true,IK:0,Url:'',Av:1,sIP:''}"))
						.put(new JSONObject("{N:'" + ME + "',AG:1000000,LQ:0,VIP:0,isStart:false,IK:1,Url:'',Av:0,sIP:''}")));
		servers.game.sendGame(ME, new JSONObject().put("evt", "stable").put("data", data.toString()).toString());
		game = (GameActivity) Host.follow(lobby, 10000);
		Host.follow(game, 500);
		assertTrue(shown().contains(other));
	}

	/** Sends the server's game JSON (relaxed JSON is accepted) and lets the screen run. */
	private void play(long millis, String... events) throws Exception {
		for (String evt : events) {
			assertTrue(servers.game.sendGame(ME, new JSONObject(evt).toString()));
		}
		Host.follow(game, millis);
	}

	private GameServer.Received assertSent(String evt, int from) throws Exception {
		GameServer.Received r = servers.game.await(evt, from, 3000);
		assertNotNull(evt + " not sent", r);
		assertTrue(r.game);
		assertEquals(tableId, r.tableid);
		return r;
	}

	private Player seat(String name) {
		return game.getGameObject().getPlayer(name);
	}

	private List<String> shown() {
		return Host.texts(game.getWindow().getDecorView(), new ArrayList<String>());
	}

	private String str(int id) {
		return game.getString(id);
	}
}
