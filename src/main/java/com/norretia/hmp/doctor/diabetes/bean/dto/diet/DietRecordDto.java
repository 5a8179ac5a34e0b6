/*
 * Serializable record for one food category, with the category code, the value and the unit all
 * kept as strings.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.diet;

import java.io.Serializable;

/**
 * 一类食物的记录：食物类别（0–9）、数值和单位
 */
public class DietRecordDto implements Serializable {

	private static final long serialVersionUID = -2201830957712604548L;

	private String mealtypecd;// 食物类别
	/**
	 * The value stays text, so any arithmetic needs a parse first, such as Util.parseDouble.
	 */
	private String value;// 数值
	private String unit;// 单位

	public String getMealtypecd() {
		return mealtypecd;
	}

	public void setMealtypecd(String mealtypecd) {
		this.mealtypecd = mealtypecd;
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
