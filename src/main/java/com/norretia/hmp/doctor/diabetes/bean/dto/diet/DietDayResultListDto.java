/*
 * One meal entry in a day's diet list, pairing a meal type code with a value, both as strings.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.diet;

import java.io.Serializable;

public class DietDayResultListDto implements Serializable {

	/**
	 * serialVersionUID : 41461676545615611
	 * mealtype_cd:01
	 * value:23
	 */

	private static final long serialVersionUID = 41461676545615611L;
	private String mealtypeCd;// 餐别
	private String value;// 饮食原始类型

	/**
	 * The accessors keep the underscore spelling mealtype_cd from the sample key, while the field
	 * is named mealtypeCd.
	 */
	public String getMealtype_cd() {
		return mealtypeCd;
	}
	
	public void setMealtype_cd(String mealtypeCd) {
		this.mealtypeCd= mealtypeCd;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}


}
