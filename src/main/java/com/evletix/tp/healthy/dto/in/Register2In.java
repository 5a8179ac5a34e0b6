/*
 * Request for the second registration step. It repeats every field of Register1In and adds user
 * name, password, handset number and the SMS verification code. The two classes share no parent
 * beyond BaseIn, so a field added to one must be added to the other by hand.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description  注册环节二：设置注册用户名和密码
 */
public class Register2In extends BaseIn implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same fixed "16" as in Register1In, and read-only through the getter.
	 */
	private String BIZ_CHANNEL = "16";
	
	private String policyCode;
	private String commName;
	private String userGender;
	private String userBirthday;
	private String userCerttype;
	private String userCertcode;
	private String userName;
	/**
	 * The password is held as given in a plain String field and travels with any serialized copy
	 * of the request.
	 */
	private String passWord;
	private String userHandphone;
	//手机验证码
	private String phoneCode;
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
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public String getUserHandphone() {
		return userHandphone;
	}
	public void setUserHandphone(String userHandphone) {
		this.userHandphone = userHandphone;
	}
	public String getPhoneCode() {
		return phoneCode;
	}
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	/**
	 * Static accessor that returns the constant 1L; it has no effect on serialization itself.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
