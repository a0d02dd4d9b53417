package com.selnovel.facts.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;

import com.welbera.hiap.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Features;
import standin.GameServer;
import standin.Host;
import standin.Journey;

@RunWith(RobolectricTestRunner.class)
public class MailJobTest {

	@Test
	public void mailboxAsksTheServerAndShowsItsMail() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity mail = Features.click(Journey.home("tester", R.id.relay_tienlen), R.id.lobby_mail);
			assertNotNull(request(servers.game, 0, 10));
			servers.game.sendService("tester", "{\"evt\":\"20\",\"P\":1,\"data\":\"[{\\\"Id\\\":7,\\\"From\\\":\\\"Admin\\\","
					+ "\\\"Msg\\\":\\\"Welcome to the game\\\",\\\"Time\\\":\\\"01/06/2024\\\",\\\"AG\\\":0,\\\"S\\\":false}]\"}");
			List<String> texts = Features.await(mail, "Welcome to the game");
			assertTrue(texts.toString(), texts.contains("Admin") && texts.contains("Welcome to the game"));
		}
	}

	@Test
	public void composedMailGoesToTheServer() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity mail = Features.click(Journey.home("tester", R.id.relay_tienlen), R.id.lobby_mail);
			((TextView) mail.findViewById(R.id.txtToAddress)).setText("friend");
			((TextView) mail.findViewById(R.id.txtMessageContent)).setText("see you at table 3");
			mail.findViewById(R.id.btnSendEmail).performClick();
			JSONObject sent = request(servers.game, 0, 7);
			assertEquals("friend", sent.getString("NN"));
			assertEquals("see you at table 3", sent.getString("D"));
		}
	}

	/** The first mail request "15" of type t the server got (waits up to 5 s). */
	static JSONObject request(GameServer server, int from, int t) throws Exception {
		for (GameServer.Received r; (r = server.await("15", from, 5000)) != null; from = server.received().indexOf(r) + 1)
			if (r.json.getInt("T") == t)
				return r.json;
		return null;
	}
}
