/*
 * Serializable list entry for a consultation: id, type, title, status and two further strings
 * named fcd and lud. Each getter returns exactly what its setter stored.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryConnectUsListOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String consultId;
	private String consultType;
	private String consultTitle;
	private String consultStatus;
	/**
	 * Nothing here parses fcd or lud, so whatever format they hold passes through untouched to
	 * serialization and to readers.
	 */
	private String fcd;
	private String lud;

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	public String getConsultType() {
		return consultType;
	}

	public void setConsultType(String consultType) {
		this.consultType = consultType;
	}

	public String getConsultTitle() {
		return consultTitle;
	}

	public void setConsultTitle(String consultTitle) {
		this.consultTitle = consultTitle;
	}

	public String getConsultStatus() {
		return consultStatus;
	}

	public void setConsultStatus(String consultStatus) {
		this.consultStatus = consultStatus;
	}

	public String getFcd() {
		return fcd;
	}

	public void setFcd(String fcd) {
		this.fcd = fcd;
	}

	public String getLud() {
		return lud;
	}

	public void setLud(String lud) {
		this.lud = lud;
	}

}
