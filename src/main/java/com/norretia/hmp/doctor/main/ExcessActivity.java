/*
 * Shows a welcome screen, then after two seconds tries to log back in with the locally saved user
 * and moves on to either the home or the login screen. afterViews queues the Runnable on the
 * handler, and onDestroy removes it. AutoLogin looks up the saved user through the application's
 * database manager and either opens the login screen or sends a login request that reports back to
 * this activity. taskSuccess attaches the returned session id to the user stored on the
 * application.
 */
package com.norretia.hmp.doctor.main;

import android.content.Intent;
import android.os.Handler;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.login.LoginNet;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.login.LoginActivity;

/**
 * 欢迎页
 */
@ContentView(R.layout.activity_excess)
public class ExcessActivity extends BaseActivity implements NetCallback {

	Runnable r = new Runnable() {
		@Override
		public void run() {
			AutoLogin();
		}
	};

	private final Handler mHandler = new Handler();

	@Override
	protected void afterViews() {
		super.afterViews();
		// Delay is 2000 ms, so the welcome layout stays visible for two seconds before AutoLogin
		// runs.
		mHandler.postDelayed(r, 2000L);
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending AutoLogin so that leaving within the two seconds does not start
		// another activity.
		mHandler.removeCallbacks(r);
		super.onDestroy();
	}

	/**
	 * 已经登录过的自动登录
	 */
	private void AutoLogin() {
		MainApplication mainapplication = MainApplication.getInstance();
		HdBsAuthUser user = mainapplication.getDbManager().getUserById(
				PreferencesUtil.getString("USER_ID"));
		if (user == null) {
			Intent intent = new Intent(mThis, LoginActivity.class);
			startActivity(intent);
			finish();

		} else if (user.getUserPwd().equals("")) {
			Intent intent = new Intent(mThis, LoginActivity.class);
			startActivity(intent);
			finish();
		} else if (!user.getUserName().equals("")
				&& !user.getUserPwd().equals("")) {
			// Stored before the request is sent, because taskSuccess reads this user back through
			// getUser_2 to store the session id.
			MainApplication.getInstance().setUser(user);
			LoginNet loginNet = new LoginNet();
			loginNet.setCallback(this);
			loginNet.loginHttpPost(user.getUserName(),
					Util.stringMD5(user.getUserPwd()));
		} else {
			Intent intent = new Intent(mThis, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void taskSuccess(Response result) {

		RegistDto response = (RegistDto) result;
		MainApplication.getInstance().getUser_2().setSessionId(response.getSessionid());

		Intent intent = new Intent(mThis, HomeActivity.class);

		startActivity(intent);
		finish();
	}

	@Override
	public void taskError(Response result) {

		Intent intent = new Intent(mThis, LoginActivity.class);
		startActivity(intent);
		finish();

	}
}
