/*
 * Serializable input with one userName string, alongside BaseIn's userId and userType.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class RegisterCheckUsernameUniqueIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
