/*
 * Shows either a read-only view of a customer's profile or an editor for the logged-in user's own
 * profile, chosen in initObserver by whether both the "customername" and "customerId" extras are
 * present. Both modes send a queryUserInfo request tagged "queryUserInfo_customer" or
 * "queryUserInfo_user", and onSucceed branches on that tag. The customer view only fills hints
 * from the response, while the editor prefills from the cached LoginOut, keeps the province and
 * city lists from its query for the city popup, and submits through a Form validator that calls
 * updateUserInfo. A successful update copies the fields back into the cached user and, when
 * "hideBack" is set, closes the screen.
 */
package com.evletix.life.lex.ui.personal;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.in.UpdateUserInfoIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class ModifyPersonalActivity extends BaseActivity implements TplRequest.RemoteCallListener {

	@ViewInject(R.id.nickName)
	private TextView nickName;
	@ViewInject(R.id.height)
	private TextView height;
	@ViewInject(R.id.weight)
	private TextView weight;
	@ViewInject(R.id.telephone)
	private TextView telephone;
	@ViewInject(R.id.city)
	private TextView tvCity;
	@ViewInject(R.id.real_name)
	private TextView realName;
	@ViewInject(R.id.bt_choose)
	private Button btChoose;
	@ViewInject(R.id.widget_validatebar_submit)
	private Button widget_validatebar_submit;
	@ViewInject(R.id.certi_type)
	private TextView certiType;
	@ViewInject(R.id.certi_code)
	private TextView certiCode;
	
	
	/**
	 * The cached login user, read once in initIntent; the update request takes its id and type
	 * from it, and a successful update writes the new values back into it.
	 */
	LoginOut user;
	private String[] certificateType;
	private String[] cityArrays;
	private String[] provinceArries;
	/**
	 * Maps a province name to its city names; together with provinceArries it is filled only by
	 * the "queryUserInfo_user" response, and showPopupWindow needs both.
	 */
	private Map<String, String[]> citymap;
	private ArrayAdapter<String> spinner1Adapter;
	private ArrayAdapter<String> spinner2Adapter;
	private PublicDialog dialog;
	private String customername;
	/**
	 * Written by openqueryUserInfo and read by its background call, which uses these fields rather
	 * than the method's parameters.
	 */
	private String userid;
	private String usertype;
	private String customerId;
	/**
	 * From the "hideBack" extra; when true the back button is hidden, the system back key is
	 * ignored, and a successful update finishes the screen.
	 */
	boolean hideBack;

	@Override
	protected void mSetTitleText(TextView mTitle) {
		// customername is only assigned here, so the read-only check in initObserver depends on
		// the title having been set first.
		customername = getIntent().getStringExtra("customername");
		if (StringUtils.hasText(customername)) {
			mTitle.setText(customername + "的基本信息");
		} else {
			mTitle.setText("修改我的基本信息");
		}
	}

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_modify_personal;
		user = dataCache.getUser();
		hideBack = getIntent().getBooleanExtra("hideBack", false);
		customerId = getIntent().getStringExtra("customerId");
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		certificateType = getResources().getStringArray(R.array.certificate_type);
		// Both extras are needed for the read-only customer mode; a name without an id falls
		// through to editing the logged-in user.
		if (StringUtils.hasText(customername) && StringUtils.hasText(customerId)) {
			widget_validatebar_submit.setVisibility(View.GONE);
			nickName.setEnabled(false);
			telephone.setEnabled(false);
			height.setEnabled(false);
			weight.setEnabled(false);
			tvCity.setHint("");
			nickName.setHint("");
			telephone.setHint("");
			height.setHint("");
			weight.setHint("");
			openqueryUserInfo("3", customerId, "customer");
		} else {
			// The validator's success callback is the only path to updateUserInfo, so its phone
			// and city checks run only after the form reports success.
			Form form = new Form(this, true);
			form.setOnValidateListener(new Form.ValidateListener() {

				@Override
				public void onValidate(Form form, boolean success) {
					if (success) {
						updateUserInfo();
					}
				}
			});
			height.setText(user.getHeight());
			weight.setText(user.getWeight());
			telephone.setText(user.getPhone());
			nickName.setText(user.getNickName());
			tvCity.setText(user.getCity());
			realName.setHint(user.getRealName());
			
			String certiType = user.getCertiType();
			// The stored type is a 1-based index into the certificate_type array: "2" shows
			// certificateType[1], while "0" or an empty value leaves the field unchanged.
			if (StringUtils.hasText(certiType) && Integer.parseInt(certiType) > 0) {
				this.certiType.setText(certificateType[Integer.parseInt(certiType) - 1]);
			}
			
			certiCode.setHint(user.getCertiCode());
			
			// 未设置城市或为“全国”时提示选择城市
			if ("".equals(tvCity.getText().toString()) || tvCity.getText().toString().equals("全国")) {
				// The dialog only cancels itself and shows no cancel button; the city still has to
				// be picked, and updateUserInfo refuses to submit until it is.
				dialog = PublicDialog.createDialog(this, new PublicDialog.DialogBtnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						view.getId();
					}
				});
				dialog.onWindowFocusChanged(false);
				dialog.setCancelVisibility(false);
				dialog.setTitle("请选择城市");
				dialog.setContent("您尚未设置所在城市，完成设置后继续使用太平乐享APP。");
				dialog.setConfirmContent("确定");
				dialog.show();
			}
			// A local that shadows the user field, read again from the cache to supply the type
			// and id for the user query.
			LoginOut user = dataCache.getUser();
			openqueryUserInfo(user.getUserType(), user.getEcsId(), "user");

			if (hideBack) {
				findViewById(R.id.btn_top_left).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * who must be "user" or "customer" to match a branch in onSucceed; any other tag would reach
	 * the update branch there.
	 */
	public void openqueryUserInfo(final String userType, final String userId, String who) {
		usertype = userType;
		userid = userId;
		TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
			@Override
			public Object call() {
				try {
					LenjoyRequest<QueryUserInfoIn> requestParam = new LenjoyRequest<QueryUserInfoIn>();
					QueryUserInfoIn obj = new QueryUserInfoIn();

					obj.setUserType(usertype);
					obj.setUserId(userid);

					requestParam.setObj(obj);
					LenjoyResponse<QueryUserInfoOut> res = RemoteService.appApi.queryUserInfo(requestParam);
					return res;
				} catch (Exception e) {
					return e;
				}
			}
		}, "queryUserInfo_" + who);
		request.execute();
	}

	@OnClick(R.id.bt_choose)
	public void openChooseCity(View view) {
		showPopupWindow();
	}

	private void updateUserInfo() {
		// 电话号码须为11位
		if (telephone.getText() != null && telephone.getText().toString().trim().length() != 11) {
			ToastShow("电话号码错误！");
			return;
		}
		// Same empty or "全国" test as the prompt in initObserver, here blocking the request with a
		// centred toast.
		if ("".equals(tvCity.getText().toString()) || tvCity.getText().toString().equals("全国")) {
			Toast toast = Toast.makeText(getApplicationContext(), "请您选择所在城市，再进行操作！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}

		final LenjoyRequest<UpdateUserInfoIn> param = new LenjoyRequest<UpdateUserInfoIn>();
		UpdateUserInfoIn obj = new UpdateUserInfoIn();
		obj.setHeight(height.getText().toString());
		obj.setNickName(nickName.getText().toString());
		obj.setWeight(weight.getText().toString());
		obj.setTelephone(telephone.getText().toString());
		obj.setCityName(tvCity.getText().toString());
		// Without a cached user the request is sent with no user id or type.
		if (user != null) {
			obj.setUserId(user.getEcsId());
			obj.setUserType(user.getUserType());
		}
		param.setObj(obj);

		// No method tag is passed here; onSucceed treats any tag other than the two query tags as
		// this update.
		TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.updateUserInfo(param);
			}
		});
		request.execute();
	}

	public void getNetDate() {
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

	@Override
	public void onBackPressed() {
		// While hideBack is set the back key does nothing, so the screen can only be left by a
		// successful update.
		if (!hideBack) {
			super.onBackPressed();
		}
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if ("queryUserInfo_user".equals(method)) {
			QueryUserInfoOut out = (QueryUserInfoOut) response.getObj();
			if (out != null) {
				// Only "1" shows the city chooser button, so the popup cannot be opened unless
				// this response arrived and the lists below were stored.
				if ("1".equals(out.getNeedSetOrganId())) {
					btChoose.setVisibility(View.VISIBLE);
				}
				this.provinceArries = out.getProvinceArry();
				this.citymap = out.getCityMap();
			}
		} else if ("queryUserInfo_customer".equals(method)) {
			QueryUserInfoOut out = (QueryUserInfoOut) response.getObj();
			if (out != null) {
				tvCity.setHint(out.getCity());
				realName.setHint(out.getRealName());
				
				// Same 1-based certificate lookup as in initObserver, but the customer view writes
				// only hints into its disabled fields.
				if (StringUtils.hasText(out.getCertiType()) && Integer.parseInt(out.getCertiType()) > 0) {
					certiType.setHint(certificateType[Integer.parseInt(out.getCertiType()) - 1]);
				}
				certiCode.setHint(out.getCertiCode());
				
				nickName.setHint(out.getNickName());
				telephone.setHint(out.getPhone());
				height.setHint(out.getHeight());
				weight.setHint(out.getWeight());
			}
		} else {
			// Copies the submitted values into the cached LoginOut, so later checks on the cached
			// user see them without another login.
			user.setHeight(height.getText().toString());
			user.setNickName(nickName.getText().toString());
			user.setWeight(weight.getText().toString());
			user.setPhone(telephone.getText().toString());
			user.setCity(tvCity.getText().toString());

			ToastShow("修改成功！");
			if (hideBack) {
				finish();
			}
		}
	}

	private void showPopupWindow() {
		// 1、设置popupWindow
		View view = getLayoutInflater().inflate(R.layout.item_city_chose, null);
		// The city spinner starts with the cities of the first province in the list from the user
		// query.
		this.cityArrays = this.citymap.get(this.provinceArries[0]);
		this.spinner1Adapter = new ArrayAdapter<String>(this, R.layout.item_address, this.provinceArries);
		spinner1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner2Adapter = new ArrayAdapter<String>(this, R.layout.item_address, this.cityArrays);
		spinner2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 1.1得到两个下拉列表
		final Spinner spinner1 = (Spinner) view.findViewById(R.id.provinces);
		final Spinner spinner2 = (Spinner) view.findViewById(R.id.city);
		spinner1.setAdapter(spinner1Adapter);
		spinner2.setAdapter(spinner2Adapter);
		// Each province selection rebuilds the city adapter from citymap, so the city spinner
		// lists the chosen province's cities.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) { // 选择事件
				String selected = (String) adapterView.getItemAtPosition(position);
				cityArrays = citymap.get(selected);
				spinner2Adapter = new ArrayAdapter<String>(ModifyPersonalActivity.this, R.layout.item_address, cityArrays);
				spinner2.setAdapter(spinner2Adapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// 2、创建popupWindow对象
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置popupWindow背景
		pop.setOutsideTouchable(true); // 设置点击popupwindow外屏幕其他地方消失
		pop.setFocusable(true);
		// 3、设置popupWindow点击事件
		view.findViewById(R.id.but_true).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 确定按钮的点击
				pop.dismiss();// 关闭popupWindow
				// Only the city name is kept; the chosen province is not stored, and
				// updateUserInfo sends tvCity as the city name.
				tvCity.setText(spinner2.getSelectedItem().toString() + "");
			}
		});
		pop.showAtLocation(view, Gravity.BOTTOM, -1, -1);
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// Used for every request, so a failed query also shows the modify-failed prefix before the
		// server message.
		ToastShow("修改失败," + response.getMsg());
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
