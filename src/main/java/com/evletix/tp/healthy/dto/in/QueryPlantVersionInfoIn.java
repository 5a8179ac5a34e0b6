/*
 * Serializable input with a single type string besides the inherited user fields.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryPlantVersionInfoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
