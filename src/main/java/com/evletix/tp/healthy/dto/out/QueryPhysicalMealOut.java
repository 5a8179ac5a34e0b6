/*
 * Pairs a meal package id with its name in a serializable bean whose accessors only store and
 * return the two strings.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryPhysicalMealOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 套餐id */
    private String setMealId;

    /** 套餐名称 */
    private String mealName;

	public String getSetMealId() {
		return setMealId;
	}

	public void setSetMealId(String setMealId) {
		this.setMealId = setMealId;
	}

	public String getMealName() {
		return mealName;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
	}
    
    
}
