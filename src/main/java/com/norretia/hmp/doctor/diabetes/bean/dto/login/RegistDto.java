/*
 * Response subclass carrying the session id and the user id returned on login, both as strings.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.login;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

/**
 * 登录返回：会话标识和用户id
 */
public class RegistDto extends Response {

	private static final long serialVersionUID = -1848264730419360412L;

	/**
	 * The field is spelled sessionid here but sessionId in HdBsAuthUser, so the value has to be
	 * copied across by hand.
	 */
	private String sessionid;
	private String uid;

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
