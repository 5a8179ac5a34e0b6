/*
 * Request asking for an SMS code to be sent to a handset number, with the channel and function
 * code preset.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description 注册环节三：注册手机验证码发送
 */
public class RegisterPhoneCodeSendIn extends BaseIn implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Read-only default, whereas functionModule below can be overwritten through its setter.
	 */
	private String BIZ_CHANNEL = "16";
	/** 接口标识 */
	private String functionModule = "40003";
	/** 用户手机号 */
	private String userHandphone;
	public String getBIZ_CHANNEL() {
		return BIZ_CHANNEL;
	}
	public String getFunctionModule() {
		return functionModule;
	}
	public void setFunctionModule(String functionModule) {
		this.functionModule = functionModule;
	}
	public String getUserHandphone() {
		return userHandphone;
	}
	public void setUserHandphone(String userHandphone) {
		this.userHandphone = userHandphone;
	}
	
	
}
