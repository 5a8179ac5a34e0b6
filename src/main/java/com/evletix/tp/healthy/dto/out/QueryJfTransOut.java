/*
 * Serializable summary holding a total amount, two monthly amounts and a list of
 * QueryJfTransOutItem entries.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;
import java.util.List;

public class QueryJfTransOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The amounts are strings, so sums or comparisons between them need parsing by the caller.
	 */
	private String amount;
	private String monthGetAmount;
	private String monthUesAmount;
	/**
	 * Serializing this object also serializes the list and each element, which fails if either is
	 * not serializable. The getter hands back the same list that was set.
	 */
	private List<QueryJfTransOutItem> jfTransOutItem;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMonthGetAmount() {
		return monthGetAmount;
	}

	public void setMonthGetAmount(String monthGetAmount) {
		this.monthGetAmount = monthGetAmount;
	}

	public String getMonthUesAmount() {
		return monthUesAmount;
	}

	public void setMonthUesAmount(String monthUesAmount) {
		this.monthUesAmount = monthUesAmount;
	}

	public List<QueryJfTransOutItem> getJfTransOutItem() {
		return jfTransOutItem;
	}

	public void setJfTransOutItem(List<QueryJfTransOutItem> jfTransOutItem) {
		this.jfTransOutItem = jfTransOutItem;
	}

}
