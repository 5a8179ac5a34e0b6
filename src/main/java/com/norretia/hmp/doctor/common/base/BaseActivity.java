/*
 * Base activity that injects annotated views during onCreate and then hands control to afterViews,
 * so subclasses put their setup there instead of overriding onCreate.
 */
package com.norretia.hmp.doctor.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

/**
 * Activity基类：@ContentView布局 → 注入 → afterViews
 */
public class BaseActivity extends FragmentActivity {

	protected BaseActivity mThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = this;
		// Injection must come before afterViews, because subclasses read the injected fields
		// there.
		ViewUtils.inject(this);
		afterViews();
	}

	/** 视图注入之后 */
	protected void afterViews() {
	}

	/** 替换fragment */
	protected void replaceFragment(int containerId, Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}
}
