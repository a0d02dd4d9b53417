package com.selnovel.facts.baimayman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welbera.hiap.R;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Features;
import standin.Host;

/** Lucky card is a dautruong feature: the variant is switched after the log-in. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCardJobTest {

	@Test
	public void drawGoesToTheServerAndItsCardsAreDealt() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity home = Features.home("tester");
			LQ.gameApp = LQ.Game.dautruong;
			Activity lucky = Features.open(home, SpecialFragmentActivity.BAIMAYMAN);
			assertNotNull(servers.game.await("tlucky", 5000));
			servers.game.sendService("tester", "{\"evt\":\"time\",\"P\":3,\"LQ\":1000,\"M\":12,\"Cmd\":\"06/01/2024 20:00:00\"}");
			List<String> texts = Features.await(lucky, "3 Lượt");
			assertTrue(texts.toString(), texts.contains("3 Lượt"));

			lucky.findViewById(R.id.btn_bocbai).performClick();
			assertNotNull(servers.game.await("slucky", 5000));
			int ag = User.getInstance().get_ag();
			int lq = User.getInstance().get_lq();
			int win = LQ.luckyGold.get(1);
			servers.game.sendService("tester", "{\"evt\":\"slucky\",\"LQ\":0,\"Cmd\":\"{\\\"id\\\":5,\\\"Arr\\\":[1,14,27,40,2],\\\"agwin\\\":" + win + "}\"}");
			texts = Features.await(lucky, "2 Lượt");
			assertTrue(texts.toString(), texts.contains("2 Lượt"));
			assertEquals(ag + win, User.getInstance().get_ag());
			// a free draw costs none of the fee the server named for paid draws
			assertEquals(lq, User.getInstance().get_lq());
		} finally {
			LQ.gameApp = LQ.Game.fun52;
		}
	}
}
