/*
 * Serializable input adding one consultId string to BaseIn's user fields.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryConnectUsTransIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consultId;

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

}
