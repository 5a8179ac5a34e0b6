/*
 * Serializable input with a searchValue string, alongside the userId and userType inherited from
 * BaseIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryCollectIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String searchValue;

	public String getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

}
