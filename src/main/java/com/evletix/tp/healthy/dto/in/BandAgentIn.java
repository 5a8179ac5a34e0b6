/*
 * Serializable input with four agent strings (agentCode, agentEcsId, agentId, bandSource) added to
 * BaseIn's user fields. All are plain properties with no validation, so any of them may be null.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class BandAgentIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agentCode;
	private String agentEcsId;
	private String agentId;
	private String bandSource;

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getAgentEcsId() {
		return agentEcsId;
	}

	public void setAgentEcsId(String agentEcsId) {
		this.agentEcsId = agentEcsId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getBandSource() {
		return bandSource;
	}

	public void setBandSource(String bandSource) {
		this.bandSource = bandSource;
	}

}
