package standin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selnovel.logic.LQ;
import com.selnovel.logic.TableGame;
import com.selnovel.logic.User;
import com.welbera.hiap.R;

/** Test helper: the fun52 way from the launcher to a lobby and a table, as a user goes. */
public final class Journey {
	private Journey() {
	}

	/** Launcher, log-in as user, home; then the home screen's game tile: returns the screen it opens. */
	public static Activity home(String user, int tile) throws Exception {
		return Features.click(Features.home(user), tile);
	}

	/** The langquat way: an account made on the web service, then home(user) to the game's options page. */
	public static Activity gameOption(String user) throws Exception {
		return gameOption(user, R.id.btnGame2);
	}

	/** The same to the options page of the game on the langquat home's tile. */
	public static Activity gameOption(String user, int tile) throws Exception {
		LQ.gameApp = LQ.Game.langquat;
		new URL("http://services.gameserver.example/ServiceGame/Register.aspx?u=" + user + "&p=secret").openStream().close();
		return home(user, tile);
	}

	/**
	 * Taps the screen's create-table button; the stand-in server answers the stake-options request
	 * that it sends: returns the create screen that answer opens.
	 */
	public static Activity createTable(GameServer game, Activity screen, int button, String user) throws Exception {
		int from = game.received().size();
		screen.findViewById(button).performClick();
		assertNotNull(game.await("pctable", from, 3000));
		game.sendService(user, new JSONObject().put("evt", "pctable")
				.put("data", new JSONArray("[{'M':100,'D':2},{'M':500,'D':1}]").toString()).toString());
		return Host.follow(screen, 5000);
	}

	/** Taps the lobby's table row at position: returns the table screen it opens. */
	public static Activity table(Activity lobby, int position) throws Exception {
		ListView tables = (ListView) lobby.findViewById(R.id.lobby_gridTable);
		tables.performItemClick(tables.getAdapter().getView(position, null, tables), position,
				tables.getAdapter().getItemId(position));
		return Host.follow(lobby, 10000);
	}

	/**
	 * Taps the lobby's table row at position; once the client has joined table, the stand-in server
	 * sends user the table's data as evt, the answer the table screen waits for: returns that screen.
	 */
	public static Activity sit(final GameServer game, Activity lobby, int position, final TableGame table,
			final String user, final String evt, final JSONObject data) throws Exception {
		Thread server = new Thread(() -> {
			try {
				for (long end = System.currentTimeMillis() + 10000; User.tableId != table.getId()
						&& System.currentTimeMillis() < end;)
					Thread.sleep(20);
				assertTrue(game.sendGame(user, new JSONObject().put("evt", evt).put("data", data.toString()).toString()));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		Activity screen = table(lobby, position);
		server.join();
		return screen;
	}

	/** A table the stand-in server holds (the lobby adds made-up full ones), once the lobby lists it. */
	public static TableGame realTable(Activity lobby) throws Exception {
		for (int tries = 0; tries < 50; tries++) {
			TableGame[] tables = User.getInstance().tableGame;
			if (tables != null)
				for (TableGame t : tables)
					if (t.getName().startsWith("Table "))
						return t;
			Host.follow(lobby, 100);
		}
		throw new AssertionError("no table in the lobby");
	}
}
