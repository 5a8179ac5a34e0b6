/*
 * Returns two tax advantage amounts as strings, with no rounding or number checks in this class.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * 查询个税试算Out
 */
public class QueryTaxCalcOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 当期个税优惠额 */
    private String currentTaxAdvantage;

    /** 养老个税优惠额 */
    private String retireTaxAdvantage;

	public String getCurrentTaxAdvantage() {
		return currentTaxAdvantage;
	}

	/**
	 * The current and retirement figures are set independently; neither is derived from the other.
	 */
	public void setCurrentTaxAdvantage(String currentTaxAdvantage) {
		this.currentTaxAdvantage = currentTaxAdvantage;
	}

	public String getRetireTaxAdvantage() {
		return retireTaxAdvantage;
	}

	public void setRetireTaxAdvantage(String retireTaxAdvantage) {
		this.retireTaxAdvantage = retireTaxAdvantage;
	}
    
}
