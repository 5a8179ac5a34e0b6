package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response carrying a single collectNum. The count is held as text, like the field of the same
 * name in LoginOut.
 */
public class CollectProjectOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String collectNum;

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

}
