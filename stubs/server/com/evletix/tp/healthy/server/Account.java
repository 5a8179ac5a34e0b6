// Stand-in for the lex Hessian server: one stored account (customer userType "3" or agent "2"),
// seeded from /seed/users.json.
package com.evletix.tp.healthy.server;

import java.util.Date;

public class Account {

	public String ecsId;
	public String userName;
	public String password;
	/** "3" customer, "2" agent. */
	public String userType;
	public String realName;
	public String nickName;
	/** M / F */
	public String gender;
	public String phone;
	public String email;
	public String height;
	public String weight;
	public String city;
	public String birthday;
	public String certiType;
	public String certiCode;
	public String headFileUrl;
	/** the number others enter to bind to this account (agents) or that this account shares. */
	public String recommendNo;
	/** agents: agent code and "1" while still employed. */
	public String agentCode;
	public String agentId;
	public String agentIsDimission;
	public String needSetOrganId;
	/** "1": the real-name form must be filled (SetPersonalActivity). */
	public String flag;
	/** "1": holds an effective policy. */
	public String isEffectPolicy;
	/** lemi balance */
	public int canUseJfValue;
	/** customers: ecsId of the bound agent and when it was bound. */
	public String bandAgentId;
	public Date bandTime;
	/** a gift activity waiting to be claimed (getGiftBag), or null. */
	public String actId;
	public Date createTime;

	public boolean isAgent() {
		return "2".equals(userType);
	}

	/** The avatar path, or null when there is none. */
	public String head() {
		return headFileUrl == null || headFileUrl.length() == 0 ? null : headFileUrl;
	}
}
