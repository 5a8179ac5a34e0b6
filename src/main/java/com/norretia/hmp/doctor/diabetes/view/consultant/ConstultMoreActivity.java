/*
 * Shows a single ConstultChatFragment in the shared content-frame layout. The field is named for a
 * "more" page but holds the chat fragment.
 */
package com.norretia.hmp.doctor.diabetes.view.consultant;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.constult.ConstultChatFragment;

@ContentView(R.layout.activity_content_frame)
public class ConstultMoreActivity extends BaseActivity {

	private ConstultChatFragment mConstultMoreFragment;

	protected void afterViews() {
		super.afterViews();
		replaceConstultMoreFragment();
	}

	private void replaceConstultMoreFragment() {
		// Each call creates a new instance rather than reusing an earlier one.
		mConstultMoreFragment = new ConstultChatFragment();
		replaceFragment(R.id.content_frame, mConstultMoreFragment);
	}

}
