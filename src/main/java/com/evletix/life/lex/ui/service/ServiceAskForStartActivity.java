/*
 * Drives the first step of a service application form: it shows or hides each input row from the
 * caller's service configuration, fills city and hospital choices from a remote lookup, and
 * validates the input before moving on. queryCustQualOut is read from the shared cache first, and
 * almost every method depends on it. Remote calls run through TplRequest, and their results come
 * back into onSucceed, where the method name picks the branch. Choosing a city in the popup
 * rebuilds the hospital spinner. In physical-exam mode, choosing a hospital then fetches meal
 * packages. nextTo copies the entered values into a UserApplyIn, stores it in the cache and opens
 * ServiceAskForEndActivity.
 */
package com.evletix.life.lex.ui.service;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.cache.DataTmp;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.UiUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CheckTimeIn;
import com.evletix.tp.healthy.dto.in.QueryPhysicalMealIn;
import com.evletix.tp.healthy.dto.in.QuerySpInfoIn;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.CheckTimeOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryPhysicalMealOut;
import com.evletix.tp.healthy.dto.out.QuerySpInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own TplRequest calls, so each response arrives in onSucceed and is
 * told apart only by its method name.
 */
public class ServiceAskForStartActivity extends BaseActivity implements
		TplRequest.RemoteCallListener {
	
	@ViewInject(R.id.edit_city)
	private TextView city;// 就诊城市
	@ViewInject(R.id.hospital_type)
	private Spinner hospital_type;// 就诊医院
	@ViewInject(R.id.lable_subject)
	private TextView lable_subject;// 就诊科室标签
	@ViewInject(R.id.layout_subject)
	private LinearLayout layout_subject;

	@ViewInject(R.id.edit_subject)
	private TextView subject;// 就诊科室
	@ViewInject(R.id.physical_combo_type)
	private Spinner physical_combo_type;

	@ViewInject(R.id.subject_img)
	private ImageView subject_img;
	@ViewInject(R.id.edit_seeAddress)
	private TextView seeAddress;// 就诊医院地址
	@ViewInject(R.id.edit_sdate)
	private TextView sdate;// 就诊日期
	@ViewInject(R.id.lable_sdate)
	private TextView lable_sdate;// 就诊日期
	@ViewInject(R.id.edit_describe)
	private TextView describe;// 就诊症状描述
	@ViewInject(R.id.qualsource)
	private TextView qualSource;
	@ViewInject(R.id.lable_hospital)
	private TextView lable_hospital;
	@ViewInject(R.id.edit_hospital)
	private EditText hospitalName;

	private String chooseDate;// 选择的日期
	@ViewInject(R.id.tv_service_title)
	private TextView tvServiceTitle;

	
	/**
	 * Application draft: the city popup writes location fields into it, nextTo completes it and
	 * puts it in dataCache, and onDestroy clears that cached copy.
	 */
	private UserApplyIn obj;
	/**
	 * Maps a field key to a comma-separated setting. A first element of "1" makes the field "必填",
	 * any other first element makes it "选填", and the last element is the label text. A value of
	 * "3", or one with a single element, leaves the row unchanged.
	 */
	private Map serviceApplyMap;
	/**
	 * Read only for the sdate field. It is used in the date hint and in the toast shown when a
	 * date is rejected, where 0 produces the same-day wording.
	 */
	private long applyLimit;
	private QueryCustQualOut queryCustQualOut;// 保险客户保单
	private QuerySpInfoOut querySpInfoOut;
	private String serviceId;;// 服务id
	private String[] unChinaProvinces;// 非中国省份
	/**
	 * Single-item placeholder list for the hospital spinner, holding "必填" or "选填". It is restored
	 * when the chosen city has no hospitals.
	 */
	private String[] strs;// 就诊名称无数据时
	/**
	 * Single-item placeholder list for the meal spinner in physical mode. nextTo also checks it to
	 * decide whether a meal is required.
	 */
	private String[] subjectstr;// 体检名称无数据时
	private String[] provinceArries;// 中国省份
	private String[] arrayCitys;
	private String[] HospitalName;
	/**
	 * citys is keyed by province name and gives that province's cities. hospital is keyed by city
	 * name and gives entries of the form name,,id.
	 */
	private Map<String, String[]> citys, hospital;
	private ArrayAdapter<String> spinnerCityAdapter;
	private ArrayAdapter<String> spinnerProvincesAdapter;
	/**
	 * Set when the city popup is confirmed. The meal query reads these two fields, so meals follow
	 * the last confirmed location.
	 */
	private String physicalCity;
	private String physicalProvince;
	/**
	 * Ids split from the hospital entries of the confirmed city. It is null when that city has no
	 * hospital list.
	 */
	private List<String> hospitalId;
	/**
	 * Meals from the last queryPhysicalMeal response. Their order matches the items of
	 * physical_combo_type, so a spinner position indexes this list.
	 */
	List<QueryPhysicalMealOut> outs;
	/**
	 * Counts successful moves forward from this screen and is sent as a string extra on each one.
	 * The first move sends "1".
	 */
	private int nextnum = 0;

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_service_ask_for_start;
	}

	@Override
	public void initVariable() {
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("服务申请");
	}

	@Override
	public void initObserver() {
		// Opens SetLocuspasswordActivity with flag 1 every time observers are set up, before this
		// form is prepared underneath it.
		Intent intent = new Intent(ServiceAskForStartActivity.this,
				SetLocuspasswordActivity.class);
		intent.putExtra("flag", 1);
		startActivity(intent);

		// The rest of the method dereferences this cached qualification without a null check, so
		// the cache must already hold it.
		queryCustQualOut = dataCache.getQueryCustQualOut();
		obj = new UserApplyIn();

		// nextTo runs only when validation succeeds. A failed validation does nothing here.
		Form form = new Form(this, true);
		form.setOnValidateListener(new Form.ValidateListener() {
			@Override
			public void onValidate(Form form, boolean success) {
				if (success) {
					nextTo();
				}
			}
		});
		// Runs asynchronously. Until its response arrives, querySpInfoOut stays null and cityChose
		// refuses to open the popup.
		querySpInfo();// 查询城市，就诊省份，就诊医院
		tvServiceTitle.setText(queryCustQualOut.getServiceName());
		if (queryCustQualOut.getQualSource() != null) {
			qualSource.setText(queryCustQualOut.getQualSource());
		}
		isShowItem();
		// In physical mode the subject row turns into a meal picker: the spinner and its icon are
		// shown, and the text field stops taking focus.
		if ("Y".equals(queryCustQualOut.getIsPhysical())) {
			subject_img.setVisibility(View.VISIBLE);
			physical_combo_type.setVisibility(View.VISIBLE);
			subject.setFocusable(false);
		}
		hospital_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					final int position, long id) {
				// Copies the chosen hospital name, or the placeholder, into the hospital edit
				// text.
				hospitalName.setText(hospital_type.getSelectedItem().toString());
				if ("Y".equals(queryCustQualOut.getIsPhysical())) {
					TplRequest request = new TplRequest(
							ServiceAskForStartActivity.this, true, ServiceAskForStartActivity.this,
							new TplRequest.RemoteCall() {
								@Override
								public Object call() throws Exception {
									LenjoyRequest<QueryPhysicalMealIn> PhysicalMeal = new LenjoyRequest<QueryPhysicalMealIn>();
									QueryPhysicalMealIn queryPhysicalMeal = new QueryPhysicalMealIn();
									queryPhysicalMeal
											.setServiceId(queryCustQualOut
													.getServiceId());
									// The spinner position is used as an index into hospitalId,
									// which is filled in the same pass as the hospital names
									// during the city confirm.
									queryPhysicalMeal.setHospital(hospitalId
											.get(position));
									queryPhysicalMeal.setProvince(physicalProvince);
									queryPhysicalMeal.setCity(physicalCity);
									PhysicalMeal.setObj(queryPhysicalMeal);
									return RemoteService.appApi
											.queryPhysicalMeal(PhysicalMeal);
								}
							}, "queryPhysicalMeal");
					request.execute();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});
		physical_combo_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						// The shown subject text always follows the spinner. The cached meal id
						// changes only when the matching meal has a non-blank id.
						subject.setText(physical_combo_type.getSelectedItem()
								.toString());
						if (outs != null && outs.size() > 0
								&& outs.get(position) != null) {
							if (StringUtils.hasText(outs.get(position)
									.getSetMealId())) {
								dataCache.setMealId(outs.get(position)
										.getSetMealId());
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	/**
	 * 判断是否要填写某项
	 */
	private void isShowItem() {
		// For each key in DataTmp.hospitalName, a usable setting shows the row whose ids are
		// layout_key, lable_key and edit_key, labels it and sets its required or optional hint.
		// For example, "1,Hospital" gives the hint "必填" and the label "Hospital:".
		if (queryCustQualOut != null) {
			serviceApplyMap = queryCustQualOut.getServiceApplyMap();
			if (serviceApplyMap != null) {
				String[] keys = DataTmp.hospitalName;
				for (String key : keys) {
					String value = (String) serviceApplyMap.get(key);
					if (value != null && value.length() > 0
							&& !"3".equals(value.trim())) {
						String[] tmp = value.split(",");
						if (tmp != null && tmp.length > 1) {
							// Resource ids are looked up by name, so every configured key needs
							// matching layout_, lable_ and edit_ ids in the layout.
							int layoutId = UiUtils.getResId(this, "id",
									"layout_" + key);
							int lableId = UiUtils.getResId(this, "id", "lable_"
									+ key);
							int editId = UiUtils.getResId(this, "id", "edit_"
									+ key);
							
							if ("hospital".equals(key)) {
								// The hospital field is a spinner, so its required or optional
								// marker becomes the only item rather than a hint. nextTo later
								// rejects a selection that is still "必填".
								strs = new String[] { "1".equals(tmp[0]) ? "必填"
										: "选填" };
								ArrayAdapter<String> hospitalNamesAdapter = new ArrayAdapter<String>(
										this, R.layout.item_address, strs);
								hospitalNamesAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								hospital_type.setAdapter(hospitalNamesAdapter);
							} else if ("Y".equals(queryCustQualOut
									.getIsPhysical())
									&& "subject".equals(key)) {
								subjectstr = new String[] { "1".equals(tmp[0]) ? "必填"
										: "选填" };
								ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(
										this, R.layout.item_address, subjectstr);
								subjectAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								physical_combo_type.setAdapter(subjectAdapter);
							} else {
								TextView textView = (TextView) findViewById(editId);
								if ("sdate".equals(key)) {
									applyLimit = queryCustQualOut
											.getApplyLimit();
									String str; 
									if("1".equals(tmp[0])){
										str = "必填";
									}else{
										str = "选填";
									}
									// The date hint carries the advance-notice rule. With required
									// status and applyLimit 2 it reads "必填,提前2工作日", and with 0 it
									// reads "必填,当天可申请".
									textView.setHint(0L == applyLimit ? 
											str+",当天可申请"
									:str+",提前"+applyLimit+"工作日");
								} else {
									textView.setHint("1".equals(tmp[0]) ? "必填"
											: "选填");
								}
							}
							findViewById(layoutId).setVisibility(View.VISIBLE);
							TextView textView = (TextView) findViewById(lableId);
							// The label uses the last comma-separated element, so a value with
							// three parts still shows only its final part.
							textView.setText(tmp[tmp.length - 1] + ":");
						}
					}
				}
			}
		}
	}

	/**
	 * 查询城市，就诊省份，就诊医院
	 */
	private void querySpInfo() {
		// serviceId is also kept in the field because openCheckTime and nextTo reuse it.
		serviceId = queryCustQualOut.getServiceId();
		TplRequest request = new TplRequest(ServiceAskForStartActivity.this,
				true, ServiceAskForStartActivity.this,
				new TplRequest.RemoteCall() {
					@Override
					public Object call() throws Exception {
						LenjoyRequest<QuerySpInfoIn> querySpInfoIn = new LenjoyRequest<QuerySpInfoIn>();
						QuerySpInfoIn obj = new QuerySpInfoIn();
						obj.setServiceId(serviceId);
						querySpInfoIn.setObj(obj);
						return RemoteService.appApi.querySpInfo(querySpInfoIn);
					}
				});
		request.execute();
	}

	/**
	 * 查询时间
	 */
	private void openCheckTime() {
		serviceId = queryCustQualOut.getServiceId();
		TplRequest request = new TplRequest(ServiceAskForStartActivity.this,
				true, ServiceAskForStartActivity.this,
				new TplRequest.RemoteCall() {
					@Override
					public Object call() throws Exception {
						LenjoyRequest<CheckTimeIn> lenjoyRequest = new LenjoyRequest<CheckTimeIn>();
						CheckTimeIn checkTimeIn = new CheckTimeIn();
						checkTimeIn.setServiceId(serviceId);
						// chooseDate is sent in the unpadded year-month-day form built in
						// startDateOnClick. The sdate field is filled only after the server
						// accepts it.
						checkTimeIn.setsDate(chooseDate);
						lenjoyRequest.setObj(checkTimeIn);
						return RemoteService.appApi.checkTime(lenjoyRequest);
					}
				}, "checkTime");
		request.execute();
	}

	@Override
	public void saveData() {

	}

	@Override
	public void backBtnFunction() {

	}

	@OnClick(R.id.hospital_name)
	private void getSpinnerValue(View v) {
		hospital_type.performClick();
	}

	@OnClick(R.id.subject_combo)
	private void getsubjectSpSpinnerValue(View v) {
		// A visibility of 0 equals View.VISIBLE, so the meal spinner opens only in physical mode
		// while the subject row and the meal widgets are all shown.
		if ("Y".equals(queryCustQualOut.getIsPhysical())
				&& layout_subject.getVisibility() == 0
				&& subject_img.getVisibility() == 0 
				&& physical_combo_type.getVisibility() == 0) {
			physical_combo_type.performClick();
		}
	}

	/************************************************************************ 弹出日期 */
	@OnClick(R.id.layout_sdate)
	private void startDateOnClick(View v) {
		// The picker starts on today's date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear starts at 0, hence the +1, and no zero padding is added. Month 3,
				// day 5 becomes "...-3-5".
				chooseDate = new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-").append(dayOfMonth)
						.toString();
				if (chooseDate != null) {
					openCheckTime();
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/******************************************************************* 跳转下一页 */
	private void nextTo() {
		Intent intent = new Intent(ServiceAskForStartActivity.this,
				ServiceAskForEndActivity.class);
		// The checks run in a fixed order, and only the first failing field shows a message. A
		// field counts as required when its hint equals "必填" exactly.
		if (city.getHint() != null
				&& ("必填").equals(city.getHint().toString())
				&& (city.getText().toString() == null || "".equals(city
						.getText().toString().trim()))) {
			showEorrMsg("city");
		} else if (hospital_type.getSelectedItem() != null
				&& ("必填").equals(hospital_type.getSelectedItem())) {
			showEorrMsg("hospital");
		} else if (subject.getHint() != null
				&& ("必填").equals(subject.getHint().toString())
				&& (subject.getText().toString() == null || "".equals(subject
						.getText().toString().trim()))) {
			showEorrMsg("subject");
		} else if ("Y".equals(queryCustQualOut.getIsPhysical()) 
				&& subjectstr != null
				&& "必填".equals(subjectstr[0])
				&& (!StringUtils.hasText(subject.getText().toString()) 
				|| "必填".equals(subject.getText().toString()))) {
			ToastShow("请选择或填写体检套餐");
		} else if (seeAddress.getHint() != null
				&& ("必填").equals(seeAddress.getHint().toString())
				&& (seeAddress.getText().toString() == null || "".equals(seeAddress
						.getText().toString().trim()))) {
			showEorrMsg("seeAddress");
		} else if (describe.getHint() != null
				&& ("必填").equals(describe.getHint().toString())
				&& (describe.getText().toString() == null || "".equals(describe
						.getText().toString().trim()))) {
			showEorrMsg("describe");
		} else if (sdate.getHint() != null
				&& sdate.getHint().toString().contains("必填")
				&& (sdate.getText().toString() == null || "".equals(sdate.getText().toString().trim()))) {
			showEorrMsg("sdate");
		} else{
			if (obj != null) {
				obj.setServiceId(serviceId);
				// Long.parseLong throws NumberFormatException if the qualification id is null or
				// not numeric.
				obj.setQualId(Long.parseLong(queryCustQualOut.getQualId()));
				// A subject still showing the "选填" placeholder is sent as an empty string.
				if ("选填".equals(subject.getText().toString())) {
					obj.setSubject("");
				} else {
					obj.setSubject(subject.getText() + "");
				}

				obj.setSdate(sdate.getText() + "");
				obj.setSeeAddress(seeAddress.getText() + "");
				obj.setDescribe(describe.getText() + "");
				String hospitalText = (String) hospital_type.getSelectedItem();
				// A hospital selection of "选填" is sent as empty. "必填" cannot reach this point,
				// because the earlier check stops on it.
				obj.setHospital(hospitalText != null
						&& !("选填").equals(hospitalText) ? hospital_type
						.getSelectedItem() + "" : "");
				// Runs only once per draft, because serviceObj is set first. When the user comes
				// back and continues again, the contact and patient fields set the first time are
				// kept.
				if (obj.getServiceObj() == null) {
					obj.setServiceObj(queryCustQualOut.getServiceObj());// 服务对象
					// Converted to a zero-based value: serviceObj "1" fills only the contact
					// fields from the logged-in user, and any other number also fills the patient
					// name, id number, gender and certificate type. Non-numeric text throws
					// NumberFormatException.
					int mServiceObj = Integer.parseInt(queryCustQualOut
							.getServiceObj()) - 1;// 服务对象值
					LoginOut user = dataCache.getUser();
					if (mServiceObj == 0) {
						obj.setContactName((user.getRealName()));
						obj.setContacPhone(user.getPhone());
						obj.setContactGender(user.getGender());
						obj.setServiceFactoPhone(user.getPhone());
					} else {
						obj.setSeeName(user.getRealName());
						obj.setSeeiIdCardno(user.getCertiCode());
						obj.setUserGender(user.getGender());
						obj.setCertiType(user.getCertiType());
						obj.setContactName((user.getRealName()));
						obj.setContacPhone(user.getPhone());
						obj.setContactGender(user.getGender());
						obj.setServiceFactoPhone(user.getPhone());
					}
				}
				// The next screen reads the draft from the cache, not from the intent.
				dataCache.setUserApplyIn(obj);
			}
			nextnum ++;
			intent.putExtra("nextnum", nextnum+"");
			startActivity(intent);
		}
	}

	private void showEorrMsg(String key) {
		if (serviceApplyMap != null) {
			// Shows "请填写" followed by the field's configured label. Nothing is shown if the key is
			// missing or its value is "3".
			String value = (String) serviceApplyMap.get(key);
			if (value != null && value.length() > 0
					&& !"3".equals(value.trim())) {
				String[] tmp = value.split(",");
				ToastShow("请填写" + tmp[tmp.length - 1] + "!");
			}
		}
	}

	/******************************************************************** 返回 */
	@OnClick(R.id.back)
	private void goBack(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cached draft so it does not outlive this screen.
		dataCache.cleanUserApplyIn();
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if ("checkTime".equals(method)) {
			CheckTimeOut status = (CheckTimeOut)response.getObj();
			if(status != null) {
				// A checkStatus of "1" accepts the date and shows it. Any other status leaves the
				// previous date and repeats the notice rule.
				if ("1".equals(status.getCheckStatus())) { // 查询成功并且支持
					sdate.setText(chooseDate);
				} else {// 查询成功但不支持
	                ToastShow("您的申请时间不符合要求，该申请需" + (0L==applyLimit ? "当天可申请！" : "提前"+applyLimit+"工作日申请！"));
	            }
			}
		} else if ("queryPhysicalMeal".equals(method)) {
			// The meal names are built in the same order as outs, so physical_combo_type positions
			// match indexes in outs.
			outs = (List<QueryPhysicalMealOut>) response.getObj();
			if (outs != null && outs.size() > 0) {
				int size = outs.size();
				String[] array = new String[size];
				for (int i = 0; i < outs.size(); i++) {
					array[i] = outs.get(i).getMealName();
				}
				ArrayAdapter<String> mealNameAdapter = new ArrayAdapter<String>(
						this, R.layout.item_address, array);
				mealNameAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				physical_combo_type.setAdapter(mealNameAdapter);
			} else{
				// With no meals the cached meal id is cleared. The placeholder list is put back
				// only if the subject shows a picked value rather than a placeholder.
				dataCache.setMealId("");
				if("Y".equals(queryCustQualOut.getIsPhysical()) 
						&& subjectstr != null
						&& !"必填".equals(subject.getText().toString())
						&& !"选填".equals(subject.getText().toString())){
					ArrayAdapter<String> subjectNameAdapter = new ArrayAdapter<String>(
							this, R.layout.item_address, subjectstr);
					subjectNameAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					physical_combo_type.setAdapter(subjectNameAdapter);
				}
			}
		} else {
			// The country-level province lists are copied into String arrays for the popup
			// adapters. citys and hospital are kept as maps for the cascade that follows.
			querySpInfoOut = (QuerySpInfoOut) response.getObj();
			Object[] unChinaProvince = querySpInfoOut.getUnChinaProvince();
			unChinaProvinces = Arrays.asList(unChinaProvince).toArray(
					new String[0]);
			Object[] chinaProvince = querySpInfoOut.getChinaProvince();
			provinceArries = Arrays.asList(chinaProvince).toArray(
					new String[0]);
			citys = querySpInfoOut.getCity();
			hospital = querySpInfoOut.getHospital();
		}
	}

	@OnClick(R.id.cityChose)
	private void cityChose(View view) {
		// Refuses to open the popup until querySpInfo has returned city data.
		if (querySpInfoOut == null || querySpInfoOut.getCity() == null) { 
			ToastShow("无城市~~");
		} else {
			showPopupWindow();
		}
	}

	/******************************************************** 显示弹出窗口 **********/
	private void showPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.item_city_chose, null);
		// 获取选择城市控件
		final Spinner spinnerunCountry = (Spinner) view
				.findViewById(R.id.unChinaProvince);
		final Spinner spinnerProvinces = (Spinner) view
				.findViewById(R.id.provinces);
		final Spinner spinnerCity = (Spinner) view.findViewById(R.id.city);
		((Spinner) view.findViewById(R.id.unChinaProvince))
				.setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_country)
				.setVisibility(View.VISIBLE);
		// Position 0 selects the domestic province list and position 1 the foreign one. The
		// province and city spinners are rebuilt from this choice.
		String[] country = { "国内", "国外" };
		ArrayAdapter<String> spinnerunCountryAdapter = new ArrayAdapter<String>(
				this, R.layout.item_address, country);
		spinnerunCountryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerunCountry.setAdapter(spinnerunCountryAdapter);
		spinnerunCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 更换省级下拉
				if (position == 0) {
					// With no domestic provinces the selection jumps to the foreign list, and this
					// listener then runs again with position 1.
					if (provinceArries == null
							|| provinceArries.length == 0) {
						spinnerunCountry.setSelection(1, true);
					}
					spinnerProvincesAdapter = new ArrayAdapter<String>(
							ServiceAskForStartActivity.this, R.layout.item_address,
							provinceArries);
				} else {
					spinnerProvincesAdapter = new ArrayAdapter<String>(
							ServiceAskForStartActivity.this, R.layout.item_address,
							unChinaProvinces);
					// With no foreign provinces the city list is emptied and the selection jumps
					// back to domestic. Otherwise the cities of the first foreign province are
					// preloaded.
					if (unChinaProvinces.length == 0) {
						spinnerCityAdapter = new ArrayAdapter<String>(
								ServiceAskForStartActivity.this, R.layout.item_address,
								new String[] {});
						spinnerCityAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerCity.setAdapter(spinnerCityAdapter);
						spinnerunCountry.setSelection(0, true);
					} else {
						arrayCitys = citys
								.get(unChinaProvinces[0]);
						spinnerCityAdapter = new ArrayAdapter<String>(
								ServiceAskForStartActivity.this, R.layout.item_address,
								arrayCitys);
						spinnerCityAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerCity.setAdapter(spinnerCityAdapter);
					}
				}

				spinnerProvincesAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerProvinces.setAdapter(spinnerProvincesAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 省级级联到市级
		spinnerProvinces
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// The province position indexes whichever province array the country
						// spinner currently shows, so both spinners must stay in step.
						if (spinnerunCountry.getSelectedItemPosition() == 0) {
							arrayCitys = citys
									.get(provinceArries[position]);
						} else {
							arrayCitys = citys
									.get(unChinaProvinces[position]);

						}
						spinnerCityAdapter = new ArrayAdapter<String>(
								ServiceAskForStartActivity.this, R.layout.item_address,
								arrayCitys);
						spinnerCityAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerCity.setAdapter(spinnerCityAdapter);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// A size of -1 equals MATCH_PARENT, so the popup fills the window. Focus is enabled after
		// construction so its spinners can take input.
		final PopupWindow pop = new PopupWindow(view, -1, -1, false);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		view.findViewById(R.id.but_true).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// Changing the location resets the meal spinner to its placeholder
							// whenever the subject shows a picked value, because the meals depend
							// on the city.
							if ("Y".equals(queryCustQualOut.getIsPhysical()) 
									&& subjectstr != null
									&& !"必填".equals(subject.getText().toString())
									&& !"选填".equals(subject.getText().toString())) {
								ArrayAdapter<String> subjectAdapter = new ArrayAdapter<String>(
										ServiceAskForStartActivity.this, R.layout.item_address,
										subjectstr);
								subjectAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								physical_combo_type.setAdapter(subjectAdapter);
							}
							String contry = (String) spinnerunCountry
									.getSelectedItem();
							String province = (String) spinnerProvinces
									.getSelectedItem();
							String mcity = (String) spinnerCity
									.getSelectedItem();
							// Saved separately from obj because the meal query reads these fields
							// after a hospital is picked.
							physicalProvince = (String) spinnerProvinces
									.getSelectedItem();
							physicalCity = (String) spinnerCity
									.getSelectedItem();
							if (obj != null) {
								obj.setCity(mcity);// 城市
								obj.setProvince(province);// 省份
								obj.setContry(contry);// 国内、国外
							}
							if (mcity != null) {
								city.setText(mcity);
							}

							// When the chosen city has no hospital list, the names and ids from
							// the previous choice are dropped and the placeholder is shown.
							if (hospital.get(mcity) != null) {
								String[] arrayHospital = hospital
										.get(mcity);
								int size = arrayHospital.length;
								HospitalName = new String[size];
								hospitalId = new ArrayList<String>();
								for (int i = 0; i < arrayHospital.length; i++) {
									// Each entry splits on ",,". "A,,17" gives the name A and the
									// id 17, while an entry without ",," gives only a name and
									// adds no id.
									String[] HospitalNaneandId = arrayHospital[i]
											.split(",,");
									if (HospitalNaneandId[0] != null) {
										HospitalName[i] = HospitalNaneandId[0];
									}
									if (HospitalNaneandId.length >= 2) {
										if (HospitalNaneandId[1] != null) {
											hospitalId
													.add(HospitalNaneandId[1]);
										}
									}
								}
							} else {
								HospitalName = null;
								hospitalId = null;
							}

							// Falls back to the placeholder list when the city has no hospitals.
							// If strs was never set, the spinner keeps its earlier adapter.
							if (HospitalName != null) {
								ArrayAdapter<String> hospitalnameAdapter = new ArrayAdapter<String>(
										ServiceAskForStartActivity.this,
										R.layout.item_address, HospitalName);
								hospitalnameAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								hospital_type.setAdapter(hospitalnameAdapter);
							} else if (strs != null) {
								ArrayAdapter<String> hospitalAdapter = new ArrayAdapter<String>(
										ServiceAskForStartActivity.this,
										R.layout.item_address, strs);
								hospitalAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								hospital_type.setAdapter(hospitalAdapter);
							}
						} catch (Exception e) {
						}
						pop.dismiss();
					}
				});
		// The popup is anchored on the city field's window at the bottom edge.
		pop.showAtLocation(city, Gravity.BOTTOM, -1, -1);

	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// This and the other three callbacks below return false and do nothing else.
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
