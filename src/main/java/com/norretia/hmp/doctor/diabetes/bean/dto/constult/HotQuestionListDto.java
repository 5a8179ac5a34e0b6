/*
 * Response wrapper whose payload is a list of HotQuestionPage objects, each holding its own list
 * of HotQuestion items, so results nest two levels deep.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.constult;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

import java.util.List;

public class HotQuestionListDto extends Response {

	private static final long serialVersionUID = -311695519708124166L;

	private List<HotQuestionPage> resultlist;

	public List<HotQuestionPage> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<HotQuestionPage> resultlist) {
		this.resultlist = resultlist;
	}


}
