package com.selnovel.game.binh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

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
public class BinhRoundJobTest {

	static final String ME = "binhuser";
	static final int[] HAND = { 3, 17, 31, 45, 6, 20, 34, 9, 23, 37, 12, 26, 40 };

	@Test
	public void aRoundDealsTheHandSendsTheArrangementAndShowsTheResult() throws Exception {
		try (final Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home(ME, R.id.relay_binh);
			final TableGame table = Journey.realTable(lobby);

			// the table data the server sends once the client has joined
			JSONObject data = new JSONObject().put("N", table.getName()).put("M", 100)
					.put("Id", table.getId()).put("T", 1).put("AG", 10).put("V", 0)
					.put("ArrP", new JSONArray().put(player("player" + table.getId()))
							.put(player(ME)).toString());
			Activity screen = Journey.sit(servers.game, lobby, position(lobby, table), table, ME, "ctable", data);
			assertTrue(screen instanceof PlayingTableBinh);
			assertTrue(texts(screen).toString(), texts(screen).toString().contains("Bàn: " + table.getId()));

			// deal: the hand shows in the player's row
			servers.game.sendGame(ME, new JSONObject().put("evt", "lc")
					.put("data", new JSONArray(HAND).toString()).toString());
			Host.follow(screen, 2000);
			assertEquals(13, ((ViewGroup) screen.findViewById(R.id.baitrentay1ContainerOkBinh)).getChildCount());

			// the user arranges the hand and is done: the client sends the arranged hand
			screen.findViewById(R.id.btnXepBai).performClick();
			screen.findViewById(R.id.btnSoBai).performClick();
			GameServer.Received fsc = servers.game.await("fsc", 3000);
			JSONArray arr = fsc.json.getJSONArray("Arr");
			int[] sent = new int[arr.length()];
			for (int i = 0; i < sent.length; i++)
				sent[i] = arr.getInt(i);
			int[] dealt = HAND.clone();
			Arrays.sort(sent);
			Arrays.sort(dealt);
			assertTrue(Arrays.equals(dealt, sent));

			// the server's result: the other hand is misset, this one wins
			JSONArray finish = new JSONArray()
					.put(result(ME, 600, 1000600, false, arr))
					.put(result("player" + table.getId(), -600, 99400, true, new JSONArray(HAND)));
			servers.game.sendGame(ME, new JSONObject().put("evt", "finish").put("data", finish.toString()).toString());
			Host.follow(screen, 3000);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			ListView grid = (ListView) dialog.findViewById(R.id.gridviewResult);
			assertEquals(2, grid.getAdapter().getCount() - grid.getHeaderViewsCount());
			List<String> rows = Host.texts(dialog.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(rows.toString(), rows.containsAll(Arrays.asList(ME, "600", "-600", "Binh Lủng")));
			assertEquals(1000600, User.getInstance().get_ag());
		}
	}

	static List<String> texts(Activity screen) {
		return Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
	}

	static int position(Activity lobby, TableGame table) {
		return Arrays.asList(User.getInstance().tableGame).indexOf(table);
	}

	static JSONObject player(String name) throws Exception {
		return new JSONObject().put("N", name).put("Av", 1).put("Url", "").put("AG", 100000).put("LQ", 0)
				.put("VIP", 0).put("IK", 0).put("sIP", "");
	}

	static JSONObject result(String name, int m, int ag, boolean lung, JSONArray cards) throws Exception {
		return new JSONObject().put("N", name).put("M", m).put("AG", ag).put("BL", lung).put("MB", 0)
				.put("ArrCard", cards);
	}
}
