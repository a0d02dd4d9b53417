package com.selnovel.logic;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableGameTest {

	@Test
	public void playersStringGivesTheNames() {
		TableGame table = new TableGame("t", 1000, 7, 8005, (short) 4, (short) 2, "a", "[\"ann\",\"bob\"]", 100);
		assertEquals(Arrays.asList("ann", "bob"), table.getPlayers());
		table.setPlayers("[]");
		assertEquals(0, table.getPlayers().size());
	}

	@Test
	public void paymentConfigGivesTabCount() throws Exception {
		assertEquals(4, new IAPI(new JSONObject("{\"iap\":true,\"sms\":true,\"card\":true}")).countTabs());
		assertEquals(3, new IAPI(false, true, true).countTabs());
		assertEquals(2, new IAPI(false, true, false).countTabs());
		assertEquals(0, new IAPI(false, false, false).countTabs());
	}
}
