/*
 * Serializable result that holds a user's profile values as plain strings, plus one nested
 * ActInfoOut. Each field has a matching getter and setter, and nothing is checked or converted on
 * the way in or out.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class SetUserInfoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept under the name o_ecsid, and its accessors keep the underscore as getO_ecsid and
	 * setO_ecsid.
	 */
	private String o_ecsid;
	private String canUseJfValue;
	private String gender;
	private String city;
	private String recommendNo;
	private String certiType;
	private String certiCode;
	/**
	 * A flag held as text rather than a boolean, so readers must compare its string value; it is
	 * null until set.
	 */
	private String needSetOrganId;
	/**
	 * Holds an ActInfoOut object, despite the Map in its name.
	 */
	private ActInfoOut actInfoMap;

	public String getO_ecsid() {
		return o_ecsid;
	}

	public void setO_ecsid(String o_ecsid) {
		this.o_ecsid = o_ecsid;
	}

	public String getCanUseJfValue() {
		return canUseJfValue;
	}

	public void setCanUseJfValue(String canUseJfValue) {
		this.canUseJfValue = canUseJfValue;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRecommendNo() {
		return recommendNo;
	}

	public void setRecommendNo(String recommendNo) {
		this.recommendNo = recommendNo;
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

	public String getNeedSetOrganId() {
		return needSetOrganId;
	}

	public void setNeedSetOrganId(String needSetOrganId) {
		this.needSetOrganId = needSetOrganId;
	}

	public ActInfoOut getActInfoMap() {
		return actInfoMap;
	}

	public void setActInfoMap(ActInfoOut actInfoMap) {
		this.actInfoMap = actInfoMap;
	}

}
