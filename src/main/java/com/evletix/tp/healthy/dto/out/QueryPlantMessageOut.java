/*
 * Serializable message summary holding sender and receiver ids, a display name, avatar link and
 * gender, the text, a creation time and a status. It has no message id field, so entries can be
 * told apart only by these values.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryPlantMessageOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String senderId;
	private String receiverId;
	/**
	 * The display fields are not tied to senderId or receiverId here. Which party they describe is
	 * decided by whoever fills them.
	 */
	private String displayName;
	private String displayHeadUrl;
	private String displayGender;
	private String content;
	private String createTime;
	/**
	 * The status is a free string; this class checks no allowed values.
	 */
	private String messageStatus;

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayHeadUrl() {
		return displayHeadUrl;
	}

	public void setDisplayHeadUrl(String displayHeadUrl) {
		this.displayHeadUrl = displayHeadUrl;
	}

	public String getDisplayGender() {
		return displayGender;
	}

	public void setDisplayGender(String displayGender) {
		this.displayGender = displayGender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

}
