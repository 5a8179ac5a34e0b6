/*
 * Serializable input with orderId and appId as plain strings, sent together with the userId and
 * userType inherited from BaseIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class LemiTradeAgreeDeductIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String appId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
