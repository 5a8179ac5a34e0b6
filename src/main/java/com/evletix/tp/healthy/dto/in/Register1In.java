/*
 * Request for the first registration step, carrying the policy code, name, gender, birthday and
 * certificate type and code as plain strings.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description 注册环节一：客户保单信息录入
 */
public class Register1In extends BaseIn implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Preset to "16" and exposed only through a getter, so callers of this class cannot change it.
	 */
	private String BIZ_CHANNEL = "16";
	
	private String policyCode;
	private String commName;
	private String userGender;
	/**
	 * The birthday is kept as an unparsed string, and no format is checked here.
	 */
	private String userBirthday;
	private String userCerttype;
	private String userCertcode;
	/**
	 * There is no matching setter, unlike every other field in this class.
	 */
	public String getBIZ_CHANNEL() {
		return BIZ_CHANNEL;
	}
	public String getPolicyCode() {
		return policyCode;
	}
	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}
	public String getCommName() {
		return commName;
	}
	public void setCommName(String commName) {
		this.commName = commName;
	}
	public String getUserGender() {
		return userGender;
	}
	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}
	public String getUserCerttype() {
		return userCerttype;
	}
	public void setUserCerttype(String userCerttype) {
		this.userCerttype = userCerttype;
	}
	public String getUserCertcode() {
		return userCertcode;
	}
	public void setUserCertcode(String userCertcode) {
		this.userCertcode = userCertcode;
	}
	
	
	
	
}
