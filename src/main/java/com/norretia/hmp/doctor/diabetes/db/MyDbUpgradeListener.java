/*
 * xUtils upgrade hook that, on any version change and regardless of oldVersion, logs the new
 * version and drops the tables mapped to HdBsAuthUser, TbSport, TbSportDay and TbChatMsg,
 * discarding their rows instead of migrating them.
 */
package com.norretia.hmp.doctor.diabetes.db;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbChatMsg;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;

public class MyDbUpgradeListener implements DbUtils.DbUpgradeListener{

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		LogUtils.d(newVersion+"");
		// If one drop fails, the exception skips the remaining drops and is only printed, so the
		// upgrade goes on with those tables still in place.
		try {
			db.dropTable(HdBsAuthUser.class);
			db.dropTable(TbSport.class);
			db.dropTable(TbSportDay.class);
			db.dropTable(TbChatMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
