/*
 * Serializable upload result that carries only the url string, which stays null until set.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class UplodFileOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
