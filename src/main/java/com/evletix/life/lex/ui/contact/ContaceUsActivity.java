/*
 * Lets a user submit a consultation or complaint with a type, a title and content. A spinner
 * supplies the type label, which is copied into an editable field. opensubmit checks that the
 * title and content have text, and marks each empty field if not. opencreateConnectUs maps the
 * label to a numeric code and sends the request named "createConnectUs". On success, showMsg opens
 * a dialog whose confirm button sets result code 1002 and finishes; MyConsultActivity uses that
 * code to reload its list.
 */
package com.evletix.life.lex.ui.contact;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.dialog.BandAgentSuccessfulDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CreateConnectUsIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 联系我们
 * opencreateConnectUs 调用创建联系我们接口
 * 详情：createConnectUs创建咨询投诉
 */
public class ContaceUsActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.consultation_title)
    private EditText consultation_title;
    @ViewInject(R.id.consultation_content)
    private EditText consultation_content;

    @ViewInject(R.id.consultation_type)
    private Spinner consultation_type;//咨询类型-下拉框
    /**
     * Holds the spinner's current label; opencreateConnectUs reads the type from here, not from
     * the spinner.
     */
    @ViewInject(R.id.consultation_value)
    private EditText consultation_value;//咨询类型-下拉框value可编辑的框
    /**
     * Numeric code "1" to "9", derived from the type label at submit time; a label not in the list
     * keeps the earlier value, which is null before any match.
     */
    private String connectType;

    @ViewInject(R.id.error_title)
    private ImageView error_title;
    @ViewInject(R.id.error_content)
    private ImageView error_content;
    BandAgentSuccessfulDialog bandAgentdialog;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_contace_us;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("联系我们");
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {
        initView();
    }

    /**
     * 初始化页面监听
     */
    private void initView() {
        // Seeds the field with the initial spinner item, so a type is present even if the user
        // never changes the selection.
        consultation_value.setText(consultation_type.getSelectedItem().toString());

        consultation_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                consultation_value.setText(consultation_type.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        consultation_title.addTextChangedListener(new TextWatcher(){
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {}
            public void beforeTextChanged(CharSequence s, int start, int count,int after){
                // The length test holds for any text, so every edit resets the title to the
                // default background and hides the error icon that opensubmit showed.
                if(s.length()>=0){
                    consultation_title.setBackgroundResource(R.drawable.input_shape_default);
                    error_title.setVisibility(View.INVISIBLE);
                }
            }
            public void afterTextChanged(Editable edit){}
        });

        consultation_content.addTextChangedListener(new TextWatcher(){
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {}
            public void beforeTextChanged(CharSequence s, int start, int count,int after){
                // Same reset for the content field and its error icon.
                if(s.length()>=0){
                    consultation_content.setBackgroundResource(R.drawable.input_shape_default);
                    error_content.setVisibility(View.INVISIBLE);
                }
            }
            public void afterTextChanged(Editable edit){}
        });
    }

    @OnClick(R.id.consultation_type)
    private void getSpinnerValue(View view) {
        // Opens the spinner's dropdown when the spinner view is clicked.
        consultation_type.performClick();
    }

    /**
     * 提交
     */
    @OnClick(R.id.commit)
    public void opensubmit(View v) {
        // Both fields must pass StringUtils.hasText before anything is sent; if only the title
        // fails, only the title is marked, and the same holds for the content.
        if(StringUtils.hasText(consultation_title.getText().toString()) && StringUtils.hasText(consultation_content.getText().toString())){
            opencreateConnectUs();
        }else{
            if(!StringUtils.hasText(consultation_title.getText().toString())){
                consultation_title.setBackgroundResource(R.drawable.input_shape_delete);
                error_title.setVisibility(View.VISIBLE);
            }
            if(!StringUtils.hasText(consultation_content.getText().toString())){
                consultation_content.setBackgroundResource(R.drawable.input_shape_delete);
                error_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 创建联系我们
     */
    public void opencreateConnectUs() {
        // The type label as it stands in the editable field, which the user may have changed.
        String type= consultation_value.getText().toString();
        // An empty type sends nothing and shows no message.
        if(StringUtils.hasText(type)){
            // Maps label to code; e.g. "建议" becomes "7" and "其他" becomes "9". A label maps only if
            // it matches one of these strings exactly.
            if("App功能".equals(type)){
                connectType="1";
            }else if("健康服务".equals(type)){
                connectType="2";
            }else if("保险产品".equals(type)){
                connectType="3";
            }else if("热门活动".equals(type)){
                connectType="4";
            }else if("热门服务".equals(type)){
                connectType="5";
            }else if("乐米乐园".equals(type)){
                connectType="6";
            }else if("建议".equals(type)){
                connectType="7";
            }else if("投诉".equals(type)){
                connectType="8";
            }else if("其他".equals(type)){
                connectType="9";
            }
            TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
                // Title, content and user are read when the call runs; a missing user leaves
                // userId and userType unset.
                public Object call() throws Exception {
                    final LenjoyRequest<CreateConnectUsIn> createConnectUs = new LenjoyRequest<>();
                    CreateConnectUsIn in = new CreateConnectUsIn();
                    LoginOut user = dataCache.getUser();
                    if (user!=null){
                        in.setUserId(user.getEcsId());
                        in.setUserType(user.getUserType());
                    }
                    in.setConnectType(connectType);
                    in.setConnectTitle(consultation_title.getText().toString());
                    in.setConnectInfo(consultation_content.getText().toString());
                    createConnectUs.setObj(in);
                    return RemoteService.appApi.createConnectUs(createConnectUs);
                }
            }, "createConnectUs");
            request.execute();

        }
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        // Only the createConnectUs result opens the success dialog.
        if("createConnectUs".equals(method)){
            showMsg();
        }
    }

        /**
         * 提交成功提示框
         */
    public void showMsg() {
        bandAgentdialog = BandAgentSuccessfulDialog.createDialog(this,new BandAgentSuccessfulDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed for any button before its id is checked.
                bandAgentdialog.cancel();
                switch (v.getId()) {
                    case R.id.public_dialog_confirm:
                        Intent data=new Intent();
                        // Result code 1002, together with request code 1001, is what
                        // MyConsultActivity checks before re-querying its list.
                        setResult(1002, data);
                        ContaceUsActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        bandAgentdialog.onWindowFocusChanged(false);
        // Hides the cancel button, so the confirm button is the only one offered.
        bandAgentdialog.setCancelVisibility(false);
        bandAgentdialog.setTitle("提交成功");
        String content = "您的咨询已成功提交，我们会尽快给您回复。祝您乐享太平！";
        bandAgentdialog.setContent(content);
        bandAgentdialog.setConfirmContent("确定");
        bandAgentdialog.show();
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
}
