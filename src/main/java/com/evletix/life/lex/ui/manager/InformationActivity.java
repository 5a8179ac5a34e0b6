/*
 * Fetches health news from the server, groups it by show type into one tab per type, and opens the
 * chosen item. newNautral sends the request tagged "newNatural". onSucceed fills dataMap, adds a
 * RadioButton for each non-empty type in the server's order, and checks the first one. The
 * checked-change listener then swaps the adapter's contents to the list for the tapped tab.
 * onSucceed writes into dataMap and the adapter, which initView creates, and the RadioButton text
 * doubles as the dataMap key.
 */
package com.evletix.life.lex.ui.manager;

import android.content.Intent;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryInformationAdapter;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.service.ThirdCodeRemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.DisplayUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryNewsIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.NewQueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康资讯
 * 
 */
public class InformationActivity extends BaseActivity implements TplRequest.RemoteCallListener{
	
	/**
	 * Filled at runtime by onSucceed, one button per show type that has at least one news item.
	 */
	@ViewInject(R.id.showtype_radioGroup)
	private RadioGroup showtype_radioGroup;
	
	@ViewInject(R.id.information_list)
	private ListView listView;
	
	private NewQueryNewsOut newQueryNewsOut;
	
	/**
	 * Show-type label to the news whose getShowType equals it; types with no matching news get no
	 * entry.
	 */
	private Map<String, List<QueryNewsOut>> dataMap;
	
	/**
	 * The list currently shown, replaced whenever a tab is checked.
	 */
	private List<QueryNewsOut> list;
	
