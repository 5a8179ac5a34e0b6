/*
 * Response subclass whose resultList is raw JSON text, which callers must parse into DietRecordDto
 * objects themselves.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.diet;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

/**
 * 当天饮食评价：resultList 是一个 DietRecordDto 数组的 JSON 字符串
 */
public class DietRecordDescListDto extends Response {

	private static final long serialVersionUID = 8712209546051336742L;

	private String resultList;

	public String getResultList() {
		return resultList;
	}

	public void setResultList(String resultList) {
		this.resultList = resultList;
	}

}
