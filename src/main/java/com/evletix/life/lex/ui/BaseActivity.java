/*
 * Base activity for every screen: onCreate drives the subclass hooks in a fixed order and wires
 * the shared title bar to overridable handlers. It also gives subclasses the shared TpDataCache, a
 * toast helper, activity launching and click counting. initIntent must set layoutResID, because
 * setContentView uses it right after.
 */
package com.evletix.life.lex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.util.FileUtil;
import com.evletix.life.tpllex.R;
import com.lidroid.xutils.ViewUtils;

/**
 * 所有页面的基类：
 * initIntent（设置layoutResID）→ setContentView → 注入 → 标题栏 → mSetTitleText → initObserver → initVariable
 */
public abstract class BaseActivity extends FragmentActivity {

	protected int layoutResID;
	protected TpDataCache dataCache;
	protected TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initIntent so that every hook can use dataCache.
		dataCache = TpDataCache.getDataCache();
		initIntent();
		setContentView(layoutResID);
		// Injection has to follow setContentView, because it binds fields to views in the layout
		// just set.
		ViewUtils.inject(this);
		initTitle();
		// mTitle is null when the layout has no txt_top_title view, so overrides must allow for
		// that.
		mSetTitleText(mTitle);
		initObserver();
		initVariable();
	}

	/**
	 * 标题栏：标题文字和左右按钮
	 */
	private void initTitle() {
		mTitle = (TextView) findViewById(R.id.txt_top_title);
		View left = findViewById(R.id.btn_top_left);
		// Each title-bar view is optional, and a layout without it simply gets no listener.
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftButton(v);
				}
			});
		}
		View right = findViewById(R.id.btn_top_right);
		if (right != null) {
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightButton(v);
				}
			});
		}
		View rightText = findViewById(R.id.tv_top_right);
		if (rightText != null) {
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightTextView(v);
				}
			});
		}
	}

	/** 读取Intent参数，设置layoutResID */
	public abstract void initIntent();

	public abstract void initVariable();

	public abstract void initObserver();

	public abstract void saveData();

	public abstract void backBtnFunction();

	/** 设置标题 */
	protected void mSetTitleText(TextView mTitle) {
	}

	/** 标题栏左按钮：返回 */
	protected void leftButton(View view) {
		finish();
	}

	/** 标题栏右按钮 */
	protected void rightButton(View view) {
	}

	/** 标题栏右侧文字 */
	protected void rightTextView(View view) {
	}

	public void ToastShow(String text) {
		dataCache.getToast(text).show();
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			// The bundle is nested under the key "bundle", so the started activity reads
			// getIntent().getBundleExtra("bundle") rather than plain extras.
			intent.putExtra("bundle", pBundle);
		}
		startActivity(intent);
	}

	/** 点击统计 */
	protected void countOnClick(String projectType, String secProjectType, String projectId) {
		// Passes the current user, which is null when no one is signed in.
		FileUtil.getInstantiate(this, dataCache.getUser()).countOnClick(projectType, secProjectType, projectId);
	}
}
