/*
 * Parameter bean for saving one sport entry among several, carrying a start and end time, a sport
 * type code, a duration value and a step count. Every field is a string that passes through its
 * getter and setter unchanged, so callers must supply already formatted text, since nothing here
 * parses or checks it.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.sport;

import java.io.Serializable;

/**
 * 多运动类保存用参数
 */
public class SportParam  implements Serializable {

	private static final long serialVersionUID = 7289023337496295522L;

	private String startdate;// 开始时间
	private String enddate;// 结束时间
	private String sporttypecd;// 运动类型code
	private String value;// 耗时
	private String stepnum;// 步数

	
	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getSporttypecd() {
		return sporttypecd;
	}

	public void setSporttypecd(String sporttypecd) {
		this.sporttypecd = sporttypecd;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getStepnum() {
		return stepnum;
	}

	public void setStepnum(String stepnum) {
		this.stepnum = stepnum;
	}



}
