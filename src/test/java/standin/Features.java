package standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.welbera.hiap.R;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;

/** Test helper: the fun52 home screen after log-in, and the mini features it opens. */
public final class Features {
	private Features() {
	}

	/** Launcher, log-in as user: returns the home screen. */
	public static Activity home(String user) throws Exception {
		return logIn(Host.follow(Host.launch(), 10000), user);
	}

	/** Fills a variant's log-in form with user and "secret" and sends it: returns the screen it opens. */
	public static Activity logIn(Activity login, String user) throws Exception {
		((TextView) login.findViewById(R.id.loginname)).setText(user);
		((TextView) login.findViewById(R.id.loginpass)).setText("secret");
		login.findViewById(R.id.btnlogin).performClick();
		return Host.follow(login, 10000);
	}

	/** Opens SpecialFragmentActivity from screen with appcode, as the home screens do. */
	public static Activity open(Activity screen, int appcode) throws Exception {
		screen.startActivityForResult(new Intent(screen, SpecialFragmentActivity.class)
				.putExtra(SpecialFragmentActivity.CODE, appcode), 202);
		return Host.follow(screen, 10000);
	}

	/** Clicks the view with id on screen: returns the screen it opens. */
	public static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return Host.follow(screen, 10000);
	}

	/** Runs the app until one of the screen's texts contains text (at most 8 s): returns all it shows. */
	public static List<String> await(Activity screen, String text) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end;) {
			texts = Host.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
			for (String shown : texts)
				if (shown.contains(text))
					return texts;
			Host.follow(screen, 100);
		}
		return texts;
	}

	/** The first shown text view under view with this text, or null. */
	public static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A file of the web stand-in, stubs/web/host/path. */
	public static String web(String hostAndPath) throws Exception {
		return new String(Files.readAllBytes(new File("stubs/web/" + hostAndPath).toPath()), "UTF-8");
	}
}
