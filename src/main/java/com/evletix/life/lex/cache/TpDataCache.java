/*
 * Process-wide singleton, reached through getDataCache(), that holds the signed-in user, two query
 * results, the service application being filled and a meal id. Nothing is persisted, so the values
 * last only as long as the process. getToast builds a short toast on the context from
 * TpleApplication, so it needs that application's onCreate to have run.
 */
package com.evletix.life.lex.cache;

import android.widget.Toast;

import com.evletix.life.lex.TpleApplication;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;

/**
 * In-memory state of the running app: the signed-in user and the service application being filled.
 */
public class TpDataCache {

	/**
	 * Created eagerly when the class loads, so getDataCache() never returns null.
	 */
	private static final TpDataCache dataCache = new TpDataCache();

	/**
	 * null means no user is signed in; Utils.clearUserInfo sets it back to null.
	 */
	private LoginOut user;

	private QueryUserInfoOut queryUserInfoOut;

	private QueryCustQualOut queryCustQualOut;

	private UserApplyIn userApplyIn;

	private String mealId;

	/** Set after a login, so the main screen shows the agent page. */
	public boolean showAgent;

	public static TpDataCache getDataCache() {
		return dataCache;
	}

	public LoginOut getUser() {
		return user;
	}

	public void setUser(LoginOut user) {
		this.user = user;
	}

	public QueryUserInfoOut getQueryUserInfoOut() {
		return queryUserInfoOut;
	}

	public void setQueryUserInfoOut(QueryUserInfoOut queryUserInfoOut) {
		this.queryUserInfoOut = queryUserInfoOut;
	}

	public QueryCustQualOut getQueryCustQualOut() {
		return queryCustQualOut;
	}

	public void setQueryCustQualOut(QueryCustQualOut queryCustQualOut) {
		this.queryCustQualOut = queryCustQualOut;
	}

	public UserApplyIn getUserApplyIn() {
		return userApplyIn;
	}

	public void setUserApplyIn(UserApplyIn userApplyIn) {
		this.userApplyIn = userApplyIn;
	}

	public void cleanUserApplyIn() {
		userApplyIn = null;
	}

	public String getMealId() {
		return mealId;
	}

	public void setMealId(String mealId) {
		this.mealId = mealId;
	}

	public Toast getToast(String text) {
		return Toast.makeText(TpleApplication.getContext(), text, Toast.LENGTH_SHORT);
	}

}
