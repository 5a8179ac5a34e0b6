/*
 * Day activity summary that combines pedometer readings with a list of recorded sport types and
 * curve points for drawing. The sport-type step and heat totals are derived from saveSportTypeList
 * by their getters. Setting the step count stamps the object with the current time, and
 * setLongTime derives both the date and the week string from that timestamp through TimeUtil, so
 * those strings follow the last step update.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.sport;

import com.norretia.hmp.doctor.diabetes.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class Sport {

	private Integer step = 0;// 总步数
	private Integer pedometerStep = 0;// 计步器步数
	private double pedometerHeat = 0;// 计步器热量
	private int sportTypeHeat = 0;// 运动类型热量
	private String submit = "false";// 是否提交
	private Integer sportTypeStep = 0;// 运动类型步数
	/**
	 * This list is public and mutable, and getSportTypeStep and getSportTypeHeat sum over it, so
	 * editing or replacing it changes their results.
	 */
	public List<SportType> saveSportTypeList = new ArrayList<SportType>();// 保存运动类型
	private String dateTime;// 时间
	private String weekTime;// 周次
	private long longTime;// long类型的时间戳
	private ArrayList<CurvePoint> curveLists = new ArrayList<CurvePoint>();// 保存绘制曲线的链表




	public void setSportTypeHeat(int sportTypeHeat) {
		this.sportTypeHeat = sportTypeHeat;
	}

	/**
	 * Sums only while the cached value is zero, so once a non-zero total is stored, later
	 * additions to the list are ignored. For example, types with 100 and 250 steps give 350, which
	 * then sticks.
	 */
	public Integer getSportTypeStep() {
		// 判断是否有运动类型集合
		if (saveSportTypeList.size() != 0) {
			if (sportTypeStep == 0) {
				int sportTotalStep = 0;
				for (SportType mSportType : saveSportTypeList) {
					sportTotalStep = sportTotalStep + mSportType.getStep();
				}
				sportTypeStep = sportTotalStep;
			}
		}
		return sportTypeStep;
	}

	/**
	 * Unlike getSportTypeStep, this recomputes on every call when the list is non-empty,
	 * overwriting any value set through setSportTypeHeat. With an empty list it returns the stored
	 * value.
	 */
	public Integer getSportTypeHeat() {
		if (saveSportTypeList.size() != 0) {
			int totalSportTypeHeat = 0;
			for (SportType mSportType : saveSportTypeList) {
				// The running sum is cast to int after each addition, so fractional heats are
				// dropped step by step: 1.6 and 1.6 give 1, then 2, not 3.
				totalSportTypeHeat = (int) (totalSportTypeHeat + mSportType
						.getHeat());
			}
			sportTypeHeat = totalSportTypeHeat;
		}
		return sportTypeHeat;
	}

	public void setSportTypeStep(Integer sportTypeStep) {
		this.sportTypeStep = sportTypeStep;
	}

	public ArrayList<CurvePoint> getCurveLists() {
		return curveLists;
	}

	public void setCurveLists(ArrayList<CurvePoint> curveLists) {
		this.curveLists = curveLists;
	}

	public Integer getPedometerStep() {
		return pedometerStep;
	}

	public void setPedometerStep(Integer pedometerStep) {
		this.pedometerStep = pedometerStep;
	}

	public double getPedometerHeat() {
		return pedometerHeat;
	}

	public void setPedometerHeat(double pedometerHeat) {
		this.pedometerHeat = pedometerHeat;
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	public List<SportType> getSaveSportTypeList() {
		return saveSportTypeList;
	}

	public void setSaveSportTypeList(List<SportType> saveSportTypeList) {
		this.saveSportTypeList = saveSportTypeList;
	}

	public String getDate_time() {
		return dateTime;
	}

	public void setDate_time(String dateTime) {
		this.dateTime = dateTime;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
		// Each step update also resets longTime to now, which in turn rewrites dateTime and
		// weekTime.
		setLongTime(System.currentTimeMillis());
	}

	public long getLongTime() {
		return longTime;
	}

	/**
	 * Overwrites dateTime and weekTime from the timestamp, replacing any values set through
	 * setDate_time or setWeekTime.
	 */
	public void setLongTime(long longTime) {
		this.longTime = longTime;
		dateTime = TimeUtil.FormatToday(longTime);
		weekTime = TimeUtil.FormatTodayToWeek(longTime);
	}

	public String getWeekTime() {
		return weekTime;
	}

	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}

}
