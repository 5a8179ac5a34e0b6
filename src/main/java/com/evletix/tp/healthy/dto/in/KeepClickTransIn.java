/*
 * Serializable input carrying a list of string-to-string maps with no fixed keys in projectInfo,
 * alongside BaseIn's fields.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class KeepClickTransIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Map<String, String>> projectInfo;

	public List<Map<String, String>> getProjectInfo() {
		return projectInfo;
	}

	public void setProjectInfo(List<Map<String, String>> projectInfo) {
		this.projectInfo = projectInfo;
	}

}
