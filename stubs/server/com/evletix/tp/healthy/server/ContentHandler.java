// Stand-in for the lex Hessian server: the content lists of the home, service and product tabs
// (products, hot services, activities, adverts, notices, news, module tiles, popup notice, version).
package com.evletix.tp.healthy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BaseIn;
import com.evletix.tp.healthy.dto.in.QueryActToAppIn;
import com.evletix.tp.healthy.dto.in.QueryAdvertIn;
import com.evletix.tp.healthy.dto.in.QueryHealthModuleListIn;
import com.evletix.tp.healthy.dto.in.QueryNewsIn;
import com.evletix.tp.healthy.dto.in.QueryNoticeColIn;
import com.evletix.tp.healthy.dto.in.QueryPlantVersionInfoIn;
import com.evletix.tp.healthy.dto.in.QueryProdIn;
import com.evletix.tp.healthy.dto.in.QueryServiceModuleListIn;
import com.evletix.tp.healthy.dto.in.QueryServiceToAppIn;
import com.evletix.tp.healthy.dto.in.QuerySystemInfoIn;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryHealthModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryPlantVersionInfoOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryServiceModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.dto.out.QuerySystemInfoOut;

import java.util.ArrayList;
import java.util.List;

public class ContentHandler {

	private final Store store;
	private final List<QueryHealthModuleListOut> healthModules;
	private final List<QueryServiceModuleListOut> serviceModules;
	private final List<QuerySystemInfoOut> systemInfo;
	/** The latest version per platform type (tests may put a newer one). */
	public final JSONObject versions;

	public ContentHandler(Store store) {
		this.store = store;
		JSONObject seed = JSON.parseObject(Store.seed("modules.json"));
		healthModules = seed.getJSONArray("healthModules").toJavaList(QueryHealthModuleListOut.class);
		serviceModules = seed.getJSONArray("serviceModules").toJavaList(QueryServiceModuleListOut.class);
		systemInfo = seed.getJSONArray("systemInfo").toJavaList(QuerySystemInfoOut.class);
		versions = seed.getJSONObject("versions");
	}

	public LenjoyResponse<List<QueryProdOut>> queryProd(LenjoyRequest<QueryProdIn> req) {
		return list(req.getObj(), store.prods);
	}

	public LenjoyResponse<List<QueryServiceToAppOut>> queryServiceToApp(LenjoyRequest<QueryServiceToAppIn> req) {
		return list(req.getObj(), store.services);
	}

	public LenjoyResponse<List<QueryActToAppOut>> queryActToApp(LenjoyRequest<QueryActToAppIn> req) {
		return list(req.getObj(), store.activities);
	}

	public LenjoyResponse<List<QueryAdvertOut>> queryAdvert(LenjoyRequest<QueryAdvertIn> req) {
		return list(req.getObj(), store.adverts);
	}

	/** Notices with their like/collect/share counts (item type 9). */
	public LenjoyResponse<List<QueryNoticeColOut>> queryNoticeCol(LenjoyRequest<QueryNoticeColIn> req) {
		if (store.unknown(req.getObj())) {
			return Replies.expired();
		}
		List<QueryNoticeColOut> list = new ArrayList<QueryNoticeColOut>();
		for (QueryNoticeColOut n : store.notices) {
			QueryNoticeColOut out = Store.copy(n, QueryNoticeColOut.class);
			out.setLikeNum(String.valueOf(store.count(Store.Act.LIKE, "9", n.getNoticeId())));
			out.setCollectNum(String.valueOf(store.count(Store.Act.COLLECT, "9", n.getNoticeId())));
			out.setShareNum(String.valueOf(store.count(Store.Act.SHARE, "9", n.getNoticeId())));
			list.add(out);
		}
		return Replies.ok(list);
	}

	/** The latest news, newest first (the client keeps three). */
	public LenjoyResponse<List<QueryNewsOut>> queryNewsForThree(LenjoyRequest<QueryNewsIn> req) {
		if (store.unknown(req.getObj())) {
			return Replies.expired();
		}
		List<QueryNewsOut> list = new ArrayList<QueryNewsOut>(store.news);
		java.util.Collections.reverse(list);
		return Replies.ok(list);
	}

	public LenjoyResponse<List<QueryHealthModuleListOut>> queryHealthModuleList(LenjoyRequest<QueryHealthModuleListIn> req) {
		return list(req.getObj(), healthModules);
	}

	public LenjoyResponse<List<QueryServiceModuleListOut>> queryServiceModuleList(LenjoyRequest<QueryServiceModuleListIn> req) {
		return list(req.getObj(), serviceModules);
	}

	/** The current popup notice; always one element (an empty one when there is none). */
	public LenjoyResponse<List<QuerySystemInfoOut>> querySystemInfo(LenjoyRequest<QuerySystemInfoIn> req) {
		if (store.unknown(req.getObj())) {
			return Replies.expired();
		}
		List<QuerySystemInfoOut> list = new ArrayList<QuerySystemInfoOut>(systemInfo);
		if (list.isEmpty()) {
			list.add(new QuerySystemInfoOut());
		}
		return Replies.ok(list);
	}

	/** The latest app version of the platform (type "2" Android). */
	public LenjoyResponse<QueryPlantVersionInfoOut> queryPlantVersionInfo(LenjoyRequest<QueryPlantVersionInfoIn> req) {
		JSONObject v = versions.getJSONObject(req.getObj().getType());
		if (v == null) {
			return Replies.fail("无此平台的版本信息");
		}
		QueryPlantVersionInfoOut out = v.toJavaObject(QueryPlantVersionInfoOut.class);
		// the package is served by this server's file GET
		out.setDownUrl(LxServer.get().fileUrl(out.getDownUrl()));
		return Replies.ok(out);
	}

	private <T> LenjoyResponse<List<T>> list(BaseIn in, List<T> items) {
		if (store.unknown(in)) {
			return Replies.expired();
		}
		return Replies.ok(new ArrayList<T>(items));
	}
}
