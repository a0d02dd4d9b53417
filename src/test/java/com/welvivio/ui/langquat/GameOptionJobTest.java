package com.welvivio.ui.langquat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.selnovel.facts.baimayman.LuckyCardGame;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.DailyBonus;
import com.welbera.hiap.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Features;
import standin.Host;
import standin.Journey;

/** The langquat options page's daily bonus and lucky card. */
@RunWith(RobolectricTestRunner.class)
public class GameOptionJobTest {

	@After
	public void restoreVariant() {
		LQ.gameApp = LQ.Game.fun52;
	}

	@Test
	public void tapOnTheHighlightedDayClaimsTheDailyBonus() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity option = Journey.gameOption("tester");
			// what the log-in answer carries on the third day in a row
			User._od = 3;
			User._pd = 1;
			servers.game.sendService("tester", "{\"evt\":\"12\",\"T\":\"5\",\"data\":\"Welcome back\"}");
			Activity bonus = Host.follow(option, 3000);
			assertTrue(bonus instanceof DailyBonus);
			// the list's cells lie in a row inside its scroller
			ViewGroup days = (ViewGroup) ((ViewGroup) ((ViewGroup) bonus.findViewById(R.id.listView)).getChildAt(0)).getChildAt(0);
			days.getChildAt(2).performClick();
			assertEquals(3, servers.game.await("dp", 3000).json.getInt("day"));
		}
	}

	@Test
	public void luckyCardKeepsTheDrawButtonWhileAFreeDrawIsLeft() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lucky = Features.click(Journey.gameOption("tester"), R.id.go_luckycard);
			assertTrue(lucky instanceof LuckyCardGame);
			servers.game.await("tlucky", 5000);
			servers.game.sendService("tester", "{\"evt\":\"time\",\"P\":2,\"LQ\":500,\"M\":12,\"Cmd\":\"06/01/2024 20:00:00\"}");
			Features.await(lucky, "2 Lượt");

			int lq = User.getInstance().get_lq();
			lucky.findViewById(R.id.btn_bocbai).performClick();
			servers.game.await("slucky", 5000);
			servers.game.sendService("tester", "{\"evt\":\"slucky\",\"LQ\":500,\"Cmd\":\"{\\\"id\\\":5,\\\"Arr\\\":[1,14,27,40,2],\\\"agwin\\\":"
					+ 20000 + "}\"}");
			Features.await(lucky, "1 Lượt");
			// the free draw costs none of the 500 LQ a paid draw would
			assertEquals(lq, User.getInstance().get_lq());
			// the dealt cards take taps after about 4 s: the user picks five, the server tells the win
			Host.follow(lucky, 4500);
			List<View> cards = new ArrayList<View>();
			ViewGroup page = (ViewGroup) lucky.findViewById(R.id.btn_bocbai).getParent();
			for (int i = 0; i < page.getChildCount(); i++)
				if (page.getChildAt(i) instanceof ImageView && page.getChildAt(i).hasOnClickListeners())
					cards.add(page.getChildAt(i));
			for (View card : cards.subList(0, 5))
				card.performClick();
			Host.follow(lucky, 500);
			// the draw counts for the current tour of the event list
			assertEquals(3, servers.game.await("flucky", 3000).json.getInt("tour"));
			servers.game.sendService("tester", "{\"evt\":\"flucky\",\"AG\":20000,\"LQ\":500}");
			Host.follow(lucky, 2000);
			assertEquals(View.VISIBLE, lucky.findViewById(R.id.btn_bocbai).getVisibility());
			assertEquals(View.GONE, lucky.findViewById(R.id.dialog).getVisibility());
		}
	}
}
