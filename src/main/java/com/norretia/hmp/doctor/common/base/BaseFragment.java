/*
 * Base fragment that, on every view creation, refreshes its links to the host activity, the
 * application and the database manager. It then inflates the subclass layout, injects views into
 * it and calls afterViews.
 */
package com.norretia.hmp.doctor.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.norretia.hmp.doctor.diabetes.db.DBManager;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.main.MainApplication;

/**
 * Fragment基类：加载getResource()布局 → 注入 → afterViews（每次创建视图都会执行）
 */
public abstract class BaseFragment extends Fragment {

	protected BaseActivity baseActivity;
	/** 所在的HomeActivity，不在HomeActivity中时为null */
	protected HomeActivity homeActivity;
	protected MainApplication mApp;
	protected DBManager dbManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Throws ClassCastException if the host activity is not a BaseActivity.
		baseActivity = (BaseActivity) getActivity();
		homeActivity = baseActivity instanceof HomeActivity ? (HomeActivity) baseActivity : null;
		mApp = MainApplication.getInstance();
		dbManager = mApp.getDbManager();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getResource(), container, false);
		ViewUtils.inject(this, view);
		afterViews();
		return view;
	}

	/** 布局 */
	protected abstract int getResource();

	/** 视图注入之后 */
	protected void afterViews() {
	}

	/** 加载布局 */
	protected View layoutInflater(int layoutId, ViewGroup root) {
		// With a non-null root the layout is attached to root and root is returned; this only
		// works after onCreateView has set baseActivity.
		return LayoutInflater.from(baseActivity).inflate(layoutId, root);
	}
}
