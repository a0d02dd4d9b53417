package com.welvivio.ui.fun52;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.welbera.hiap.R;
import com.welvivio.ui.langquat.ZingLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartJobTest {

	@Test
	public void launcherLogsInToTheLobby() throws Exception {
		try (Host.Servers servers = Host.startServers()) {
			Activity screen = Host.launch();
			assertTrue(screen instanceof ZingLogin);
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof Login52Fun);

			((TextView) screen.findViewById(R.id.loginname)).setText("tester");
			((TextView) screen.findViewById(R.id.loginpass)).setText("secret");
			screen.findViewById(R.id.btnlogin).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof HomeOption52Fun);

			screen.findViewById(R.id.relay_tienlen).performClick();
			screen = Host.follow(screen, 10000);
			assertTrue(screen instanceof Lobby52Fun);
			Host.follow(screen, 2000);
			ListView tables = (ListView) screen.findViewById(R.id.lobby_gridTable);
			assertTrue(tables.getAdapter().getCount() >= 2);
			assertTrue(Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains("Room 1"));
		}
	}
}
