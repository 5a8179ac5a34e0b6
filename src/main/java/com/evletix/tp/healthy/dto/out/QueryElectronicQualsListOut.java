/*
 * Carries one entry of a user's entitlement list as a serializable bean of string fields, filled
 * through setters and read through getters. No accessor converts, checks or defaults anything.
 * Dates, usage counts, the card number and the card password are all held as the text they were
 * given, so any parsing or formatting rests with whoever fills or reads the object.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryElectronicQualsListOut implements Serializable {
	/**
	 * The explicit version id keeps serialized instances readable across compatible field changes;
	 * change it only when old serialized data must stop being accepted.
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * Expiry flag kept as text; this class accepts any value, so the meaning of each value is set
     * by the code that fills it.
     */
    private String isExpire;

    /** 项目编码 */
	private String projectId;

	/** 项目Id */
	private String qualId;

	/** 项目名称 */
	private String projectName;

	/** 权益使用次数 */
	private String useObj;

	/** 权益来源 */
	private String qualResource;

	/**
	 * Application time as plain text; no format is enforced here.
	 */
	private String applyTime;

	/** 权益有效截止日期 **/
	private String endDate;

	/** 体检卡卡号 */
	private String cardId;

	/** 体检卡密码 */
	private String passWord;

	/** 使用说明 */
	private String imgExplain;

	/** 使用说明跳转链接 */
	private String imgExplainUrl;

	/** 兑换方法 */
	private String exchangeInfo;

	public String getIsExpire() {
		return isExpire;
	}

	public void setIsExpire(String isExpire) {
		this.isExpire = isExpire;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getQualId() {
		return qualId;
	}

	public void setQualId(String qualId) {
		this.qualId = qualId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getUseObj() {
		return useObj;
	}

	public void setUseObj(String useObj) {
		this.useObj = useObj;
	}

	public String getQualResource() {
		return qualResource;
	}

	public void setQualResource(String qualResource) {
		this.qualResource = qualResource;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * Returns the card password exactly as stored, with no masking in this class.
	 */
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getImgExplain() {
		return imgExplain;
	}

	public void setImgExplain(String imgExplain) {
		this.imgExplain = imgExplain;
	}

	public String getImgExplainUrl() {
		return imgExplainUrl;
	}

	public void setImgExplainUrl(String imgExplainUrl) {
		this.imgExplainUrl = imgExplainUrl;
	}

	public String getExchangeInfo() {
		return exchangeInfo;
	}

	public void setExchangeInfo(String exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}


}
