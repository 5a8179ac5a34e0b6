/*
 * Abstract local storage interface for the logged-in user, daily step totals, sport records and
 * chat messages. SQLiteDBManager implements it, and the running application holds the active
 * instance.
 */
package com.norretia.hmp.doctor.diabetes.db;

import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbChatMsg;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.Date;
import java.util.List;

/**
 * 本地数据库操作
 */
public abstract class DBManager {

	/** The manager of the running application, or null before it has one. */
	public static DBManager getInstance() {
		MainApplication app = MainApplication.getInstance();
		// Callers must handle null, which comes back while the application object is not yet set.
		return app == null ? null : app.getDbManager();
	}

	// 用户
	public abstract HdBsAuthUser getUserById(String userId);

	public abstract void saveOrUpdateUser(HdBsAuthUser user);

	public abstract void deleteUser(HdBsAuthUser user);

	// 每日步数
	public abstract TbSportDay getSportDayById(String id);

	/**
	 * Both from and to are inclusive in SQLiteDBManager, which orders the results by day.
	 */
	public abstract List<TbSportDay> getSportDayList(String userId, Date from, Date to);

	public abstract void saveOrUpdateSportDay(TbSportDay sportDay);

	// 运动
	public abstract void saveSport(TbSport sport);

	public abstract void updateSport(TbSport sport);

	public abstract void deleteSport(TbSport sport);

	public abstract List<TbSport> getSportList(String userId, Date from, Date to);

	/**
	 * commited is an int flag; updateSportCommit writes a new value for it to each listed record.
	 */
	public abstract List<TbSport> getSportListByCommited(String userId, int commited);

	public abstract void updateSportCommit(List<TbSport> sportList, int commited);

	// 咨询消息
	public abstract List<TbChatMsg> getAllChatMsg();

	public abstract void saveOrUpdateChatMsg(TbChatMsg msg);
}
