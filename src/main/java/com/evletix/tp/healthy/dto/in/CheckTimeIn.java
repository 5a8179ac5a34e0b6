/*
 * Request carrying a date string, an apply id and a service id on top of the inherited BaseIn
 * fields.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description 检查体检可预约时间
 */
public class CheckTimeIn extends BaseIn implements Serializable{

	private static final long serialVersionUID = 1L;
	private String sDate;
	private String applyId;
	private String serviceId;
	/**
	 * Accessors are spelled getsDate and setsDate to match the field name sDate.
	 */
	public String getsDate() {
		return sDate;
	}
	public void setsDate(String sDate) {
		this.sDate = sDate;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	
	
}
