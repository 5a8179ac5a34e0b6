/*
 * Request carrying a type, a title and body text for a new contact-us entry, added to the BaseIn
 * fields.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description 添加联系我们
 */
public class CreateConnectUsIn extends BaseIn implements Serializable{

	/**
	 * Fixed at 1L, so serialized instances stay readable across recompiles unless the fields
	 * change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String connectType;
	private String connectTitle;
	private String connectInfo;
	public String getConnectType() {
		return connectType;
	}
	public void setConnectType(String connectType) {
		this.connectType = connectType;
	}
	public String getConnectTitle() {
		return connectTitle;
	}
	public void setConnectTitle(String connectTitle) {
		this.connectTitle = connectTitle;
	}
	public String getConnectInfo() {
		return connectInfo;
	}
	public void setConnectInfo(String connectInfo) {
		this.connectInfo = connectInfo;
	}
	
	
}
