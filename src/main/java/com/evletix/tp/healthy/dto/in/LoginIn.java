/*
 * Serializable input with userName, drowssap and loginType strings added to BaseIn's fields. The
 * accessors only store and return the values and do no checking or encoding.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class LoginIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String drowssap;
	private String loginType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDrowssap() {
		return drowssap;
	}

	public void setDrowssap(String drowssap) {
		this.drowssap = drowssap;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

}
