package com.evletix.life.lex.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryHealthModuleListAdapter;
import com.evletix.life.lex.adapter.QueryServiceAdapter;
import com.evletix.life.lex.control.ControlMode;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.lemi.MyLemiActivity;
import com.evletix.life.lex.ui.message.MyMessageListActivity;
import com.evletix.life.lex.ui.personal.HeadImageSettingActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.DisplayUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.horizontallistview.HorizontalListView;
import com.evletix.life.lex.widget.listview.MyListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryJfTransIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageCountIn;
import com.evletix.tp.healthy.dto.in.QueryServiceModuleListIn;
import com.evletix.tp.healthy.dto.in.QueryServiceToAppIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryJfTransOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageCountOut;
import com.evletix.tp.healthy.dto.out.QueryServiceModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The main health-service tab. It shows the user header, the module strip and the service list,
 * and fills them from the four requests handled in onSucceed.
 */
public class HealthServiceFragment extends BaseFragment implements TplRequest.RemoteCallListener{

	private QueryServiceAdapter adapter;
	@ViewInject(R.id.main_service_list)
	private  MyListView serviceListView;
	@ViewInject(R.id.horizon_listview)
	private  HorizontalListView serviceHorizontalListView;
	@ViewInject(R.id.head_image)
	ImageView headImage;
	
	@ViewInject(R.id.nickName)
	TextView nickName;
	
	@ViewInject(R.id.city)
	TextView city;
	
	@ViewInject(R.id.point_icon_1)
	View pointIcon;

	@ViewInject(R.id.my_message)
	 private TextView myMessageTextView;	
	
	@ViewInject(R.id.lemi_tv)
	 private TextView lemiTextView;
	

