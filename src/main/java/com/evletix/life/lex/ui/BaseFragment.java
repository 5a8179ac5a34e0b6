/*
 * Base fragment that inflates the subclass's layout without attaching it to the container, binds
 * views with ViewUtils, and then lets the subclass finish setup in afterViews before the view is
 * returned. It shares the TpDataCache singleton and the same click counting as BaseActivity.
 */
package com.evletix.life.lex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.util.FileUtil;
import com.lidroid.xutils.ViewUtils;

/**
 * Fragment基类：加载getResource()布局 → 注入 → afterViews
 */
public abstract class BaseFragment extends Fragment {

	protected TpDataCache dataCache = TpDataCache.getDataCache();

	public BaseFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getResource(), container, false);
		ViewUtils.inject(this, view);
		// afterViews runs before onCreateView returns, so getView() is still null inside it; use
		// the injected fields instead.
		afterViews();
		return view;
	}

	/** 布局 */
	protected abstract int getResource();

	/** 视图注入之后 */
	protected abstract void afterViews();

	/** 点击统计 */
	protected void countOnClick(String projectType, String secProjectType, String projectId) {
		// Passes getActivity(), which is null if the fragment is not attached.
		FileUtil.getInstantiate(getActivity(), dataCache.getUser()).countOnClick(projectType, secProjectType, projectId);
	}
}
