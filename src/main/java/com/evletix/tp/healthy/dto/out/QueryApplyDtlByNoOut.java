package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;
import java.util.Map;

/**
 * Response giving the details of one application, found by its applyNo. It covers the service,
 * timing, place, the person served, a contact and a string map, in twenty-one nullable string
 * fields plus that map. The setters store their arguments as given, with no parsing of dates or
 * phone numbers and no check that related fields are filled in together. The map is held by
 * reference, so changes made to it by whoever supplied it, or by a caller of the getter, show up
 * in this object.
 */
public class QueryApplyDtlByNoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applyNo;
	private String serviceName;
	/**
	 * servicePwd is stored and returned as plain text, like every other field, and is written out
	 * whenever this object is serialized.
	 */
	private String servicePwd;
	/**
	 * cancelLimit and completeTime are text, so callers must parse them before comparing or
	 * calculating with them.
	 */
	private String cancelLimit;
	private String completeTime;
	/**
	 * isPhysical is a string, not a boolean, so its getter exposes a bean property named
	 * isPhysical.
	 */
	private String isPhysical;
	private String city;
	private String hospital;
	private String subject;
	/**
	 * sdate is kept as text in whatever format the supplier used.
	 */
	private String sdate;
	private String seeAddress;
	private String describe;
	/**
	 * certiType sits next to seeiIdCardno, but nothing here requires the two to be set together.
	 */
	private String certiType;
	private String seeName;
	private String userGender;
	/**
	 * The field name is used exactly as spelled, so name-based mapping must match seeiIdCardno
	 * character for character.
	 */
	private String seeiIdCardno;
	private String serviceObj;
	/**
	 * The contact fields are separate from the seeName and userGender fields, so they can describe
	 * a different person.
	 */
	private String contactName;
	private String contactGender;
	/**
	 * The accessors are getContacPhone and setContacPhone, spelled as here, so the bean property
	 * is contacPhone.
	 */
	private String contacPhone;
	private String serviceFactoPhone;
	/**
	 * Java serialization of this object succeeds only if the Map instance assigned here is itself
	 * serializable.
	 */
	private Map<String, String> serviceApplyMap;

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServicePwd() {
		return servicePwd;
	}

	public void setServicePwd(String servicePwd) {
		this.servicePwd = servicePwd;
	}

	public String getCancelLimit() {
		return cancelLimit;
	}

	public void setCancelLimit(String cancelLimit) {
		this.cancelLimit = cancelLimit;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getIsPhysical() {
		return isPhysical;
	}

	public void setIsPhysical(String isPhysical) {
		this.isPhysical = isPhysical;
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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public String getCertiType() {
		return certiType;
	}

	public void setCertiType(String certiType) {
		this.certiType = certiType;
	}

	public String getSeeName() {
		return seeName;
	}

	public void setSeeName(String seeName) {
		this.seeName = seeName;
	}

	public String getUserGender() {
		return userGender;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public String getSeeiIdCardno() {
		return seeiIdCardno;
	}

	public void setSeeiIdCardno(String seeiIdCardno) {
		this.seeiIdCardno = seeiIdCardno;
	}

	public String getServiceObj() {
		return serviceObj;
	}

	public void setServiceObj(String serviceObj) {
		this.serviceObj = serviceObj;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactGender() {
		return contactGender;
	}

	public void setContactGender(String contactGender) {
		this.contactGender = contactGender;
	}

	public String getContacPhone() {
		return contacPhone;
	}

	public void setContacPhone(String contacPhone) {
		this.contacPhone = contacPhone;
	}

	public String getServiceFactoPhone() {
		return serviceFactoPhone;
	}

	public void setServiceFactoPhone(String serviceFactoPhone) {
		this.serviceFactoPhone = serviceFactoPhone;
	}

	public Map<String, String> getServiceApplyMap() {
		return serviceApplyMap;
	}

	public void setServiceApplyMap(Map<String, String> serviceApplyMap) {
		this.serviceApplyMap = serviceApplyMap;
	}

}
