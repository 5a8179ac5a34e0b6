/*
 * Response part describing an advert with an id, a name, cover and content images, content text,
 * and share URL, title and text. QueryBusinessInfoOut nests it. All fields are strings that start
 * null and are stored without checks.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryAdvertOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String advertId;
	private String advertName;
	/**
	 * coversImg and contentImg are two separate image values, and either can be null while the
	 * other is set.
	 */
	private String coversImg;
	private String contentImg;
	private String contentInfo;
	/**
	 * The share fields follow the same pattern as ActInfoOut and QueryActToAppOut, but with
	 * different names from the former, so they are not interchangeable by property name.
	 */
	private String shareUrl;
	private String shareTitle;
	private String shareInfo;

	public String getAdvertId() {
		return advertId;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public String getAdvertName() {
		return advertName;
	}

	public void setAdvertName(String advertName) {
		this.advertName = advertName;
	}

	public String getCoversImg() {
		return coversImg;
	}

	public void setCoversImg(String coversImg) {
		this.coversImg = coversImg;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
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
