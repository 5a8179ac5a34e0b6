/*
 * Response subclass holding one weight record: an evaluation code, a date-time string, the value
 * and its unit, all as strings.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.record;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

/**
 * 体重记录；保存时的返回也用它（result：0正常 1偏低 2偏高 3高）
 */
public class WeightSaveDto extends Response {

	private static final long serialVersionUID = -3093386117795440162L;

	private String result;// 体重评价
	/**
	 * RecordWeightAdapter splits this string on the space to fill its date and time cells.
	 */
	private String date;// yyyy-MM-dd HH:mm
	private String value;// 体重
	private String unit;// 单位

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
