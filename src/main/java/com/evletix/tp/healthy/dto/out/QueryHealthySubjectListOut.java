/*
 * Serializable list entry for a subject. It holds the subject's identity and descriptive text,
 * like and collect flags, like, collect and share counters, and a share title, text and link.
 * Every value is a string passed straight through its getter and setter, with null as the only
 * default.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryHealthySubjectListOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subjectId;
	private String subjectName;
	private String subjectInfo;
	private String subjectAddress;
	/**
	 * length is a string like the counters, so neither its unit nor its format is fixed by this
	 * class.
	 */
	private String length;
	/**
	 * The flags and the counters below are independent strings. Code that toggles a flag and
	 * adjusts the matching count must parse and rewrite the text itself, because nothing here
	 * keeps the two in step.
	 */
	private String isLike;
	private String isCollect;
	private String likeNum;
	private String collectNum;
	private String shareNum;
	private String shareTitle;
	private String shareInfo;
	private String shareUrl;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectInfo() {
		return subjectInfo;
	}

	public void setSubjectInfo(String subjectInfo) {
		this.subjectInfo = subjectInfo;
	}

	public String getSubjectAddress() {
		return subjectAddress;
	}

	public void setSubjectAddress(String subjectAddress) {
		this.subjectAddress = subjectAddress;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
