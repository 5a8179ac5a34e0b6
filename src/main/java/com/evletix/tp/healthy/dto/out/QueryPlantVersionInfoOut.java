/*
 * Serializable version notice holding a version string, a download link, update text and a
 * force-update flag, all as strings.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryPlantVersionInfoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String downUrl;
	private String updateInfo;
	/**
	 * The flag is text rather than a boolean, so callers must compare it against whatever values
	 * the producer writes.
	 */
	private String forceUpdate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

}
