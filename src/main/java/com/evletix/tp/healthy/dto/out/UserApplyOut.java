/*
 * Returns a new application number and its service password as two strings, held in plain
 * accessors that neither check nor mask them.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class UserApplyOut implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 服务申请编号 */
    private String appNo;
    
    /** 服务短信接收密码 */
    private String servicePwd;

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getServicePwd() {
		return servicePwd;
	}

	public void setServicePwd(String servicePwd) {
		this.servicePwd = servicePwd;
	}
	
}
