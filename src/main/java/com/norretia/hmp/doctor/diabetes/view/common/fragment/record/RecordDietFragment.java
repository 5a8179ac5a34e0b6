/*
 * Shows today's standard intake amount for each food group, along with five icons that rate the
 * meals recorded today. afterViews sets the title and calls loadData, which shows a progress
 * dialog and fetches the standard amounts. Each returned JSON string has its mealtypecd code "0"
 * to "9" mapped to one label. On every onResume, loadDietRecord fetches today's records and turns
 * ten entries into the five icons. Both callbacks end in dataLoaded, which dismisses the one
 * dialog that only loadData creates, so the first response to arrive closes it.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordDescListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.diet.DietRecordListDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.record.DietNet;

import java.util.List;

/**
 * 描述：记录我的饮食页面
 */
public class RecordDietFragment extends BaseFragment {

	@ViewInject(R.id.txtTitleText)
	private TextView mTvTitle;
	
	@ViewInject(R.id.tvShuCai)
	private TextView tvShuCai;
	
	@ViewInject(R.id.tvShuiGuo)
	private TextView tvShuiGuo;
	
	@ViewInject(R.id.tvZhuShi)
	private TextView tvZhuShi;
	
	@ViewInject(R.id.tvRouLei)
	private TextView tvRouLei;
	
	@ViewInject(R.id.tvDouLei)
	private TextView tvDouLei;
	
	@ViewInject(R.id.tvHaiXian)
	private TextView tvHaiXian;
	
	@ViewInject(R.id.tvMilk)
	private TextView tvMilk;
	
	@ViewInject(R.id.tvDanLei)
	private TextView tvDanLei;
	
	@ViewInject(R.id.tv_diet_standard_oil)
	private TextView mTvOil;
	
	@ViewInject(R.id.tv_diet_standard_salt)
	private TextView mTvSal;
	
	@ViewInject(R.id.imgLevel0)
	private ImageView imgLevel0;
	
	@ViewInject(R.id.imgLevel1)
	private ImageView imgLevel1;
	
	@ViewInject(R.id.imgLevel2)
	private ImageView imgLevel2;
	
	@ViewInject(R.id.imgLevel3)
	private ImageView imgLevel3;
	
	@ViewInject(R.id.imgLevel4)
	private ImageView imgLevel4;
	
