/*
 * Serializable pair of code and rtn strings, identical in shape to Register1Out and Register2Out
 * but a distinct type.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class RegisterCheckUsernameUniqueOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String rtn;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRtn() {
		return rtn;
	}

	public void setRtn(String rtn) {
		this.rtn = rtn;
	}

}
