/*
 * Describes one service application for listing, including its number, date, service, channel,
 * source, insert time, status and feedback flag. All of these are strings handled by plain
 * accessors with no checks. The record date and the insert time are separate fields, and neither
 * is derived from the other.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryUserApplyOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 申请编号 */
    private String applyNo;

    /** 申请日期 */
    private String recDate;

    /** 申请项目 */
    private String serviceName;

    /** 申请渠道描述 */
    private String applyChannelDesc;

    /** 权益来源 */
    private String qualSource;

    /** 权益记录插入时间 */
    private String lcd;

    /** 转诊申请状态 */
    private String status;

    /** 权益兑换信息是否已经反馈 */
    private String isFeedback;

	/**
	 * The feedback flag is text; this class accepts any value and defaults to null.
	 */
	public String getIsFeedback() {
		return isFeedback;
	}

	public void setIsFeedback(String isFeedback) {
		this.isFeedback = isFeedback;
	}

	public String getLcd() {
		return lcd;
	}

	public void setLcd(String lcd) {
		this.lcd = lcd;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public String getRecDate() {
		return recDate;
	}

	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getApplyChannelDesc() {
		return applyChannelDesc;
	}

	public void setApplyChannelDesc(String applyChannelDesc) {
		this.applyChannelDesc = applyChannelDesc;
	}

	public String getQualSource() {
		return qualSource;
	}

	public void setQualSource(String qualSource) {
		this.qualSource = qualSource;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The status is stored as given, and nothing here limits it to a fixed set of values.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
    
}
