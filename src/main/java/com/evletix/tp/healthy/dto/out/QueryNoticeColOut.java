/*
 * Describes one notice for the client as a serializable bean of string fields covering its name,
 * images, links, share text, title colour and counters. Every accessor only stores or returns its
 * field, with no checks or defaults, so unset fields read as null. The getters are grouped ahead
 * of the setters, and the link-validity pair comes first; this ordering has no effect on
 * behaviour.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryNoticeColOut implements Serializable {
	/**
	 * The explicit version id keeps serialized notices readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/* 公告编号 */
	private String noticeId;

	/* 公告名称 */
	private String noticeName;

	/* 公告基础信息 */
	private String noticeBaseInfo;

	/* 公告图片地址 */
	private String noticeImgUrl;

	/* 公告详情地址 */
	private String noticeDtlUrl;

	/* 公告图片链接类型 */
	private String imgLinkType;

	/* 公告图片链接id */
	private String imgLinkId;

	/* 公告分享标题 */
	private String shareTitle;

	/* 公告分享内容 */
	private String shareInfo;

	/* 公告分享量 */
	private String shareNum;

	/* 公告点赞量 */
	private String likeNum;

	/* 公告收藏量 */
	private String collectNum;

	/* 公告标题颜色 */
	private String titleColour;

	/* 公告链接是否有效 */
	private String isLinkedEff;

	/**
	 * The validity flag is text, and this class accepts any value, so the meaning of each value is
	 * decided by whoever fills it.
	 */
	public String getIsLinkedEff() {
		return isLinkedEff;
	}

	public void setIsLinkedEff(String isLinkedEff) {
		this.isLinkedEff = isLinkedEff;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public String getNoticeBaseInfo() {
		return noticeBaseInfo;
	}

	public String getNoticeImgUrl() {
		return noticeImgUrl;
	}

	public String getNoticeDtlUrl() {
		return noticeDtlUrl;
	}

	public String getImgLinkType() {
		return imgLinkType;
	}

	public String getImgLinkId() {
		return imgLinkId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	/**
	 * The share, like and collect counts are strings; a reader that adds to them must parse them
	 * first, and nothing here guarantees that the text is numeric.
	 */
	public String getShareNum() {
		return shareNum;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	/**
	 * The colour is returned exactly as stored, with no format check.
	 */
	public String getTitleColour() {
		return titleColour;
	}

	/**
	 * Setters assign the argument directly, without trimming or null checks.
	 */
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public void setNoticeBaseInfo(String noticeBaseInfo) {
		this.noticeBaseInfo = noticeBaseInfo;
	}

	public void setNoticeImgUrl(String noticeImgUrl) {
		this.noticeImgUrl = noticeImgUrl;
	}

	public void setNoticeDtlUrl(String noticeDtlUrl) {
		this.noticeDtlUrl = noticeDtlUrl;
	}

	public void setImgLinkType(String imgLinkType) {
		this.imgLinkType = imgLinkType;
	}

	public void setImgLinkId(String imgLinkId) {
		this.imgLinkId = imgLinkId;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareInfo(String shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public void setTitleColour(String titleColour) {
		this.titleColour = titleColour;
	}

}
