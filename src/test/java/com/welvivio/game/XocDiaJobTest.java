package com.welvivio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;
import com.welvivio.ui.fun52.Lobby52Fun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class XocDiaJobTest {

	@Test
	public void betOnEvenWinsTheRound() throws Exception {
		try (final Host.Servers servers = Host.startServers()) {
			GameActivity game = sit(servers);
			Host.follow(game, 500);
			assertTrue(game.isDatCuocXocDia);

			// The player puts the smallest chip (the stake) on "even", door 1.
			int from = servers.game.received().size();
			game.layout_cua[0].performClick();
			GameServer.Received bet = servers.game.await("bet", from, 3000);
			assertNotNull(bet);
			assertEquals("1", bet.json.getString("N"));
			assertEquals("100", bet.json.getString("M"));

			// The server confirms the bet, then shakes 2 red and 2 white: even pays double.
			servers.game.sendGame("xd", json("{'evt':'bet','N':'xd','Num':'1','M':'100'}"));
			Host.follow(game, 500);
			ThisPlayer me = game.getGameObject().thisPlayer;
			assertEquals("100", game.txt_user[0].getText().toString());
			assertEquals(UtilGame.formatAG(999900), me.view_ag.getText().toString());
			servers.game.sendGame("xd", json("{'evt':'finish','result':1,'data':\"["
					+ json("{'N':'xd','M':100,'AG':1000100,'MW':'200'}").replace("\"", "\\\"") + ","
					+ json("{'N':'player1','M':0,'AG':50000,'MW':''}").replace("\"", "\\\"") + "]\"}"));
			Host.follow(game, 3500);
			assertEquals(1000100, User.getInstance().get_ag());
			assertEquals(UtilGame.formatAG(1000100), me.view_ag.getText().toString());
			// the history strip: the opening odd result, then this even one
			assertEquals(2, game.layer_history.listResult.size());
			assertTrue(game.layer_history.listResult.get(1));
			assertTrue(me.betMap.isEmpty());
		}
	}

	@Test
	public void twoLostBetsInARowAreNotSweptBackToThePlayer() throws Exception {
		try (final Host.Servers servers = Host.startServers()) {
			GameActivity game = sit(servers);
			Host.follow(game, 500);
			ImageView chip = null;
			float x = 0, y = 0;
			// Two rounds in a row the player puts the stake on "odd", door 2, and the bowl shows even.
			for (int round = 1; round <= 2; round++) {
				if (round == 2) {
					servers.game.sendGame("xd", json("{'evt':'startgame'}"));
					Host.follow(game, 500);
				}
				game.layout_cua[1].performClick();
				servers.game.sendGame("xd", json("{'evt':'bet','N':'xd','Num':'2','M':'100'}"));
				Host.follow(game, 500);
				chip = (ImageView) game.layer_img.getChildAt(game.layer_img.getChildCount() - 1);
				x = chip.getX();
				y = chip.getY();
				servers.game.sendGame("xd", json("{'evt':'finish','result':1,'data':\"["
						+ json("{'N':'xd','M':-100,'AG':" + (1000000 - round * 100) + ",'MW':''}").replace("\"", "\\\"") + ","
						+ json("{'N':'player1','M':0,'AG':50000,'MW':''}").replace("\"", "\\\"") + "]\"}"));
				Host.follow(game, 5500);
			}
			// The lost chip is taken off door 2 where it lay; it does not fly back to the player's seat.
			assertEquals(UtilGame.formatAG(999800), game.getGameObject().thisPlayer.view_ag.getText().toString());
			assertEquals(0, game.layer_img.getChildCount());
			assertEquals(x, chip.getX(), 0);
			assertEquals(y, chip.getY(), 0);
		}
	}

	private static GameActivity sit(final Host.Servers servers) throws Exception {
		Activity lobby = Journey.home("xd", R.id.relay_xocdia);
		assertTrue(lobby instanceof Lobby52Fun);
		Host.follow(lobby, 2000);
		final int tableId = (int) ((ListView) lobby.findViewById(R.id.lobby_gridTable)).getAdapter().getItemId(0);

		// The server seats the player, then sends the table in its betting phase.
		Thread server = new Thread(new Runnable() {
			public void run() {
				try {
					while (User.tableId != tableId)
						Thread.sleep(20);
					String seat = "{'N':'%s','AG':%d,'LQ':0,'VIP':0,'isStart':%b,'IK':%d,'Av':1,'Url':'','sIP':'1.1.1.1','D':%d}";
					String table = "{'N':'Table','M':100,'Id':" + tableId + ",'AG':10,'V':0,'S':1,'T':20,'H':'4','ArrP':["
							+ String.format(seat, "player1", 50000, true, 0, 1) + ","
							+ String.format(seat, "xd", 1000000, false, 1, 0) + "]}";
					servers.game.sendGame("xd", json("{'evt':'stable','data':\"" + json(table).replace("\"", "\\\"") + "\"}"));
				} catch (InterruptedException e) {
				}
			}
		});
		server.start();
		GameActivity game = (GameActivity) Journey.table(lobby, 0);
		server.join();
		return game;
	}

	private static String json(String quoted) {
		return quoted.replace('\'', '"');
	}
}
