package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response carrying one checkStatus string, which is stored as given and has no fixed set of
 * allowed values.
 */
public class CheckTimeOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String checkStatus;

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

}