	@ViewInject(R.id.iv_left_dark)
	  private  ImageView leftDark;
	@ViewInject(R.id.iv_right_light)
	private  ImageView rightLight;
	@ViewInject(R.id.sc_count)
	private  TextView sc_count;
	private LoginOut user;
	 
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A no-argument Handler uses the looper of the thread that builds the fragment. What
			// is 1 only comes from sendEmptyMessage and redraws the lemi count from the cached
			// user.
			if (1==msg.what) {
				lemiTextView.setText(getResources().getString(R.string.my_lemi_count, dataCache.getUser().getCanUseJfValue()));
			}
		}
		
	};

	private QueryHealthModuleListAdapter moduleListAdapter;
	
	@Override
	protected int getResource() {
		return R.layout.fragment_main_service;
	}

	@Override
	protected void afterViews() {
		
		// The header image takes the first focus, so the lists below it do not.
		headImage.setFocusable(true);
		headImage.setFocusableInTouchMode(true);
		headImage.requestFocus();
		user = dataCache.getUser();
		moduleListAdapter = new QueryHealthModuleListAdapter(getActivity());
		serviceHorizontalListView.setAdapter(moduleListAdapter);
		
		adapter = new QueryServiceAdapter(getActivity());
		serviceListView.setAdapter(adapter);
		
		LenjoyRequest<QueryServiceToAppIn> requestParam1 = new LenjoyRequest<QueryServiceToAppIn>();
    	QueryServiceToAppIn obj = new QueryServiceToAppIn();
    	
    	// This local user shadows the field. Guests send empty user fields.
    	LoginOut user = dataCache.getUser();
    	if (user != null) {
    		obj.setUserId(user.getEcsId());
    		obj.setUserType(user.getUserType());
    	}
    	
    	requestParam1.setObj(obj);
    	TplRequest  tplRequest = new TplRequest(getActivity(),true,this, RemoteService.appApi, "queryServiceToApp",requestParam1);
		tplRequest.execute();
		serviceHorizontalListView.setScrollDirectionListener(new HorizontalListView.ScrollDirectionListener() {
			@Override
			public void scrollDirectionValue(int leftX, int rigthX, int width) {
				// With more than four modules each item is a quarter of the width, so this is the
				// distance past the first four. For example, 6 modules and width 1080 give
				// (6-4)*270 = 540.
				if (Math.abs(rigthX)>=(moduleListAdapter.getCount()-4)*(width/4)) {
					 mLeftIcon();
				}
				// Uses the same threshold as above, applied to the left offset.
				if (leftX>=(moduleListAdapter.getCount()-4)*(width/4)) {
					 mRightIcon();
				}
				
			}

		});
		
		//模块点击事件
				serviceHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						QueryServiceModuleListOut listOut=(QueryServiceModuleListOut) parent.getItemAtPosition(position);
						LoginOut loginOut = dataCache.getUser();
							// Click stats need a module id. mControl is still called with whatever
							// the list returned.
							if (listOut!=null) {
								countOnClick("2","24", listOut.getModuleId());
							}
							ControlMode.getInstantiation((BaseActivity) getActivity(),loginOut).mControl(listOut);
							
					
					}
				});
	}

	
	@OnClick(R.id.iv_right_light)
	private void rightScrollTo(View view){
		serviceHorizontalListView.scrollTo(0);
		 mLeftIcon(); 
	} 
	
		
	
	@OnClick(R.id.iv_left_dark)
	private void leftScrollTo(View view){
		int width=DisplayUtil.getDisplayWidth(getActivity());
		// The count is split into whole pages of four plus the remainder.
		int Mode_page=moduleListAdapter.getCount()/4;
		int Mode_number=moduleListAdapter.getCount()%4;
		// Scrolls past whole pages of four, then a quarter page for each leftover module. For
		// example, width 1080 and 6 modules give 1040*1 + 260*2 = 1560.
		serviceHorizontalListView.scrollTo((width-40)*Mode_page+((width-40)/4)*Mode_number);
			mRightIcon();
	}

	private void mLeftIcon(){
		leftDark.setImageResource(R.drawable.left_dark);
		rightLight.setImageResource(R.drawable.right_light);
	}

	private void mRightIcon(){
		leftDark.setImageResource(R.drawable.left_light);
		rightLight.setImageResource(R.drawable.right_dark);
	}
	
	public void sendEmptyMessage(){
		
		
		handler.sendEmptyMessage(1);
	}

	/**
	 * The position indexes the adapter directly, with no header offset.
	 */
	@OnItemClick(R.id.main_service_list)
	private void openService(AdapterView<?> parent, View view, int position, long id) {
		QueryServiceToAppOut queryService=adapter.getItem(position);
		Intent intent=new Intent(getActivity(), HotEventsActivity.class);
		 String type;
		 // The hasText check keeps a null type on the default branch. Type "2" opens with "10",
		 // and anything else opens with "4".
		 if (StringUtils.hasText(queryService.getServiceType())&&queryService.getServiceType().equals("2")) {
			type="10";
		}else {
			type="4";
		}
		 intent.putExtra("type", type);
		intent.putExtra("queryServiceToAppOut", queryService);
		startActivity(intent);
		// Uses the same service-type test as above: "21" is counted for type "2", and "17" for the
		// rest.
		countOnClick("2", StringUtils.hasText(queryService.getServiceType())&&queryService.getServiceType().equals("2")?"21":"17",queryService.getServiceId());
	}
	
	
	private void openQueryJfTeans(){
		LoginOut loginOut = dataCache.getUser();
		if (loginOut != null) {
			final LenjoyRequest<QueryJfTransIn> requestParam = new LenjoyRequest<QueryJfTransIn>();
			QueryJfTransIn obj = new QueryJfTransIn();
			obj.setUserId(loginOut.getEcsId());
			obj.setUserType(loginOut.getUserType());
			obj.setQueryType("1");
			// The query time is the current month, written as a four-digit year, 年, a two-digit
			// month and 月.
			obj.setQueryTime(new SimpleDateFormat("yyyy年MM月").format(new Date()));
			requestParam.setObj(obj);
			
			TplRequest tplRequest = new TplRequest(getActivity(),false,this,new TplRequest.RemoteCall() {
				
				@Override
				public Object call() throws Exception {
					return RemoteService.appApi.queryJfTrans(requestParam);
				}
			},"queryJfTrans");
			tplRequest.execute();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume re-requests modules and lemi points. The unread count is requested only
		// when a user is logged in.
		openQueryServiceModuleList();
		
		openQueryJfTeans();
		LoginOut	user= dataCache.getUser();
		if(user!=null){
			queryPlantMessageCount();
			// The dot is only shown here. Only a queryPlantMessageCount reply of "0" hides it.
			if (!"0".equals(user.getUnreadMsgNum())) {
				pointIcon.setVisibility(View.VISIBLE);
			}
			myMessageTextView.setText(getResources().getString(R.string.my_message_count, user.getUnreadMsgNum()));
			// This shows the cached value until the queryJfTrans reply replaces it.
			lemiTextView.setText(getResources().getString(R.string.my_lemi_count, user.getCanUseJfValue()));
			if (user.getCollectNum()!=null) {
				sc_count.setText(user.getCollectNum()+"收藏");
			}else {
				sc_count.setText("0收藏");
			}
			// A null city shows "上海". A null nickname falls back to the real name.
			city.setText(user.getCity()==null?"上海":user.getCity());
			nickName.setText(user.getNickName()==null?user.getRealName():user.getNickName());
			if (user.getHeadFileUrl()!=null) {
				String url = ServerUrl.IMAGE_URL + user.getHeadFileUrl();
				ImageloadUtil.getInstance().imageLoad(url, headImage,new ImageloadUtil.BitmapHandle() {
					
					@Override
							public void Handleing(String imageUrl, View imageView, Bitmap bitmap) {
								headImage.setImageBitmap(BitmapUtil.toRoundBitmap(getActivity(), bitmap));
							}
						});
			}else {
				// Only "M" gets the first drawable. Any other value, including null, gets the _f
				// one.
				headImage.setImageResource("M".equals(user.getGender())?R.drawable.main_default_head:R.drawable.main_default_head_f);
			}
		}else {
			nickName.setText("游客");
		}
		
	}
	@OnClick(R.id.head_image)
	public void HeadImageSetting(View v){
		LoginOut	user= dataCache.getUser();
		if(user==null){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// The result for request code 100 goes to the host activity, not to this fragment.
			getActivity().startActivityForResult(intent, 100);
		}else{
			startActivity(new Intent(getActivity(),HeadImageSettingActivity.class));
		}
	}

	@OnClick(R.id.lemi_tv)
	public void openLeMi(View v){
		LoginOut	user= dataCache.getUser();
		if(user==null){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivityForResult(intent, 100);
		}else{
			Intent intent = new Intent(getActivity(), MyLemiActivity.class);
			startActivity(intent);
		}
	}
	
	@OnClick(R.id.my_message)
	public void openMessageList(View v){
		LoginOut	user= dataCache.getUser();
		if(user==null){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivityForResult(intent, 100);
		}else{
			Intent intent = new Intent(getActivity(), MyMessageListActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Guests are sent to login. Logged-in users open their collections.
	 */
	@OnClick(R.id.sc_count)
	public void openscList(View v){
		LoginOut	user= dataCache.getUser();
		if(user==null){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivityForResult(intent, 100);
		}else{
			Intent intent = new Intent(getActivity(), CollectActivity.class);
			startActivity(intent);
		}
	}

    /**
     * Does nothing for guests. The inner null check always passes.
     */
    private void queryPlantMessageCount() {
    	  // This overwrites the user field with the current cache entry.
    	  user= dataCache.getUser();
    	if(user!=null){
			final LenjoyRequest<QueryPlantMessageCountIn> requestParam = new LenjoyRequest<QueryPlantMessageCountIn>();
	    	QueryPlantMessageCountIn obj = new QueryPlantMessageCountIn();
	    	if (user != null) {
	    		obj.setUserId(user.getEcsId());
	    		obj.setUserType(user.getUserType());
	    	}
	    	requestParam.setObj(obj);
	    	TplRequest  tplRequest = new TplRequest(getActivity(),false,this, new TplRequest.RemoteCall() {
	    		@Override
	    		public  Object call() throws Exception{
					return RemoteService.appApi.queryPlantMessageCount(requestParam);
	    		}
	    	}
	    	, "queryPlantMessageCount");
	    	tplRequest.execute();
    	}
    }
	
	
    /**
     * The request is built inside call(). It runs for guests too.
     */
    public void openQueryServiceModuleList() {

    		TplRequest  tplRequest = new TplRequest(getActivity(),false,this,new TplRequest.RemoteCall() {
    			@Override
    			public Object call() throws Exception {
    				// the request is built when the call runs, so it sees the current user
    				LenjoyRequest<QueryServiceModuleListIn> requestParam = new LenjoyRequest<QueryServiceModuleListIn>();
    				QueryServiceModuleListIn obj = new QueryServiceModuleListIn();
    				if (dataCache.getUser()!=null) {
    					obj.setUserId(dataCache.getUser().getEcsId());
    					obj.setUserType(dataCache.getUser().getUserType());	
    				}
    				
    				requestParam.setObj(obj);
    				return RemoteService.appApi.queryServiceModuleList(requestParam);
    			}
    		}, "queryServiceModuleList");
    		tplRequest.execute();
		
	}

	/**
	 * reqType must match the name given to each TplRequest, or its result is dropped here.
	 */
	@Override
	public void onSucceed(String reqType, LenjoyResponse<?> result) {
		LoginOut	user= dataCache.getUser();
		if ("queryPlantMessageCount".equals(reqType)) {
			QueryPlantMessageCountOut countOut= (QueryPlantMessageCountOut) result.getObj();
			if (countOut!=null) {
				// The unread count is written back into the cached user, so onResume shows it next
				// time.
				user.setUnreadMsgNum(countOut.getCount_unread());
				myMessageTextView.setText(user.getUnreadMsgNum()+"新消息");
				// A null count is not "0", so the dot stays visible.
				if (!"0".equals(user.getUnreadMsgNum())) {
					pointIcon.setVisibility(View.VISIBLE);
				}else{
					pointIcon.setVisibility(View.GONE);
				}
			}
		}else if ("queryServiceModuleList".equals(reqType)) {
			List<QueryServiceModuleListOut> serviceModuleListOuts = (List<QueryServiceModuleListOut>)result.getObj(); 
			if (serviceModuleListOuts!=null) {
				moduleListAdapter.setHealthModuleListOuts(serviceModuleListOuts);
				// Four or fewer modules fit on one screen, so the scroll arrows are hidden.
				if (serviceModuleListOuts.size() <= 4) {
					leftDark.setVisibility(View.GONE);
					rightLight.setVisibility(View.GONE);
				} else {
					leftDark.setVisibility(View.VISIBLE);
					rightLight.setVisibility(View.VISIBLE);
				}
			}
			
		}else if ("queryServiceToApp".equals(reqType)) {
			List<QueryServiceToAppOut> data=(List<QueryServiceToAppOut>) result.getObj();
			adapter.addAll(data);
		}else if ("queryJfTrans".equals(reqType)) {
			QueryJfTransOut data=(QueryJfTransOut) result.getObj();
			if (data!=null) {
			// A missing or empty amount shows as "0乐米".
			lemiTextView.setText((StringUtils.hasText(data.getAmount())?data.getAmount():"0")+"乐米");	
			}
		}
	}

	@Override
	public boolean onFailed(String reqType, LenjoyResponse<?> result) {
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
