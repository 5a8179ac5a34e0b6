/*
 * Request cancelling an application. It identifies the application by applyNp and carries a cause,
 * a channel and a cancellation date, all as strings.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UserApplyCancleIn extends BaseIn implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String applyNp; 
	private String applyCause; 
	private String cancelChannel;
	/**
	 * The date is a free-form string that nothing here parses or validates.
	 */
	private String cancelDate;
	public String getCancelDate() {
		return cancelDate;
	}
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}
	public String getCancelChannel() {
		return cancelChannel;
	}
	public void setCancelChannel(String cancelChannel) {
		this.cancelChannel = cancelChannel;
	}
	public String getApplyNp() {
		return applyNp;
	}
	public void setApplyNp(String applyNp) {
		this.applyNp = applyNp;
	} 
	public String getApplyCause() {
		return applyCause;
	}
	public void setApplyCause(String applyCause) {
		this.applyCause = applyCause;
	}
	
}
