/*
 * Response subclass carrying only the user's weight, kept as a string, so it must be parsed before
 * use in arithmetic.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.login;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

/**
 * 用户基本信息
 */
public class UserPersonalInfoDto extends Response {

	private static final long serialVersionUID = -6120574337160259471L;

	/** 体重（kg） */
	private String weight;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
