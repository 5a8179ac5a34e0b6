/*
 * xUtils ORM entity holding one day's step total. Its id is derived only from the calendar date,
 * so there is one row per day, and saveOrUpdate overwrites that row as the count grows.
 */
package com.norretia.hmp.doctor.diabetes.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pedometer step total of one day, stored in the local TB_SPORT_DAY table.
 */
@Table(name = "TB_SPORT_DAY")
public class TbSportDay implements Serializable {

	private static final long serialVersionUID = 5904112839187403376L;

	/** The day as yyyyMMdd, see buildId. */
	@Id(column = "ID")
	private String id;

	@Column(column = "USER_ID")
	private String userId;

	/** The day at midnight. */
	@Column(column = "DAY")
	private Date day;

	/**
	 * The running total for the day, rewritten in full on each save rather than added to.
	 */
	@Column(column = "STEP")
	private int step;

	/** The id of the day record for the given date: the date alone, without the time. */
	public static String buildId(Date date) {
		// Formats in the default time zone, so 23:59 and 00:01 of the next day give different ids.
		// A new formatter on each call avoids any shared formatter state.
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	public String getId() {
		return id;
	}

	public int getStep() {
		return step;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
