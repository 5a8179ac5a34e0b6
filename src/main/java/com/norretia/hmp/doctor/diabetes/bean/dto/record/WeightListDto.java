/*
 * Response wrapper holding a list of weight records, each one a WeightSaveDto.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.record;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

import java.util.List;

/**
 * 体重列表
 */
public class WeightListDto extends Response {

	private static final long serialVersionUID = 25637371L;

	private List<WeightSaveDto> resultList;

	public List<WeightSaveDto> getResultList() {
		return resultList;
	}

	public void setResultList(List<WeightSaveDto> resultList) {
		this.resultList = resultList;
	}
}
