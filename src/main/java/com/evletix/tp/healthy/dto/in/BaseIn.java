/*
 * Common base of the inputs here: each subclass inherits userId and userType as plain String
 * properties, which stay null until set.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
