/*
 * Holds one page of chat messages as a TalkDto list, stored and returned by reference.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.constult;

import java.util.List;

public class TalkPage {
	private List<TalkDto> result;

	public List<TalkDto> getResult() {
		return result;
	}

	public void setResult(List<TalkDto> result) {
		this.result = result;
	}
}
