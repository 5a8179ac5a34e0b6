/*
 * Request made of a card number, a card password and a decsId, all held as plain strings.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UserEffectCardIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardNo;
	/**
	 * The password is stored as plain text like every other field, so it is included whenever this
	 * object is serialized.
	 */
	private String cardPwd;
	private String decsId;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public String getDecsId() {
		return decsId;
	}

	public void setDecsId(String decsId) {
		this.decsId = decsId;
	}

}
