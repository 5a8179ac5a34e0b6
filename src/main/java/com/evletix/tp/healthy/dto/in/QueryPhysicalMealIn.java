/*
 * Serializable input with four filter strings (serviceId, hospital, province and city) plus the
 * inherited user fields. Each is a plain property that stays null until set.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryPhysicalMealIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;
	private String hospital;
	private String province;
	private String city;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
