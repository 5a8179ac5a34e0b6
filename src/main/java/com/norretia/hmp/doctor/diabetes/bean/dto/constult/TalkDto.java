/*
 * Chat message that moves between a response payload and the local TbChatMsg model: toDBModel and
 * fromDBModel copy the same five fields across, and compareTo sorts messages by their send time
 * string. Getters return fields unchanged except getSendtime, which turns null into an empty
 * string.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.constult;

import com.norretia.hmp.doctor.diabetes.bean.db.TbChatMsg;

import java.io.Serializable;

public class TalkDto implements Serializable, Comparable<TalkDto> {

	public static final int TYPE_RECEIVE_TXT = 0;
	public static final int TYPE_SEND_TXT = 1;
	
	private static final long serialVersionUID = -493138811854622656L;

	private String id;// 聊天id
	private String senduserid;// 发送者userid
	private String recieveuserid;// 接收者userid
	private String content;
	private String sendtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSenduserid() {
		return senduserid;
	}

	public void setSenduserid(String senduserid) {
		this.senduserid = senduserid;
	}

	public String getRecieveuserid() {
		return recieveuserid;
	}

	public void setRecieveuserid(String recieveuserid) {
		this.recieveuserid = recieveuserid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null becomes an empty string so compareTo can compare without a null check, and a missing
	 * time sorts before any non-empty time.
	 */
	public String getSendtime() {
		return sendtime == null ? "" : sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	/**
	 * Unlike getSendtime, this returns the raw field, so it can be null.
	 */
	public String getShowTime() {
		return sendtime;
	}

	/**
	 * Orders by plain string comparison of send times, so the order is chronological only when the
	 * strings share a fixed-width format. A null send time on either side counts as empty.
	 */
	@Override
	public int compareTo(TalkDto another) {
		return this.getSendtime().compareTo(another.getSendtime());
	}

	/**
	 * Builds a new TbChatMsg with the same id, sender, receiver, content and raw send time, and
	 * fromDBModel reverses this mapping field for field.
	 */
	public TbChatMsg toDBModel() {
		TbChatMsg msg = new TbChatMsg();
		msg.setId(id);
		msg.setReceiveUserId(recieveuserid);
		msg.setSendUserId(senduserid);
		msg.setContent(content);
		msg.setSendTime(sendtime);
		return msg;
	}

	/**
	 * Static factory that mirrors toDBModel, calling msg's getters directly, so msg must be
	 * non-null.
	 */
	public static TalkDto fromDBModel(TbChatMsg msg) {
		TalkDto talk = new TalkDto();
		talk.setId(msg.getId());
		talk.setRecieveuserid(msg.getReceiveUserId());
		talk.setSenduserid(msg.getSendUserId());
		talk.setContent(msg.getContent());
		talk.setSendtime(msg.getSendTime());
		return talk;

	}
}
