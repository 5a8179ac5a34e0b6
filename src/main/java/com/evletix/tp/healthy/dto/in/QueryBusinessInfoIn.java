/*
 * Serializable input identifying a business by businessId and businessType strings, together with
 * BaseIn's user fields; neither field is checked or given a default.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryBusinessInfoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String businessId;
	private String businessType;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

}
