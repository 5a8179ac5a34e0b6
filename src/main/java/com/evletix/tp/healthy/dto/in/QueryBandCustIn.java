/*
 * Serializable input holding one realName string besides the inherited userId and userType.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryBandCustIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
