/*
 * One page of hot questions, holding a HotQuestion list that is stored and returned by reference.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.constult;

import java.util.List;

public class HotQuestionPage {
	
	private List<HotQuestion> resultlist;

	public List<HotQuestion> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<HotQuestion> resultlist) {
		this.resultlist = resultlist;
	}
	
}
