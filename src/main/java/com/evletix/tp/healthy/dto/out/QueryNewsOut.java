/*
 * Serializable news item. It holds an id, name, display type and flag, an auto-compile switch with
 * its link, cover title, text and image, content image and text, and a share link, title and text.
 * All fields are strings that default to null and move only through plain accessors, so which of
 * them a given item fills depends on its producer.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryNewsOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newsId;
	private String newsName;
	private String showType;
	private String newsFlag;
	/**
	 * isAutoCompile and autoCompileUrl are separate strings. This class does not require one to be
	 * present when the other is set.
	 */
	private String isAutoCompile;
	private String autoCompileUrl;
	/**
	 * These cover fields share names with QueryCollectOut's but are separate declarations, so
	 * changing one class leaves the other as it is.
	 */
	private String coversTitle;
	private String coversInfo;
	private String coversImg;
	private String contentImg;
	private String contentInfo;
	private String shareUrl;
	private String shareTitle;
	private String shareInfo;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsName() {
		return newsName;
	}

	public void setNewsName(String newsName) {
		this.newsName = newsName;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getNewsFlag() {
		return newsFlag;
	}

	public void setNewsFlag(String newsFlag) {
		this.newsFlag = newsFlag;
	}

	public String getIsAutoCompile() {
		return isAutoCompile;
	}

	public void setIsAutoCompile(String isAutoCompile) {
		this.isAutoCompile = isAutoCompile;
	}

	public String getAutoCompileUrl() {
		return autoCompileUrl;
	}

	public void setAutoCompileUrl(String autoCompileUrl) {
		this.autoCompileUrl = autoCompileUrl;
	}

	public String getCoversTitle() {
		return coversTitle;
	}

	public void setCoversTitle(String coversTitle) {
		this.coversTitle = coversTitle;
	}

	public String getCoversInfo() {
		return coversInfo;
	}

	public void setCoversInfo(String coversInfo) {
		this.coversInfo = coversInfo;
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
