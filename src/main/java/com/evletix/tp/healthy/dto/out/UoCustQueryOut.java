/*
 * Serializable customer query result with a name, gender, certificate type and certificate code,
 * all strings with plain getters and setters.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class UoCustQueryOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String gender;
	/**
	 * certiType and certiCode travel as a pair, but nothing here checks that one is set when the
	 * other is.
	 */
	private String certiType;
	private String certiCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCertiType() {
		return certiType;
	}

	public void setCertiType(String certiType) {
		this.certiType = certiType;
	}

	public String getCertiCode() {
		return certiCode;
	}

	public void setCertiCode(String certiCode) {
		this.certiCode = certiCode;
	}

}
