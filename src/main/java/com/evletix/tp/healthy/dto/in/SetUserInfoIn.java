/*
 * Request carrying a user's profile and identity details, all held as strings. Every field starts
 * null and each setter stores its argument as given, with no parsing, length limit or format
 * check. A caller that sends only some fields leaves the rest null, and whatever reads this object
 * has to tell an unset field from an empty one.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class SetUserInfoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Height and weight are text rather than numbers, so "170" and "170cm" are both accepted here.
	 * Any numeric parsing happens in the code that reads them.
	 */
	private String height;
	private String weight;
	private String realName;
	private String userName;
	private String phone;
	private String nickName;
	private String birthday;
	/**
	 * certiCode and certiType are independent fields, and nothing here requires that both be set
	 * together.
	 */
	private String certiCode;
	private String certiType;
	private String gender;
	/**
	 * loginType is stored as free text; no fixed set of values is enforced in this class.
	 */
	private String loginType;

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCertiCode() {
		return certiCode;
	}

	public void setCertiCode(String certiCode) {
		this.certiCode = certiCode;
	}

	public String getCertiType() {
		return certiType;
	}

	public void setCertiType(String certiType) {
		this.certiType = certiType;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

}
