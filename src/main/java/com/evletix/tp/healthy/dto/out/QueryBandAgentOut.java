package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response describing a bound agent with ecsId, code, name, phone, gender, head image URL and an
 * isEffectiveAgent flag, all held as strings. LoginOut nests it.
 */
public class QueryBandAgentOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ecsId;
	private String agentCode;
	private String agentName;
	private String agentPhone;
	/**
	 * This field is agentGender here but gender in QueryAgentByPolicyOut, so copying by property
	 * name loses it between the two.
	 */
	private String agentGender;
	private String headFileUrl;
	/**
	 * The flag is stored as text; nothing here limits its values or ties it to whether the other
	 * fields are set.
	 */
	private String isEffectiveAgent;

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

	public String getAgentGender() {
		return agentGender;
	}

	public void setAgentGender(String agentGender) {
		this.agentGender = agentGender;
	}

	public String getHeadFileUrl() {
		return headFileUrl;
	}

	public void setHeadFileUrl(String headFileUrl) {
		this.headFileUrl = headFileUrl;
	}

	public String getIsEffectiveAgent() {
		return isEffectiveAgent;
	}

	public void setIsEffectiveAgent(String isEffectiveAgent) {
		this.isEffectiveAgent = isEffectiveAgent;
	}

}
