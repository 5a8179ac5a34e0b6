/*
 * Serializable detail of one consultation, pairing its title, body text and status with the
 * response text. The four strings pass through their accessors unchecked.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryConnectUsTransOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consultTitle;
	private String consultConment;
	private String consultStatus;
	/**
	 * Stays null until set, so code showing a consultation that has no response must handle null.
	 */
	private String responseConment;

	public String getConsultTitle() {
		return consultTitle;
	}

	public void setConsultTitle(String consultTitle) {
		this.consultTitle = consultTitle;
	}

	public String getConsultConment() {
		return consultConment;
	}

	public void setConsultConment(String consultConment) {
		this.consultConment = consultConment;
	}

	public String getConsultStatus() {
		return consultStatus;
	}

	public void setConsultStatus(String consultStatus) {
		this.consultStatus = consultStatus;
	}

	public String getResponseConment() {
		return responseConment;
	}

	public void setResponseConment(String responseConment) {
		this.responseConment = responseConment;
	}

}
