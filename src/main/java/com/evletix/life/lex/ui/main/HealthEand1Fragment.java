/*
 * Drives a home-screen fragment that shows the signed-in user's bound counterpart (an ambassador
 * for user type "3", a customer for everyone else), a list of hot events, and two groups of
 * monthly top-one rankings. Every server call is built the same way: a request object is filled
 * from the cached user, wrapped in a TplRequest with this fragment as listener, and tagged with a
 * method-name string. onSucceed dispatches on that tag to fill views and keep the lists the
 * ranking screens need. onResume re-issues the binding query and all ranking and event queries on
 * each resume, and the click handlers then read the cached binding results and lists.
 */
package com.evletix.life.lex.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryActAdapter;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.agent.MyAgentListAcivity;
import com.evletix.life.lex.ui.agent.MyCustomerAcivity;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.ranking.RankingActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageLoaderConfig;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryActToAppIn;
import com.evletix.tp.healthy.dto.in.QueryAgentStarByMIn;
import com.evletix.tp.healthy.dto.in.QueryBandAgentIn;
import com.evletix.tp.healthy.dto.in.QueryBandCustIn;
import com.evletix.tp.healthy.dto.in.QueryCdAmbByMIn;
import com.evletix.tp.healthy.dto.in.QueryHealthAmbByMIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.evletix.tp.healthy.dto.out.QueryAgentStarByMOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;
import com.evletix.tp.healthy.dto.out.QueryBandCustOut;
import com.evletix.tp.healthy.dto.out.QueryCdAmbByMOut;
import com.evletix.tp.healthy.dto.out.QueryHealthAmbByMOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class HealthEand1Fragment extends BaseFragment implements TplRequest.RemoteCallListener, View.OnClickListener {

	@ViewInject(R.id.main_service_list)
	private ListView serviceListView;
	/**
	 * Adapter for the hot-events list; created in afterViews and refilled each time a
	 * queryActToApp response arrives.
	 */
	QueryActAdapter adapter;

	@ViewInject(R.id.agent_msg)
	TextView agentMsg;
	@ViewInject(R.id.mine)
	TextView mine;
	@ViewInject(R.id.agent_code)
	TextView agentCode;
	@ViewInject(R.id.agent_name)
	TextView agentName;
	@ViewInject(R.id.agent_phone)
	TextView agentPhone;
	@ViewInject(R.id.stand_message)
	TextView stand_message;

	@ViewInject(R.id.more)
	TextView more;
	@ViewInject(R.id.item_2)
	View item_2;
	@ViewInject(R.id.item_3)
	View item_3;
	@ViewInject(R.id.item_5)
	View item_5;
	/**
	 * Row for the bound counterpart's details; hidden when the binding query finds nobody.
	 */
	@ViewInject(R.id.item_4)
	LinearLayout item_4;// 已经绑定服务大使

	@ViewInject(R.id.head_image)
	ImageView head_image;

	/**
	 * Cached copy of the logged-in user; reassigned from dataCache in afterViews,
	 * openQueryActToApp and mCountOnclick, and null when nobody is signed in.
	 */
	private LoginOut user;
	/**
	 * First agent returned by queryBandAgent, also seeded in onResume from the copy stored on the
	 * user; non-null only for user type "3".
	 */
	QueryBandAgentOut bandAgentOut;
	/**
	 * First customer returned by queryBandCust; only set for users whose type is not "3".
	 */
	QueryBandCustOut bandCustOut;
	@ViewInject(R.id.health_text)
	TextView health_text;
	@ViewInject(R.id.publicity_text)
	TextView publicity_text;
	@ViewInject(R.id.service_text)
	TextView service_text;

	@ViewInject(R.id.one_health_service)
	RelativeLayout one_health_service;
	@ViewInject(R.id.one_health_ranking)
	RelativeLayout one_health_ranking;
	@ViewInject(R.id.one_health_share)
	RelativeLayout one_health_share;

	@ViewInject(R.id.health_ranking)
	RelativeLayout health_ranking;
	@ViewInject(R.id.health_share)
	RelativeLayout health_share;
	@ViewInject(R.id.health_service)
	RelativeLayout health_service;

	@ViewInject(R.id.one_health_text)
	TextView one_health_text;
	@ViewInject(R.id.one_publicity_text)
	TextView one_publicity_text;
	@ViewInject(R.id.one_service_text)
	TextView one_service_text;

	@ViewInject(R.id.text1)
	TextView text1;
	@ViewInject(R.id.text2)
	TextView text2;
	@ViewInject(R.id.text3)
	TextView text3;

	@ViewInject(R.id.one_text1)
	TextView one_text1;
	@ViewInject(R.id.one_text2)
	TextView one_text2;
	@ViewInject(R.id.one_text3)
	TextView one_text3;

	@ViewInject(R.id.head_image_1)
	ImageView head_image_1;
	@ViewInject(R.id.head_image_2)
	ImageView head_image_2;
	@ViewInject(R.id.head_image_3)
	ImageView head_image_3;

	@ViewInject(R.id.one_head_image_1)
	ImageView one_head_image_1;
	@ViewInject(R.id.one_head_image_2)
	ImageView one_head_image_2;
	@ViewInject(R.id.one_head_image_3)
	ImageView one_head_image_3;

	@ViewInject(R.id.layout_e_1_agent)
	private View layoutAgent;

	@ViewInject(R.id.e_1_ranking)
	private View layoutRanking;

	@ViewInject(R.id.layout_e_1_agent_line)
	private View lineAgent;

	@ViewInject(R.id.rankings)
	TextView rankings;

	@ViewInject(R.id.one_ranking_layout)
	LinearLayout one_ranking_layout;

	@ViewInject(R.id.one_rankings)
	TextView one_rankings;

	@ViewInject(R.id.scrollView)
	ScrollView scrollView;

	@ViewInject(R.id.open_service)
	LinearLayout open_service;

	@ViewInject(R.id.rankings_enddate)
	TextView rankings_enddate;

	@ViewInject(R.id.one_rankings_enddate)
	TextView one_rankings_enddate;

	@Override
	protected int getResource() {
		return R.layout.fragment_main_e_and_1;
	}

	/**
	 * Scratch state shared by the three ranking query methods; each call overwrites both fields
	 * before building its request, so they only describe the most recent call.
	 */
	private String differentType;
	private int openNum;
	/**
	 * Month number taken from the end date in the queryHealthAmbByM1 response (for example "6"
	 * from "6月30日"); used in ranking headings and passed on to RankingActivity.
	 */
	private String rankingMonth;

	/**
	 * Opens the SMS app addressed to the bound counterpart; does nothing until a binding response
	 * or cached agent exists, and shows a toast instead if the agent is flagged as no longer
	 * effective ("0").
	 */
	@OnClick(R.id.smsToAgent)
	private void smsToAgent(View view) {
		if (bandCustOut != null || bandAgentOut != null) {
			if (bandAgentOut != null && "0".equals(bandAgentOut.getIsEffectiveAgent())) {
				TpDataCache.getDataCache().getToast("该代理人已经离职，请重新绑定其他代理人。").show();
			} else {// 发短信
				String phone;
				// User type "3" texts the bound agent, other users text the bound customer, so the
				// matching binding object must be set for that role.
				if ("3".equals(dataCache.getUser().getUserType())) {
					phone = bandAgentOut.getAgentPhone();
				} else {
					phone = bandCustOut.getCustPhone();
				}
				Uri uri = Uri.parse("smsto:" + phone);
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(sendIntent);
			}
		}
	}

	@OnClick(R.id.callToAgent)
	private void callToAgent(View view) {
		if (bandCustOut != null || bandAgentOut != null) {// 已经绑定代理人，呼叫代理人
			if (bandAgentOut != null && "0".equals(bandAgentOut.getIsEffectiveAgent())) {// 已经离职
				TpDataCache.getDataCache().getToast("该代理人已经离职，请重新绑定其他代理人。").show();
			} else {// 跳到拨打电话界面
				LoginOut user = dataCache.getUser();
				String phone;
				if ("3".equals(user.getUserType())) {
					phone = bandAgentOut.getAgentPhone();
				} else {
					phone = bandCustOut.getCustPhone();
				}
				// Records the call through Utils.getJfValue with a code chosen by role, before the
				// dial intent is started.
				Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "19" : "9", user.getUserType());
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		}
	}

	/**
	 * Opens the service-qualification request screen for the bound customer with type "3"; ignored
	 * until queryBandCust has returned a customer.
	 */
	@OnClick(R.id.open_service)
	private void openService(View view) {
		if (bandCustOut != null) {
			Intent intent = new Intent(getActivity(), ServiceRequestActivity.class);
			intent.putExtra("title", bandCustOut.getCustName() + "的服务资格");
			intent.putExtra("ecsId", bandCustOut.getEcsId());
			intent.putExtra("type", "3");
			startActivity(intent);
		}
	}

	@Override
	protected void afterViews() {
		// Gives focus to the head image when signed in, otherwise to the ranking block.
		user = dataCache.getUser();
		if (user != null) {
			head_image.setFocusable(true);
			head_image.setFocusableInTouchMode(true);
			head_image.requestFocus();
		} else {
			layoutRanking.setFocusable(true);
			layoutRanking.setFocusableInTouchMode(true);
			layoutRanking.requestFocus();
		}
		adapter = new QueryActAdapter(getActivity());
		serviceListView.setAdapter(adapter);
		// Signed-in users see the second ranking group and start the binding query for their role;
		// non-type-"3" users never see one_health_service. Guests lose the agent section and the
		// second group.
		if (user != null) {
			one_ranking_layout.setVisibility(View.VISIBLE);
			if ("3".equals(user.getUserType())) {
				queryBandAgent();
			} else {
				one_health_service.setVisibility(View.GONE);
				queryBandCust();
			}
		} else {
			lineAgent.setVisibility(View.GONE);
			layoutAgent.setVisibility(View.GONE);
			one_ranking_layout.setVisibility(View.GONE);
		}
		// Click listeners for the six ranking tiles are attached once here, not in onResume.
		mRankingEvent();
	}

	/**
	 * Asks the server for the agents bound to the current user; the result arrives in onSucceed
	 * under the tag "queryBandAgent". With no user the request goes out with an empty body.
	 */
	private void queryBandAgent() {
		final LenjoyRequest<QueryBandAgentIn> param = new LenjoyRequest<QueryBandAgentIn>();
		QueryBandAgentIn obj = new QueryBandAgentIn();
		if (dataCache.getUser() != null) {
			obj.setUserId(dataCache.getUser().getEcsId());
			obj.setUserType(dataCache.getUser().getUserType());
		}
		param.setObj(obj);
		// The RemoteCall closes over the final param, so the request body is fixed when it is
		// built, not when it runs.
		TplRequest request = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryBandAgent(param);
			}

		}, "queryBandAgent");

		request.execute();
	}

	/**
	 * 查询绑定客户
	 */
	private void queryBandCust() {
		// Same pattern as queryBandAgent, but the response is handled under the tag
		// "queryBandCust".
		final LenjoyRequest<QueryBandCustIn> param = new LenjoyRequest<QueryBandCustIn>();
		QueryBandCustIn obj = new QueryBandCustIn();
		if (dataCache.getUser() != null) {
			obj.setUserId(dataCache.getUser().getEcsId());
			obj.setUserType(dataCache.getUser().getUserType());
		}
		param.setObj(obj);
		TplRequest request = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryBandCust(param);
			}

		}, "queryBandCust");
		request.execute();
	}

	/**
	 * Opens the tapped hot event in HotEventsActivity with type "6" and the item itself as an
	 * extra, then logs a click with category "4", code "19" and the event id.
	 */
	@OnItemClick(R.id.main_service_list)
	private void openService(AdapterView<?> parent, View view, int position, long id) {
		QueryActToAppOut queryAct = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), HotEventsActivity.class);
		intent.putExtra("type", "6");
		intent.putExtra("queryAct", queryAct);
		startActivity(intent);
		countOnClick("4", "19", queryAct.getActId());
	}

	// 发消息
	@OnClick(R.id.bottom_bt_msg)
	public void sendMessage(View v) {
		// Same guard and role split as smsToAgent: type "3" chats with the bound agent, others
		// with the bound customer, keyed by that party's ecsId.
		if (bandCustOut != null || bandAgentOut != null) {// 已经绑定代理人或客户
			if (bandAgentOut != null && "0".equals(bandAgentOut.getIsEffectiveAgent())) {// 已经离职
				TpDataCache.getDataCache().getToast("该代理人已经离职，请重新绑定其他代理人。").show();
			} else {// 跳到消息详情界面
				Intent intent = new Intent(getActivity(), MessageChatRoomActivity.class);
				if ("3".equals(dataCache.getUser().getUserType())) {// 服务大使跳转
					intent.putExtra("receiverId", bandAgentOut.getEcsId());
					intent.putExtra("name", bandAgentOut.getAgentName());
				} else {// 跳转到客户聊天窗口
					intent.putExtra("receiverId", bandCustOut.getEcsId());
					intent.putExtra("name", bandCustOut.getCustName());
				}
				startActivity(intent);
			}
		}
	}

	// 我的服务大使或客户列表
	@OnClick(R.id.all_agent)
	public void openAgentList(View v) {
		// Type "3" users go to their agent list, others to their customer list; dereferences the
		// cached user, so it expects someone to be signed in.
		if ("3".equals(dataCache.getUser().getUserType())) {
			Intent intent = new Intent(getActivity(), MyAgentListAcivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyCustomerAcivity.class);
			startActivity(intent);
		}
	}

	// 我的服务大使或客户列表
	@OnClick(R.id.more)
	public void openAgentLists(View v) {
		// Same routing as openAgentList, wired to the "more" link.
		if ("3".equals(dataCache.getUser().getUserType())) {
			Intent intent = new Intent(getActivity(), MyAgentListAcivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MyCustomerAcivity.class);
			startActivity(intent);
		}
	}

	public void onResume() {
		super.onResume();
		// lp is the message view's own layout params with its width set to three fifths of the
		// screen, e.g. 1080 px wide gives 648 px; onResume and onSucceed apply it only when they
		// show the binding hint text.
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);//获得屏幕宽
		int width = wm.getDefaultDisplay().getWidth();
		lp = agentMsg.getLayoutParams();
		lp.width = width * 3 / 5;
		LoginOut user = dataCache.getUser();
		// Ranking-group labels by role: guests see only the first group; type "3" users see the
		// ambassador ranking in the second group and the customer ranking in the first, other
		// users the reverse.
		if (user ==null) {
			one_ranking_layout.setVisibility(View.GONE);
			rankings.setText("服务大使排名");
		} else {
			one_ranking_layout.setVisibility(View.VISIBLE);
			if ("3".equals(user.getUserType())) {//服务大使
				one_rankings.setText("服务大使排名");
				rankings.setText("客户排名");
			} else {
				one_health_service.setVisibility(View.GONE);
				one_rankings.setText("客户排名");
				rankings.setText("服务大使排名");
			}
		}
		// The binding query runs again on every resume so a change of binding made on another
		// screen shows up when the user returns.
		if (user != null) {
			if ("3".equals(user.getUserType())) {
				queryBandAgent();
			} else {
				queryBandCust();
			}
			lineAgent.setVisibility(View.VISIBLE);
			layoutAgent.setVisibility(View.VISIBLE);
		} else {
			lineAgent.setVisibility(View.GONE);
			layoutAgent.setVisibility(View.GONE);
		}
		// Shows the agent stored on the user right away, before the fresh binding response
		// arrives; without one, type "3" users get the bind hint and others get the customer
		// heading.
		if (dataCache.getUser() != null) {
			bandAgentOut = dataCache.getUser().getQueryBandAgentOut();
			if (bandAgentOut != null) {
				mine.setText("我的服务大使");
				item_2.setVisibility(View.GONE);
				agentMsg.setVisibility(View.GONE);
				stand_message.setVisibility(View.VISIBLE);
				agentCode.setText("个人代码：" + bandAgentOut.getAgentCode());
				agentName.setText("姓名：" + bandAgentOut.getAgentName() + "(已绑定)");
				agentPhone.setText("手机号：" + bandAgentOut.getAgentPhone());
				more.setVisibility(View.VISIBLE);
			}else if (user.getUserType().equals("3")) {
				mine.setText("我的服务大使");
				item_3.setVisibility(View.GONE);
				item_4.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				agentMsg.setText("请通过服务页右上角“+”绑定服务大使或点击右侧箭头，选择推荐服务大使绑定");
				agentMsg.setLayoutParams(lp);
			} else {
				more.setVisibility(View.GONE);
				mine.setText("我的客户");
			}
		}
		// First ranking group, tagged with suffix 1, is always requested, even for guests; the
		// type argument is not sent for this group.
		openHealthAmbByM("0", 1);
		openCdAmbByM("0", 1);
		openAgentStarByM("0", 1);
		openQueryActToApp();

		// 第二组排名：服务大使按类型2查询，其他用户按类型3查询
		if(dataCache.getUser() !=null && "3".equals(dataCache.getUser().getUserType())){
			openHealthAmbByM("2", 2);
			openCdAmbByM("2", 2);
			openAgentStarByM("2", 2);

		}else if(dataCache.getUser() !=null && !"3".equals(dataCache.getUser().getUserType())){	
			openHealthAmbByM("3", 2);
			openCdAmbByM("3", 2);
			openAgentStarByM("3", 2);
		}
	}

	// 热门事件
	public void openQueryActToApp() {
		final LenjoyRequest<QueryActToAppIn> requestParam = new LenjoyRequest<QueryActToAppIn>();
		QueryActToAppIn obj = new QueryActToAppIn();
		user = dataCache.getUser();
		if (user != null) {
			obj.setUserId(user.getEcsId());
			obj.setUserType(user.getUserType());
		}
		requestParam.setObj(obj);
		TplRequest request = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryActToApp(requestParam);
			}
		}, "queryActToApp");
		request.execute();
	}

	// 我的健康大使前三的人员
	public void openHealthAmbByM(String type, int num) {
		// Sends the user's id and type; for group 2 the type is replaced by the passed type ("2"
		// for type-"3" users, "3" for others), and the tag becomes "queryHealthAmbByM1" or
		// "queryHealthAmbByM2" so onSucceed knows which group to fill.
		differentType = type;
		openNum = num;
		LoginOut user = dataCache.getUser();
			final LenjoyRequest<QueryHealthAmbByMIn> requestParam1 = new LenjoyRequest<QueryHealthAmbByMIn>();
			QueryHealthAmbByMIn obj1 = new QueryHealthAmbByMIn();
			if (user != null) {
				obj1.setUserId(user.getEcsId());
				obj1.setUserType(user.getUserType());
				if (2 == openNum) {
					obj1.setUserType(differentType);
				}
			}
			requestParam1.setObj(obj1);
			// The tag is built from openNum while the request is being constructed, so a later
			// call that overwrites openNum does not change it.
			TplRequest request1 = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryHealthAmbByM(requestParam1);
			}
		}, "queryHealthAmbByM" + openNum);
		request1.execute();
	}

	// 我的宣传大使前三的人员
	public void openCdAmbByM(String type, int num) {
		// Same pattern as openHealthAmbByM for the publicity ranking; responses come back tagged
		// "queryCdAmbByM1" or "queryCdAmbByM2".
		differentType = type;
		openNum = num;
		LoginOut user = dataCache.getUser();
			final LenjoyRequest<QueryCdAmbByMIn> requestParam2 = new LenjoyRequest<QueryCdAmbByMIn>();
			QueryCdAmbByMIn obj2 = new QueryCdAmbByMIn();
			if (user != null) {
				obj2.setUserId(user.getEcsId());
				obj2.setUserType(user.getUserType());
				if (2 == openNum) {
					obj2.setUserType(differentType);
				}
			}
			requestParam2.setObj(obj2);
			TplRequest request2 = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {
	
				@Override
				public Object call() throws Exception {
					return RemoteService.appApi.queryCdAmbByM(requestParam2);
				}
			}, "queryCdAmbByM" + openNum);
			request2.execute();
	}

	// 我的服务明星前三的人员.
	public void openAgentStarByM(String type, int num) {
		// Same pattern again for the service-star ranking; tags are "queryAgentStarByM1" or
		// "queryAgentStarByM2".
		differentType = type;
		openNum = num;
		LoginOut user = dataCache.getUser();
			final LenjoyRequest<QueryAgentStarByMIn> requestParam3 = new LenjoyRequest<QueryAgentStarByMIn>();
			QueryAgentStarByMIn obj3 = new QueryAgentStarByMIn();
			if (user != null) {
				obj3.setUserId(user.getEcsId());
				obj3.setUserType(user.getUserType());
				if (2 == openNum) {
					obj3.setUserType(differentType);
				}
			}

			requestParam3.setObj(obj3);
			TplRequest request3 = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {
	
				@Override
				public Object call() throws Exception {
					return RemoteService.appApi.queryAgentStarByM(requestParam3);
				}
			}, "queryAgentStarByM" + openNum);
			request3.execute();
	}
	
	private void mRankingEvent() {
		one_health_ranking.setOnClickListener(this);
		one_health_share.setOnClickListener(this);
		one_health_service.setOnClickListener(this);

		health_ranking.setOnClickListener(this);
		health_share.setOnClickListener(this);
		health_service.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// The second-group tiles (one_*) map to ranking types 4 to 6 and the first-group tiles to
		// 1 to 3; each type is passed with its own list and the key "list" plus that number.
		switch (v.getId()) {
		case R.id.one_health_ranking:
			openRanking(4, "list4", list4);
			break;
		case R.id.one_health_share:
			openRanking(5, "list5", list5);
			break;
		case R.id.one_health_service:
			openRanking(6, "list6", list6);
			break;
		case R.id.health_ranking:
			openRanking(1, "list1", list1);
			break;
		case R.id.health_share:
			openRanking(2, "list2", list2);
			break;
		case R.id.health_service:
			openRanking(3, "list3", list3);
			break;

		default:
			break;
		}
	}

	/**
	 * Full ranking lists from the suffix-1 responses: health, publicity and service star, in that
	 * order; null until the response arrives.
	 */
	List<QueryHealthAmbByMOut> list1;
	List<QueryCdAmbByMOut> list2;
	List<QueryAgentStarByMOut> list3;

	/**
	 * Same three ranking lists for the suffix-2 group.
	 */
	List<QueryHealthAmbByMOut> list4;
	List<QueryCdAmbByMOut> list5;
	List<QueryAgentStarByMOut> list6;

	private ViewGroup.LayoutParams lp;

	/**
	 * The list is cast to Serializable for the intent extra and may still be null if its response
	 * has not arrived; rankingMonth goes along so the ranking screen can show the month.
	 */
	protected void openRanking(int type, String listname, List list) {
		Intent intent = new Intent(getActivity(), RankingActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("rankingMonth", rankingMonth);
		intent.putExtra(listname, (Serializable) list);
		startActivity(intent);
		mCountOnclick(type);
	}

	/**
	 * 埋点统计
	 * @param type 点击哪个区域
	 */
	private void mCountOnclick(int type) {
		// Maps the ranking type and role to the code sent with the click log; for example a
		// type-"3" user tapping type 4 first gets "14", then the type-4 swap turns it into "11".
		user = dataCache.getUser();
		String secProjectType = null;
		String userType = null;
		if (user != null) {
			userType = user.getUserType();
		}
		// Types 1 and 4 give the same pair of codes with the roles swapped, matching the swapped
		// labels of the two groups; a guest has a null userType and falls into the non-"3" branch.
		if(type == 1 || type == 4){//健康大使排行榜
			if("3".equals(userType)){//大使角色
				secProjectType = "14";
			}else{
				secProjectType = "11";
			}
			if(type == 4){
				if("3".equals(userType)){//大使角色
					secProjectType = "11";
				}else{
					secProjectType = "14";
				}
			}
		}else if(type == 2 || type == 5){//宣传大使排行榜
			if("3".equals(userType)){//大使角色
				secProjectType = "15";
			}else{
				secProjectType = "12";
			}
			if(type == 5){
				if("3".equals(userType)){//大使角色
					secProjectType = "12";
				}else{
					secProjectType = "15";
				}
			}
			
		}else if(type==3 || type == 6){//服务明星排行榜
			// Both service-star tiles log the same code regardless of role.
			secProjectType = "13";
		}
		countOnClick("4", secProjectType, null);
	}

	@Override
	public void onSucceed(String fullMethodName, LenjoyResponse<?> response) {
		// Dispatch is by exact tag; the ranking tags carry their group suffix, so each response
		// fills only its own group's views and list.
		if ("queryBandAgent".equals(fullMethodName)) {
			health_service.setVisibility(View.GONE);
			// Assumes a non-null list in the response; the first entry becomes the bound agent and
			// is stored on the cached user so onResume can show it next time.
			List<QueryBandAgentOut> list = (List<QueryBandAgentOut>) response.getObj();
			if (!list.isEmpty()) {
				item_2.setVisibility(View.GONE);
				agentMsg.setVisibility(View.GONE);
				item_4.setVisibility(View.VISIBLE);
				more.setVisibility(View.VISIBLE);
				stand_message.setVisibility(View.VISIBLE);
				bandAgentOut = list.get(0);
				LoginOut user = dataCache.getUser();
				user.setQueryBandAgentOut(bandAgentOut);
				mine.setText("我的服务大使");
				agentCode.setText("个人代码：" + bandAgentOut.getAgentCode());
				agentName.setText("姓名：" + bandAgentOut.getAgentName() + "(已绑定)");
				agentPhone.setText("手机号：" + bandAgentOut.getAgentPhone());
				setmHeadImage(bandAgentOut.getHeadFileUrl(), bandAgentOut.getAgentGender(), head_image);
			} else {
				LoginOut user = dataCache.getUser();
				// With no bound agent the hint text depends on the user's policy flag: "1" gets
				// the plain bind prompt and "0" the longer instructions; any other value leaves
				// the views unchanged.
				if ("1".equals(user.getIsEffectPolicy())) {// 有保单
					item_3.setVisibility(View.GONE);
					item_4.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
					agentMsg.setText("点击进入绑定服务大使");
					agentMsg.setLayoutParams(lp);
				} else if ("0".equals(user.getIsEffectPolicy())) {// 无保单的服务大使
					item_3.setVisibility(View.GONE);
					item_4.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
					agentMsg.setText("请通过服务页右上角“+”绑定服务大使或点击右侧箭头，选择推荐服务大使绑定");
					agentMsg.setLayoutParams(lp);
				}
			}
		} else if ("queryBandCust".equals(fullMethodName)) {
			// For customers only the name, phone and head image are shown; the agent code row is
			// hidden and the service-request entry and "more" link appear.
			List<QueryBandCustOut> list = (List<QueryBandCustOut>) response.getObj();
			if (!list.isEmpty()) {
				bandCustOut = list.get(0);
				agentCode.setVisibility(View.GONE);
				agentMsg.setVisibility(View.GONE);
				item_2.setVisibility(View.GONE);
				item_5.setVisibility(View.VISIBLE);
				stand_message.setVisibility(View.VISIBLE);
				open_service.setVisibility(View.VISIBLE);
				more.setVisibility(View.VISIBLE);
				mine.setText("我的客户");
				agentName.setText("姓名：" + bandCustOut.getCustName());
				agentPhone.setText("手机号：" + bandCustOut.getCustPhone());
				setmHeadImage(bandCustOut.getHeadFileUrl(), bandCustOut.getGender(), head_image);
			} else {
				item_3.setVisibility(View.GONE);
				item_4.setVisibility(View.GONE);
			}
		} else if ("queryHealthAmbByM2".equals(fullMethodName)) { // 左上角健康大使查询
			// Group-2 health ranking: keeps the whole list for RankingActivity and shows the first
			// entry as "NO.1" with name and city; the heading only gets a month if rankingMonth
			// was already set by the group-1 health response.
			list4 = (List<QueryHealthAmbByMOut>) response.getObj();
			if (list4 != null && !list4.isEmpty()) {
				if (StringUtils.hasText(rankingMonth)) {
					one_health_text.setText(rankingMonth + "月份健康大使排名");
				}
				one_text1.setText("NO.1" + list4.get(0).getName() + "（" + list4.get(0).getUserCity() + "）");
				String fileName = list4.get(0).getHeadFileUrl();
				setmHeadImage(fileName, list4.get(0).getGender(), one_head_image_1);
			}
		} else if ("queryHealthAmbByM1".equals(fullMethodName)) {
			// Group-1 health response is the only place rankingMonth is set, so it also refreshes
			// the end-date labels and group titles for both groups.
			list1 = (List<QueryHealthAmbByMOut>) response.getObj();
			LoginOut user = dataCache.getUser();
			String enddate;
			if (list1 != null && list1.size() > 0 && list1.get(0).getEndDate() != null) {
				enddate = list1.get(0).getEndDate();
			} else {
				// Without a server end date it falls back to yesterday's day in the current month;
				// for example on 15 March this gives "3月14日".
				Calendar c = Calendar.getInstance();
				enddate = (c.get(Calendar.MONTH) + 1) + "月" + (c.get(Calendar.DATE) - 1) + "日";
			}
			if (user == null) {
				rankings.setText("服务大使排名");
				rankings_enddate.setText("（截止日：" + enddate + "）");
			} else {
				one_rankings_enddate.setText("（截止日：" + enddate + "）");
				rankings_enddate.setText("（截止日：" + enddate + "）");
				if ("3".equals(user.getUserType())) {// 服务大使
					one_rankings.setText("服务大使排名");
					rankings.setText("客户排名");
				} else {
					one_rankings.setText("客户排名");
					rankings.setText("服务大使排名");
					
				}
			}
			// Everything before the first "月" becomes the month, e.g. "12月31日" gives "12".
			String[] field = enddate.split("月");
			if (field != null && field[0] != null) {
				rankingMonth = field[0];
			}
			if (list1 != null && !list1.isEmpty()) {
				if (StringUtils.hasText(rankingMonth)) {
					health_text.setText(rankingMonth + "月份健康大使排名");
				}
				text1.setText("NO.1" + list1.get(0).getName() + "（" + list1.get(0).getUserCity() + "）");
				String fileName = list1.get(0).getHeadFileUrl();
				setmHeadImage(fileName, list1.get(0).getGender(), head_image_1);
			}
		} else if ("queryCdAmbByM2".equals(fullMethodName)) { // 左上角宣传大使查询
			// Publicity and service-star handlers follow the same pattern as the health ones,
			// filling the one_* views for suffix 2 and the plain views for suffix 1.
			list5 = (List<QueryCdAmbByMOut>) response.getObj();
			if (list5 != null && !list5.isEmpty()) {
				if (StringUtils.hasText(rankingMonth)) {
					one_publicity_text.setText(rankingMonth + "月份宣传大使排名");
				}
				one_text2.setText("NO.1" + list5.get(0).getName() + "（" + list5.get(0).getUserCity() + "）");
				String fileName = list5.get(0).getHeadFileUrl();
				setmHeadImage(fileName, list5.get(0).getGender(), one_head_image_2);
			}
		} else if ("queryCdAmbByM1".equals(fullMethodName)) {
			list2 = (List<QueryCdAmbByMOut>) response.getObj();
			if (list2 != null && !list2.isEmpty()) {
				if (StringUtils.hasText(rankingMonth)) {
					publicity_text.setText(rankingMonth + "月份宣传大使排名");
				}
				text2.setText("NO.1" + list2.get(0).getName() + "（" + list2.get(0).getUserCity() + "）");
				String fileName = list2.get(0).getHeadFileUrl();
				setmHeadImage(fileName, list2.get(0).getGender(), head_image_2);
			}
		} else if ("queryAgentStarByM2".equals(fullMethodName)) {// 左上角服务明星查询
			list6 = (List<QueryAgentStarByMOut>) response.getObj();
			if (list6 != null && !list6.isEmpty()) {
				if (StringUtils.hasText(rankingMonth)) {
					one_service_text.setText(rankingMonth + "月份服务明星排名");
				}
				one_text3.setText("NO.1" + list6.get(0).getName() + "（" + list6.get(0).getUserCity() + "）");
				String fileName = list6.get(0).getHeadFileUrl();
				setmHeadImage(fileName, list6.get(0).getGender(), one_head_image_3);
			}
		} else if ("queryAgentStarByM1".equals(fullMethodName)) {
			list3 = (List<QueryAgentStarByMOut>) response.getObj();
			if (list3 != null && !list3.isEmpty()) {
				if (StringUtils.hasText(rankingMonth)) {
					service_text.setText(rankingMonth + "月份服务明星排名");
				}
				text3.setText("NO.1" + list3.get(0).getName() + "（" + list3.get(0).getUserCity() + "）");
				String fileName = list3.get(0).getHeadFileUrl();
				setmHeadImage(fileName, list3.get(0).getGender(), head_image_3);
			}
		} else if ("queryActToApp".equals(fullMethodName)) {
			// Replaces the adapter content, then sets the list height to one item height times the
			// item count (e.g. 3 items at 80 px gives 240 px) so every row shows inside the outer
			// scroll view; any exception while sizing is ignored.
			adapter.clear();
			adapter.addAll((List<QueryActToAppOut>) response.getObj());
			int count = adapter.getCount();
			try {
				serviceListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.layout_main_item_height) * count;
			} catch (Exception e) {
			}
		}
	}

	// 根据性别显示图标
	private void setmHeadImage(String fileName, final String defualt, final ImageView view) {		
		// With a file name the image is loaded from the image base URL plus that name and replaced
		// by a rounded bitmap once loaded; with no file name a default head is shown, the male one
		// for "M" and the female one for any other value, including null.
		if (fileName != null) {
			final String url = ServerUrl.IMAGE_URL + fileName;
			final DisplayImageOptions op = ImageLoaderConfig.initDisplayOptions(true);
			ImageLoader.getInstance().displayImage(url, view, op, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// Runs only after a successful load, so a failed or cancelled load keeps
					// whatever the loader put in the view.
					view.setImageBitmap(BitmapUtil.toRoundBitmap(getActivity(), arg2));
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		} else {
			view.setImageResource(("M".equals(defualt) ? R.drawable.main_default_head : R.drawable.main_default_head_f));
		}

	}
	
	/**
	 * The failure, expired-license, no-network and cancel callbacks all leave the views untouched
	 * and return false.
	 */
	@Override
	public boolean onFailed(String fullMethodName, LenjoyResponse<?> response) {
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
