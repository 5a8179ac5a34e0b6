package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response made of three bind counters, bindAmount, bindDay and bindMon, all kept as text.
 */
public class QueryAgentBindNumOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here checks that the three values agree with each other or that they are numeric.
	 */
	private String bindAmount;
	private String bindDay;
	private String bindMon;

	public String getBindAmount() {
		return bindAmount;
	}

	public void setBindAmount(String bindAmount) {
		this.bindAmount = bindAmount;
	}

	public String getBindDay() {
		return bindDay;
	}

	public void setBindDay(String bindDay) {
		this.bindDay = bindDay;
	}

	public String getBindMon() {
		return bindMon;
	}

	public void setBindMon(String bindMon) {
		this.bindMon = bindMon;
	}

}
