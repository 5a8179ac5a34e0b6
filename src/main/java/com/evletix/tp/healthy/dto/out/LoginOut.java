package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Login result that gathers a user's profile, counters and status flags into one object, all as
 * strings, along with two nested objects: a QueryBandAgentOut and an ActInfoOut. Every field
 * starts null and stays null unless its setter is called. The setters store values directly and
 * the getters return the same references, so a nested object changed after it is set is seen
 * through this object. All nested types are Serializable, which lets the whole result be
 * serialized in one piece.
 */
public class LoginOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ecsId is an opaque string; other response types in this package use the same name.
	 */
	private String ecsId;
	private String userType;
	private String realName;
	private String nickName;
	private String gender;
	private String phone;
	/**
	 * Height and weight are carried as text, the same way SetUserInfoIn accepts them, and are
	 * never parsed here.
	 */
	private String height;
	private String weight;
	/**
	 * This field is named city here, while UpdateUserInfoIn calls it cityName, so mapping by
	 * property name does not connect the two.
	 */
	private String city;
	private String certiType;
	private String certiCode;
	private String headFileUrl;
	private String recommendNo;
	/**
	 * Counts and values such as canUseJfValue, collectNum and unreadMsgNum are strings, so callers
	 * must parse them. A null here means the value was not set, not that it is zero.
	 */
	private String canUseJfValue;
	private String collectNum;
	private String unreadMsgNum;
	/**
	 * Since the field is a String and not a boolean, the bean property comes from
	 * getIsEffectPolicy and is named isEffectPolicy.
	 */
	private String isEffectPolicy;
	private String lastBandAgentId;
	/**
	 * needSetOrganId is a string flag whose allowed values are not constrained in this class.
	 */
	private String needSetOrganId;
	private String flag;
	/**
	 * The nested object is held by reference, so setting the same instance on two LoginOut objects
	 * shares it between them.
	 */
	private QueryBandAgentOut queryBandAgentOut;
	/**
	 * Despite the name actInfoMap, this field holds an ActInfoOut and not a Map.
	 */
	private ActInfoOut actInfoMap;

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

	public String getCanUseJfValue() {
		return canUseJfValue;
	}

	public void setCanUseJfValue(String canUseJfValue) {
		this.canUseJfValue = canUseJfValue;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getUnreadMsgNum() {
		return unreadMsgNum;
	}

	public void setUnreadMsgNum(String unreadMsgNum) {
		this.unreadMsgNum = unreadMsgNum;
	}

	public String getIsEffectPolicy() {
		return isEffectPolicy;
	}

	public void setIsEffectPolicy(String isEffectPolicy) {
		this.isEffectPolicy = isEffectPolicy;
	}

	public String getLastBandAgentId() {
		return lastBandAgentId;
	}

	public void setLastBandAgentId(String lastBandAgentId) {
		this.lastBandAgentId = lastBandAgentId;
	}

	public String getNeedSetOrganId() {
		return needSetOrganId;
	}

	public void setNeedSetOrganId(String needSetOrganId) {
		this.needSetOrganId = needSetOrganId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public QueryBandAgentOut getQueryBandAgentOut() {
		return queryBandAgentOut;
	}

	public void setQueryBandAgentOut(QueryBandAgentOut queryBandAgentOut) {
		this.queryBandAgentOut = queryBandAgentOut;
	}

	public ActInfoOut getActInfoMap() {
		return actInfoMap;
	}

	public void setActInfoMap(ActInfoOut actInfoMap) {
		this.actInfoMap = actInfoMap;
	}

}
