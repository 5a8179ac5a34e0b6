// Stand-in for the lex Hessian server: the reply envelopes its handlers hand back.
package com.evletix.tp.healthy.server;

import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BaseIn;

public final class Replies {

	private Replies() {
	}

	/** 200 with the result. */
	public static <T> LenjoyResponse<T> ok(T obj) {
		LenjoyResponse<T> r = status(200, "成功");
		r.setObj(obj);
		return r;
	}

	/** 400 with a message the app shows. */
	public static <T> LenjoyResponse<T> fail(String msg) {
		return status(400, msg);
	}

	/** 403: the request carries a user the server does not know (login expired). */
	public static <T> LenjoyResponse<T> expired() {
		return status(403, "登录已失效，请重新登录");
	}

	/** For a request without a known user: 403 when it names a user the store doesn't know, else 400 "请先登录". */
	public static <T> LenjoyResponse<T> noUser(Store store, BaseIn in) {
		return store.unknown(in) ? Replies.<T>expired() : Replies.<T>fail("请先登录");
	}

	public static <T> LenjoyResponse<T> status(int status, String msg) {
		LenjoyResponse<T> r = new LenjoyResponse<T>();
		r.setMsg(status, msg);
		return r;
	}
}
