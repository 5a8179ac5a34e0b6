/*
 * Request recording feedback against an application number. It holds four feeling fields, a
 * feedback source and a service advice text, all as strings with no range or format checks.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description 用户反馈
 */
public class UserFeedBackIn extends BaseIn implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Lower-case applyno, unlike applyNp in the cancel request, so the property names differ
	 * between the two.
	 */
	private String applyno;
	/**
	 * The ratings are strings, so any numeric scale is up to the sender and the receiver.
	 */
	private String globalfeeling;
	private String agingfeeling;
	private String coordinatefeeling;
	private String servicefeeling;
	//反馈来源
	private String feedbacksource;
	//服务建议
	private String serviceAdvise;
	public String getServiceAdvise() {
		return serviceAdvise;
	}
	public void setServiceAdvise(String serviceAdvise) {
		this.serviceAdvise = serviceAdvise;
	}
	public String getApplyno() {
		return applyno;
	}
	public void setApplyno(String applyno) {
		this.applyno = applyno;
	}
	public String getGlobalfeeling() {
		return globalfeeling;
	}
	public void setGlobalfeeling(String globalfeeling) {
		this.globalfeeling = globalfeeling;
	}
	public String getAgingfeeling() {
		return agingfeeling;
	}
	public void setAgingfeeling(String agingfeeling) {
		this.agingfeeling = agingfeeling;
	}
	public String getCoordinatefeeling() {
		return coordinatefeeling;
	}
	public void setCoordinatefeeling(String coordinatefeeling) {
		this.coordinatefeeling = coordinatefeeling;
	}
	public String getServicefeeling() {
		return servicefeeling;
	}
	public void setServicefeeling(String servicefeeling) {
		this.servicefeeling = servicefeeling;
	}
	public String getFeedbacksource() {
		return feedbacksource;
	}
	public void setFeedbacksource(String feedbacksource) {
		this.feedbacksource = feedbacksource;
	}



}
