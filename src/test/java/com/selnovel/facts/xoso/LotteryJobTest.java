package com.selnovel.facts.xoso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Features;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class LotteryJobTest {

	@Test
	public void resultsAndBetHistoryComeFromTheStandIn() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lottery = Journey.home("tester", R.id.relay_xoso);
			String[] numbers = new JSONObject(Features.web("services.arena.example/ServiceGame/Xoso.aspx"))
					.getString("KQ").split(";");
			List<String> texts = Features.await(lottery, numbers[numbers.length - 1]);
			for (String number : numbers)
				assertTrue(number + " in " + texts, texts.contains(number));
			JSONArray bets = new JSONArray(Features.web("svc.delta.example/XosoHistory.aspx"));
			for (int i = 0; i < bets.length(); i++)
				assertTrue(texts.toString(), texts.contains(bets.getJSONObject(i).getString("N")));
		}
	}

	@Test
	public void aDrawStillUnderWayShowsTheNumbersSoFar() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lottery = Features.click(Journey.gameOption("tester"), R.id.go_xoso);
			String[] numbers = new JSONObject(Features.web("services.gameportal.example/ServiceGame/Xoso.aspx"))
					.getString("KQ").split(";");
			List<String> texts = Features.await(lottery, numbers[numbers.length - 1]);
			assertTrue(texts.toString(), texts.contains(numbers[numbers.length - 1]));
		} finally {
			LQ.gameApp = LQ.Game.fun52;
		}
	}

	@Test
	public void betGoesToTheServerAndItsAnswerIsShown() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lottery = Journey.home("tester", R.id.relay_xoso);
			lottery.findViewById(R.id.checkbox1).performClick();
			((TextView) lottery.findViewById(R.id.xoso_soluachon)).setText("07");
			((TextView) lottery.findViewById(R.id.xoso_cuoc)).setText("10000");
			lottery.findViewById(R.id.xoso_datcuoc).performClick();
			JSONObject bet = servers.game.await("xs", 5000).json;
			assertEquals(35, bet.getInt("T"));
			assertEquals(10000, bet.getInt("AG"));
			assertEquals("07", bet.getString("N"));

			servers.game.sendService("tester", "{\"evt\":\"xs\",\"AG\":990000}");
			for (long end = System.currentTimeMillis() + 5000; User.getInstance().get_ag() != 990000
					&& System.currentTimeMillis() < end;)
				Host.follow(lottery, 100);
			assertEquals(990000, User.getInstance().get_ag());
			Dialog answer = ShadowDialog.getLatestDialog();
			assertTrue(Host.texts(answer.getWindow().getDecorView(), new ArrayList<String>()).toString()
					.contains("X35 số 07 với 10,000 Gold thành công"));
		}
	}

	@Test
	public void betOverTheLimitIsNotSent() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lottery = Journey.home("tester", R.id.relay_xoso);
			lottery.findViewById(R.id.checkbox1).performClick();
			((TextView) lottery.findViewById(R.id.xoso_soluachon)).setText("07");
			((TextView) lottery.findViewById(R.id.xoso_cuoc)).setText("25000001");
			lottery.findViewById(R.id.xoso_datcuoc).performClick();
			Host.follow(lottery, 500);
			assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>())
					.contains("Mức cược X35 tối đa là 25,000,000 Gold"));
			assertNull(servers.game.await("xs", 1000));
		}
	}
}
