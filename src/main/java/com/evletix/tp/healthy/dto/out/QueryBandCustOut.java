package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response describing a customer by ecsId, name, phone, gender and head image URL. All values are
 * nullable strings, stored without format checks on the phone number or the URL.
 */
public class QueryBandCustOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ecsId;
	/**
	 * custName and custPhone follow the same pattern as the agent responses' agentName and
	 * agentPhone, but their names differ, so mapping between them must be explicit.
	 */
	private String custName;
	private String custPhone;
	private String gender;
	private String headFileUrl;

	public String getEcsId() {
		return ecsId;
	}

	public void setEcsId(String ecsId) {
		this.ecsId = ecsId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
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
