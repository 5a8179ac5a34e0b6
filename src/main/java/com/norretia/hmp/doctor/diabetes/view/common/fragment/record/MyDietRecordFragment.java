/*
 * Lets a user enter ten gram amounts for one meal, choose the meal's date, time and meal label,
 * load any amounts the server already holds for that date and meal, and save them. DietNet carries
 * both requests and answers through taskSuccess and taskError. NET_REQUEST_TASK tells those
 * callbacks which request answered, so it must be set before each call. Loading runs from onResume
 * once per view and again whenever a meal label is picked from the wheel popup; saving first reads
 * the ten fields into MEALDETAIL through initDate and then sends it through saveMeal. The shared
 * Calendar date and the flag value link the date picker to the time picker.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.dto.ItemDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordListDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.record.DietNet;
import com.norretia.hmp.doctor.diabetes.utils.MyTimePickerDialog;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.record.DietMapActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MyDietRecordFragment extends BaseFragment implements NetCallback {

	@ViewInject(R.id.tv_mydiet_shucai_tupu)
	private TextView mtvShucaiTupu;

	@ViewInject(R.id.tv_mydiet_zhushi_tupu)
	private TextView mtvZhushiTupu;

	@ViewInject(R.id.tv_mydiet_shuiguo_tupu)
	private TextView mtvShuiguoTupu;

	@ViewInject(R.id.tv_mydiet_roulei_tupu)
	private TextView mtvRouleiTupu;

	@ViewInject(R.id.tv_mydiet_haixian_tupu)
	private TextView mtvHaixianTupu;

	@ViewInject(R.id.tv_mydiet_hele_tupu)
	private TextView mtvHeleTupu;

	@ViewInject(R.id.tv_mydiet_doulei_tupu)
	private TextView mtvDouleiTupu;

	/**
	 * Shows the meal label; saveMeal turns this text back into a code with getTypeCd, and a blank
	 * label stops the save request.
	 */
	@ViewInject(R.id.tv_mydiet_can_value)
	private TextView mtvDietCanValue;

	/**
	 * Shows the chosen date in display form, while mDietDate keeps the string that is sent to the
	 * server.
	 */
	@ViewInject(R.id.tv_mydiet_date)
	private TextView mtvDietDate;

	@ViewInject(R.id.tv_mydiet_shucai)
	private TextView mtvShucai;

	@ViewInject(R.id.tv_mydiet_zhushi)
	private TextView mtvZhushi;

	@ViewInject(R.id.tv_mydiet_shuiguo)
	private TextView mtvShuiguo;

	@ViewInject(R.id.tv_mydiet_roulei)
	private TextView mtvRoulei;

	@ViewInject(R.id.tv_mydiet_haixian)
	private TextView mtvHaixian;

	@ViewInject(R.id.tv_mydiet_hele)
	private TextView mtvHele;

	@ViewInject(R.id.tv_mydiet_time)
	private TextView mtvDietTime;

	@ViewInject(R.id.tv_mydiet_jidan)
	private TextView mtvJidan;

	@ViewInject(R.id.tv_mydiet_doulei)
	private TextView mtvDoulei;

	@ViewInject(R.id.tv_mydiet_youlei)
	private TextView mtvYoulei;

	@ViewInject(R.id.tv_mydiet_yanlei)
	private TextView mtvYanlei;

	@ViewInject(R.id.txtTitleText)
	private TextView mTvTitle;

	@ViewInject(R.id.diet_lll)
	private LinearLayout mllDietLayout;

	private Button mDialogButton;

	private WheelView mTimeSpanWheel;

	/**
	 * Built on the first tap of the meal label and reused afterwards, so the wheel keeps its last
	 * position between openings.
	 */
	private PopupWindow mTimeSpanPopWin;

	/**
	 * Meal choices from MyUtil.getDietCanTimeList, read by index when the wheel's done button is
	 * pressed.
	 */
	private List<ItemDto> mTimeSpanList;

	/**
	 * Set with Constants.DATE_FORMAT in afterViews but with Constants.DATE_FORMAT_E after a date
	 * is picked; both requests keep only the text before the first space, with slashes turned into
	 * dashes.
	 */
	private String mDietDate = "";// 日期

	/**
	 * Hour and minute text from Constants.TIME_FORMAT_HM, appended after a space to the date part
	 * when saving.
	 */
	private String mDietTime = "";// 时间段

	private String mDietCanValueString = "";// 餐别

	private LinearLayout mLinearLayoutBack;

	private int mWheelTxtColor;

	private int mWheelTxtSize;

	private String mShucai, mZhushi, mShuiguo, mRoulei, mHaixian, mHele,
			mjidan, mDoulei, mYoulei, mYanlei;

	/**
	 * JSON array of ten entries built by initDate, each with mealtypecd, value and unit keys;
	 * saveMeal sends whatever it holds at that moment.
	 */
	private String MEALDETAIL;

	private DietNet dietNet;

	/**
	 * Shared by both pickers: the date picker writes year, month and day, the time picker writes
	 * hour and minute, and each picker opens on the values held here.
	 */
	private Calendar date = Calendar.getInstance();

	private DietRecordDto mDietRecord;

	/**
	 * Meal code "0" to "3" as mapped by getTypeCd and setEatType; starts empty, is replaced when a
	 * wheel item is chosen, and is recomputed from the label on save.
	 */
	private String eattype = "";

	/**
	 * Reset in afterViews so that the next onResume loads the meal once.
	 */
	private boolean mMealLoaded = false;

	/**
	 * Created by getMeal and dismissed only on the load path of taskSuccess and taskError; saving
	 * shows no progress dialog.
	 */
	private ProgressDialog progressDialog;

	private DietRecordListDto mdietRecordListDto;

	// 标识哪个任务
	private int NET_REQUEST_TASK = 0;

	private AlertDialog typeDialog;

	private View btn_diet_tixing;

	/**
	 * 1 when the picked date is before Util's year, month and day, 2 for the same day, 3 after a
	 * refused later date; starts at 2 because date starts at the current moment, and selectTime
	 * branches on it.
	 */
	private int flag = 2;

	@Override
	protected int getResource() {
		return R.layout.fragment_my_diet_record;
	}

	/**
	 * Makes this fragment DietNet's callback and fills the date and time labels from the moment
	 * held in date; the display formats differ from the strings kept in mDietDate and mDietTime.
	 */
	@Override
	protected void afterViews() {
		super.afterViews();
		mTvTitle.setText("记录我的饮食");
		dietNet = new DietNet();
		dietNet.setCallback(this);
		mMealLoaded = false;
		mDietDate = Constants.DATE_FORMAT.format(date.getTime());// 日期
		mtvDietDate.setText(Constants.DATE_FORMAT_E.format(date.getTime()));
		mDietTime = Constants.TIME_FORMAT_HM.format(date.getTime());
		mtvDietTime.setText(Constants.TIME_FORMAT_HMA.format(date.getTime()));
		// With eattype still empty, the label comes from MyUtil.getDietCanTimeName(""); the first
		// load may replace it with the server's meal code.
		mtvDietCanValue.setText(MyUtil.getDietCanTimeName(eattype));
		initText();

	}

	/**
	 * Underlines the seven chart links and gives each the same text; setFlags sets the paint's
	 * whole flag set to the underline flag.
	 */
	private void initText() {
		mtvShucaiTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvShucaiTupu.setText("(食物重量图谱)");
		mtvZhushiTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvZhushiTupu.setText("(食物重量图谱)");
		mtvShuiguoTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvShuiguoTupu.setText("(食物重量图谱)");
		mtvRouleiTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvRouleiTupu.setText("(食物重量图谱)");
		mtvHaixianTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvHaixianTupu.setText("(食物重量图谱)");
		mtvHeleTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvHeleTupu.setText("(食物重量图谱)");
		mtvDouleiTupu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		mtvDouleiTupu.setText("(食物重量图谱)");
	}

	/**
	 * Copies the trimmed text of the ten amount fields and serializes them into MEALDETAIL; it
	 * must run before saveMeal, which sends whatever MEALDETAIL holds.
	 */
	private void initDate() {
		mShucai = mtvShucai.getText().toString().trim();
		mZhushi = mtvZhushi.getText().toString().trim();
		mShuiguo = mtvShuiguo.getText().toString().trim();
		mRoulei = mtvRoulei.getText().toString().trim();
		mHaixian = mtvHaixian.getText().toString().trim();
		mHele = mtvHele.getText().toString().trim();
		mjidan = mtvJidan.getText().toString().trim();
		mDoulei = mtvDoulei.getText().toString().trim();
		mYoulei = mtvYoulei.getText().toString().trim();
		mYanlei = mtvYanlei.getText().toString().trim();

		// Each map pairs a field with the code that taskSuccess's switch uses to fill the same
		// field, so the two mappings must change together; for example mtvShucai goes out under
		// "7" and is filled back by case 7. Every amount is sent with unit g, and an empty field
		// is sent as an empty value.
		Map<String, String> paramsMap0 = new HashMap<String, String>();
		paramsMap0.put("mealtypecd", "9");
		paramsMap0.put("value", mZhushi);
		paramsMap0.put("unit", "g");

		Map<String, String> paramsMap1 = new HashMap<String, String>();
		paramsMap1.put("mealtypecd", "7");
		paramsMap1.put("value", mShucai);
		paramsMap1.put("unit", "g");

		Map<String, String> paramsMap2 = new HashMap<String, String>();
		paramsMap2.put("mealtypecd", "8");
		paramsMap2.put("value", mShuiguo);
		paramsMap2.put("unit", "g");

		Map<String, String> paramsMap3 = new HashMap<String, String>();
		paramsMap3.put("mealtypecd", "4");
		paramsMap3.put("value", mRoulei);
		paramsMap3.put("unit", "g");

		Map<String, String> paramsMap4 = new HashMap<String, String>();
		paramsMap4.put("mealtypecd", "5");
		paramsMap4.put("value", mHaixian);
		paramsMap4.put("unit", "g");

		Map<String, String> paramsMap5 = new HashMap<String, String>();
		paramsMap5.put("mealtypecd", "2");
		paramsMap5.put("value", mHele);
		paramsMap5.put("unit", "g");

		Map<String, String> paramsMap6 = new HashMap<String, String>();
		paramsMap6.put("mealtypecd", "6");
		paramsMap6.put("value", mjidan);
		paramsMap6.put("unit", "g");

		Map<String, String> paramsMap7 = new HashMap<String, String>();
		paramsMap7.put("mealtypecd", "3");
		paramsMap7.put("value", mDoulei);
		paramsMap7.put("unit", "g");

		Map<String, String> paramsMap8 = new HashMap<String, String>();
		paramsMap8.put("mealtypecd", "0");
		paramsMap8.put("value", mYoulei);
		paramsMap8.put("unit", "g");

		Map<String, String> paramsMap9 = new HashMap<String, String>();
		paramsMap9.put("mealtypecd", "1");
		paramsMap9.put("value", mYanlei);
		paramsMap9.put("unit", "g");

		// The list order is the order of entries in the JSON array: the "9" entry first and the
		// "1" entry last.
		List<Map<String, String>> listparamsMap = new ArrayList<Map<String, String>>();
		listparamsMap.add(paramsMap0);
		listparamsMap.add(paramsMap1);
		listparamsMap.add(paramsMap2);
		listparamsMap.add(paramsMap3);
		listparamsMap.add(paramsMap4);
		listparamsMap.add(paramsMap5);
		listparamsMap.add(paramsMap6);
		listparamsMap.add(paramsMap7);
		listparamsMap.add(paramsMap8);
		listparamsMap.add(paramsMap9);
		MEALDETAIL = JSON.toJSONString(listparamsMap);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads the ten fields from the server once per view, so returning from another screen
		// keeps earlier edits.
		if (!mMealLoaded) {
			mMealLoaded = true;
			getMeal(eattype);
		}
	}

	/**
	 * Shows the progress dialog and marks the pending request as a load before asking DietNet for
	 * that day's entries of the given meal code; the date sent is mDietDate up to its first space
	 * with slashes turned into dashes.
	 */
	private void getMeal(String eattype) {

		progressDialog = Util.showProgressDialog(baseActivity);
		NET_REQUEST_TASK = 1;
		dietNet.getMealList(mDietDate.replace("/", "-").split(" ")[0], eattype);
	}

	/**
	 * Marks the pending request as a save first, since taskSuccess and taskError read that mark.
	 * The request goes out only when the meal label is not blank; its time is the date part, a
	 * space and mDietTime, and eattype is refreshed from the label, so an unknown label sends an
	 * empty code.
	 */
	private void saveMeal() {
		NET_REQUEST_TASK = 0;
		if (!isEnmpty(mtvDietCanValue.getText().toString())) {
			eattype = getTypeCd(mtvDietCanValue.getText().toString().trim());
			dietNet.saveMeal(mDietDate.replace("/", "-").split(" ")[0] + " "
					+ mDietTime, eattype, MEALDETAIL);
			LogUtils.e("保存膳食：" + mDietDate.replace("/", "-").split(" ")[0]
					+ " " + mDietTime + "|" + eattype + "|" + MEALDETAIL);
		}

		// Runs whether or not the save request was sent: a user whose type is "3" passes "16" to
		// Utils.getJfValue and any other passes "6", together with the user type.
		LoginOut user = TpDataCache.getDataCache().getUser();
		String jftempValue = "";
		if ("3".equals(user.getUserType())) {
			jftempValue = "16";
		} else {
			jftempValue = "6";
		}
		Utils.getJfValue(getActivity(), jftempValue, user.getUserType());
	}

	/**
	 * Returns true for null or whitespace-only text and shows a toast in that case, so a blank
	 * check also informs the user.
	 */
	public boolean isEnmpty(String m) {
		boolean b = false;
		if (m == null || m.trim().length() == 0) {
			Util.showToast("餐次不能为空");
			b = true;
		}
		return b;
	}

	/**
	 * Maps the four meal labels to "0" through "3" after trimming; any other text yields "", the
	 * reverse of setEatType.
	 */
	public String getTypeCd(String msg) {
		String type = "";
		if ("早餐".equals(msg.trim())) {
			type = "0";
		} else if ("午餐".equals(msg.trim())) {
			type = "1";
		} else if ("晚餐".equals(msg.trim())) {
			type = "2";
		} else if ("加餐".equals(msg.trim())) {
			type = "3";
		}
		return type;
	}

	/**
	 * Reads the fields into MEALDETAIL and then saves; in the other order the request would carry
	 * the previous MEALDETAIL, or null on the first save.
	 */
	@OnClick(R.id.tv_mydiet_date_save)
	private void MyDietSave(View v) {
		initDate();
		saveMeal();
	}

	/**
	 * Both requests answer with a DietRecordListDto, and NET_REQUEST_TASK decides whether this is
	 * the save reply or the load reply.
	 */
	@Override
	public void taskSuccess(Response response) {
		if (NET_REQUEST_TASK == 0) {
			this.mdietRecordListDto = (DietRecordListDto) response;
			LogUtils.i("Diet保存成功" + mdietRecordListDto.getResult());
			// After a save, shows the confirmation dialog and then asks homeActivity to replace
			// the diet fragment.
			showSaveDialog();
			homeActivity.replaceDietFragment();
			Util.showToast("保存成功");
			Util.hideSoftInput(getActivity());
		} else if (NET_REQUEST_TASK == 1) {
			progressDialog.dismiss();
			this.mdietRecordListDto = (DietRecordListDto) response;
			List<String> resultList = mdietRecordListDto.getResultList();
			// A meal code from the server takes precedence for the label; when it is null or
			// blank, the code the request was made with is shown instead.
			String eatString = mdietRecordListDto.getEattypecd();
			if (eatString == null || eatString.trim().length() == 0) {
				mtvDietCanValue.setText(setEatType(eattype));
			} else {
				mtvDietCanValue.setText(setEatType(eatString));
			}
			// Each result string is parsed into a DietRecordDto whose mealtypecd picks the field
			// to fill, e.g. "4" fills mtvRoulei. A code outside 0 to 9 is ignored, and a string
			// that fails to parse or a non-numeric code is logged and skipped, so fields the reply
			// does not mention keep their current text.
			if (!Util.isEmpty(resultList)) {
				for (int i = 0; i < resultList.size(); i++) {
					try {
						DietRecordDto rec = JSON.parseObject(resultList.get(i),
								DietRecordDto.class);
						switch (Integer.parseInt(rec.getMealtypecd())) {
						case 0:
							mtvYoulei.setText(rec.getValue());
							break;
						case 1:
							mtvYanlei.setText(rec.getValue());
							break;
						case 2:
							mtvHele.setText(rec.getValue());
							break;
						case 3:
							mtvDoulei.setText(rec.getValue());
							break;
						case 4:
							mtvRoulei.setText(rec.getValue());
							break;
						case 5:
							mtvHaixian.setText(rec.getValue());
							break;
						case 6:
							mtvJidan.setText(rec.getValue());
							break;
						case 7:
							mtvShucai.setText(rec.getValue());
							break;
						case 8:
							mtvShuiguo.setText(rec.getValue());
							break;
						case 9:
							mtvZhushi.setText(rec.getValue());
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				// An empty result clears all ten fields, so amounts shown for another date or meal
				// do not remain.
				mtvShucai.setText("");
				mtvShuiguo.setText("");
				mtvZhushi.setText("");
				mtvRoulei.setText("");
				mtvHaixian.setText("");
				mtvHele.setText("");
				mtvJidan.setText("");
				mtvDoulei.setText("");
				mtvYoulei.setText("");
				mtvYanlei.setText("");
			}

		}
	}

	/**
	 * Turns a meal code "0" to "3" into its label, the inverse of getTypeCd; any other code, null
	 * included, gives an empty label.
	 */
	public String setEatType(String type) {
		String eatName = "";

		if ("0".equals(type)) {
			eatName = "早餐";
		} else if ("1".equals(type)) {
			eatName = "午餐";
		} else if ("2".equals(type)) {
			eatName = "晚餐";
		} else if ("3".equals(type)) {
			eatName = "加餐";
		}
		return eatName;
	}

	/**
	 * Only the load path dismisses the progress dialog, matching getMeal as its only creator.
	 */
	@Override
	public void taskError(Response response) {
		if (NET_REQUEST_TASK == 0) {
			Util.showToast("保存失败");
		} else if (NET_REQUEST_TASK == 1) {
			progressDialog.dismiss();
			Util.showToast("获取失败");
		}
	}

	/**
	 * The seven chart links open DietMapActivity with a fixed type each: 1 to 6 for the first six
	 * below and 8 for the last.
	 */
	@OnClick(R.id.tv_mydiet_shucai_tupu)
	private void ShucaiTupu(View v) {
		int type = 1;
		goToDietMapActivity(type);
	}

	@OnClick(R.id.tv_mydiet_zhushi_tupu)
	private void ZhushiTupu(View v) {
		int type = 2;
		goToDietMapActivity(type);
	}

	@OnClick(R.id.tv_mydiet_shuiguo_tupu)
	private void ShuiguoTupu(View v) {
		int type = 3;
		goToDietMapActivity(type);
	}

	@OnClick(R.id.tv_mydiet_roulei_tupu)
	private void RouleiTupu(View v) {
		int type = 4;
		goToDietMapActivity(type);
	}

	@OnClick(R.id.tv_mydiet_haixian_tupu)
	private void HaixianTupu(View v) {
		int type = 5;
		goToDietMapActivity(type);
	}

	@OnClick(R.id.tv_mydiet_hele_tupu)
	private void naiTupu(View v) {
		int type = 6;
		goToDietMapActivity(type);
	}

	@OnClick(R.id.tv_mydiet_doulei_tupu)
	private void douTupu(View v) {
		int type = 8;
		goToDietMapActivity(type);
	}

	/**
	 * Passes the chart type as an int extra named "type".
	 */
	private void goToDietMapActivity(int type) {
		Intent intent = new Intent();
		intent.setClass(baseActivity, DietMapActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);

	}

	/**
	 * Opens a date picker on the date held in date. A pick before Util's year, month and day is
	 * accepted with flag 1, the same day with flag 2, and a later one is refused with flag 3 and a
	 * toast, leaving date unchanged.
	 */
	@OnClick(R.id.tv_mydiet_date)
	private void selectDate(View v) {
		DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if (year < Util.getYear()) {
							date.set(Calendar.YEAR, year);
							date.set(Calendar.MONTH, monthOfYear);
							date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							mDietDate = Constants.DATE_FORMAT_E.format(
									date.getTime()).toString();
							mtvDietDate.setText(mDietDate);
							flag = 1;
						} else if (year == Util.getYear()) {
							// DatePicker months are zero-based, so the +1 lines them up with
							// Util.getMonth(); picking the third month gives monthOfYear 2,
							// compared as 3.
							if (monthOfYear + 1 < Util.getMonth()) {
								flag = 1;
								date.set(Calendar.YEAR, year);
								date.set(Calendar.MONTH, monthOfYear);
								date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								mDietDate = Constants.DATE_FORMAT_E.format(
										date.getTime()).toString();
								mtvDietDate.setText(mDietDate);

							} else if (monthOfYear + 1 == Util.getMonth()) {
								if (dayOfMonth < Util.getDay()) {
									flag = 1;
									date.set(Calendar.YEAR, year);
									date.set(Calendar.MONTH, monthOfYear);
									date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
									mDietDate = Constants.DATE_FORMAT_E.format(
											date.getTime()).toString();
									mtvDietDate.setText(mDietDate);
								} else if (dayOfMonth == Util.getDay()) {
									flag = 2;
									date.set(Calendar.YEAR, year);
									date.set(Calendar.MONTH, monthOfYear);
									date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
									mDietDate = Constants.DATE_FORMAT_E.format(
											date.getTime()).toString();
									mtvDietDate.setText(mDietDate);
								} else {
									flag = 3;
									Util.showToast("不能大于当前日期,请重新设置");
								}
							} else {
								flag = 3;
								Util.showToast("不能大于当前日期，请重新设置");
							}
						} else {
							flag = 3;
							Util.showToast("不能大于当前日期，请重新设置");
						}
						// For a refused date, resets the picker to the last accepted date. Every
						// set in the listener writes back the value date already holds, so a later
						// change only reformats date into mDietDate and the label.
						if (flag == 3) {
							// 将选择器恢复到上一次有效的日期
							view.init(date.get(Calendar.YEAR),
									date.get(Calendar.MONTH),
									date.get(Calendar.DAY_OF_MONTH),
									new DatePicker.OnDateChangedListener() {
										public void onDateChanged(
												DatePicker view, int year,
												int monthOfYear, int dayOfMonth) {
											date.set(Calendar.YEAR,
													date.get(Calendar.YEAR));
											date.set(Calendar.MONTH,
													date.get(Calendar.MONTH));
											date.set(Calendar.DAY_OF_MONTH,
													date.get(Calendar.DAY_OF_MONTH));
											mDietDate = Constants.DATE_FORMAT_E
													.format(date.getTime())
													.toString();
											mtvDietDate.setText(mDietDate);
										}
									});
						}
					}
				}, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}

	/**
	 * Closes homeActivity, leaving the screen without saving.
	 */
	@OnClick(R.id.tv_mydiet_date_cancel)
	public void cancel(View view) {
		homeActivity.finish();
	}

	/**
	 * Opens a 24-hour picker on date's hour and minute and follows the flag left by the last date
	 * pick. With flag 1 any time is taken; with flag 2 only a time before Util.getHonor() and
	 * Util.getMin() is taken, otherwise date stays as it was and a toast asks again; with flag 3
	 * no time is taken until a valid date is set.
	 */
	@OnClick(R.id.tv_mydiet_time)
	private void selectTime(View v) {
		MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(
				getActivity(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						switch (flag) {
						case 1:
							date.set(Calendar.HOUR_OF_DAY, hourOfDay);
							date.set(Calendar.MINUTE, minute);
							mDietTime = Constants.TIME_FORMAT_HM.format(date
									.getTime());
							mtvDietTime
									.setText(Constants.TIME_FORMAT_HMA
											.format(date
													.getTime()));
							break;
						case 2:
							// The hour decides first and the minute only when the hours are equal:
							// with Util.getHonor() at 14 and Util.getMin() at 30, 13:59 and 14:29
							// are taken while 14:30 and 15:00 are refused.
							if (hourOfDay < Util.getHonor()) {// 早于当前时间
								date.set(Calendar.HOUR_OF_DAY, hourOfDay);
								date.set(Calendar.MINUTE, minute);
								mDietTime = Constants.TIME_FORMAT_HM.format(date
										.getTime());
								mtvDietTime
										.setText(Constants.TIME_FORMAT_HMA
												.format(date
														.getTime()));
							} else if (hourOfDay == Util.getHonor()) {
								if (minute < Util.getMin()) { // 早于当前时间
									date.set(Calendar.HOUR_OF_DAY, hourOfDay);
									date.set(Calendar.MINUTE, minute);
									mDietTime = Constants.TIME_FORMAT_HM
											.format(date
													.getTime());
									mtvDietTime
											.setText(Constants.TIME_FORMAT_HMA
													.format(date
															.getTime()));
								} else {
									// Setting the fields to their own values keeps date unchanged;
									// the labels are rewritten from it before the toast.
									date.set(Calendar.HOUR_OF_DAY,
											date.get(Calendar.HOUR_OF_DAY));
									date.set(Calendar.MINUTE,
											date.get(Calendar.MINUTE));
									mDietTime = Constants.TIME_FORMAT_HM.format(date
											.getTime());
									mtvDietTime
											.setText(Constants.TIME_FORMAT_HMA
													.format(date
															.getTime()));
									Util.showToast("不能大于当前时间，请重新设置");
								}
							} else {
								date.set(Calendar.HOUR_OF_DAY,
										date.get(Calendar.HOUR_OF_DAY));
								date.set(Calendar.MINUTE,
										date.get(Calendar.MINUTE));
								mDietTime = Constants.TIME_FORMAT_HM.format(date
										.getTime());
								mtvDietTime
										.setText(Constants.TIME_FORMAT_HMA
												.format(date
														.getTime()));
								Util.showToast("不能大于当前时间，请重新设置");
							}
							break;
						case 3:
							date.set(Calendar.HOUR_OF_DAY,
									date.get(Calendar.HOUR_OF_DAY));
							date.set(Calendar.MINUTE,
									date.get(Calendar.MINUTE));
							mDietTime = Constants.TIME_FORMAT_HM
									.format(date
											.getTime());
							mtvDietTime
									.setText(Constants.TIME_FORMAT_HMA
											.format(date
													.getTime()));
							Util.showToast("请先设置正确的日期");
							break;
						default:
							break;
						}
					}
				}, date.get(Calendar.HOUR_OF_DAY),
				date.get(Calendar.MINUTE), true);
		timePickerDialog.show();

	}

	/**
	 * Builds the meal wheel popup on first use only; later taps show the same popup again at the
	 * bottom of the screen.
	 */
	@OnClick(R.id.tv_mydiet_can_value)
	private void SelectCanValue(View v) {
		if (mTimeSpanPopWin == null) {
			mTimeSpanList = MyUtil.getDietCanTimeList();
			View popView = layoutInflater(R.layout.pop_wheel, null);
			TextView txtDone = null;
			txtDone = (TextView) popView.findViewById(R.id.txtPopDone);
			TextView txtCancel = (TextView) popView
					.findViewById(R.id.txtPopCancel);
			mTimeSpanWheel = (WheelView) popView.findViewById(R.id.wheel);
			// Five rows of the wheel are visible at a time.
			int visibleItemCnt = 5;
			mTimeSpanWheel.setVisibleItems(visibleItemCnt);
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int vid = v.getId();
					// Done takes the item at the wheel's current position, shows its toString as
					// the label, stores its code as eattype and reloads the meal for that code;
					// cancel only closes the popup.
					if (vid == R.id.txtPopDone) {
						// 设置餐次
						int currentItem = mTimeSpanWheel.getCurrentItem();
						ItemDto item = mTimeSpanList.get(currentItem);
						mtvDietCanValue.setText(item.toString());
						eattype = item.getCode();
						mTimeSpanPopWin.dismiss();
						getMeal(eattype);
					} else if (vid == R.id.txtPopCancel) {
						mTimeSpanPopWin.dismiss();
					}
				}
			};
			txtDone.setOnClickListener(clickListener);
			txtCancel.setOnClickListener(clickListener);
			ArrayWheelAdapter<ItemDto> wheelAdapter = new ArrayWheelAdapter<ItemDto>(
					baseActivity, mTimeSpanList.toArray(new ItemDto[] {}));
			mWheelTxtColor = getResources().getColor(R.color.gray_txt_color);
			mWheelTxtSize = 18;
			wheelAdapter.setTextColor(mWheelTxtColor);
			wheelAdapter.setTextSize(mWheelTxtSize);
			mTimeSpanWheel.setViewAdapter(wheelAdapter);

			// The top shadow colour is opaque grey and the other two have zero alpha, so they are
			// fully transparent.
			int[] shadowsColors = new int[] { 0xFFBBBBBB, 0x00dddddd,
					0x00dddddd };
			mTimeSpanWheel.setShadowColor(shadowsColors[0], shadowsColors[1],
					shadowsColors[2]);
			mTimeSpanWheel = (WheelView) popView.findViewById(R.id.wheel);
			// A focusable popup as wide as its parent and as tall as its content.
			mTimeSpanPopWin = new PopupWindow(popView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Gives the window a background so that outside touches, enabled next, can dismiss it.
			mTimeSpanPopWin.setBackgroundDrawable(new BitmapDrawable(
					getResources(), (Bitmap) null));
			mTimeSpanPopWin.setOutsideTouchable(true);
		}
		mTimeSpanPopWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Returns to the diet fragment through homeActivity without saving.
	 */
	@OnClick(R.id.imgTitleBack)
	private void imgTitleBack(View v) {
		homeActivity.replaceDietFragment();
	}

	/**
	 * Starts HomeActivity and finishes the hosting activity so it does not stay beneath the home
	 * screen.
	 */
	@OnClick(R.id.imgTitleHome)
	private void imgTitleHome(View v) {
		Intent intent = new Intent(baseActivity, HomeActivity.class);
		startActivity(intent);
		baseActivity.finish();
	}

	/*
	 * 饮食保存成功的弹框
	 */
	private void showSaveDialog() {
		// Builds the save confirmation from dialog_manual_record_diet; the dialog is kept in
		// typeDialog so both click targets below can close it.
		LayoutInflater inflater = baseActivity.getLayoutInflater();
		View layout2 = inflater.inflate(R.layout.dialog_manual_record_diet,
				(ViewGroup) baseActivity.findViewById(R.id.diet_dialog));
		mLinearLayoutBack = (LinearLayout) layout2
				.findViewById(R.id.ll_diet_dialog);
		mLinearLayoutBack.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.record_diet_normal));

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(baseActivity);
		mBuilder.setCancelable(true);
		mBuilder.setView(layout2);
		// show() both creates and displays the dialog; tapping the background layout or the
		// btn_diet_tixing view dismisses it, and setCancelable(true) also lets the back key close
		// it.
		typeDialog = mBuilder.show();
		mLinearLayoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeDialog.dismiss();

			}
		});
		btn_diet_tixing = layout2.findViewById(R.id.btn_diet_tixing);
		btn_diet_tixing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeDialog.dismiss();
			}
		});
	}

	/**
	 * Redraws mllDietLayout when a message with what equal to 1 arrives; any other message does
	 * nothing, and postInvalidate may be called from any thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
				// 更新界面
				mllDietLayout.postInvalidate();
		}
	};

}
