/*
 * Serializable result envelope holding a result code, a result message and a debug message as
 * strings; the accessors use camel-case names while the fields are all lowercase.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto;

import java.io.Serializable;

public class Response implements Serializable{
	
	
	private static final long serialVersionUID = 7323842972662100473L;
    private String resultcode;
    private String resultmsg;
    private String debugmsg;
	public String getResultCode() {
		return resultcode;
	}
	public void setResultCode(String resultCode) {
		this.resultcode = resultCode;
	}
	public String getResultMsg() {
		return resultmsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultmsg = resultMsg;
	}
	public String getDebugMsg() {
		return debugmsg;
	}
	public void setDebugMsg(String debugMsg) {
		this.debugmsg = debugMsg;
	}
    
    

}
