/*
 * Serializable input with a busiId and a type string on top of BaseIn's user fields, stored
 * exactly as given.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryOptInfoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String busiId;
	private String type;

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
