/*
 * Request holding a mobile number and an email address as plain strings. Both start null, and the
 * setters store whatever they are given without checking or trimming it.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class SendVerificationCodeForRegisterIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String email;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
