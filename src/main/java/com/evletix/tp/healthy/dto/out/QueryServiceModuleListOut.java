/*
 * Serializable list entry for one module: id, name, image link and type, stored as strings and
 * returned unchanged. It has the same fields as QueryHealthModuleListOut, but the two types are
 * unrelated, so neither can be passed where the other is expected.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryServiceModuleListOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String moduleId;
	private String moduleName;
	private String moduleImgUrl;
	private String moduleType;

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleImgUrl() {
		return moduleImgUrl;
	}

	public void setModuleImgUrl(String moduleImgUrl) {
		this.moduleImgUrl = moduleImgUrl;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

}
