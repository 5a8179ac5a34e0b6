/*
 * Serializable profile of one user. It holds an ecsId, real and nick names, gender, phone, height
 * and weight, city, certiType and certiCode, an avatar link, recommendNo, agent code and
 * agentIsDimission, needSetOrganId, a province array, and a map from string keys to string arrays.
 * The scalar fields are strings passed through unchanged, while the array and the map are stored
 * and returned by reference.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;
import java.util.Map;

public class QueryUserInfoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ecsId;
	private String realName;
	private String nickName;
	private String gender;
	private String phone;
	/**
	 * Height and weight are strings, with no unit or range checked here.
	 */
	private String height;
	private String weight;
	private String city;
	private String certiType;
	private String certiCode;
	private String headFileUrl;
	private String recommendNo;
	private String agentCode;
	/**
	 * agentIsDimission is a string, not a boolean, so callers must compare its text.
	 */
	private String agentIsDimission;
	private String needSetOrganId;
	/**
	 * The getter returns the stored array itself, so a caller writing into it also changes this
	 * object's data.
	 */
	private String[] provinceArry;
	/**
	 * Serialization works only if the map instance stored here is serializable. Its array values
	 * are shared with callers in the same way as provinceArry.
	 */
	private Map<String, String[]> cityMap;

	public String getEcsId() {
		return ecsId;
	}

	public void setEcsId(String ecsId) {
		this.ecsId = ecsId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getHeadFileUrl() {
		return headFileUrl;
	}

	public void setHeadFileUrl(String headFileUrl) {
		this.headFileUrl = headFileUrl;
	}

	public String getRecommendNo() {
		return recommendNo;
	}

	public void setRecommendNo(String recommendNo) {
		this.recommendNo = recommendNo;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getAgentIsDimission() {
		return agentIsDimission;
	}

	public void setAgentIsDimission(String agentIsDimission) {
		this.agentIsDimission = agentIsDimission;
	}

	public String getNeedSetOrganId() {
		return needSetOrganId;
	}

	public void setNeedSetOrganId(String needSetOrganId) {
		this.needSetOrganId = needSetOrganId;
	}

	public String[] getProvinceArry() {
		return provinceArry;
	}

	public void setProvinceArry(String[] provinceArry) {
		this.provinceArry = provinceArry;
	}

	public Map<String, String[]> getCityMap() {
		return cityMap;
	}

	public void setCityMap(Map<String, String[]> cityMap) {
		this.cityMap = cityMap;
	}

}
