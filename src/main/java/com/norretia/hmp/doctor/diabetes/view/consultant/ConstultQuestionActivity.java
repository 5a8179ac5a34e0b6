/*
 * Shows a ConsultHotDtlFragment in the shared content-frame layout. The launching intent's extras
 * are handed straight to the fragment, so the starter decides which question is shown.
 */
package com.norretia.hmp.doctor.diabetes.view.consultant;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.constult.ConsultHotDtlFragment;

/**
 * 咨询更多问题跟问题详情活动类
 * 
 *
 */
@ContentView(R.layout.activity_content_frame)
public class ConstultQuestionActivity extends BaseActivity {
	private ConsultHotDtlFragment consultHotDtlFragment;

	/**
	 * Runs the base setup and places the question-detail fragment.
	 */
	@Override
	protected void afterViews() {
		super.afterViews();
		replaceConstultQuestionFragment();
	}

	/**
	 * 咨询问题详情页面
	 */
	private void replaceConstultQuestionFragment() {
		consultHotDtlFragment = new ConsultHotDtlFragment();
		// The extras go over unchanged, so keys such as "informationId" reach the fragment as
		// arguments; a launch with no extras gives the fragment null arguments.
		consultHotDtlFragment.setArguments(getIntent().getExtras());
		replaceFragment(R.id.content_frame, consultHotDtlFragment);
	}
}
