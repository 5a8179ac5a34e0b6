/*
 * Runs the first step of a password reset: the user picks phone or email, asks for a verification
 * code, and then moves on with the account and the code. A tab change clears the inputs, stops any
 * running countdown and flips isPhone. sendPhoneCode sends the code request through TplRequest,
 * and onSucceed then starts a countdown on the code button. When form validation passes,
 * openRegister2 hands the account, code and channel to ResetPwdActivity.
 */
package com.evletix.life.lex.ui.personal;

import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.TimeCountUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.SendVerificationCodeIn;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 忘记密码
 */
public class ForgotPwdActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    /**
     * 0 means phone mode and 1 means email mode; the tab listener sets it and both length checks
     * read it. It starts at 0, so phone rules apply until the first tab change.
     */
    private int isPhone=0;

    @ViewInject(R.id.get_mobile_code)
    Button getMobileCode;//获取验证码按钮

    @ViewInject(R.id.main_service_tab_group)
    RadioGroup tabGroup;//手机邮箱切换


    @ViewInject(R.id.userHandphone)
    TextView userHandphone;//手机号或邮箱
    @ViewInject(R.id.phoneCode)
    TextView phoneCode;//验证码
    @ViewInject(R.id.yhxy)
    TextView yhxy;

    /**
     * Countdown on the code button. It is created only after a successful send and is cancelled
     * and cleared on a tab change, so null means no countdown is running.
     */
    private TimeCountUtil countUtil;

    @ViewInject(R.id.checkbox1)
    CheckBox checkbox1;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_forgot_passwd;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("密码重置");
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {
        // 表单验证
        new Form(this, true).setOnValidateListener(new Form.ValidateListener() {
            @Override
            public void onValidate(Form formView, boolean validated) {
                if (validated) {
                    //跳转重置密码
                    openRegister2();
                }
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching channel drops the typed account and code and restores the code button,
                // cancelling any active countdown, so the screen starts fresh for the new channel.
                userHandphone.setText("");
                phoneCode.setText("");
                getMobileCode.setText("获取验证码");
                getMobileCode.setBackground(getResources().getDrawable(R.drawable.button_shape_default));
                getMobileCode.setClickable(true);
                if(countUtil!=null){
                    countUtil.cancel();
                    countUtil = null;
                }

                if (checkedId == R.id.tab_group_1) {// 手机
                    userHandphone.setHint("*请输入您的手机号");
                    userHandphone.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneCode.setHint("*请输入短信验证码");
                    isPhone = 0;
                } else {
                    userHandphone.setHint("*请输入邮箱地址");
                    userHandphone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    phoneCode.setHint("*请输入邮箱验证码");
                    isPhone = 1;
                }
            }
        });

        //注：登录账号为用户名的用户(账号非手机号或邮箱)，密码不可重置，请点击<font color='#0048ae'><u>新用户注册</u></font>使用手机号或邮箱重新进行注册。代理人请进入奔驰系统找回密码
        yhxy.setText(Html.fromHtml("注：登录账号为用户名的用户(账号非手机号或邮箱)，密码不可重置，请点击<font color='#0048ae'><u>新用户注册" +
                "</u></font>使用手机号或邮箱重新进行注册。代理人请进入奔驰系统找回密码。"));
    }

    @Override
    public void saveData() {

    }


    @Override
    public void backBtnFunction() {

    }
    private void  openRegister2(){
        // Passes in email mode, or in phone mode only when the text is exactly 11 characters. For
        // example, a 10-character entry with isPhone 0 gives 11 != 10, so the toast shows instead;
        // only the length is checked, not the format.
        if(!(isPhone==0&&11!=userHandphone.getText().toString().length())) {
            Intent intent = new Intent(this, ResetPwdActivity.class);
            intent.putExtra("userHandphone", userHandphone.getText().toString());
            intent.putExtra("phoneCode", phoneCode.getText().toString());
            // The channel is read from the checked tab, not from isPhone; the tab listener changes
            // both together.
            intent.putExtra("type", tabGroup.getCheckedRadioButtonId() == R.id.tab_group_1 ? "phone" : "email");
            startActivity(intent);
        }else{
            ToastShow("手机输入不正确！");
        }
    }
    @OnClick(R.id.get_mobile_code)
    private void sendPhoneCode(View v){
        // Applies the same phone-length rule as openRegister2 before any network work; email
        // addresses are sent without a check here.
        if(isPhone==0&&!(11==userHandphone.getText().toString().length())){
            ToastShow("手机输入不正确！");
            return;
        }
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() {
                // Runs inside TplRequest; a thrown exception is returned as the result instead of
                // escaping call().
                Object result = null;
                try {
                    LenjoyRequest<SendVerificationCodeIn> lplRequest = new LenjoyRequest();
                    SendVerificationCodeIn obj = new SendVerificationCodeIn();
                    // Only one of mobile or email is filled in, chosen by the checked tab.
                    if(tabGroup.getCheckedRadioButtonId() == R.id.tab_group_1){
                       obj.setMobile(userHandphone.getText().toString());
                    }else{
                        obj.setEmail(userHandphone.getText().toString());
                    }
                    lplRequest.setObj(obj);
                    result = RemoteService.appApi.sendVerificationCode(lplRequest);
                } catch (Exception e) {
                    result = e;
                }
                return result;
            }
        });
        request.execute();
    }

    @Override
    public void onSucceed(String flag, LenjoyResponse<?> lplResponse) {
        ToastShow("发送成功！");
        countUtil = new TimeCountUtil(this, 60000, 1000,getMobileCode);
        countUtil.start();
    }

    @Override
    public boolean onFailed(String flag, LenjoyResponse<?> lplResponse) {
        // Shows the server's message from the response; every listener callback in this class
        // returns false.
        ToastShow(lplResponse.getMsg());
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


    @OnClick(R.id.tvRegister2_)
    private void showRegister(View v) {
        openActivity(RegisterActivity.class);
    }
}
