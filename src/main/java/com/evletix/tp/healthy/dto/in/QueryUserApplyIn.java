/*
 * Serializable input with startDate, endDate and serviceName strings plus the inherited user
 * fields. The dates are kept as strings, so no range or format is checked here.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryUserApplyIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String startDate;
	private String endDate;
	private String serviceName;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
