/*
 * Serializable service entry. It holds an id, name, type, short text and image link, a
 * serviceJfValue, a preferential flag with its value and text, an exchange flag, content image and
 * text, and a share link, title and text. All are strings that default to null and move through
 * plain accessors, so no field is derived from another inside this class.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryServiceToAppOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;
	private String serviceName;
	private String serviceType;
	private String serviceBaseInfo;
	private String serviceImgUrl;
	/**
	 * serviceJfValue and preferentialValue are strings, so any arithmetic or comparison between
	 * them requires parsing by the caller.
	 */
	private String serviceJfValue;
	/**
	 * isPreferential does not control preferentialValue or preferentialInfo here. Both keep
	 * whatever was set, whatever the flag holds.
	 */
	private String isPreferential;
	private String preferentialValue;
	private String preferentialInfo;
	/**
	 * canExchange is stored as given and never computed from the value fields, so keeping it
	 * consistent with them falls to the code that fills this object.
	 */
	private String canExchange;
	private String contentImg;
	private String contentInfo;
	private String shareUrl;
	private String shareTitle;
	private String shareInfo;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getServiceBaseInfo() {
		return serviceBaseInfo;
	}

	public void setServiceBaseInfo(String serviceBaseInfo) {
		this.serviceBaseInfo = serviceBaseInfo;
	}

	public String getServiceImgUrl() {
		return serviceImgUrl;
	}

	public void setServiceImgUrl(String serviceImgUrl) {
		this.serviceImgUrl = serviceImgUrl;
	}

	public String getServiceJfValue() {
		return serviceJfValue;
	}

	public void setServiceJfValue(String serviceJfValue) {
		this.serviceJfValue = serviceJfValue;
	}

	public String getIsPreferential() {
		return isPreferential;
	}

	public void setIsPreferential(String isPreferential) {
		this.isPreferential = isPreferential;
	}

	public String getPreferentialValue() {
		return preferentialValue;
	}

	public void setPreferentialValue(String preferentialValue) {
		this.preferentialValue = preferentialValue;
	}

	public String getPreferentialInfo() {
		return preferentialInfo;
	}

	public void setPreferentialInfo(String preferentialInfo) {
		this.preferentialInfo = preferentialInfo;
	}

	public String getCanExchange() {
		return canExchange;
	}

	public void setCanExchange(String canExchange) {
		this.canExchange = canExchange;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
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

}
