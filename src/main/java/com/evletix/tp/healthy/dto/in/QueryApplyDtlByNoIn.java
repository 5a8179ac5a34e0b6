/*
 * Serializable input with a single applyNo string, on top of the user id and type from BaseIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryApplyDtlByNoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applyNo;

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

}
