package com.selnovel.facts.bongda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.List;

import com.selnovel.logic.User;
import com.welbera.hiap.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Features;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class FootballJobTest {

	@Test
	public void matchesComeFromTheStandIn() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity football = Journey.home("tester", R.id.relay_bongda);
			JSONArray matches = new JSONArray(Features.web("svc.delta.example/Football.aspx"));
			List<String> texts = Features.await(football, matches.getJSONObject(matches.length() - 1).getString("De"));
			for (int i = 0; i < matches.length(); i++) {
				assertTrue(texts.toString(), texts.contains(matches.getJSONObject(i).getString("De")));
				if (matches.getJSONObject(i).getInt("R") == 0)
					assertTrue(texts.toString(), texts.contains(String.valueOf(matches.getJSONObject(i).getDouble("W"))));
			}
		}
	}

	@Test
	public void betGoesToTheServerAndItsAnswerIsShown() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity football = Journey.home("tester", R.id.relay_bongda);
			JSONObject match = new JSONArray(Features.web("svc.delta.example/Football.aspx")).getJSONObject(0);
			Features.await(football, match.getString("De"));
			Features.find(football.findViewById(R.id.viewpager), String.valueOf(match.getDouble("W"))).performClick();
			Dialog bet = ShadowDialog.getLatestDialog();
			((TextView) bet.findViewById(R.id.edt)).setText("10000");
			bet.findViewById(R.id.positive_btn).performClick();
			JSONObject sent = servers.game.await("fb", 5000).json;
			assertEquals(10000, sent.getInt("AG"));
			assertEquals(1, sent.getInt("Bet"));
			assertEquals(match.getInt("Id"), sent.getInt("ID"));

			servers.game.sendService("tester", "{\"evt\":\"fb\",\"error\":0,\"AG\":990000}");
			for (long end = System.currentTimeMillis() + 5000; ShadowToast.getTextOfLatestToast() == null
					&& System.currentTimeMillis() < end;)
				Host.follow(football, 100);
			assertEquals("Đặt cược thành công", ShadowToast.getTextOfLatestToast());
			assertEquals(990000, User.getInstance().get_ag());
		}
	}
}
