package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * Serializable input for a single message: receiverId, receiverName, senderName and content
 * strings, plus BaseIn's userId and userType. Nothing here limits the content's length or checks
 * any field.
 */
public class SendPlantMessageIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String receiverId;
	private String receiverName;
	private String senderName;
	private String content;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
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

}
