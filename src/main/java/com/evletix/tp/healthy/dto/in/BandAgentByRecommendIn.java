/*
 * Serializable input carrying one recommendId on top of the userId and userType inherited from
 * BaseIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class BandAgentByRecommendIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String recommendId;

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

}
