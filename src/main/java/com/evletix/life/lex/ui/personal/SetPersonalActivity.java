/*
 * Shows and edits the signed-in user's basic profile. Fields are filled from the cached user, and
 * leaving the ID-number box fills in the birthday and gender. When the Form reports a successful
 * validation, a confirmation dialog appears, and confirming it sends a setUserInfo request. The
 * result comes back through this activity's RemoteCallListener callbacks, where a success writes
 * the new values into the same cached user object and may open ModifyPersonalActivity.
 */
package com.evletix.life.lex.ui.personal;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.SetUserInfoIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.SetUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的基本信息
 */
public class SetPersonalActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.realName)
    private TextView realName;
    @ViewInject(R.id.height)
    private TextView height;
    @ViewInject(R.id.weight)
    private TextView weight;
    @ViewInject(R.id.telephone)
    private TextView telephone;
    @ViewInject(R.id.nickName)
    private TextView nickName;
    @ViewInject(R.id.commName)
    TextView commName;
    @ViewInject(R.id.policyCode)
    TextView policyCode;
    @ViewInject(R.id.userGender)
    RadioGroup userGender;
    @ViewInject(R.id.certificate)
	Spinner certificate;
    @ViewInject(R.id.userCertcode)
    EditText userCertcode;
    @ViewInject(R.id.userBirthday)
    TextView userBirthday;
    
    LoginOut user;

    boolean hideBack;
    String username;

    @Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("我的基本信息");
	}
    
    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_set_personal;
        user = dataCache.getUser();
        // When true, the top-left button is hidden, back presses are ignored, and the screen
        // finishes after a successful save.
        hideBack = getIntent().getBooleanExtra("hideBack", false);
        // Sent unchanged as the request's user name; it is never shown in a field.
        username = getIntent().getStringExtra("username");
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Form form = new Form(this, true);
        form.setOnValidateListener(new Form.ValidateListener() {
        	
        	PublicDialog dialog;
			@Override
			public void onValidate(Form form, boolean success) {
				if(success) {
					dialog = PublicDialog.createDialog(SetPersonalActivity.this, new PublicDialog.DialogBtnClickListener(){

						@Override
						public void onClick(View v) {
							// The dialog closes on any button, but only the confirm button goes on
							// to submit.
							dialog.cancel();
							switch(v.getId()){
								case R.id.public_dialog_confirm:
									updateUserInfo();
									break;
							}
							
						}});
					dialog.onWindowFocusChanged(false);
					dialog.setCancelVisibility(true);
					dialog.setTitle("信息确认");
					// The title after the name is chosen by the radio button: radio_1 gives 先生,
					// anything else gives 女士. The message warns that the data cannot be changed
					// once confirmed.
					dialog.setContent(Html.fromHtml("<br>真实姓名：" + realName.getText() + (userGender.getCheckedRadioButtonId() == R.id.radio_1 ? "先生" : "女士")+
							" <br>证件类型：" + certificate.getSelectedItem() + 
							" <br>证件号&nbsp;&nbsp;&nbsp;&nbsp;：" + userCertcode.getText() + 
							" <br>出生年月：" + userBirthday.getText() + 
							" <br><br><b>以上信息确认后将不可修改,请再次确认！</b>"));
					dialog.show();
				}
			}});
        telephone.setText(user.getPhone());
        height.setText(user.getHeight());
        weight.setText(user.getWeight());
        telephone.setText(user.getPhone());
        nickName.setText(user.getNickName());
        if(hideBack)findViewById(R.id.btn_top_left).setVisibility(View.GONE);
        userCertcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                     
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only the first spinner entry (position 0) is parsed as an identity
                        // number; other certificate types leave the birthday and gender alone.
                        if(!hasFocus) {// 离开证件号输入框时，按身份证号填写生日和性别
                            int certType = certificate.getSelectedItemPosition();
                            if(certType == 0){
                                String certCode = userCertcode.getText().toString();
                                String birthday = "";
                                int org;
                                if(certCode.length() == 15){
                                	//15位：第7至12位为两位年份的出生日期
                                	birthday = "19" + certCode.substring(6,12);
                                	// For 15 characters the date is 2-digit year, month, day at
                                	// indexes 6–11, prefixed with "19". The gender digit is the
                                	// last character, at index 14.
                                	org = Character.digit(certCode.charAt(14), 10);
                                } else if(certCode.length() == 18){
                                    // For 18 characters the 8-digit date is at indexes 6–13 and
                                    // the gender digit is at index 16. For example, "19900521" at
                                    // 6–13 with a 3 at index 16 gives 1990-05-21 and radio_1.
                                    birthday = certCode.substring(6,14);
                                    org = Character.digit(certCode.charAt(16), 10);
                                } else {
                                    ToastShow("证件号码错误！");
                                    return;
                                }
                                // Character.digit returns -1 for a non-digit, so a letter in the
                                // gender position is rejected before anything is written.
                                if(org < 0){
                                    ToastShow("证件号码错误！");
                                    return;
                                }
                                userBirthday.setText(birthday.substring(0,4) + "-" + 
                                    birthday.substring(4,6) + "-" + 
                                    birthday.substring(6,8));
                                // An even digit selects radio_2 and an odd digit selects radio_1,
                                // matching the M/F mapping used when saving.
                                if(org%2 == 0){
                                    userGender.check(R.id.radio_2);
                                } else{
                                    userGender.check(R.id.radio_1);
                                }
                            }
                            
                        } 
                    }
                });
    }
    
    private void updateUserInfo() {
    	// Spinner positions are 0-based but the server type is 1-based, so position 0 is sent as
    	// "1". The 15/18 length check applies only to that type.
    	int certType = certificate.getSelectedItemPosition() + 1;
		String certCode = userCertcode.getText().toString();
		
		if (certCode.length() != 15 && certCode.length() != 18 && certType == 1) {
			ToastShow("证件号码错误！");
		} else if(telephone.getText() != null && telephone.getText().toString().trim().length() != 11){
			ToastShow("电话号码错误！");
		} else {
    	final LenjoyRequest<SetUserInfoIn> param = new LenjoyRequest<SetUserInfoIn>();
        SetUserInfoIn obj = new SetUserInfoIn();
        if (user != null) {
            obj.setUserId(user.getEcsId());
            obj.setUserType(user.getUserType());
        }
        obj.setHeight(height.getText().toString());
        obj.setRealName(realName.getText().toString());
        obj.setUserName(username);
        obj.setWeight(weight.getText().toString());
        obj.setPhone(telephone.getText().toString());
        obj.setNickName(nickName.getText().toString());
        obj.setBirthday(userBirthday.getText().toString());
        obj.setCertiCode(userCertcode.getText().toString());
        obj.setCertiType(String.valueOf(certType));
        obj.setGender(userGender.getCheckedRadioButtonId() == R.id.radio_1 ? "M" : "F");
        // A null user type is sent as login type "3"; otherwise the user type is sent again as the
        // login type.
        obj.setLoginType(user.getUserType() == null ? "3" : user.getUserType());
        param.setObj(obj);
        
        // The request reports to this activity as its listener, so onSucceed or onFailed below
        // handle the server reply.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.setUserInfo(param);
            }
        });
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
    public void onBackPressed() {
        // Back is swallowed entirely when the screen was opened with hideBack.
        if (!hideBack) super.onBackPressed();
    }
    
	@Override
	public boolean onCanceled() {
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
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        // Shows the server's message after the failure prefix and returns false.
        ToastShow("修改失败," + response.getMsg());
        return false;
    }
    
    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        SetUserInfoOut data = (SetUserInfoOut) response.getObj();
        // Height, nick name, weight, phone and real name come from the on-screen fields. The
        // identity, certificate, city and points fields come from the server response.
        user.setHeight(height.getText().toString());
        user.setNickName(nickName.getText().toString());
        user.setWeight(weight.getText().toString());
        user.setPhone(telephone.getText().toString());
        user.setCanUseJfValue(data.getCanUseJfValue());
        user.setGender(data.getGender());
        user.setEcsId(data.getO_ecsid());
        user.setRealName(realName.getText().toString());
        user.setCity(data.getCity());
        user.setRecommendNo(data.getRecommendNo());
        user.setCertiType(data.getCertiType());
        user.setCertiCode(data.getCertiCode());
        user.setActInfoMap(data.getActInfoMap());
        
        ToastShow("修改成功！");
        // finish() does not return early, so the ModifyPersonalActivity check below still runs.
        if (hideBack)
            finish();
        // Any value other than "0", including null, opens ModifyPersonalActivity with its back
        // navigation hidden.
        if (!"0".equals(data.getNeedSetOrganId())) {
            Intent it = new Intent(this, ModifyPersonalActivity.class);
            it.putExtra("hideBack", true);
            startActivity(it);
        }
    }

    @OnClick(value = {R.id.userBirthday})
    private void showuserBirthday(View view) {
        String birth = userBirthday.getText().toString();
        // With no birthday yet, the picker starts at today's date in the same yyyy-MM-dd form.
        if (birth.length() == 0) {
            SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd");
            birth = tempDate.format(new Date());
        }
        // Splitting "1990-05-21" gives year 1990, month 5 and day 21. The month is reduced to 4
        // because DatePickerDialog months start at 0.
        String[] result = birth.split("\\-");
        DatePickerDialog picker = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                    	// The month is turned back to 1-based but not zero-padded, so 1990/4/3
                    	// becomes "1990-5-3". parseInt above reads both padded and unpadded text.
                    	userBirthday.setText(String.valueOf(year) + "-" + (month + 1) + "-" + String.valueOf(day));
                    }
                }, Integer.parseInt(result[0]), Integer.parseInt(result[1]) - 1, Integer.parseInt(result[2]));
        picker.show();
    }
    
	
}
