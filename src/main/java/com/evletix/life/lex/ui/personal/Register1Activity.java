/*
 * Collects the insured person's name, policy number, ID type and number, birthday and gender for
 * the first registration step. A successful Form validation calls openRegister2, which builds a
 * Register1In, keeps it in obj and sends it through TplRequest. onSucceed then either shows the
 * server's message or passes obj to Register2Activity and closes this screen. Tapping the birthday
 * field opens a date picker that writes the date back as year-month-day text, the same format the
 * picker parses when it is reopened.
 */
package com.evletix.life.lex.ui.personal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.Register1In;
import com.evletix.tp.healthy.dto.out.Register1Out;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人信息表
 */
public class Register1Activity extends BaseActivity implements TplRequest.RemoteCallListener{

	/**
	 * 被保人姓名
	 */
	@ViewInject(R.id.commName) TextView commName;
	/**
	 * 保单号
	 */
	@ViewInject(R.id.policyCode) TextView policyCode;
	/**
	 * 证件类型
	 */
	@ViewInject(R.id.certificate) Spinner certificate;
	/**
	 * 证件号码
	 */
	@ViewInject(R.id.userCertcode) TextView userCertcode;
	/**
	 * 出生日期
	 */
	@ViewInject(R.id.userBirthday) TextView userBirthday;
	/**
	 * 性别
	 */
	@ViewInject(R.id.userGender) RadioGroup userGender;
	
	/**
	 * Holds the last payload built by openRegister2; onSucceed forwards this same object, so it
	 * has to stay unchanged between sending and the reply.
	 */
	Register1In obj;
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_register1;
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("用户注册");
	}

	@Override
	public void initVariable() {
		
	}

	@Override
	public void initObserver() {
		Form mForm = new Form(this, true);
		mForm.setOnValidateListener(new Form.ValidateListener() {
			@Override
			public void onValidate(Form form, boolean success) {
				if(success){
					openRegister2();
				}
			}
		});
		
	    Calendar.getInstance();
	}

	@Override
	public void saveData() {
		
	}

	@Override
	public void backBtnFunction() {
		
	}
	private void openRegister2() {
		// The certificate type sent is the 1-based spinner position: the first entry becomes "1"
		// and the third becomes "3".
		int i = certificate.getSelectedItemPosition()+1;
		final LenjoyRequest<Register1In> requestParam = new LenjoyRequest<Register1In>();
		obj = new Register1In();
		obj.setCommName(commName.getText().toString());
		obj.setPolicyCode(policyCode.getText().toString());
		obj.setUserBirthday(userBirthday.getText().toString());
		obj.setUserCertcode(userCertcode.getText().toString());
		obj.setUserCerttype(String.valueOf(i));
		// Gender is "M" only when radio_1 is checked; any other choice, including no selection (id
		// -1), sends "F".
		obj.setUserGender(userGender.getCheckedRadioButtonId() == R.id.radio_1?"M":"F");
		requestParam.setObj(obj);
		TplRequest payRquest = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
			@Override
			public Object call() {
				try{
					return RemoteService.appApi.register1(requestParam);
				}catch(Exception e){
					return e;
				}
			}
		});
		payRquest.execute();
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		Register1Out out = (Register1Out) response.getObj();
		// A missing payload or code "1" counts as failure, and the rtn text is shown only when a
		// payload exists; every other code moves on to the next step.
		if(out==null||"1".equals(out.getCode())){	//如果失败
			if(out!=null)
				ToastShow(out.getRtn());
		}else{
			Bundle b = new Bundle();
			// Register2Activity reads this object back under the key register1.
			b.putSerializable("register1", obj);
			openActivity(Register2Activity.class, b);
			finish();
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		ToastShow(response.getMsg());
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
	
	@OnClick({R.id.userBirthday})
	private void showuserBirthday(View v) {
		String date = userBirthday.getText().toString();
		// An empty field seeds the picker with today's date in yyyy-MM-dd form, so the split below
		// always yields three parts.
		if(date.length()==0)
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[] s = date.split("\\-");
		DatePickerDialog datePicker
        = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker dp, int year, int monthOfYear,
					int dayOfMonth) {
				userBirthday.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
			}
		}, Integer.parseInt(s[0]), Integer.parseInt(s[1])-1, Integer.parseInt(s[2]));
		datePicker.show();
		
	}
}
