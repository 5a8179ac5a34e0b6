/*
 * Returns the configured point value and the available point balance as two independent strings,
 * the same field pair used by UserLikeOut, held in plain accessors.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class UserShareOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 设置的积分值 */
    private String configJfValue;

    /** 当前可用积分值 */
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
