/*
 * Lets the user rate a service on four seek bars, add free text, and submit the rating as user
 * feedback for the apply number from the launching intent. initIntent reads applyNo and
 * serviceName. initObserver then shows the name, seeds the score labels and registers this
 * activity as the listener for all four bars, and onProgressChanged keeps each label in step with
 * its bar. The submit button sends the scores through a TplRequest, and its success callback shows
 * a dialog that leads to the request list's second tab. A progress of 0 is shown and sent as 1, so
 * the lowest score is 1.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.UserFeedBackIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 服务评价页面，在页面顶部展示服务名称，通过seekBar进行评分，
 * 每个seekBar后面显示对应的分数
 */
public class ServiceGradeActivity extends BaseActivity implements TplRequest.RemoteCallListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Application number the feedback is filed against; it is sent as applyno.
     */
    private String applyNo;

    private String serviceName;

    @ViewInject(R.id.seekBar1)
    private SeekBar seekBar1;

    @ViewInject(R.id.seekBar2)
    private SeekBar seekBar2;

    @ViewInject(R.id.seekBar3)
    private SeekBar seekBar3;

    @ViewInject(R.id.seekBar4)
    private SeekBar seekBar4;

    @ViewInject(R.id.seekbar_value1)
    private TextView seekbarValue1;

    @ViewInject(R.id.seekbar_value2)
    private TextView seekbarValue2;

    @ViewInject(R.id.seekbar_value3)
    private TextView seekbarValue3;

    @ViewInject(R.id.seekbar_value4)
    private TextView seekbarValue4;

    @ViewInject(R.id.feedbacksource)
    private TextView serviceAdvise;

    @ViewInject(R.id.service_name)
    private TextView mServiceName;

    /**
     * Kept in a field so the button listener created inside showMsg can cancel the dialog it
     * belongs to.
     */
    private PublicDialog dialog;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_service_grade;
        applyNo = getIntent().getStringExtra("applyNo");
        serviceName = getIntent().getStringExtra("serviceName");
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("服务评价");
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        mServiceName.setText(serviceName);
        // Labels start from each bar's initial progress, using the same 0-to-1 mapping as
        // onProgressChanged and the request, so the shown and submitted scores always match.
        seekbarValue1.setText(seekBar1.getProgress() != 0 ? seekBar1.getProgress() + "分" : "1分");
        seekbarValue2.setText(seekBar2.getProgress() != 0 ? seekBar2.getProgress() + "分" : "1分");
        seekbarValue3.setText(seekBar3.getProgress() != 0 ? seekBar3.getProgress() + "分" : "1分");
        seekbarValue4.setText(seekBar4.getProgress() != 0 ? seekBar4.getProgress() + "分" : "1分");
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    /**
     * 评价点击事件
     */
    @OnClick(R.id.grade_ing)
    private void gradeing(View v) {
        // The RemoteCall body reads the bars and the advice text when call() runs. This activity
        // receives the outcome through its RemoteCallListener methods.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                LenjoyRequest<UserFeedBackIn> userFeedBackIn = new LenjoyRequest<UserFeedBackIn>();
                UserFeedBackIn obj = new UserFeedBackIn();
                // 用户对产品的综合评价
                obj.setGlobalfeeling(seekBar1.getProgress() != 0 ? seekBar1.getProgress() + "" : "1");
                // 用户对服务的时效性、安排的合理性的评价
                obj.setAgingfeeling(seekBar2.getProgress() != 0 ? seekBar2.getProgress() + "" : "1");
                // 用户对服务协调、安排的合理性的评价
                obj.setCoordinatefeeling(seekBar3.getProgress() != 0 ? seekBar3.getProgress() + "" : "1");
                // 用户对服务信息的准确性、有效性的评价
                obj.setServicefeeling(seekBar4.getProgress() != 0 ? seekBar4.getProgress() + "" : "1");
                // 用户反馈的申请编号
                obj.setApplyno(applyNo);
                // 用户自由输入的评价内容
                obj.setServiceAdvise(serviceAdvise.getText().toString());
                // Without a logged-in user, userId, userType and feedbacksource stay unset; only
                // the scores, apply number and advice are sent.
                LoginOut loginOut = dataCache.getUser();
                if (loginOut != null) {
                    // 用户id，为登录用户的ecsId
                    obj.setUserId(loginOut.getEcsId());
                    // 用户id类型
                    obj.setUserType(loginOut.getUserType());
                    obj.setFeedbacksource("3");
                }
                userFeedBackIn.setObj(obj);
                return RemoteService.appApi.userFeedBack(userFeedBackIn);
            }
        });
        request.execute();
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        // The response body is not used; every success just shows the thank-you dialog.
        response.getObj();
        showMsg();
    }

    /**
     * The dialog hides its cancel button, and its only button, labelled to return, leads to
     * ServiceRequestActivity.
     */
    private void showMsg() {
        dialog = PublicDialog.createDialog(this, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                switch (v.getId()) {
                    case R.id.public_dialog_confirm:
                        // Index 2 makes ServiceRequestActivity check its second tab, which shows
                        // MyRequestFragment. If an instance is already in the task,
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above it, this screen
                        // included.
                        Intent intent = new Intent(ServiceGradeActivity.this, ServiceRequestActivity.class);
                        intent.putExtra("index", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.onWindowFocusChanged(false);
        dialog.setCancelVisibility(false);
        dialog.setTitle("提示");
        dialog.setContent("评分成功！非常感谢您使用本次服务并对服务进行评价！");
        dialog.setConfirmContent("返回");
        dialog.show();
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // One listener serves all four bars, so the bar's view id selects which label to update;
        // any other id is ignored.
        switch (seekBar.getId()) {
            case R.id.seekBar1:
                seekbarValue1.setText(progress != 0 ? progress + "分" : "1分");
                break;
            case R.id.seekBar2:
                seekbarValue2.setText(progress != 0 ? progress + "分" : "1分");
                break;
            case R.id.seekBar3:
                seekbarValue3.setText(progress != 0 ? progress + "分" : "1分");
                break;
            case R.id.seekBar4:
                seekbarValue4.setText(progress != 0 ? progress + "分" : "1分");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @OnClick(R.id.back)
    private void goBack(View v) {
        // Leaves without submitting, and the entered scores are discarded.
        finish();
    }
}
