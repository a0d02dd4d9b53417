package com.selnovel.facts.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Features;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class BankJobTest {

	@Test
	public void transferNeedsTheStandInsVipLevel() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity bank = Features.click(Journey.home("tester", R.id.relay_tienlen), R.id.lobby_bank);
			int vipmin = new JSONObject(Features.web("cdn.delta.example/bank52fun.json")).getInt("vipmin");
			List<String> texts = Features.await(bank, "VIP " + vipmin);
			assertTrue(texts.toString(), texts.toString().contains("VIP " + vipmin));
			assertEquals(View.GONE, transfer(bank).findViewById(R.id.layout_control).getVisibility());
		}
	}

	@Test
	public void transferGoesToTheServerAndItsAnswerIsShown() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home("tester", R.id.relay_tienlen);
			servers.game.sendService("tester", "{\"evt\":\"uag\",\"ag\":1000000,\"lq\":0,\"vip\":1}");
			Host.follow(lobby, 500);
			Activity bank = Features.click(lobby, R.id.lobby_bank);
			int first = new JSONObject(Features.web("cdn.delta.example/bank52fun.json")).getJSONArray("value").getInt(0);
			Features.await(bank, UtilGame.formatAG(first));
			View form = transfer(bank);
			((TextView) form.findViewById(R.id.tkNhan)).setText("friend");
			form.findViewById(R.id.btn_ok).performClick();
			JSONObject sent = servers.game.await("10", 5000).json;
			assertEquals("friend", sent.getString("Name"));
			assertEquals(first, sent.getInt("AG"));

			servers.game.sendService("tester", "{\"evt\":\"13\",\"Cmd\":\"Transfer done\"}");
			Dialog answer = null;
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
				Host.follow(bank, 100);
				answer = ShadowDialog.getLatestDialog();
				if (answer != null && Host.texts(answer.getWindow().getDecorView(), new ArrayList<String>()).contains("Transfer done"))
					break;
			}
			assertTrue(Host.texts(answer.getWindow().getDecorView(), new ArrayList<String>()).contains("Transfer done"));
			assertEquals(1000000 - first, User.getInstance().get_ag());
		}
	}

	private static View transfer(Activity bank) {
		return ((SpecialFragmentActivity) bank).getFragment(BankingTransferFragment.class).getView();
	}
}