	/**
	 * Assigned only in loadData but dismissed from both requests' callbacks through dataLoaded.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected int getResource() {
		return R.layout.fragment_record_diet;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		mTvTitle.setText("记录我的饮食");
		loadData();
	}

	private void loadData(){
		
		progressDialog = Util.showProgressDialog(baseActivity);
		
		DietNet.getDayStandardMealList(new NetCallback() {

			@Override
			public void taskSuccess(Response response) {

				// The cast assumes that getDayStandardMealList delivers a DietRecordListDto; any
				// other type throws a ClassCastException here.
				DietRecordListDto drld = (DietRecordListDto) response;
				List<String> resultList = drld.getResultList();

				// When Util.isEmpty reports the list as empty, every label keeps its layout text
				// and the dialog is still dismissed.
				if (!Util.isEmpty(resultList)) {

					for (String result : resultList) {

						// Each list element is itself a JSON object string, parsed one at a time.
						DietRecordDto rec = JSON.parseObject(result,
								DietRecordDto.class);
						String mealtypeCd = rec.getMealtypecd();
						String value = rec.getValue();

						// Example: {"mealtypecd":"1","value":"6"} sets the salt label to "盐：6g".
						// Codes outside "0" to "9" are ignored, and a repeated code overwrites the
						// earlier text.
						if ("0".equals(mealtypeCd)) {
							mTvOil.setText("油：" + value + "g");
						} else if ("1".equals(mealtypeCd)) {
							mTvSal.setText("盐：" + value + "g");
						} else if ("2".equals(mealtypeCd)) {
							tvMilk.setText("奶类及奶制类：" + value + "g");
						} else if ("3".equals(mealtypeCd)) {
							tvDouLei.setText("大豆类及坚果：" + value + "g");
						} else if ("4".equals(mealtypeCd)) {
							tvRouLei.setText("家禽肉类：" + value + "g");
						} else if ("5".equals(mealtypeCd)) {
							tvHaiXian.setText("鱼虾类：" + value + "g");
						} else if ("6".equals(mealtypeCd)) {
							tvDanLei.setText("蛋类：" + value + "g");
						} else if ("7".equals(mealtypeCd)) {
							tvShuCai.setText("蔬菜类：" + value + "g");
						} else if ("8".equals(mealtypeCd)) {
							tvShuiGuo.setText("水果类：" + value + "g");
						} else if ("9".equals(mealtypeCd)) {
							// Code "9" writes only the number and "g", with no food-group prefix,
							// unlike every other code.
							tvZhuShi.setText(value + "g");
						}
					}
				}

				// Runs after the loop on success, and taskError does the same, so the dialog
				// closes either way.
				dataLoaded();
			}

			@Override
			public void taskError(Response response) {
				
				dataLoaded();
			}
		});
	}

	@OnClick(R.id.imgTitleBack)
	private void imgTitleBack(View v) {
		// Back closes the whole hosting activity, not only this fragment.
		getActivity().finish();
	}
	
	@OnClick(R.id.imgTitleHome)
	private void imgTitleHome(View v) {
		// 不做处理
	}
	
	@OnClick(R.id.SportRecord)
	private void dietRecord(View v) {
		// The view with id SportRecord switches the home activity to the diet fragment.
		homeActivity.replaceMyDietFragment();
	}
	
	@OnClick(R.id.DataRecord)
	private void btnData(View v) {
		homeActivity.replaceDataFragment(0, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the icons reflect meals recorded on another screen once the
		// user returns.
		loadDietRecord();
	}
	
	private void loadDietRecord(){
		
		DietNet.getDayMealList(new NetCallback() {
			@Override
			public void taskSuccess(Response response) { 	
				// Here the result is a single JSON array string, unlike the list of strings in
				// loadData.
				DietRecordDescListDto rec = (DietRecordDescListDto) response;
				String resultList =rec.getResultList();
				List<DietRecordDto> recList = JSON.parseArray(resultList,DietRecordDto.class);
				
				// The three codes are compared against each entry's value; any other value,
				// including null, counts as not reasonable.
				String noInput = "0";//无录入
				String reasonable = "1";//合理
				String morereasonable = "2";//比较合理

				// The whole ten-entry read sits in this try. With fewer than ten entries, the
				// first missing index throws, the icons already set stay set, and the later ones
				// keep their previous image.
				try {
					// Entries 0 and 1 rate the first icon. It shows a code's image only when both
					// values equal that code. For example, "1","1" gives intake_reasonable, while
					// "0","1" or "1","2" gives intake_no_reasonable.
					DietRecordDto dietRecordDto0 = recList.get(0);
					DietRecordDto dietRecordDto1 = recList.get(1);
					// 第1个图标
					if (noInput.equals(dietRecordDto0.getValue()) && noInput.equals(dietRecordDto1.getValue())) {
						imgLevel0.setImageResource(R.drawable.intake_no_input);
					} else if (reasonable.equals(dietRecordDto0.getValue()) && reasonable.equals(dietRecordDto1.getValue())) {
						imgLevel0.setImageResource(R.drawable.intake_reasonable);
					} else if (morereasonable.equals(dietRecordDto0.getValue()) && morereasonable.equals(dietRecordDto1.getValue())) {
						imgLevel0.setImageResource(R.drawable.intake_bijiao_reasonable);
					} else {
						imgLevel0.setImageResource(R.drawable.intake_no_reasonable);
					}
					
					// Entries 2 and 3 drive imgLevel1 with the same all-equal rule.
					DietRecordDto dietRecordDto2 = recList.get(2);
					DietRecordDto dietRecordDto3 = recList.get(3);
					// 第2个图标
					if (noInput.equals(dietRecordDto2.getValue()) && noInput.equals(dietRecordDto3.getValue())) {
						imgLevel1.setImageResource(R.drawable.intake_no_input);
					} else if (reasonable.equals(dietRecordDto2.getValue()) && reasonable.equals(dietRecordDto3.getValue())) {
						imgLevel1.setImageResource(R.drawable.intake_reasonable);
					} else if (morereasonable.equals(dietRecordDto2.getValue()) && morereasonable.equals(dietRecordDto3.getValue())) {
						imgLevel1.setImageResource(R.drawable.intake_bijiao_reasonable);
					} else {
						imgLevel1.setImageResource(R.drawable.intake_no_reasonable);
					}
					
					// This group has three entries, 4 to 6, and all three must share a code for
					// its image to appear on imgLevel2.
					DietRecordDto dietRecordDto4 = recList.get(4);
					DietRecordDto dietRecordDto5 = recList.get(5);
					DietRecordDto dietRecordDto6 = recList.get(6);
					// 第3个图标
					if (noInput.equals(dietRecordDto4.getValue()) && noInput.equals(dietRecordDto5.getValue()) 
							&& noInput.equals(dietRecordDto6.getValue())) {
						imgLevel2.setImageResource(R.drawable.intake_no_input);
					} else if (reasonable.equals(dietRecordDto4.getValue()) && reasonable.equals(dietRecordDto5.getValue()) 
							&& reasonable.equals(dietRecordDto6.getValue())) {
						imgLevel2.setImageResource(R.drawable.intake_reasonable);
					} else if (morereasonable.equals(dietRecordDto4.getValue()) && morereasonable.equals(dietRecordDto5.getValue()) 
							&& morereasonable.equals(dietRecordDto6.getValue())) {
						imgLevel2.setImageResource(R.drawable.intake_bijiao_reasonable);
					} else {
						imgLevel2.setImageResource(R.drawable.intake_no_reasonable);
					}
					
					// Entries 7 and 8 drive imgLevel3; the reasonable check tests them in reverse
					// order, which gives the same result.
					DietRecordDto dietRecordDto7 = recList.get(7);
					DietRecordDto dietRecordDto8 = recList.get(8);
					// 第4个图标
					if (noInput.equals(dietRecordDto7.getValue()) && noInput.equals(dietRecordDto8.getValue())) {
						imgLevel3.setImageResource(R.drawable.intake_no_input);
					} else if (reasonable.equals(dietRecordDto8.getValue()) && reasonable.equals(dietRecordDto7.getValue())) {
						imgLevel3.setImageResource(R.drawable.intake_reasonable);
					} else if (morereasonable.equals(dietRecordDto7.getValue()) && morereasonable.equals(dietRecordDto8.getValue())) {
						imgLevel3.setImageResource(R.drawable.intake_bijiao_reasonable);
					} else {
						imgLevel3.setImageResource(R.drawable.intake_no_reasonable);
					}
					
					// The last icon depends on entry 9 alone, so its value maps directly to an
					// image.
					DietRecordDto dietRecordDto9 = recList.get(9);
					// 第5个图标
					if (noInput.equals(dietRecordDto9.getValue())) {
						imgLevel4.setImageResource(R.drawable.intake_no_input);
					} else if (reasonable.equals(dietRecordDto9.getValue())) {
						imgLevel4.setImageResource(R.drawable.intake_reasonable);
					} else if (morereasonable.equals(dietRecordDto9.getValue())) {
						imgLevel4.setImageResource(R.drawable.intake_bijiao_reasonable);
					} else {
						imgLevel4.setImageResource(R.drawable.intake_no_reasonable);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Placed after the catch, so malformed or short data still closes the dialog.
				dataLoaded();
			}
			
			@Override
			public void taskError(Response response) {
				dataLoaded();
			}
		});
	}
	
	private void dataLoaded() {
		// Whichever request finishes first closes the dialog; the later call dismisses the same,
		// already closed dialog.
		progressDialog.dismiss();
	}
}
