package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response holding one string.
 */
public class GetGiftBagOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String getGiftBagInfo;

	/**
	 * Because the field name already starts with "get", the getter is getGetGiftBagInfo and the
	 * bean property it exposes is named getGiftBagInfo.
	 */
	public String getGetGiftBagInfo() {
		return getGiftBagInfo;
	}

	public void setGetGiftBagInfo(String getGiftBagInfo) {
		this.getGiftBagInfo = getGiftBagInfo;
	}

}
