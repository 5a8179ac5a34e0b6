/*
 * Serializable entry pairing a service with a qualification. It carries a source, end date, apply
 * and physical flags, two links, a numeric limit and a string map. The limit and the map are its
 * only non-string members, and each getter returns the stored object itself.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;
import java.util.Map;

public class QueryCustQualOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;
	private String serviceName;
	private String serviceObj;
	private String qualId;
	private String qualSource;
	private String endDate;
	private String isApply;
	private String isPhysical;
	private String localH5url;
	private String serviceDtlUrl;
	/**
	 * A primitive long, so an object never given a limit reports 0 rather than null.
	 */
	private long applyLimit;
	/**
	 * Java serialization of this object succeeds only if the map instance stored here is itself
	 * serializable; the declared Map type does not ensure that.
	 */
	private Map<String, String> serviceApplyMap;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceObj() {
		return serviceObj;
	}

	public void setServiceObj(String serviceObj) {
		this.serviceObj = serviceObj;
	}

	public String getQualId() {
		return qualId;
	}

	public void setQualId(String qualId) {
		this.qualId = qualId;
	}

	public String getQualSource() {
		return qualSource;
	}

	public void setQualSource(String qualSource) {
		this.qualSource = qualSource;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getIsPhysical() {
		return isPhysical;
	}

	public void setIsPhysical(String isPhysical) {
		this.isPhysical = isPhysical;
	}

	public String getLocalH5url() {
		return localH5url;
	}

	public void setLocalH5url(String localH5url) {
		this.localH5url = localH5url;
	}

	public String getServiceDtlUrl() {
		return serviceDtlUrl;
	}

	public void setServiceDtlUrl(String serviceDtlUrl) {
		this.serviceDtlUrl = serviceDtlUrl;
	}

	public long getApplyLimit() {
		return applyLimit;
	}

	public void setApplyLimit(long applyLimit) {
		this.applyLimit = applyLimit;
	}

	public Map<String, String> getServiceApplyMap() {
		return serviceApplyMap;
	}

	/**
	 * Keeps the caller's map reference without copying it, so later changes to that map show
	 * through this object.
	 */
	public void setServiceApplyMap(Map<String, String> serviceApplyMap) {
		this.serviceApplyMap = serviceApplyMap;
	}

}
