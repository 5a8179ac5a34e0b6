/*
 * Serializable snapshot of like and collect flags plus like, share and collect counts. These are
 * the same five values QueryHealthySubjectListOut carries alongside its subject data.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryOptInfoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isLike;
	private String isCollect;
	/**
	 * The counts are strings, so incrementing one means parsing it, adding, and writing the text
	 * back.
	 */
	private String likeNum;
	private String shareNum;
	private String collectNum;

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

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

}
