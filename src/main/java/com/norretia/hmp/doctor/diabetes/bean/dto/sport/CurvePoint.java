/*
 * Plain holder for one chart point. It keeps the time both as HH:mm text and as milliseconds,
 * alongside the x label, the step count and the date text, and it is not Serializable.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.sport;

/**
 * 曲线上的一个点：时间（HH:mm 和毫秒）与步数
 */
public class CurvePoint {

	private String time;// HH:mm
	private long longTime;// long类型的时间戳
	private String xPoint;// 横坐标
	private int yPoint;// 步数
	private String dateTime;// 日期

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getLongTime() {
		return longTime;
	}

	public void setLongTime(long longTime) {
		this.longTime = longTime;
	}

	public String getxPoint() {
		return xPoint;
	}

	public void setxPoint(String xPoint) {
		this.xPoint = xPoint;
	}

	public int getyPoint() {
		return yPoint;
	}

	public void setyPoint(int yPoint) {
		this.yPoint = yPoint;
	}

	/**
	 * The accessors are named getDate_time and setDate_time while the field is dateTime, so
	 * bean-based tools see a property named date_time.
	 */
	public String getDate_time() {
		return dateTime;
	}

	public void setDate_time(String dateTime) {
		this.dateTime = dateTime;
	}

}
