/*
 * Runs the app's first launch and captures each screen. It starts both servers, finds the launcher
 * activity from the manifest and starts it, pages through three intro screens, and presses the
 * button into the main screen. It then dismisses any showing dialog and taps the four tabs. After
 * each step it advances the main looper for a set time. screen then renders the view tree to a
 * numbered PNG in dir and prints every visible text. The shot counter supplies the order prefix of
 * the file names.
 */
package com.evletix.life.lex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.lex.ui.main.MainActivity;
import com.evletix.life.lex.widget.ScrollLayout;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.LxServer;
import com.norretia.hmp.server.HmpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: both stand-in servers on loopback, then the app's launcher activity (found in the
 * manifest) run as a user does: the intro pages, the button, the main screen and its four tabs.
 * Saves a screenshot of each screen under <build dir>/screens/ and prints the texts shown.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	/** <build dir>/screens (the build dir holds test-classes/). */
	private final File dir = new File(StartApp.class.getResource("StartApp.class").getPath().replaceFirst("/test-classes/.*", "/screens"));
	/**
	 * Incremented before use, so the first file is numbered 01.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		LxServer.start();
		HmpServer.start();
		// Echoes the lx.server and hmp.server system properties as they stand after both starts;
		// either prints null if unset.
		System.out.println("lx.server=" + System.getProperty("lx.server") + " hmp.server=" + System.getProperty("hmp.server"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir.mkdirs();

		Application app = RuntimeEnvironment.getApplication();
		// The launcher is resolved the way the system would: ACTION_MAIN plus CATEGORY_LAUNCHER,
		// limited to this package. If the manifest declares none, resolveActivity returns null and
		// reading activityInfo throws.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		main.setClassName(launcher.packageName, launcher.name);
		// The class is loaded by the resolved name and checked to be an Activity, so the code
		// never names the launcher class. asSubclass throws ClassCastException otherwise.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		screen(activity, "splash");

		// Lets main-looper work posted with delays of up to about 1.1 s run before paging starts.
		wait(1100);
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.launchers);
		for (int i = 0; i < 3; i++) {
			// Each page is snapped to, then given a second of looper time before its shot.
			pages.snapToScreen(i);
			wait(1000);
			screen(activity, "intro-" + (i + 1));
		}
		activity.findViewById(R.id.experience_btn).performClick();
		// The intent started by the button is read from the activity's shadow and used to build
		// MainActivity, because Robolectric records starts without launching them.
		Intent next = shadowOf(activity).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		wait(3000);
		// Only the latest dialog is checked. If it is showing, its decor view is captured and then
		// dismissed so it does not cover the tabs.
		Dialog notice = ShadowDialog.getLatestDialog();
		if (notice != null && notice.isShowing()) {
			screen(notice.getWindow().getDecorView(), "notice-dialog");
			notice.dismiss();
		}
		int[] tabs = {R.id.tab_group_1, R.id.tab_group_2, R.id.tab_group_3, R.id.tab_group_4};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			wait(3000);
			screen(home, "main-tab-" + (i + 1));
		}
	}

	/** Runs the main looper for about ms (background requests answer meanwhile). */
	private static void wait(int ms) throws InterruptedException {
		// Runs ms/50 turns, each advancing the looper 50 ms and sleeping 20 ms of real time.
		// Example: wait(1100) makes 22 turns, giving 1.1 s of looper time and about 0.44 s of real
		// time.
		for (int t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private void screen(Activity activity, String name) throws Exception {
		screen(activity.getWindow().getDecorView(), name);
	}

	private void screen(View root, String name) throws Exception {
		// Math.max(1, …) is needed because createBitmap rejects a zero size, which a view that has
		// not been laid out would report.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The white fill goes first, so transparent areas come out white in the PNG.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		// %02d keeps the files sorting in capture order up to 99 shots.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("== " + file + "\n   " + texts);
	}

	private static void texts(View view, List<String> out) {
		// A view that is not VISIBLE is skipped along with its whole subtree. A TextView with
		// empty text adds nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
