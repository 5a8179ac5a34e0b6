package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response made of two string values, configJfValue and canUseJfValue. Both are text, so whoever
 * reads them must parse them before using them as numbers.
 */
public class BandAgentByRecommendOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The two fields are independent, and nothing checks how one relates to the other.
	 */
	private String configJfValue;
	private String canUseJfValue;

	public String getConfigJfValue() {
		return configJfValue;
	}

	public void setConfigJfValue(String configJfValue) {
		this.configJfValue = configJfValue;
	}

	public String getCanUseJfValue() {
		return canUseJfValue;
	}

	public void setCanUseJfValue(String canUseJfValue) {
		this.canUseJfValue = canUseJfValue;
	}

}
