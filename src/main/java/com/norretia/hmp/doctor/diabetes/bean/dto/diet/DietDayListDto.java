/*
 * Response for one day of diet data, with per-meal entries in resultList plus a day calorie figure
 * and a direct message, all kept as strings as in the sample above.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.diet;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

import java.util.List;

public class DietDayListDto extends Response {

	/**
	 * serialVersionUID : 147567788995351
	 * resultList:[{mealtype_cd:01,value:23.0},{mealtype_cd:02,value:23.0},{mealtype_cd:03,value:23.0}]
	 * calorie:23 directmsg:无
	 */


	private static final long serialVersionUID = 147567788995351L;
	private List<DietDayResultListDto> resultList;
	private String calorie;
	private String directMsg;

	public List<DietDayResultListDto> getResultList() {
		return resultList;
	}

	public void setResultList(List<DietDayResultListDto> resultList) {
		this.resultList = resultList;
	}

	/**
	 * This getter and its setter are spelled Directmsg, but both read and write the directMsg
	 * field.
	 */
	public String getDirectmsg() {
		return directMsg;
	}

	public void setDirectmsg(String directmsg) {
		this.directMsg = directmsg;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}


}
