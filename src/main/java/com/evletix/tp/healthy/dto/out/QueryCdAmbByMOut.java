/*
 * Serializable holder for one user row: an ecsId, user type, name, city, avatar link, gender and
 * two share counters. All values are strings that stay null until set, and they pass through plain
 * getters and setters with no checks.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryCdAmbByMOut implements Serializable {

	/**
	 * Java serialization reads an older stream only if it carries the same identifier, and any
	 * field the stream lacks comes back as its default, here null.
	 */
	private static final long serialVersionUID = 1L;

	private String ecsId;
	private String userType;
	private String name;
	private String userCity;
	private String headFileUrl;
	private String gender;
	/**
	 * Both counters are strings, so any arithmetic or ordering on them needs the caller to parse
	 * them first.
	 */
	private String shareNum;
	private String amountShareNum;

	public String getEcsId() {
		return ecsId;
	}

	public void setEcsId(String ecsId) {
		this.ecsId = ecsId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getHeadFileUrl() {
		return headFileUrl;
	}

	public void setHeadFileUrl(String headFileUrl) {
		this.headFileUrl = headFileUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getAmountShareNum() {
		return amountShareNum;
	}

	public void setAmountShareNum(String amountShareNum) {
		this.amountShareNum = amountShareNum;
	}

}
