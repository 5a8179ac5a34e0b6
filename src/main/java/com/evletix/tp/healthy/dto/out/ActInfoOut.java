/*
 * Response part carrying an actId together with a share title, share text and share URL. LoginOut
 * nests it in its actInfoMap field. All four values are plain strings that start null, and the
 * setters store them without checks.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class ActInfoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actId;
	private String shareActTitle;
	private String shareActInfo;
	/**
	 * The URL is stored as text only; nothing here parses it or checks its form.
	 */
	private String shareUrl;

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getShareActTitle() {
		return shareActTitle;
	}

	public void setShareActTitle(String shareActTitle) {
		this.shareActTitle = shareActTitle;
	}

	public String getShareActInfo() {
		return shareActInfo;
	}

	public void setShareActInfo(String shareActInfo) {
		this.shareActInfo = shareActInfo;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
