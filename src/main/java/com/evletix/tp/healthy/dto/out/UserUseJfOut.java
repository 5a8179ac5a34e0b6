/*
 * Returns only the available point balance, as a string held in a single plain accessor pair.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class UserUseJfOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 当前可用积分值 */
    private String canUseJfValue;

	public String getCanUseJfValue() {
		return canUseJfValue;
	}

	public void setCanUseJfValue(String canUseJfValue) {
		this.canUseJfValue = canUseJfValue;
	}
    
}
