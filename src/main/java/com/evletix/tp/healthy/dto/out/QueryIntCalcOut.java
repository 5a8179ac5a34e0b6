/*
 * Holds the figures of one calculation result as a serializable bean of strings, set and read
 * through plain accessors with no computation, rounding or checks.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryIntCalcOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String currentPerm;
    
    /**
     * Each premium figure is a separate string and is filled independently of the others.
     */
    private String retirePrem;
    
    private String riskPrem;
    
    /**
     * The high, middle and low account values are three separate fields; nothing here orders them
     * or checks that high is at least low.
     */
    private String retireAcctPriceHigh;

    private String retireAcctPriceMiddle;

    private String retireAcctPriceLow;

    
	public String getCurrentPerm() {
		return currentPerm;
	}

	public void setCurrentPerm(String currentPerm) {
		this.currentPerm = currentPerm;
	}

	public String getRetirePrem() {
		return retirePrem;
	}

	public void setRetirePrem(String retirePrem) {
		this.retirePrem = retirePrem;
	}

	public String getRiskPrem() {
		return riskPrem;
	}

	public void setRiskPrem(String riskPrem) {
		this.riskPrem = riskPrem;
	}

	public String getRetireAcctPriceHigh() {
		return retireAcctPriceHigh;
	}

	public void setRetireAcctPriceHigh(String retireAcctPriceHigh) {
		this.retireAcctPriceHigh = retireAcctPriceHigh;
	}

	public String getRetireAcctPriceMiddle() {
		return retireAcctPriceMiddle;
	}

	public void setRetireAcctPriceMiddle(String retireAcctPriceMiddle) {
		this.retireAcctPriceMiddle = retireAcctPriceMiddle;
	}

	public String getRetireAcctPriceLow() {
		return retireAcctPriceLow;
	}

	public void setRetireAcctPriceLow(String retireAcctPriceLow) {
		this.retireAcctPriceLow = retireAcctPriceLow;
	}
   
   
}
