/*
 * Returns the result of sending a registration phone code, made up of a code string, a return text
 * and a check code.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class RegisterPhoneCodeSendOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts at "0", so an instance reports that value until setCode replaces it, while rtn and
     * checkCode start null.
     */
    private String code  = "0";
    
    private String rtn;
    
    private String checkCode;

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

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
    
}
