/*
 * Serializable input naming a project by projectId and projectType, plus BaseIn's user fields;
 * field for field it matches CancleCollectIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class CollectProjectIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectType;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

}
