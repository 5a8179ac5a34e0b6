/*
 * Query request made of a real name, a certificate type and code, and a uoId. Each field is a
 * nullable string that is stored unchanged, so the code consuming the query decides which
 * combination of fields is required.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UoCustQueryIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;
	private String certiType;
	private String certiCode;
	/**
	 * uoId is carried as an opaque string and is never parsed here.
	 */
	private String uoId;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCertiType() {
		return certiType;
	}

	public void setCertiType(String certiType) {
		this.certiType = certiType;
	}

	public String getCertiCode() {
		return certiCode;
	}

	public void setCertiCode(String certiCode) {
		this.certiCode = certiCode;
	}

	public String getUoId() {
		return uoId;
	}

	public void setUoId(String uoId) {
		this.uoId = uoId;
	}

}
