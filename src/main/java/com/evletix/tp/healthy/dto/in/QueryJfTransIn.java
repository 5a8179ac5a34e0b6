/*
 * Serializable input with queryType and queryTime, both kept as plain strings, so any format
 * checking is left to whoever fills or reads them.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryJfTransIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String queryType;
	private String queryTime;

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

}
