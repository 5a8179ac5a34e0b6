// Stand-in for the lex Hessian server: the agent area (the customer's bound agent, the agents of the
// customer's policies, binding), with the policies seeded from /seed/agent.json. The binding itself
// is the account's bandAgentId in the Store.
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BandAgentByRecommendIn;
import com.evletix.tp.healthy.dto.in.BandAgentIn;
import com.evletix.tp.healthy.dto.in.QueryAgentByPolicyIn;
import com.evletix.tp.healthy.dto.in.QueryBandAgentIn;
import com.evletix.tp.healthy.dto.out.BandAgentByRecommendOut;
import com.evletix.tp.healthy.dto.out.BandAgentOut;
import com.evletix.tp.healthy.dto.out.QueryAgentByPolicyOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgentHandler {

	/** Lemi for a customer's first binding. */
	public static final int BAND_JF = 100;
	/** Lemi for the first recommend code a customer enters. */
	public static final int RECOMMEND_JF = 200;

	/** One policy: the customer holding it and the agent serving it. */
	public static class Policy {
		public String policyNo;
		public String ecsId;
		public String agentEcsId;
	}

	private final Store store;
	public final List<Policy> policies = new CopyOnWriteArrayList<Policy>();
	/** customers who have entered a recommend code */
	private final Set<String> recommended = new HashSet<String>();

	public AgentHandler(Store store) {
		this.store = store;
		policies.addAll(JSON.parseArray(Store.seed("agent.json"), Policy.class));
	}

	public LenjoyResponse<List<QueryBandAgentOut>> queryBandAgent(LenjoyRequest<QueryBandAgentIn> req) {
		QueryBandAgentIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		List<QueryBandAgentOut> list = new ArrayList<QueryBandAgentOut>();
		QueryBandAgentOut out = store.bandAgentOut(a);
		if (out != null) {
			list.add(out);
		}
		return Replies.ok(list);
	}

	public LenjoyResponse<List<QueryAgentByPolicyOut>> queryAgentByPolicy(LenjoyRequest<QueryAgentByPolicyIn> req) {
		QueryAgentByPolicyIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Set<String> agents = new LinkedHashSet<String>();
		for (Policy p : policies) {
			if (a.ecsId.equals(p.ecsId)) {
				agents.add(p.agentEcsId);
			}
		}
		List<QueryAgentByPolicyOut> list = new ArrayList<QueryAgentByPolicyOut>();
		for (String id : agents) {
			Account agent = store.byId(id);
			if (agent == null) {
				continue;
			}
			QueryAgentByPolicyOut out = new QueryAgentByPolicyOut();
			out.setAgentId(agent.agentId);
			out.setEcsId(agent.ecsId);
			out.setAgentCode(agent.agentCode);
			out.setAgentName(agent.realName);
			out.setAgentPhone(agent.phone);
			out.setGender(agent.gender);
			out.setHeadFileUrl(agent.head());
			list.add(out);
		}
		return Replies.ok(list);
	}

	/** By agent code, or by agentEcsId (a recommend number when bandSource is "1") and agentId. */
	public LenjoyResponse<BandAgentOut> bandAgent(LenjoyRequest<BandAgentIn> req) {
		BandAgentIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Account agent;
		if (in.getAgentCode() != null && in.getAgentCode().length() > 0) {
			agent = store.agentByCode(in.getAgentCode());
		} else if ("1".equals(in.getBandSource())) {
			agent = store.byRecommendNo(in.getAgentEcsId());
		} else {
			agent = store.byId(in.getAgentEcsId());
			if (agent != null && in.getAgentId() != null && !in.getAgentId().equals(agent.agentId)) {
				agent = null;
			}
		}
		String error = check(a, agent);
		if (error != null) {
			return Replies.fail(error);
		}
		boolean first = a.bandAgentId == null;
		bind(a, agent);
		BandAgentOut out = new BandAgentOut();
		if (first) {
			out.setConfigJfValue(String.valueOf(BAND_JF));
			out.setCanUseJfValue(String.valueOf(store.grantJf(a, BAND_JF, "绑定服务大使", "绑定服务大使" + agent.realName)));
		} else {
			out.setConfigJfValue("0");
			out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		}
		return Replies.ok(out);
	}

	public LenjoyResponse<BandAgentByRecommendOut> bandAgentByRecommend(LenjoyRequest<BandAgentByRecommendIn> req) {
		BandAgentByRecommendIn in = req.getObj();
		Account a = store.user(in);
		if (a == null) {
			return Replies.noUser(store, in);
		}
		Account agent = store.byRecommendNo(in.getRecommendId());
		String error = check(a, agent);
		if (error != null) {
			return Replies.fail(error);
		}
		bind(a, agent);
		BandAgentByRecommendOut out = new BandAgentByRecommendOut();
		if (recommended.add(a.ecsId)) {
			out.setConfigJfValue(String.valueOf(RECOMMEND_JF));
			out.setCanUseJfValue(String.valueOf(store.grantJf(a, RECOMMEND_JF, "首次填写推荐码", "推荐码" + in.getRecommendId())));
		} else {
			out.setConfigJfValue("0");
			out.setCanUseJfValue(String.valueOf(a.canUseJfValue));
		}
		return Replies.ok(out);
	}

	/** Why the customer cannot bind the agent, or null. */
	private static String check(Account customer, Account agent) {
		if (customer.isAgent()) {
			return "服务大使不能绑定服务大使";
		}
		if (agent == null || !agent.isAgent()) {
			return "未找到该服务大使";
		}
		if (!"1".equals(agent.agentIsDimission)) {
			return "该服务大使已离职，无法绑定";
		}
		return null;
	}

	private static void bind(Account customer, Account agent) {
		customer.bandAgentId = agent.ecsId;
		customer.bandTime = new Date();
	}
}
