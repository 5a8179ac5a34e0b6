/*
 * Keeps one shared table that maps each minute of a day, keyed by its hour-minute text, to an
 * x-axis index from 0 to 1439 for a chart. setCurrentTime rebuilds the table only when the
 * calendar day of the given time changes, or when the time is 0. getTimePoint looks up the index
 * for a timestamp. clearData drops the shared instance, so the next getInstance starts empty.
 */
package com.norretia.hmp.doctor.diabetes.utils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SportTimeTool {

	private long currentTime = 0;
	
	private long currrentDayZero = 0;
	
	private static final long oneMin = 60000;
	
	private String datetime = null;
	
	private Map<String, Integer> map = new HashMap<String, Integer>();

	public static SportTimeTool mSportTime = null;
	
	public static SportTimeTool getInstance() {

		if (mSportTime == null) {
			mSportTime = new SportTimeTool();
		}

		return mSportTime;
	}

	private SportTimeTool() {
	}

	public long getCurrentTime() {
		return currentTime;
	}

	/**  当前一天的0:00
	 * @return
	 */
	public long getCurrrentDayZero() {
		return currrentDayZero;
	}
	
	/** 当前一天的0:00
	 * @param currrentDayZero
	 */
	public void setCurrrentDayZero(long currrentDayZero) {
		this.currrentDayZero = currrentDayZero;
	}
	
	public void setCurrentTime(long currentTime) {
		String currentDate = TimeUtil.FormatToday(currentTime);
		// datetime holds the last day seen. Repeated calls within the same day do nothing, so
		// currentTime keeps the first value given that day.
		if (currentTime==0 || datetime==null || !datetime.equals(currentDate)) {
			datetime = currentDate;
			this.currentTime = currentTime;
			this.currrentDayZero = getCurrrentDayZero(currentTime);
			// Keys are always the same 1440 minute strings, so a rebuild overwrites the old
			// entries instead of adding new ones.
			initMapData(currrentDayZero);
			System.out.println("初始化曲线坐标抽");
		}
	}
	
	// 一天中每分钟对应的横坐标
	private void initMapData(long currrentDayZero) {
		for (int i=0; i<24*60; i ++) {
			// For example, i = 510 gives the key for 08:30.
			String time =TimeUtil.getTimeForHourMin(currrentDayZero + i * oneMin);
			map.put(time, i);
		}
	}

	/** 指定时间当天的0:00
	 * @return
	 */
	public long getCurrrentDayZero(long currentTime) {
		
		long startTime = 0;
		String strTime = TimeUtil.FormatDateToYear(currentTime);
		String s = strTime + " " + "0:00";
		try {
			// If parsing fails, the stack trace is printed and 0 is returned.
			startTime = TimeUtil.FormatDateForHourToLong(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return startTime;
	}
	
	public Integer getTimePoint(long time) {
		int xPoint = 0;
		String timeHour =  TimeUtil.getTimeForHourMin(time);
		
		if (map.containsKey(timeHour)) {
			xPoint = map.get(timeHour);
		} 
		// A missing key also yields 0, which is the same as the index for midnight.
		return xPoint;
	}
	
	public void clearData() {
		mSportTime = null;
	}
}
