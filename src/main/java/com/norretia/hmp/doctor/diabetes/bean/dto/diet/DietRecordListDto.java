/*
 * Response subclass carrying a list of JSON strings, one per DietRecordDto, plus a meal type code
 * and a save result string.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.diet;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

import java.util.List;

/**
 * 饮食记录列表：每项是一条 DietRecordDto 的 JSON 字符串
 */
public class DietRecordListDto extends Response {

	private static final long serialVersionUID = -5530270412851150183L;

	/**
	 * Each element is still JSON text and must be parsed one by one; the list itself is null until
	 * set.
	 */
	private List<String> resultList;
	private String eattypecd;// 餐次类型
	private String result;// 保存结果

	public List<String> getResultList() {
		return resultList;
	}

	public void setResultList(List<String> resultList) {
		this.resultList = resultList;
	}

	public String getEattypecd() {
		return eattypecd;
	}

	public void setEattypecd(String eattypecd) {
		this.eattypecd = eattypecd;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
