package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response describing one agent with an id, ecsId, code, name, phone, gender and head image URL,
 * all as nullable strings. Compared with QueryBandAgentOut it adds agentId, names the gender field
 * gender instead of agentGender, and has no isEffectiveAgent.
 */
public class QueryAgentByPolicyOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agentId;
	private String ecsId;
	private String agentCode;
	private String agentName;
	private String agentPhone;
	/**
	 * Because this field is called gender and QueryBandAgentOut calls it agentGender, copying by
	 * property name drops it between the two classes.
	 */
	private String gender;
	/**
	 * The head image URL is stored as text without being parsed.
	 */
	private String headFileUrl;

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getEcsId() {
		return ecsId;
	}

	public void setEcsId(String ecsId) {
		this.ecsId = ecsId;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentPhone() {
		return agentPhone;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeadFileUrl() {
		return headFileUrl;
	}

	public void setHeadFileUrl(String headFileUrl) {
		this.headFileUrl = headFileUrl;
	}

}
