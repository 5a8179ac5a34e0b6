/*
 * Serializable input with message ids plus receiver and sender ids, added to BaseIn's user fields.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class DeleteMessageIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Being an array, it can carry several message ids; null and empty arrays are both accepted
	 * here.
	 */
	private String[] messageId;
	private String receiverId;
	private String senderId;

	public String[] getMessageId() {
		return messageId;
	}

	public void setMessageId(String[] messageId) {
		this.messageId = messageId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

}
