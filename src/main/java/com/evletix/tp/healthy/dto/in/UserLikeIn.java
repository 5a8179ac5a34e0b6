/*
 * Request identifying a business item by busiId and busiType. Its fields match UserGetJfIn and
 * UserShareIn, and it cannot be used in place of either without copying.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UserLikeIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String busiId;
	private String busiType;

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

}
