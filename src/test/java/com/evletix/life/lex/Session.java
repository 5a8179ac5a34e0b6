package com.evletix.life.lex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evletix.life.lex.cache.StorageUtils;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.main.MainActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.server.AccountHandler;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared steps of the lex tests. A test class extends it: the stand-in lex server starts before the class
 * (the app reads its address once per class load) and every test begins on fresh server data with nobody
 * logged in. Then: log in through the app's own login call or its login screen, start screens, type, click,
 * wait for the replies, read what shows.
 */
public abstract class Session {

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	@Before
	public void freshSession() {
		reset();
	}

	/** Fresh stand-in server data; nobody logged in, no request pending, external storage present. */
	public static Store reset() {
		LxServer.start().reset();
		TplRequest.requestMap.clear();
		TplRequest.requestTimeMap.clear();
		TpDataCache.getDataCache().setUser(null);
		TpDataCache.getDataCache().setQueryUserInfoOut(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return store();
	}

	public static Store store() {
		return LxServer.get().store();
	}

	public static AccountHandler accounts() {
		return LxServer.get().handler(AccountHandler.class);
	}

	/** Fresh session, then the user logged in as LoginActivity does it, through the app's login call (the reply becomes the cached user). */
	public static LoginOut login(String userName) {
		reset();
		LoginIn in = new LoginIn();
		in.setUserName(userName);
		in.setDrowssap("123456");
		in.setLoginType(store().byName(userName).userType);
		LenjoyRequest<LoginIn> req = new LenjoyRequest<LoginIn>();
		req.setObj(in);
		LoginOut user = (LoginOut) RemoteService.appApi.login(req).getObj();
		TpDataCache.getDataCache().setUser(user);
		return user;
	}

	/** Logs in on LoginActivity as the app does (agreement ticked, "remember me" as the screen starts it); returns the screen. */
	public static LoginActivity login(String name, String password, boolean agent) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, name);
		type(login, R.id.drowssap, password);
		((RadioButton) login.findViewById(agent ? R.id.radio_2 : R.id.radio_1)).setChecked(true);
		((CheckBox) login.findViewById(R.id.checkbox1)).setChecked(true);
		click(login, R.id.btn_login);
		await(() -> user() != null);
		return login;
	}

	public static LoginOut user() {
		return TpDataCache.getDataCache().getUser();
	}

	/** Fresh session for the main screen of a new process: userName logged in (null: a guest) with a gesture lock set, an agent's info loaded. */
	public static void mainSession(String userName) throws Exception {
		if (userName == null) {
			reset();
		} else {
			LoginOut user = login(userName);
			if ("2".equals(user.getUserType())) {
				QueryUserInfoIn in = new QueryUserInfoIn();
				in.setUserId(user.getEcsId());
				in.setUserType(user.getUserType());
				LenjoyRequest<QueryUserInfoIn> req = new LenjoyRequest<QueryUserInfoIn>();
				req.setObj(in);
				TpDataCache.getDataCache().setQueryUserInfoOut((QueryUserInfoOut) RemoteService.appApi.queryUserInfo(req).getObj());
			}
			File dir = new File(StorageUtils.getCacheDirectory(StorageUtils.FILE_TYPE.ROOT), "USER");
			dir.mkdirs();
			FileWriter w = new FileWriter(new File(dir, user.getEcsId() + "_locuspassword.tmp"));
			w.write("pattern\n");
			w.close();
		}
		for (String name : new String[] {"isOpenQuerySystemInfo", "isOpenQuerySystemInfo2"}) {
			Field f = MainActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(null, 0);
		}
	}

	/** Starts the main screen as the launcher does (created, started, resumed, shown). */
	public static ActivityController<MainActivity> launchMain() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static MainActivity startMain(String userName) throws Exception {
		mainSession(userName);
		return launchMain().get();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (20 ms a turn, so layout passes run) until the condition holds, for up to 10 s; background requests answer meanwhile. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
			if (condition.call()) {
				return;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void awaitText(Activity activity, int id, String text) {
		await(() -> text.equals(text(activity, id)));
	}

	public static void awaitCount(AdapterView<?> list, int n) {
		await(() -> list.getAdapter().getCount() == n);
	}

	/** The next screen started, by any activity (Robolectric keeps one list for the app); waits for it. */
	public static Intent awaitNext() {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The next screen started, which must be there already. */
	public static Intent nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** The next start of that screen, passing over the others started before it. */
	public static Intent nextOf(Class<?> screen) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + screen.getSimpleName());
	}

	/** The dialog showing a view with this id (waits for it). */
	public static Dialog dialog(int viewId) {
		Dialog[] found = new Dialog[1];
		await(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0; i--) {
				if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
					found[0] = shown.get(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Presses the confirm button of the PublicDialog on top. */
	public static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.public_dialog_confirm).performClick();
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
