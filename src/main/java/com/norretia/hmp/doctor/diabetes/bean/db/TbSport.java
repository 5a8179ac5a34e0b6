/*
 * Entity mapped by xUtils annotations to table TB_SPORT holding one sport record: owner user id,
 * start and end times, type code, minutes, step count and a commited value, with plain accessors.
 */
package com.norretia.hmp.doctor.diabetes.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "TB_SPORT")
public class TbSport implements Serializable {

	private static final long serialVersionUID = -4838748530414783916L;
	
	/**
	 * The primary key defaults to the creation time in milliseconds as a string, so two records
	 * built in the same millisecond share an id unless one is set.
	 */
	@Id(column = "ID")
	private String id = System.currentTimeMillis()+"";
	
	@Column(column = "USER_ID")
	private String userId;
	
	@Column(column = "START_TIME")
	private Date startTime;
	
	@Column(column = "END_TIME")
	private Date endTime;
	
	/**
	 * The type code defaults to "0", and ListSportAdapter resolves it through SportUtils.
	 */
	@Column(column = "TYPE_CD")
	private String typeCd = "0";
	
	/**
	 * Duration in whole minutes, split into hours and minutes for display.
	 */
	@Column(column = "MINUTES")
	private int minutes;
	
	@Column(column = "STEP")
	private int step;
	
	@Column(column = "COMMITED")
	private int commited;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getTypeCd() {
		return typeCd;
	}

	public void setTypeCd(String typeCd) {
		this.typeCd = typeCd;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getCommited() {
		return commited;
	}

	public void setCommited(int commited) {
		this.commited = commited;
	}
}
