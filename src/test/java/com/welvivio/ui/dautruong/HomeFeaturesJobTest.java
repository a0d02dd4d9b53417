package com.welvivio.ui.dautruong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Features;
import standin.Host;
import standin.Journey;

/** The fun52 home screen's buttons and the mini features SpecialFragmentActivity hosts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeaturesJobTest {

	@Test
	public void settingsOpenFromHome() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity settings = Features.click(Features.home("tester"), R.id.home_layout_caidat);
			assertTrue(settings instanceof YanivPreferencesScreen);
			// vibrate switched off stays off at the next start
			((CheckBox) settings.findViewById(R.id.chk3)).setChecked(false);
			SActivity.vibrate = true;
			Host.follow(Host.launch(), 3000);
			assertFalse(SActivity.vibrate);
		}
	}

	@Test
	public void helpShowsTheRulesAndTheStandInsTerms() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity help = Features.click(Features.home("tester"), R.id.home_layout_hoidap);
			List<String> texts = Features.await(help, "Terms of use.");
			assertTrue(texts.toString(), texts.contains("Tiến lên") && texts.toString().contains("Terms of use."));
		}
	}

	@Test
	public void helpInEnglishWhenEnglishWasSavedBefore() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("appLanguage", new String("en_US")).commit();
		try (Host.Servers servers = Host.startServers()) {
			Activity help = Features.click(Features.home("tester"), R.id.home_layout_hoidap);
			List<String> texts = Features.await(help, "Terms of use, in English.");
			assertTrue(texts.toString(), texts.toString().contains("Terms of use, in English."));
		}
	}

	@Test
	public void rewardsListTheStandInsPrizes() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity rewards = Features.click(Features.home("tester"), R.id.home_doithuong);
			JSONArray items = new JSONArray(Features.web("cdn.delta.example/doithuong52fun.json"));
			List<String> texts = Features.await(rewards, items.getJSONObject(items.length() - 1).getString("name"));
			for (int i = 0; i < items.length(); i++)
				assertTrue(texts.toString(), texts.contains(items.getJSONObject(i).getString("name")));
			assertTrue(texts.toString(), texts.contains("5,000,000 Gold") && texts.contains("120,000 Gold"));

			// a player with the VIP level and the gold for the last item redeems it
			User.getInstance().set_vip(3);
			User.getInstance().set_ag(10000000);
			View item = Features.find(rewards.getWindow().getDecorView(), items.getJSONObject(items.length() - 1).getString("name"));
			while (!item.hasOnClickListeners())
				item = (View) item.getParent();
			item.performClick();
			String ok = UtilGame.getlocalstring(items.getJSONObject(items.length() - 1).getString("ok"));
			Dialog shown = ShadowDialog.getLatestDialog();
			assertTrue(Host.texts(shown.getWindow().getDecorView(), new ArrayList<String>()).toString(),
					Host.texts(shown.getWindow().getDecorView(), new ArrayList<String>()).contains(ok.replace("%mobile%", LQ.HOTLINE)));
		}
	}


	@Test
	public void topUpByCardIsRefusedByTheBilling() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity topUp = Features.click(Features.home("tester"), R.id.home_napBi);
			topUp.findViewById(R.id.btn_cardviettel).performClick();
			Dialog card = ShadowDialog.getLatestDialog();
			((TextView) card.findViewById(R.id.edt_serial)).setText("1234567890");
			((TextView) card.findViewById(R.id.edt_pin)).setText("9876543210");
			card.findViewById(R.id.bt_ok).performClick();
			for (long end = System.currentTimeMillis() + 8000; ShadowToast.getTextOfLatestToast() == null
					&& System.currentTimeMillis() < end;)
				Host.follow(topUp, 100);
			String shown = ShadowToast.getTextOfLatestToast();
			assertTrue(shown, shown.contains("không hợp lệ") && !shown.contains("thành công"));
			assertEquals(1000000, User.getInstance().get_ag());
			assertNull(servers.game.await("uag", 500));
		}
	}

	@Test
	public void profileUpdateGoesToTheServerAndItsAnswerIsShown() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity profile = Features.click(Features.home("tester"), R.id.home_avatar);
			((TextView) profile.findViewById(R.id.et_name)).setText("Tester Nguyen");
			((TextView) profile.findViewById(R.id.et_phone)).setText("0901234567");
			((RadioButton) profile.findViewById(R.id.rbnu)).setChecked(true);
			profile.findViewById(R.id.edtDate).performClick();
			Host.follow(profile, 200);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(1990, 2, 5);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.follow(profile, 200);
			profile.findViewById(R.id.bt_ok).performClick();
			JSONObject sent = servers.game.await("pf", 5000).json;
			assertEquals("Tester Nguyen", sent.getString("N"));
			assertEquals("0901234567", sent.getString("M"));
			assertEquals(0, sent.getInt("G"));
			assertEquals("03/05/1990", sent.getString("D"));

			servers.game.sendService("tester", "{\"evt\":\"pf\"}");
			for (long end = System.currentTimeMillis() + 5000; !profile.isFinishing() && System.currentTimeMillis() < end;)
				Host.follow(profile, 100);
			assertEquals(profile.getString(R.string.c3_update_ok), ShadowToast.getTextOfLatestToast());
			assertTrue(profile.isFinishing());
		}
	}

	@Test
	public void rankingsShowTheStandInsTopPlayers() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity lobby = Journey.home("tester", R.id.relay_tienlen);
			Activity today = Features.click(lobby, R.id.lobby_giftcode);
			assertRows(today, "services.site-c.example/CTTrongNgay.aspx");
			assertRows(Features.open(lobby, SpecialFragmentActivity.TOPGAMEDAUTRUONG), "services.site-c.example/CTThang.aspx");
		}
	}

	private static void assertRows(Activity top, String file) throws Exception {
		JSONArray rows = new JSONArray(Features.web(file));
		List<String> texts = Features.await(top, rows.getJSONObject(rows.length() - 1).getString("N"));
		for (int i = 0; i < rows.length(); i++)
			assertTrue(texts.toString(), texts.contains(rows.getJSONObject(i).getString("N")));
	}

	@Test
	public void eventsListTheStandInsNotices() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity events = Features.open(Features.home("tester"), SpecialFragmentActivity.THONGBAO);
			JSONArray notices = new JSONArray(Features.web("notice.bravo.example/_default"));
			List<String> texts = Features.await(events, notices.getJSONObject(notices.length() - 1).getString("title"));
			for (int i = 0; i < notices.length(); i++)
				assertTrue(texts.toString(), texts.contains(notices.getJSONObject(i).getString("title")));
		}
	}

	@Test
	public void fanPageOpensOnItsTab() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			SpecialFragmentActivity fan = (SpecialFragmentActivity) Features.open(Features.home("tester"),
					SpecialFragmentActivity.FANPAGE);
			FFanpage page = fan.getFragment(FFanpage.class);
			assertEquals(fan.frags[fan.mPager.getCurrentItem()], page);
			String config = new JSONObject(Features.web("cdn.delta.example/52funconfig.json")).getString("fanPage");
			assertEquals(config, shadowOf((WebView) page.myWebView).getLastLoadedUrl());
		}
	}
}
