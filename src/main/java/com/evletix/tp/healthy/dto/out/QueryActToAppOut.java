/*
 * Response part describing one item with an id, a name, an image URL, a detail URL, share text and
 * an image link. QueryBusinessInfoOut nests it. Every field is a nullable string stored unchanged
 * by its setter, with no URL or flag validation.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryActToAppOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actId;
	private String actName;
	/**
	 * localImgUrl and actDtlUrl are two separate URLs, and nothing here requires either one to be
	 * set.
	 */
	private String localImgUrl;
	private String actDtlUrl;
	/**
	 * The shareTitle and shareInfo pair has the same names as the pair in QueryAdvertOut.
	 * ActInfoOut instead calls them shareActTitle and shareActInfo.
	 */
	private String shareTitle;
	private String shareInfo;
	/**
	 * isLinkedEff is a string, so any text is accepted, and it does not gate whether the image
	 * link fields are set.
	 */
	private String isLinkedEff;
	/**
	 * imgLinkId and imgLinkType are independent strings; setting one does not require setting the
	 * other.
	 */
	private String imgLinkId;
	private String imgLinkType;

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getLocalImgUrl() {
		return localImgUrl;
	}

	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}

	public String getActDtlUrl() {
		return actDtlUrl;
	}

	public void setActDtlUrl(String actDtlUrl) {
		this.actDtlUrl = actDtlUrl;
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

	public String getIsLinkedEff() {
		return isLinkedEff;
	}

	public void setIsLinkedEff(String isLinkedEff) {
		this.isLinkedEff = isLinkedEff;
	}

	public String getImgLinkId() {
		return imgLinkId;
	}

	public void setImgLinkId(String imgLinkId) {
		this.imgLinkId = imgLinkId;
	}

	public String getImgLinkType() {
		return imgLinkType;
	}

	public void setImgLinkType(String imgLinkType) {
		this.imgLinkType = imgLinkType;
	}

}
