/*
 * Carries a user's profile and point balances back to the caller as a serializable bean of string
 * fields, each set and read through plain accessors. No accessor converts, checks or defaults
 * anything, so a field stays null until its setter is called. Point values are text, and this
 * class does no arithmetic on them.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryHealthAmbByMOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * City of the user, held as given with no normalisation.
     */
    private String userCity;
    
    /**
     * End date as plain text; no date format is enforced.
     */
    private String endDate;

    /** 用户头像（Url） */
    private String headFileUrl;
    
    /** 用户名 */
    private String name;
    
    /** 当前可用积分值 */
    private String canUseJfValue;
    
    /** 工号 */
    private String no;
    
    /** 用户类型 */
    private String userType;
    
    /** 就诊卡号  */
    private String ecsId;
    
    /** 当前积分值 */
    private String giveJfValue;
    
    /** 月赠送积分值 */
    private String monthJfValue;
    
    /** 性别 */
    private String gender;

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getHeadFileUrl() {
		return headFileUrl;
	}

	public void setHeadFileUrl(String headFileUrl) {
		this.headFileUrl = headFileUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The available, current and monthly point values are three independent strings; nothing here
	 * keeps them consistent with one another.
	 */
	public String getCanUseJfValue() {
		return canUseJfValue;
	}

	public void setCanUseJfValue(String canUseJfValue) {
		this.canUseJfValue = canUseJfValue;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getEcsId() {
		return ecsId;
	}

	public void setEcsId(String ecsId) {
		this.ecsId = ecsId;
	}

	public String getGiveJfValue() {
		return giveJfValue;
	}

	public void setGiveJfValue(String giveJfValue) {
		this.giveJfValue = giveJfValue;
	}

	public String getMonthJfValue() {
		return monthJfValue;
	}

	public void setMonthJfValue(String monthJfValue) {
		this.monthJfValue = monthJfValue;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
   
}
