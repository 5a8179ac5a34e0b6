/*
 * Holds one point transaction for display. Unlike the other beans here, its two time setters
 * rewrite the text they are given into Chinese date and time units before storing it, so the
 * getters return that formatted text rather than the raw input.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryJfTransOutItem implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String transDateForDay;

    private String transDateForSec;

    private String transProject;

    private String transContext;

    private String jfValue;

	public String getTransDateForDay() {
		return transDateForDay;
	}

	/**
	 * Replaces the first dash with 年 and every later dash with 月, then appends 日; "Y-M-D" becomes
	 * "Y年M月D日", a value with no dash only gains 日, and a null argument throws
	 * NullPointerException.
	 */
	public void setTransDateForDay(String transDateForDay) {
		transDateForDay = transDateForDay.replaceFirst("-", "年");
		transDateForDay = transDateForDay.replace("-", "月");
		this.transDateForDay = transDateForDay+"日";
	}

	public String getTransDateForSec() {
		return transDateForSec;
	}

	/**
	 * Replaces the first two colons with 时 and 分 and appends 秒, so "H:M:S" becomes "H时M分S秒"; any
	 * third colon is left as it is, and passing an already formatted value appends a second 秒.
	 */
	public void setTransDateForSec(String transDateForSec) {
		transDateForSec = transDateForSec.replaceFirst(":", "时");
		transDateForSec = transDateForSec.replaceFirst(":", "分");
		this.transDateForSec = transDateForSec+"秒";
	}

	public String getTransProject() {
		return transProject;
	}

	public void setTransProject(String transProject) {
		this.transProject = transProject;
	}

	public String getTransContext() {
		return transContext;
	}

	public void setTransContext(String transContext) {
		this.transContext = transContext;
	}

	public String getJfValue() {
		return jfValue;
	}

	public void setJfValue(String jfValue) {
		this.jfValue = jfValue;
	}
    
    
}
