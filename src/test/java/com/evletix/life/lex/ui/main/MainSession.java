package com.evletix.life.lex.ui.main;

import static com.evletix.life.lex.ui.service.EventsSession.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.service.EventsSession;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.dto.out.LoginOut;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;

/** The main screen as the launcher opens it, for a guest or a logged-in user (who has set a gesture lock). */
final class MainSession {

	private MainSession() {
	}

	/** Fresh server; userName logged in as LoginActivity does it (null: a guest); a new process's once-only flags. */
	static void session(String userName) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (userName == null) {
			EventsSession.guest();
		} else {
			LoginOut user = EventsSession.login(userName, LxServer.start().store().byName(userName).userType);
			if ("2".equals(user.getUserType())) {
				QueryUserInfoIn in = new QueryUserInfoIn();
				in.setUserId(user.getEcsId());
				in.setUserType(user.getUserType());
				LenjoyRequest<QueryUserInfoIn> req = new LenjoyRequest<QueryUserInfoIn>();
				req.setObj(in);
				TpDataCache.getDataCache().setQueryUserInfoOut((QueryUserInfoOut) RemoteService.appApi.queryUserInfo(req).getObj());
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "TPL/USER");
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

	/** Starts the main screen (created, started, resumed, shown). */
	static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static MainActivity start(String userName) throws Exception {
		session(userName);
		return launch().get();
	}

	/** The next screen the activity starts (waits for replies meanwhile). */
	static Intent next(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The dialog showing a view with this id (waits for it). */
	static Dialog dialog(final int viewId) throws Exception {
		final Dialog[] found = new Dialog[1];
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
}
