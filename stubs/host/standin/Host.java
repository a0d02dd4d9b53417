/*
 * Stand-in for the Android host. It does the host's part only: starts the manifest's launcher
 * activity under Robolectric, starts each activity the app asks for, and prints what every screen
 * shows; a PNG of the last screen is written to the file given by -Dscreenshot (target/screen.png).
 * The stand-in game server and web stand-in run beside it, and the app is pointed at them.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovel.network.TelvetraClient;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Host.class);
		if (!result.wasSuccessful())
			System.err.println(result.getFailures());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Both stand-in servers, with the app pointed at them; close() stops them. */
	public static class Servers implements AutoCloseable {
		public final GameServer game = new GameServer(4123);
		public final WebServer web = new WebServer(80);

		Servers() throws Exception {
			game.start();
			web.start();
			TelvetraClient.HOST = "127.0.0.1";
		}

		public void close() {
			game.stop();
			web.stop();
		}
	}

	public static Servers startServers() throws Exception {
		return new Servers();
	}

	@Test
	public void start() throws Exception {
		try (Servers servers = startServers()) {
			Activity screen = launch();
			Activity next;
			while ((next = follow(screen, 8000)) != screen)
				screen = next;
			screenshot(screen, new File(System.getProperty("screenshot", "target/screen.png")));
		}
	}

	/** Starts the launcher activity of the manifest. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return show(intent);
	}

	/**
	 * Runs the main looper until the app starts another activity, then starts it and returns it;
	 * returns the current one when none is started within quietMillis.
	 */
	public static Activity follow(Activity current, long quietMillis) throws Exception {
		long end = System.currentTimeMillis() + quietMillis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// the app's clock runs with real time, so delayed messages come due as on a device
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null)
				return show(intent);
		}
		return current;
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + type.getName());
		for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>()))
			System.out.println("   " + text);
		return activity;
	}

	/** The texts of the visible text views under view, in layout order. */
	public static List<String> texts(View view, List<String> out) {
		if (!view.isShown())
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}

	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
