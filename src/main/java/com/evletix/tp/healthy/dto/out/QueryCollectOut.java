/*
 * Serializable record of one collected item. It holds the item's project id and type, removal and
 * display flags, a collection time, and a cover image, title and text. Every value is a string,
 * set and read only through plain accessors.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryCollectOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectType;
	/**
	 * The flags and the time are kept as strings and never parsed here. Their allowed values and
	 * format are whatever the code that fills this object writes.
	 */
	private String isRemove;
	private String canShow;
	private String collectTime;
	private String coversImg;
	private String coversTitle;
	/**
	 * The three cover fields are plain strings with no link between them, so an item may carry an
	 * image without a title or text.
	 */
	private String coversInfo;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getIsRemove() {
		return isRemove;
	}

	public void setIsRemove(String isRemove) {
		this.isRemove = isRemove;
	}

	public String getCanShow() {
		return canShow;
	}

	public void setCanShow(String canShow) {
		this.canShow = canShow;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}

	public String getCoversImg() {
		return coversImg;
	}

	public void setCoversImg(String coversImg) {
		this.coversImg = coversImg;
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

}
