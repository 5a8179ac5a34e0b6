/*
 * Shows a single common question, with title and content views bound from the layout. afterViews
 * sets no text, so the views show only what the layout defines. Back closes the hosting activity.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.constult;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;

/**
 * 常见问题
 */
public class ConstultQuestionFragment extends BaseFragment {

    @ViewInject(R.id.txtTitleText)
    private TextView txtTitleText; //标题

    @ViewInject(R.id.msg_title)
    private TextView tvTitle;

    @ViewInject(R.id.msg_content)
    private TextView tvContent;

    private ProgressDialog progressDialog;

    @Override
    protected int getResource() {
        return R.layout.fragment_constult_question;
    }

    @Override
    protected void afterViews() {
        // Neither the title nor the dialog is set here, so both views keep their layout defaults.
        super.afterViews();

    }

    @OnClick(R.id.imgTitleBack)
    private void imgTitleBack(View view) {
        // Ends the hosting activity.
        getActivity().finish();
    }
}
