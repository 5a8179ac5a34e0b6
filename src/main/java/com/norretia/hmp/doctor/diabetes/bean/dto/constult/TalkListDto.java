/*
 * Response wrapper for chat history: a list of TalkPage objects, each holding the TalkDto messages
 * of one page.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.constult;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

import java.util.List;

public class TalkListDto extends Response {

	private static final long serialVersionUID = -311695519708124166L;

	private List<TalkPage> resultlist;

	public List<TalkPage> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<TalkPage> resultlist) {
		this.resultlist = resultlist;
	}
}
