/*
 * Serializable message entry holding its id, sender and receiver ids, the sender's name, avatar
 * link and gender, the text and a creation time. Compared with QueryPlantMessageOut, it adds a
 * message id, uses sender-specific profile fields and has no status.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryPlantMessageDialogOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;
	/**
	 * The sender and receiver ids are unchecked strings, so nothing here stops both from holding
	 * the same value.
	 */
	private String senderId;
	private String receiverId;
	private String senderName;
	private String content;
	/**
	 * createTime is a string, so sorting messages by it works only as far as the producer's text
	 * format sorts correctly.
	 */
	private String createTime;
	private String sendHeadUrl;
	private String sendGender;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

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

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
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

	public String getSendHeadUrl() {
		return sendHeadUrl;
	}

	public void setSendHeadUrl(String sendHeadUrl) {
		this.sendHeadUrl = sendHeadUrl;
	}

	public String getSendGender() {
		return sendGender;
	}

	public void setSendGender(String sendGender) {
		this.sendGender = sendGender;
	}

}
