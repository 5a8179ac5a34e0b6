/*
 * Serializable input adding one actId string to the user fields inherited from BaseIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class GetGiftBagIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actId;

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

}
