/*
 * Shows a single ConstultDoctorFragment inside the shared content-frame layout once the base
 * activity's view setup has run.
 */
package com.norretia.hmp.doctor.diabetes.view.consultant;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.constult.ConstultDoctorFragment;

@ContentView(R.layout.activity_content_frame)
public class ConstultDoctorActivity extends BaseActivity {

	private ConstultDoctorFragment mConstultDoctorFragment;

	protected void afterViews() {
		super.afterViews();
		replaceConstultDoctorFragment();

	}

	private void replaceConstultDoctorFragment() {
		// A new fragment is built on every call, so each placement starts from fresh fragment
		// state.
		mConstultDoctorFragment = new ConstultDoctorFragment();
		replaceFragment(R.id.content_frame, mConstultDoctorFragment);
	}

}
