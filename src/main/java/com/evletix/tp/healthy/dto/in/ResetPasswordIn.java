/*
 * Serializable input with mobile, email, passWord and verificationCODE strings plus BaseIn's
 * fields. It has the same four fields as RegisterOfficialIn, and the setters store values
 * unchanged with no checks.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class ResetPasswordIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String email;
	private String passWord;
	private String verificationCODE;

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

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getVerificationCODE() {
		return verificationCODE;
	}

	public void setVerificationCODE(String verificationCODE) {
		this.verificationCODE = verificationCODE;
	}

}
