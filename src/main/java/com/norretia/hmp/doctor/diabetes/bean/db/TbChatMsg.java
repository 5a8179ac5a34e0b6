/*
 * xUtils ORM entity for one chat message, with each field mapped to a column. id is the primary
 * key, so saving a message with an existing id replaces the stored row.
 */
package com.norretia.hmp.doctor.diabetes.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One consultation chat message stored in the local TB_CHAT_MSG table.
 */
@Table(name = "TB_CHAT_MSG")
public class TbChatMsg implements Serializable {

	private static final long serialVersionUID = -2731870414595012338L;

	@Id(column = "ID")
	private String id;

	@Column(column = "SEND_USER_ID")
	private String sendUserId;

	@Column(column = "RECEIVE_USER_ID")
	private String receiveUserId;

	@Column(column = "CONTENT")
	private String content;

	/**
	 * Stored as text, and getAllChatMsg orders by this column, so messages come back in time order
	 * only if the format sorts correctly as text, such as yyyy-MM-dd HH:mm:ss.
	 */
	@Column(column = "SEND_TIME")
	private String sendTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
