package com.selnovel.game.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class RouletteJobTest {

	@Test
	public void straightBetWinsAfterTheSpin() throws Exception {
		try (final Host.Servers servers = Host.startServers()) {
			GameRoulette game = (GameRoulette) Journey.home("rl", R.id.relay_roulette);
			Host.follow(game, 1500);
			// "Quay" with no bet only shows a message.
			game.re_spin.performClick();
			assertNull(servers.game.await("rlm", 500));
			assertTrue(game.re_spin.isEnabled());

			// The player picks the 100 chip and puts it on number 3.
			game.imgXu[3].performClick();
			Rect three = game.extendView.rNumber[0];
			assertEquals(3, game.extendView.iNumber[0]);
			long now = SystemClock.uptimeMillis();
			game.root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
					game.re_name.getRight() + three.centerX(), three.centerY(), 0));
			assertEquals(UtilGame.formatAG(100), game.txt_so_b.getText().toString());

			// The server answers the spin with number 3 and, once the wheel has stopped, pays 35 to 1.
			final int from = servers.game.received().size();
			final AtomicReference<GameServer.Received> sent = new AtomicReference<GameServer.Received>();
			final AtomicReference<GameServer.Received> stopped = new AtomicReference<GameServer.Received>();
			Thread server = new Thread(new Runnable() {
				public void run() {
					try {
						sent.set(servers.game.await("rlm", from, 3000));
						servers.game.sendService("rl", "{\"evt\":\"rl\",\"N\":3,\"id\":7,\"LQ\":999900}");
						stopped.set(servers.game.await("frl", from, 12000));
						servers.game.sendService("rl", "{\"evt\":\"frl\",\"AG\":3600}");
					} catch (InterruptedException e) {
					}
				}
			});
			server.start();
			game.re_spin.performClick();
			while (server.isAlive())
				Host.follow(game, 100);
			Host.follow(game, 300);

			assertNotNull(sent.get());
			assertEquals("100;", sent.get().json.getString("LQ"));
			assertEquals("3;", sent.get().json.getString("Num"));
			assertNotNull(stopped.get());
			assertEquals(7, stopped.get().json.getInt("id"));
			assertEquals("3", game.txt_result.getText().toString());
			assertEquals(UtilGame.formatAG(3600), game.txt_b_win.getText().toString());
			assertEquals(1003500, User.getInstance().get_ag());
			assertEquals(UtilGame.formatAG(1003500), game.txt_ag.getText().toString());
			assertEquals("3", game.tv_result[0].getText().toString());
			assertTrue(game.root.isEnabled());
		}
	}
}
