/*
 * Serializable input with receiverId, receiverType, loadType and loadId strings, together with
 * BaseIn's userId and userType. Every field is a plain get/set property with no default, so unset
 * ones stay null.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryPlantMessageDialogIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String receiverId;
	private String receiverType;
	private String loadType;
	private String loadId;

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}

	public String getLoadType() {
		return loadType;
	}

	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}

	public String getLoadId() {
		return loadId;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

}
