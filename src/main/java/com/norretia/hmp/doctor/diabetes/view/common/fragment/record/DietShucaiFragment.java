/*
 * Shows a grid of 27 vegetable pictures, each captioned with a portion weight, as a reference when
 * recording diet. afterViews creates data_list, and getData fills it with one map per picture. A
 * SimpleAdapter then binds the "image" and "text" keys to R.id.image and R.id.text in
 * grid_diet_map_item. The back button returns the home activity to the diet fragment. The home
 * button starts HomeActivity and finishes the current activity.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：记录我的饮食-食物分量参考选择页面
 */
@Deprecated
public class DietShucaiFragment extends BaseFragment {

	@ViewInject(R.id.txtTitleText)
	private TextView mTvTitle;
	
	@ViewInject(R.id.gvImg)
	private GridView gview;
	
	@Override
	protected void afterViews() {
		super.afterViews();
		
		mTvTitle.setText("蔬菜类食物重量参考");
		
		// Must be created before getData, which appends to this list rather than creating it.
		data_list = new ArrayList<Map<String, Object>>();  
		getData();
		// Keys pair with view ids by position: "image" goes to R.id.image and "text" goes to
		// R.id.text.
		String[] from ={"image","text"};
		int[] to = {R.id.image,R.id.text};

		// baseActivity serves as the adapter context; each map becomes one grid cell.
		sim_adapter = new SimpleAdapter(baseActivity, data_list,R.layout.grid_diet_map_item , from, to);
		gview.setAdapter(sim_adapter);
	}
	
	private List<Map<String, Object>> data_list;
	private SimpleAdapter sim_adapter;
	//图片封装为一个数组
	private int[] icon = { R.drawable.shucai1, R.drawable.shucai2,
							R.drawable.shucai3, R.drawable.shucai4,
							R.drawable.shucai5, R.drawable.shucai6,
							R.drawable.shucai7, R.drawable.shucai8,
							R.drawable.shucai9, R.drawable.shucai10,
							R.drawable.shucai11, R.drawable.shucai12,
							R.drawable.shucai13, R.drawable.shucai14,
							R.drawable.shucai15, R.drawable.shucai16,
							R.drawable.shucai17, R.drawable.shucai18,
							R.drawable.shucai19, R.drawable.shucai20,
							R.drawable.shucai21, R.drawable.shucai22,
							R.drawable.shucai23, R.drawable.shucai24,
							R.drawable.shucai25, R.drawable.shucai26,
							R.drawable.shucai27};
	/**
	 * Index-aligned with icon: entry i captions picture i, for example shucai2 with "芹菜170克". Both
	 * arrays hold 27 entries.
	 */
	private String[] iconName = { "菠菜30克", "芹菜170克", "油菜80克", "大白菜300克",
								"黄瓜90克", "萝卜300克", "菜花150克", "冬瓜180克",
								"四季豆120克", "苦瓜200克", "青椒170克", "西葫芦350克",
								"绿豆芽50克", "荷兰豆50克", "胡萝卜130克", "韭菜30克",
								"空心菜30克", "小西红柿150克", "番茄320克", "南瓜850克",
								"藕150克", "茄子150克", "莴笋200克", "圆茄子650克",
								"油麦菜70克", "圆白菜120克", "洋葱220克"};

	/**
	 * Appends a fresh map for each picture; a second call adds another 27 entries, so the grid
	 * would show duplicates.
	 */
	public List<Map<String, Object>> getData(){
		
		//icon和iconName的长度是相同的，这里任选其一都可以
		for(int i=0;i<icon.length;i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}
		
		return data_list;
	}

	@Override
	protected int getResource() {
		return R.layout.activity_record_my_diet_map;
	}
	
	@OnClick(R.id.imgTitleBack)
	private void imgTitleBack(View v) {
		// Swaps the home activity back to the diet fragment instead of popping this one.
		homeActivity.replaceMyDietFragment();
	}
	
	@OnClick(R.id.imgTitleHome)
	private void imgTitleHome(View v) {
		Intent intent = new Intent(baseActivity, HomeActivity.class);
		startActivity(intent);
		// Finishes the hosting activity after starting HomeActivity, so back navigation does not
		// return here.
		baseActivity.finish();
	}
}
