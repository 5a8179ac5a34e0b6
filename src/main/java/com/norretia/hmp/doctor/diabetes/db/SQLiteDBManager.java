/*
 * Implements DBManager by passing each call to one xUtils DbUtils handle given at construction,
 * building Selector queries for the ranged and filtered reads. Write failures are swallowed, so
 * callers get no signal when a save did not happen.
 */
package com.norretia.hmp.doctor.diabetes.db;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbChatMsg;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;

import java.util.Date;
import java.util.List;

/**
 * 数据库操作（xUtils DbUtils）。A DbException is printed; a query then returns null.
 */
public class SQLiteDBManager extends DBManager {

	private DbUtils db;

	public SQLiteDBManager(DbUtils db) {
		this.db = db;
	}

	@Override
	public HdBsAuthUser getUserById(String userId) {
		try {
			return db.findById(HdBsAuthUser.class, userId);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void saveOrUpdateUser(HdBsAuthUser user) {
		try {
			db.saveOrUpdate(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteUser(HdBsAuthUser user) {
		// A null user is ignored rather than passed to the database.
		if (user == null) {
			return;
		}
		try {
			db.delete(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public TbSportDay getSportDayById(String id) {
		try {
			return db.findById(TbSportDay.class, id);
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<TbSportDay> getSportDayList(String userId, Date from, Date to) {
		try {
			// Both ends are inclusive and rows come back in ascending DAY order, so a range from
			// Monday midnight to Sunday midnight returns at most seven days.
			return db.findAll(Selector.from(TbSportDay.class).where("USER_ID", "=", userId)
					.and("DAY", ">=", from).and("DAY", "<=", to).orderBy("DAY"));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void saveOrUpdateSportDay(TbSportDay sportDay) {
		try {
			db.saveOrUpdate(sportDay);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveSport(TbSport sport) {
		try {
			// Unlike the saveOrUpdate methods, this uses a plain insert.
			db.save(sport);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateSport(TbSport sport) {
		try {
			db.update(sport);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteSport(TbSport sport) {
		try {
			db.delete(sport);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<TbSport> getSportList(String userId, Date from, Date to) {
		try {
			// Filters on START_TIME, so a sport that began before from is left out even if it runs
			// into the range.
			return db.findAll(Selector.from(TbSport.class).where("USER_ID", "=", userId)
					.and("START_TIME", ">=", from).and("START_TIME", "<=", to).orderBy("START_TIME"));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<TbSport> getSportListByCommited(String userId, int commited) {
		try {
			return db.findAll(Selector.from(TbSport.class).where("USER_ID", "=", userId)
					.and("COMMITED", "=", commited));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void updateSportCommit(List<TbSport> sportList, int commited) {
		try {
			// The flag is set on each object before its update, so the in-memory list changes even
			// when a write fails. A DbException stops the loop and leaves later records unwritten,
			// and a null list throws NullPointerException.
			for (TbSport sport : sportList) {
				sport.setCommited(commited);
				db.update(sport);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<TbChatMsg> getAllChatMsg() {
		try {
			// Ordered by SEND_TIME across all users, with no filter.
			return db.findAll(Selector.from(TbChatMsg.class).orderBy("SEND_TIME"));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void saveOrUpdateChatMsg(TbChatMsg msg) {
		try {
			// Inserts a message with a new id, or replaces the row that holds the same id.
			db.saveOrUpdate(msg);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
