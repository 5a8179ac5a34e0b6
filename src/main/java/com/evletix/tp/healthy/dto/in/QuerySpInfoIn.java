/*
 * Serializable input carrying one serviceId string on top of BaseIn's userId and userType.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QuerySpInfoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

}
