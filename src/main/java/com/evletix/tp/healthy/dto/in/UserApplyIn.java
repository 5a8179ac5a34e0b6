/*
 * Request submitting a service application. It names the service and the item, the person to be
 * seen with their id card number and address, a contact's name and phone, and the application
 * date, channel and qualification id, plus location details down to the hospital. Every field is a
 * nullable String except qualId, which is a Long, and this class validates and defaults nothing.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UserApplyIn extends BaseIn implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// 服务编码
	private String serviceId; 
	// 服务项目编码	
	private String subject; 
	private String seeName; 
	private String serviceObj; 
	/**
	 * The field and its accessors keep the spelling seeiIdCardno, as do contacPhone and contry,
	 * and renaming any of them changes the bean property name.
	 */
	private String seeiIdCardno; 
	private String sdate; 
	private String seeAddress;
	private String describe;
	//联系人名字
	private String contactName;
	//联系人手机号
	private String contacPhone;
	//申请日期
	private String applyDate;
	//申请渠道
	private String applyChannel;
	//申请资格ID
	private Long qualId;
	//证件类型
	private String certiType;
	/**
	 * This flag is stored as a String rather than a boolean, so its allowed values are not
	 * enforced here.
	 */
	private String isDiagnose;
	/**
	 * The location fields from country down to hospital are independent strings, and no
	 * consistency between them is checked.
	 */
	private String contry;
	private String province;
	private String city;
	private String hospital;
	/**
	 * There are two separate gender fields, one for the contact person and one for the user.
	 */
	private String contactGender;
	private String userGender;
	//服务工厂电话
	private String serviceFactoPhone;
	
	/**
	 * A phone number for the service side, kept apart from the contact phone held in contacPhone.
	 */
	public String getServiceFactoPhone() {
		return serviceFactoPhone;
	}
	public void setServiceFactoPhone(String serviceFactoPhone) {
		this.serviceFactoPhone = serviceFactoPhone;
	}
	public String getUserGender() {
		return userGender;
	}
	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}
	public String getContactGender() {
		return contactGender;
	}
	public void setContactGender(String contactGender) {
		this.contactGender = contactGender;
	}
	public String getContry() {
		return contry;
	}
	public void setContry(String contry) {
		this.contry = contry;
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
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSeeName() {
		return seeName;
	}
	public void setSeeName(String seeName) {
		this.seeName = seeName;
	}
	public String getServiceObj() {
		return serviceObj;
	}
	public void setServiceObj(String serviceObj) {
		this.serviceObj = serviceObj;
	}
	public String getSeeiIdCardno() {
		return seeiIdCardno;
	}
	public void setSeeiIdCardno(String seeiIdCardno) {
		this.seeiIdCardno = seeiIdCardno;
	}
	public String getSdate() {
		return sdate;
	}
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}
	public String getSeeAddress() {
		return seeAddress;
	}
	public void setSeeAddress(String seeAddress) {
		this.seeAddress = seeAddress;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContacPhone() {
		return contacPhone;
	}
	public void setContacPhone(String contacPhone) {
		this.contacPhone = contacPhone;
	}
	public String getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}
	public String getApplyChannel() {
		return applyChannel;
	}
	public void setApplyChannel(String applyChannel) {
		this.applyChannel = applyChannel;
	}
	/**
	 * A boxed Long, so an unset qualification id reads as null, and unboxing it into a long would
	 * throw.
	 */
	public Long getQualId() {
		return qualId;
	}
	public void setQualId(Long qualId) {
		this.qualId = qualId;
	}
	public String getCertiType() {
		return certiType;
	}
	public void setCertiType(String certiType) {
		this.certiType = certiType;
	}
	public String getIsDiagnose() {
		return isDiagnose;
	}
	public void setIsDiagnose(String isDiagnose) {
		this.isDiagnose = isDiagnose;
	}
	
	
}
