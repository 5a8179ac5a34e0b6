/*
 * Signs a user in either with a typed username and password or as a fixed guest account, and opens
 * HomeActivity on success. Both paths send the MD5 of the password through LoginNet and get the
 * reply back through the NetCallback methods. isVisitor records which kind of login is pending, so
 * taskSuccess can save the right user data and set the ISVISITOR preference. The username box
 * offers saved names drawn from string-valued preferences. Typing a name that matches a preference
 * key fills the password with the value stored under it. The remember checkbox decides whether the
 * real password is handed to MyUtil.saveUser.
 */
package com.norretia.hmp.doctor.diabetes.view.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.login.LoginNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;

/**
 * The layout is set and the ViewInject fields are filled by xUtils view injection, so the fields
 * are usable from afterViews onward.
 */
@ContentView(R.layout.activity_login2)
public class LoginActivity extends BaseActivity implements NetCallback{

    @ViewInject(R.id.et_login_user_name)
    private AutoCompleteTextView mEdUsername;
    @ViewInject(R.id.et_login_pwd)
    private EditText mEdPass;
    @ViewInject(R.id.btn_login_btn_login)
    private Button mbtnLogin;
    @ViewInject(R.id.login_img_chexBox_mm)
    private ImageView imgChexBox;
    @ViewInject(R.id.cb_login_checkBox)
    private CheckBox auto_login;
    private String mUserName ,mPwd;
    private ProgressDialog progressDialog;
    /**
     * Set just before each login request is sent, so the shared taskSuccess callback knows which
     * branch to take.
     */
    private int isVisitor = 1; //0正常用户登录1游客登录

    /**
     * True while the password is shown as plain text; it flips after every tap on the eye image.
     */
    private boolean mbDisplayFlg = false;
    private LoginNet loginNet = new LoginNet();
    /**
     * Starts false and is not loaded from the stored ISCHECK value here, so it only becomes true
     * when the checkbox is toggled on this screen.
     */
    private boolean IsRemeber = false;

    @Override
    protected void afterViews() {
        super.afterViews();
        InitData();
    }

    @OnClick({R.id.login_img_chexBox_mm})
    private void imgChexBox(View v){
        // On the first tap the flag is false, so the password is revealed and the icon turns
        // green; the next tap hides it again.
        if (mbDisplayFlg == false) {
            imgChexBox.setImageResource(R.drawable.eye_green);
            mEdPass.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            imgChexBox.setImageResource(R.drawable.eyewhite);
            mEdPass.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        mbDisplayFlg = !mbDisplayFlg;
        mEdPass.postInvalidate();
    }

    private void InitData() {
        // Keeps the in-memory flag and the ISCHECK preference in step on every toggle.
        auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (auto_login.isChecked()) {
                    System.out.println("记住密码已选中");
                    IsRemeber = true ;
                    PreferencesUtil.putBoolean("ISCHECK", true);
                } else {
                    IsRemeber = false ;
                    System.out.println("记住密码没有选中");
                    PreferencesUtil.putBoolean("ISCHECK", false);
                }
            }
        });
        mEdUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Rebuilds the dropdown on every keystroke from all preferences, keeping only
                // String values whose key is not a reserved session key. For example,
                // {"USER_NAME":"a", "alice":"pw", "ISCHECK":true} yields just ["alice"].
                Map<String, ?> all = PreferencesUtil.getAll();
                List<String> names = new ArrayList<String>();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    if (entry.getValue() instanceof String && !Arrays.asList("SESSIONID", "UID",
                            "USER_ID", "USER_NAME", "USER_PWD", "lastMsgTime").contains(entry.getKey())) {
                        names.add(entry.getKey());
                    }
                }
                String[] ss = new String[names.size()];
                String[] allUserName = names.toArray(ss);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        mThis, android.R.layout.simple_dropdown_item_1line,
                        allUserName);
                mEdUsername.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up the exact text as a preference key. Selecting "alice" fills "pw", while
                // editing it to "alic" finds nothing and clears the password field.
                Object saved = PreferencesUtil.getAll().get(mEdUsername.getText().toString());
                mEdPass.setText(saved instanceof String ? (String) saved : "");
            }
        });
    }

    @OnClick({R.id.btn_login_btn_login})
    private void btnLogin(View v){
        // Both values are trimmed, and the trimmed password is the one that gets hashed and later
        // saved.
        mUserName = mEdUsername.getText().toString().trim() ;
        mPwd = mEdPass.getText().toString().trim() ;
        checkInput();
    }
    /**
     * Returns true only when a request was actually sent. The username is checked first, so when
     * both fields are empty only the username toast appears.
     */
    private boolean checkInput() {
        boolean z = false ;
        if (TextUtils.equals(mUserName,"")){
            Util.showToast("用户名不能为空");
        }else if(TextUtils.equals(mPwd,"")){
            Util.showToast("密码不能为空");
        }else{
            // Must be set before the request, or a reply would be handled as a guest login.
            isVisitor = 0;
            progressDialog = Util.showProgressDialog(this);
            loginNet.setCallback(this);
            loginNet.loginHttpPost(mUserName,Util.stringMD5(mPwd));
            z = true ;
        }
        return z ;
    }

    @OnClick({R.id.btn_login_btn_registand})
    private void tvRegist(View v){

    }
    @OnClick({R.id.btn_login_btn_forget})
    private void tvForget(View v){

    }

    @OnClick({R.id.btn_login_logcal})
    private void btnLogCat(View v){
        visitorLogin(v);
    }

    /**
     * Uses fixed guest credentials, hashed the same way as a typed password, so the server sees
     * the same request shape as a normal login.
     */
    public void visitorLogin(View view){//游客登录
        progressDialog = Util.showProgressDialog(this);
        isVisitor = 1 ;
        loginNet.setCallback(this);
        loginNet.loginHttpPost("guest", Util.stringMD5("123456"));

    }


    @Override
    public void taskSuccess(Response response) {
        // progressDialog is always assigned by the request path before the call, so it exists by
        // the time either callback runs.
        progressDialog.dismiss();
        if (isVisitor == 0) {
            // The two branches differ only in the password passed to saveUser: the typed one when
            // remember is on, otherwise an empty string.
            if (IsRemeber) {
                MyUtil.saveUser(response, mUserName, mPwd);
                Intent intent = new Intent(mThis, HomeActivity.class);
                startActivity(intent);
                PreferencesUtil.putBoolean("ISVISITOR", false);
                finish();
            } else {
                MyUtil.saveUser(response, mUserName, "");
                Intent intent = new Intent(mThis, HomeActivity.class);
                startActivity(intent);
                PreferencesUtil.putBoolean("ISVISITOR", false);
                finish();
            }
        } else if (isVisitor == 1) {
            // The guest reply is cast to RegistDto to read the session id and uid. They are stored
            // under SESSIONID and UID, keys the autocomplete filter excludes.
            RegistDto registDto = (RegistDto) response;
            MyUtil.saveUser(response, "guest", "");
            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            startActivity(intent);
            PreferencesUtil.putBoolean("ISVISITOR", true);
            PreferencesUtil.putString("SESSIONID", registDto.getSessionid());
            PreferencesUtil.putString("UID", registDto.getUid()  );
            finish();
        }
    }

    @Override
    public void taskError(Response response) {
        // Failures are only logged; the user stays on this screen with the inputs unchanged.
        progressDialog.dismiss();
        LogUtils.e("失败原因:"+response.getResultMsg());
    }
}