	private QueryInformationAdapter informationAdapter;
	
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_information;
	}

	@Override
	public void initVariable() {
		
	}
	
	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("健康资讯");
	}

	@Override
	public void initObserver() {
		
		initView();
		
	}
	
	private void initView(){
		
		newNautral();
		
		informationAdapter = new QueryInformationAdapter(InformationActivity.this);
		listView.setAdapter(informationAdapter);
		
		list = new ArrayList<QueryNewsOut>();
		dataMap = new HashMap<String, List<QueryNewsOut>>();
		
		showtype_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button text is the show-type key. Checking the first button inside onSucceed
				// also fires this listener.
				RadioButton rb = (RadioButton) findViewById(checkedId); 
				if (dataMap != null) {
					informationAdapter.clear();
					list = dataMap.get(rb.getText().toString());
					informationAdapter.addAll(list);
				}
			}
		});
		
	}
	
	private void newNautral(){
		
		final LenjoyRequest<QueryNewsIn> requestParam = new LenjoyRequest<QueryNewsIn>();
		
		// With no cached user the request goes out without user type or id.
		LoginOut user = dataCache.getUser();
		QueryNewsIn obj = new QueryNewsIn();
		if (user != null) {
			obj.setUserType(user.getUserType());
			obj.setUserId(user.getEcsId());
		}
		
		requestParam.setObj(obj);
		
		
		// The final argument is the tag handed back as the method name to onSucceed, so it must
		// stay equal to the string checked there.
		TplRequest request = new TplRequest(InformationActivity.this, true, InformationActivity.this, new TplRequest.RemoteCall() {
			
			@Override
			public Object call() throws Exception {

				return RemoteService.appApi.newQueryNews(requestParam);
			}
		},	"newNatural");
		
		request.execute();
		
	}

	@Override
	public void saveData() {
		
		
	}
	
	@OnItemClick(R.id.information_list)
	private void openItem(AdapterView<?> parent, View view, int position, long id){
		// A click is counted with the item's news id before any navigation.
		QueryNewsOut newsOut = informationAdapter.getItem(position);
		countOnClick("1","16",newsOut.getNewsId());
		// The branches are tried in order: an auto-compiled item ("2") opens in the web view even
		// if its newsFlag is "1".
		if(StringUtils.hasText(newsOut.getIsAutoCompile())&&"2".equals(newsOut.getIsAutoCompile())){
			Intent intent = new Intent(InformationActivity.this, WebViewActivity.class);
			
			// The page address is ServerUrl.IMAGE_URL with the item's relative auto-compile path
			// appended.
			intent.putExtra("url",
					ServerUrl.IMAGE_URL + newsOut.getAutoCompileUrl());
			intent.putExtra("share_url",newsOut.getShareUrl());
			intent.putExtra("title",newsOut.getShareTitle());
			intent.putExtra("description",newsOut.getShareInfo());
			intent.putExtra("busiId",newsOut.getNewsId());
			intent.putExtra("type", "7");
			intent.putExtra("queryNewsOut",newsOut);
			startActivity(intent);
		}else if(StringUtils.hasText(newsOut.getNewsFlag())&&"1".equals(newsOut.getNewsFlag())){
			// Items flagged "1" are passed to ThirdCodeRemoteService.openThird instead of an
			// in-app screen.
			ThirdCodeRemoteService.openThird(this, "4");
        }else{
			// Any other item opens HotEventsActivity with the whole item attached.
			Intent intent = new Intent(InformationActivity.this, HotEventsActivity.class);
			intent.putExtra("type", "7");
			intent.putExtra("queryNewsOut", newsOut);
			startActivity(intent);
        }
		
		
	}

	@Override
	public void backBtnFunction() {
		
		
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if("newNatural".equals(method)){
			
			newQueryNewsOut = (NewQueryNewsOut) response.getObj();
			
			// If the result or its show-type array is null or empty, the tabs and list stay
			// unchanged.
			if(null != newQueryNewsOut && newQueryNewsOut.getShowTypeArray().length != 0){
				
				List<QueryNewsOut> aList = null;
				
				//根据showType把数据分组放入dataMap中
				for(int i = 0; i < newQueryNewsOut.getShowTypeArray().length; i++){
					aList = new ArrayList<QueryNewsOut>();
					for(int j = 0; j < newQueryNewsOut.getNewsList().size(); j++){
						if(newQueryNewsOut.getShowTypeArray()[i].equals(newQueryNewsOut.getNewsList().get(j).getShowType())){
							aList.add(newQueryNewsOut.getNewsList().get(j));
						}
					}
					if(aList.size()>0){
						dataMap.put(newQueryNewsOut.getShowTypeArray()[i], aList);
					}
				}
				
				// Counts the buttons added so far. It is both the insert index in the group and
				// the marker for the first tab.
				int k=0;
				
				//动态的设置radioButton
				for(int i = 0; i < newQueryNewsOut.getShowTypeArray().length; i++){
					
					// Only types that made it into dataMap get a button, so every button's text is
					// a present key.
					if (null != dataMap.get(newQueryNewsOut.getShowTypeArray()[i])) {
						final RadioButton rb = new RadioButton(InformationActivity.this);
						rb.setTextColor(getResources().getColorStateList(R.drawable.showtype_textcolor));
						rb.setButtonDrawable(android.R.color.transparent);
						rb.setText(newQueryNewsOut.getShowTypeArray()[i]);
						rb.setTextSize(16);
						TextPaint tp = rb.getPaint(); 
						tp.setFakeBoldText(true);
						showtype_radioGroup.addView(rb, k);
						
						RadioGroup.LayoutParams params=(RadioGroup.LayoutParams) rb.getLayoutParams();
						// Each tab is a fifth of the display width, e.g. 1080 px gives 216 px, so
						// five fit across.
						int width = DisplayUtil.getDisplayWidth(this) / 5;
						params.width = width;
						rb.setLayoutParams(params);
						rb.setGravity(Gravity.CENTER);
						
						// aList is reassigned to the first tab's list. If no type had news, no
						// button is made and aList is still the last (empty) group, so the list
						// shows nothing.
						if(k == 0){
							rb.setChecked(true);
							aList = dataMap.get(newQueryNewsOut.getShowTypeArray()[i]);
						}
						
						k++;
					}

				}

				// Shows the first tab's news after the tabs are built.
				informationAdapter.clear();
				informationAdapter.addAll(aList);
			}
			
		}
		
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
