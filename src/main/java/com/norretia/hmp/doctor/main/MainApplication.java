/*
 * Keeps one application instance reachable from anywhere through getInstance, along with the
 * current user, their personal info and the database manager. onCreate must run before getInstance
 * returns anything but null. The database is opened at schema version 6 with MyDbUpgradeListener.
 */
package com.norretia.hmp.doctor.main;

import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.db.DBManager;
import com.norretia.hmp.doctor.diabetes.db.MyDbUpgradeListener;
import com.norretia.hmp.doctor.diabetes.db.SQLiteDBManager;

public class MainApplication extends Application {

	private static MainApplication mThis=null;

	private HdBsAuthUser user;
	private UserPersonalInfoDto userBaseInfo;
	private DBManager dbManager;

	// 获取当前的应用实例
	public static MainApplication getInstance() {
		return mThis;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the database is built so getInstance already works during setup.
		mThis = this;
		// 初始化数据库
		DbUtils db = DbUtils.create(mThis, "hmp_doctor.db",
				6, new MyDbUpgradeListener())
				.configDebug(true);
		// When DBManager.getInstance() is not null, dbManager is not assigned and getDbManager
		// returns null.
		if (DBManager.getInstance() == null) {
			// 使用默认数据库Manager
			dbManager = new SQLiteDBManager(db);
		}
	}

	/**
	 * Returns the user passed to setUser, which ExcessActivity sets just before sending its login
	 * request.
	 */
	public HdBsAuthUser getUser_2() {
		return user;
	}

	public void setUser(HdBsAuthUser user) {
		this.user = user;
	}

	public DBManager getDbManager() {
		return dbManager;
	}

	public UserPersonalInfoDto getUserBaseInfo() {
		return userBaseInfo;
	}

	public void setUserBaseInfo(UserPersonalInfoDto userBaseInfo) {
		this.userBaseInfo = userBaseInfo;
	}

}
