/*
 * Serializable product entry. It holds an id and name, a title and its text, a list image,
 * recommendation type, special flag, an in-app link, left and right titles, two image links, and a
 * share link, title and text. Every field is a string that stays null until set, and the class
 * only stores and returns values.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryProdOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String prodId;
	private String prodName;
	private String title;
	private String titleInfo;
	private String prodListImg;
	/**
	 * recommendType and isSpecial are plain strings with no checked values. Filtering on them
	 * works only if producer and consumer agree on the exact text.
	 */
	private String recommendType;
	private String isSpecial;
	private String localAppUrl;
	private String leftTitle;
	private String rightTitle;
	private String localUniqueImg;
	private String localBriefImg;
	/**
	 * The three share fields also appear in QueryNewsOut, QueryServiceToAppOut and
	 * QueryHealthySubjectListOut, with no shared parent type. Code that builds share data must
	 * therefore set them on each class separately.
	 */
	private String shareUrl;
	private String shareTitle;
	private String shareInfo;

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public String getProdListImg() {
		return prodListImg;
	}

	public void setProdListImg(String prodListImg) {
		this.prodListImg = prodListImg;
	}

	public String getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}

	public String getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getLocalAppUrl() {
		return localAppUrl;
	}

	public void setLocalAppUrl(String localAppUrl) {
		this.localAppUrl = localAppUrl;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public String getLocalUniqueImg() {
		return localUniqueImg;
	}

	public void setLocalUniqueImg(String localUniqueImg) {
		this.localUniqueImg = localUniqueImg;
	}

	public String getLocalBriefImg() {
		return localBriefImg;
	}

	public void setLocalBriefImg(String localBriefImg) {
		this.localBriefImg = localBriefImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(String shareInfo) {
		this.shareInfo = shareInfo;
	}

}
