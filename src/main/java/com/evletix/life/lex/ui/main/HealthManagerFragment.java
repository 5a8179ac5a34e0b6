/*
 * Runs the health-management home screen. It builds a fixed six-row daily-management list and
 * wires the banner, notice ticker, news list, module strip and shortcut buttons. On each resume it
 * sends four TplRequest calls (adverts, notices, news, health modules) with this fragment as
 * listener, and onSucceed routes each result by its op string into the views. Tapping a ticker
 * entry that carries a link id and type sends a fifth request, queryBusinessInfo, whose answer
 * decides which page opens. Most entry points send a logged-out user to LoginActivity, and the
 * user cached in dataCache is read again at each click rather than trusted from startup.
 */
package com.evletix.life.lex.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evletix.life.lex.adapter.ItemAdapter;
import com.evletix.life.lex.adapter.QueryHealthModuleListAdapter;
import com.evletix.life.lex.adapter.QueryInformationAdapter;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.control.ControlMode;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.service.ThirdCodeRemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.manager.InformationActivity;
import com.evletix.life.lex.ui.message.ScrollTopView;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.service.ClassroomActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.DisplayUtil;
import com.evletix.life.lex.util.OnAdapterClickListener;
import com.evletix.life.lex.util.ScrollListUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.lex.widget.BannerPager;
import com.evletix.life.lex.widget.horizontallistview.HorizontalListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryAdvertIn;
import com.evletix.tp.healthy.dto.in.QueryBusinessInfoIn;
import com.evletix.tp.healthy.dto.in.QueryHealthModuleListIn;
import com.evletix.tp.healthy.dto.in.QueryNewsIn;
import com.evletix.tp.healthy.dto.in.QueryNoticeColIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryBusinessInfoOut;
import com.evletix.tp.healthy.dto.out.QueryHealthModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.login.LoginNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 健康管理
 */
public class HealthManagerFragment extends BaseFragment implements TplRequest.RemoteCallListener {

    /**
     * Rows are the six fixed items built in everydayManageInit, and openService maps each row
     * position to a target, so the two orders must stay in step.
     */
    @ViewInject(R.id.main_service_list)
    private ListView serviceListView;// 每日管理
    /**
     * Set in afterViews and read again in openService; openSport reads this field for its
     * app_token, so it relies on openService having just refreshed it and checked it for null.
     */
    private LoginOut user;
    @ViewInject(R.id.information_list_main)
    private ListView listView;// 健康资讯
    @ViewInject(R.id.information_many)
    private LinearLayout informationLayout; // 健康资讯
    @ViewInject(R.id.banner)
    BannerPager banner;
    @ViewInject(R.id.scrolltopview)
    private ScrollTopView scrolltopview;
    @ViewInject(R.id.horizon_listview)
    private HorizontalListView horizontalListView; // 改版後的服务项目
    private QueryInformationAdapter informationAdapter;// 健康资讯
    private QueryHealthModuleListAdapter queryHealthModuleListAdapter; // 主页新服务
    private SharedPreferences preferences;

    /**
     * Replaced on every queryAdvert success; the banner click handler indexes into it, so banner
     * image i must match advert i.
     */
    private List<QueryAdvertOut> advertOuts;
    /**
     * Built from advertOuts one image per advert in the same order, which keeps banner indexes
     * aligned with advertOuts.
     */
    private List<String> urls;
    /**
     * Holds at most three news items after onSucceed trims the response.
     */
    private List<QueryNewsOut> list;
    @ViewInject(R.id.manager_scrollview)
    private ScrollView managerScrollview;
    /**
     * Injected from the same view id as managerScrollview; this one is passed with the banner to
     * ScrollListUtil in initEvent.
     */
    @ViewInject(R.id.manager_scrollview)
    private ScrollView manager_scrollview;

    /**
     * Together with leftDark, shows which end of the module strip is reached; both are hidden when
     * there are four modules or fewer.
     */
    @ViewInject(R.id.iv_right_light)
    private ImageView rightLight;
    @ViewInject(R.id.iv_left_dark)
    private ImageView leftDark;

    @Override
    protected int getResource() {
        return R.layout.fragment_main_manager;
    }

    /**
     * The two adapters created here are written to by onSucceed, so they must exist before any
     * response to the requests sent from onResume arrives.
     */
    @Override
    protected void afterViews() {
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        user = dataCache.getUser();
        preferences = getActivity().getSharedPreferences("tple_tple", 32768);
        everydayManageInit();
        informationAdapter = new QueryInformationAdapter(getActivity());
        listView.setAdapter(informationAdapter);
        informationLayout.setVisibility(View.VISIBLE);
        queryHealthModuleListAdapter = new QueryHealthModuleListAdapter(getActivity());
        horizontalListView.setAdapter(queryHealthModuleListAdapter);
        initEvent();
    }

    /**
     * All four requests run again on each resume, so the screen picks up a login or logout that
     * happened elsewhere; each is tagged with an op string that onSucceed uses to route its
     * result.
     */
    @Override
    public void onResume() {
        super.onResume();
        openQueryAdvert();
        scrolltopview();
        newNautral();
        openQueryHealthModuleList();
    }

    /**
     * Registers the banner click, the banner and scroll view touch handling, the module strip
     * scroll tracking and the module item click.
     */
    private void initEvent() {
        //监听图片
        banner.setClickListener(new BannerPager.ImageClickListener() {

            @Override
            public void OnImageClick(int index) {
                // advertOuts is null until the first advert response, and the index is checked
                // against its size so a click cannot read past the list.
                if (advertOuts != null && index < advertOuts.size()) {
                    Intent intent = new Intent(getActivity(), HotEventsActivity.class);
                    QueryAdvertOut advertOut = advertOuts.get(index);
                    intent.putExtra("queryAdvert", advertOut);
                    intent.putExtra("type", "8");
                    startActivity(intent);

                    // Records the click through countOnClick with the advert id after the page is
                    // started.
                    countOnClick("1", "20", advertOut.getAdvertId());
                }
            }
        });
        // Hands the banner and the enclosing scroll view to ScrollListUtil so their touch handling
        // is set up together.
        ScrollListUtil.OnTouchListener(banner,manager_scrollview);
        horizontalListView.setScrollDirectionListener(new HorizontalListView.ScrollDirectionListener() {

            @Override
            public void scrollDirectionValue(int leftX, int rigthX, int width) {
                // Each module is taken as a quarter of the width, so the scroll range past the
                // first four is (count - 4) * (width / 4); with 7 modules and width 1080 that is 3
                // * 270 = 810, and an offset of 810 or more counts as the end. When both tests
                // pass, mRightIcon runs last and its state wins.
                if (Math.abs(rigthX) >= (queryHealthModuleListAdapter.getCount() - 4) * (width / 4)) {
                    mLeftIcon();
                }
                if (leftX >= (queryHealthModuleListAdapter.getCount() - 4) * (width / 4)) {
                    mRightIcon();
                }
            }
        });

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition may return null, so the click is ignored in that case.
                QueryHealthModuleListOut listOut = (QueryHealthModuleListOut) parent.getItemAtPosition(position);
                if (listOut != null) {
                    countOnClick("1", "23", listOut.getModuleId());
                    // ControlMode picks the target page for the module, using the current cached
                    // user.
                    ControlMode.getInstantiation((BaseActivity) getActivity(), dataCache.getUser()).mControl(listOut);
                }
            }
        });

    }

    /**
     * 点击右边的按钮
     *
     * @param view
     */
    @OnClick(R.id.iv_right_light)
    private void rightScrollTo(View view) {
        // Jumps back to the start of the module strip and sets the arrows to the start state.
        horizontalListView.scrollTo(0);
        mLeftIcon();
    }

    /**
     * 点击左边的按钮
     *
     * @param view
     */
    @OnClick(R.id.iv_left_dark)
    private void leftScrollTo(View view) {
        int width = DisplayUtil.getDisplayWidth(getActivity());
        int Mode_page = queryHealthModuleListAdapter.getCount() / 4;
        int Mode_number = queryHealthModuleListAdapter.getCount() % 4;
        // Treats the display width minus 40 as one page of four modules; with width 1080 and 7
        // modules, page = 1 and remainder = 3, so the offset is 1040 * 1 + 260 * 3 = 1820.
        horizontalListView.scrollTo((width - 40) * Mode_page + (width - 40) / 4 * Mode_number);
        mRightIcon();
    }

    /**
     * Arrow state for the start of the strip: left dark, right light.
     */
    private void mLeftIcon() {
        leftDark.setImageResource(R.drawable.left_dark);
        rightLight.setImageResource(R.drawable.right_light);
    }

    /**
     * Arrow state for the end of the strip: left light, right dark.
     */
    private void mRightIcon() {
        leftDark.setImageResource(R.drawable.left_light);
        rightLight.setImageResource(R.drawable.right_dark);
    }

    /**
     * 线上自助预约
     *
     * @param view
     */
    @OnClick(R.id.appointment_self)
    private void openSelfAppointment(View view) {
        LoginOut user = dataCache.getUser();
        // The login screen is started from the host activity with request code 100, so its result
        // goes to the activity, not to this fragment.
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 100);
        } else {
            ThirdCodeRemoteService.openThird(getActivity(), "6");
        }
    }

    /**
     * 手机医生
     *
     * @param view
     */
    @OnClick(R.id.phone_doctor)
    private void openPhoneDoctor(View view) {
        LoginOut user = dataCache.getUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 100);
        } else {
            // Passes ControlMode.phoneDoctor to isCheckSelf instead of opening a page directly.
            ControlMode.getInstantiation((BaseActivity) getActivity(), user).isCheckSelf(ControlMode.phoneDoctor);
        }
    }

    /**
     * 健康课堂
     */
    @OnClick(R.id.jk_class)
    public void openjk_class(View v) {
        LoginOut user = dataCache.getUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getActivity(), ClassroomActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 场馆预约
     *
     * @param v
     */
    @OnClick(R.id.stadium_reservation)
    public void openstadium_reservation(View v) {
        LoginOut user = dataCache.getUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 100);
        } else {
            // Reads the user from dataCache again for ControlMode rather than reusing the local
            // user.
            ControlMode.getInstantiation((BaseActivity) getActivity(), dataCache.getUser()).authBall(2);
        }
    }

    /**
     * 滚动条
     */
    public void scrolltopview() {
        final LenjoyRequest<QueryNoticeColIn> queryNoticeCol = new LenjoyRequest<QueryNoticeColIn>();
        LoginOut user = dataCache.getUser();
        QueryNoticeColIn obj = new QueryNoticeColIn();
        // Without a logged-in user the request is sent with no user id or type.
        if (user != null) {
            obj.setUserType(user.getUserType());
            obj.setUserId(user.getEcsId());
        }

        queryNoticeCol.setObj(obj);
        // The parameters are built before the call and captured as final by the RemoteCall; the op
        // string "queryNoticeCol" routes the result in onSucceed.
        TplRequest request = new TplRequest(getActivity(), true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryNoticeCol(queryNoticeCol);
            }
        }, "queryNoticeCol");
        request.execute();
    }

    /**
     * 健康资讯
     */
    private void newNautral() {
        final LenjoyRequest<QueryNewsIn> requestParam = new LenjoyRequest<QueryNewsIn>();
        LoginOut user = dataCache.getUser();
        QueryNewsIn obj = new QueryNewsIn();
        if (user != null) {
            obj.setUserType(user.getUserType());
            obj.setUserId(user.getEcsId());
        }

        requestParam.setObj(obj);
        // The op string here is "newNatural", which differs from the method name; onSucceed
        // matches this exact string.
        TplRequest request = new TplRequest(getActivity(), true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryNewsForThree(requestParam);
            }
        }, "newNatural");
        request.execute();
    }

    /**
     * 跳转到健康资讯详情
     *
     * @param view
     */
    @OnItemClick(R.id.information_list_main)
    private void openItem(AdapterView<?> parent, View view, int position, long id) {
        QueryNewsOut newsOut = informationAdapter.getItem(position);
        // The click is recorded before the target page is chosen, so every tap is counted.
        countOnClick("1", "16", newsOut.getNewsId());
        // isAutoCompile "2" opens the web page built from ServerUrl.IMAGE_URL plus the article
        // path, with share fields; otherwise newsFlag "1" goes to openThird with code "4", and
        // anything else opens HotEventsActivity with type "7".
        if (StringUtils.hasText(newsOut.getIsAutoCompile()) && ("2").equals(newsOut.getIsAutoCompile())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", ServerUrl.IMAGE_URL + newsOut.getAutoCompileUrl());
            intent.putExtra("share_url", newsOut.getShareUrl());
            intent.putExtra("title", newsOut.getShareTitle());
            intent.putExtra("description", newsOut.getShareInfo());
            intent.putExtra("busiId", newsOut.getNewsId());
            intent.putExtra("type", "7");
            intent.putExtra("queryNewsOut", newsOut);
            startActivity(intent);
        } else {
            if ("1".equals(newsOut.getNewsFlag())) {
                ThirdCodeRemoteService.openThird(getActivity(), "4");
            } else {
                Intent intent = new Intent(getActivity(), HotEventsActivity.class);
                intent.putExtra("type", "7");
                intent.putExtra("queryNewsOut", newsOut);
                startActivity(intent);
            }
        }
    }

    /**
     * 更多资讯
     *
     * @param view
     */
    @OnClick(R.id.ll_information)
    private void openManyNews(View view) {
        // Opens the full news list with isManyNews set to false.
        Intent intent = new Intent(getActivity(), InformationActivity.class);
        intent.putExtra("isManyNews", false);
        startActivity(intent);
    }

    /**
     * 日常管理
     */
    public void everydayManageInit() {
        // Fills the adapter with six fixed rows; their order defines the positions that
        // openService switches on.
        ItemAdapter adapter = new ItemAdapter(getActivity(), R.layout.item_main_manager, android.R.id.text1);
        adapter.add(new ItemAdapter.ItemInfo("膳食", "今日目标: 均衡膳食", R.drawable.main_list_service_1));
        adapter.add(new ItemAdapter.ItemInfo("运动", "今日目标：每天主动身体活动6000步，进入开始计步", R.drawable.main_list_service_2));
        adapter.add(new ItemAdapter.ItemInfo("体重", "今日目标：BMI保持在18.5-23.9", R.drawable.main_list_service_3));
        adapter.add(new ItemAdapter.ItemInfo("睡眠", "今日目标：成人睡够6小时", R.drawable.main_list_service_4));
        adapter.add(new ItemAdapter.ItemInfo("情绪", "今日目标: 培养积极情绪", R.drawable.main_list_service_5));
        adapter.add(new ItemAdapter.ItemInfo("饮水", "今日目标：1500ml", R.drawable.main_list_service_6));
        serviceListView.setAdapter(adapter);
        int count = adapter.getCount();
        try {
            // Sets the list height to one row dimension times the row count (six here), so every
            // row shows without the list scrolling inside the scroll view; if layout params are
            // missing, the exception is printed and the height stays as it was.
            serviceListView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.item_main_manager) * count;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到指定，需要判断登录与否
     */
    @OnItemClick(R.id.main_service_list)
    private void openService(AdapterView<?> parent, View view, int position, long id) {
        // Refreshes the user field here because openSport reads it after this method returns.
        user = dataCache.getUser();
        // The click is recorded before the login check, with position + 5 as the second argument:
        // row 0 sends "5" and row 5 sends "10".
        countOnClick("1", (position + 5) + "", null);
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivityForResult(intent, 100);
        } else {
            if (position == 0) {
                // The code passed to getJfValue depends on whether the user type is "3"; each row
                // has its own pair.
                Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "16" : "6", user.getUserType());
                ThirdCodeRemoteService.openThird(getActivity(), "9");// 膳食
            } else if (1 == position) {
                // The exercise row is the only one that goes through the OAuth login in openSport
                // rather than openThird.
                openSport(position);// 运动
            } else if (2 == position) {
                ThirdCodeRemoteService.openThird(getActivity(), "10");// 体重
                Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "17" : "7", user.getUserType());
            } else if (3 == position) {
                ThirdCodeRemoteService.openThird(getActivity(), "11");// 睡眠
                Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "61" : "41", user.getUserType());
            } else if (4 == position) {
                ThirdCodeRemoteService.openThird(getActivity(), "12");// 情绪
                Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "62" : "42", user.getUserType());
            } else if (5 == position) {
                ThirdCodeRemoteService.openThird(getActivity(), "13");// 饮水
                Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "63" : "43", user.getUserType());
            }
        }
    }


    /**
     * 运动：取授权码登录后进入计步页面
     */
    private void openSport(final int position) {
        // Asks the OAuth endpoint for a code using the user's ecsId as app_token and the current
        // time as t, then logs in with LoginNet using that code and an MD5 hash. On success it
        // saves the login and opens HomeActivity on the row that was tapped.
        HttpUtils httpUtils = new HttpUtils();
        String appId = "YOUR_THIRD_ID";
        httpUtils.send(HttpRequest.HttpMethod.GET,
                ServerUrl.OAUTH_ADDRESS + "/api/oauth/authorizeIn?response_type=code&client_id=YOUR_CLIENT_ID&third_id=" + appId + "&state=xyz"
                        + "&scope=&app_token=" + user.getEcsId() + "&t=" + System.currentTimeMillis(),
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject json = new JSONObject(info.result);
                            // optString reads the code field without throwing when it is absent.
                            final String code = json.optString("code");
                            LoginNet net = new LoginNet();
                            net.setCallback(new NetCallback() {

                                @Override
                                public void taskSuccess(Response result) {

                                    // The user is saved from the login response before
                                    // HomeActivity starts.
                                    MyUtil.saveUser(result, code, "");

                                    Intent intent = new Intent(getActivity(),
                                            HomeActivity.class);
                                    // position is always 1 here, because only the exercise row
                                    // calls this method.
                                    intent.putExtra("item", position);
                                    startActivity(intent);
                                    // Marks the session as not a visitor once HomeActivity has
                                    // been started.
                                    PreferencesUtil.putBoolean("ISVISITOR", false);

                                }

                                @Override
                                public void taskError(Response result) {
                                    LogUtils.e("失败原因:" + result.getResultMsg());
                                }

                            });
                            net.loginHttpPost(code, Util.stringMD5("YOUR_PASSWORD"));
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * 查询改版后的首页服务
     */
    protected void openQueryHealthModuleList() {

        // Unlike the other requests, this one builds its parameters inside call(), so the cached
        // user is read when the remote call runs, not when the request is created.
        TplRequest request = new TplRequest(getActivity(), false, this, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                LenjoyRequest<QueryHealthModuleListIn> requestParam = new LenjoyRequest<QueryHealthModuleListIn>();
                QueryHealthModuleListIn queryHealthModuleListIn = new QueryHealthModuleListIn();
                if (dataCache.getUser() != null) {
                    queryHealthModuleListIn.setUserId(dataCache.getUser().getEcsId());
                    queryHealthModuleListIn.setUserType(dataCache.getUser().getUserType());
                }
                requestParam.setObj(queryHealthModuleListIn);
                return RemoteService.appApi.queryHealthModuleList(requestParam);
            }


        }, "queryHealthModuleList");
        request.execute();
    }

    /**
     * 轮播图
     */
    public void openQueryAdvert() {
        // Without a logged-in user, the advert request carries no user fields.
        LoginOut user = dataCache.getUser();
        QueryAdvertIn advertIn = new QueryAdvertIn();
        if (user != null) {
            advertIn.setUserId(user.getEcsId());
            advertIn.setUserType(user.getUserType());
        }
        final LenjoyRequest<QueryAdvertIn> queryAdvertIn = new LenjoyRequest<QueryAdvertIn>();
        queryAdvertIn.setObj(advertIn);

        TplRequest request = new TplRequest(getActivity(), true, this, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryAdvert(queryAdvertIn);
            }

        }, "queryAdvert");
        request.execute();
    }

    /**
     * Routes each response by the op string given when its TplRequest was created; an op that
     * matches no branch is ignored.
     */
    @Override
    public void onSucceed(String op, LenjoyResponse<?> response) {
        dataCache.getUser();
        if ("queryAdvert".equals(op)) {
            // advertOuts is replaced even when the list is empty; the banner click check then sees
            // size 0 and ignores clicks.
            advertOuts = (List<QueryAdvertOut>) response.getObj();
            urls = new ArrayList<String>();
            for (int i = 0; i < advertOuts.size(); i++) {
                urls.add(ServerUrl.IMAGE_URL
                        + advertOuts.get(i).getCoversImg());
            }
            // The banner is only updated when there is at least one image, so with an empty result
            // it keeps its previous images.
            if (urls.size() > 0) {
                banner.setUrls(urls);
            }
        } else if ("newNatural".equals(op)) {
            list = (List<QueryNewsOut>) response.getObj();
            if (list != null) {
                // Keeps at most three items: 5 items become the first 3, and 2 items stay as 2.
                if (list.size() >= 3) {
                    list = list.subList(0, 3);
                }
                informationAdapter.clear();
                informationAdapter.addAll(list);
            }
            // The list height is recomputed from the adapter count even when the response list was
            // null, in which case the previous items remain.
            int count = informationAdapter.getCount();
            try {
                listView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.item_list_information) * count;
            } catch (Exception e) {
            }
        } else if ("queryNoticeCol".equals(op)) {
            List<QueryNoticeColOut> noticeColOut = (List<QueryNoticeColOut>) response.getObj();
            // The ticker data and its click listener are replaced on each notices response.
            scrolltopview.setData(noticeColOut);
            scrolltopview.setClickListener(new OnAdapterClickListener<QueryNoticeColOut>() {
                Intent intent;

                @Override
                public void onAdapterClick(View v, QueryNoticeColOut t) {
                    // isLinkedEff "0" shows a toast and opens nothing.
                    if ("0".equals(t.getIsLinkedEff())) {
                        TpDataCache.getDataCache().getToast("该信息已失效!").show();// 查看滚动条是否失效
                    } else {    // 对于滚动条有链接的跳转到对应关联的模块

                        // 查看滚动条没有关联的跳转到滚动条列表页面
						if(StringUtils.hasText(t.getImgLinkId())&&StringUtils.hasText(t.getImgLinkType())){
							// This request's response comes back through onSucceed as
							// "queryBusinessInfo", which opens the linked page.
							queryBusinessInfoIn(t);
						}else {
							intent = new Intent(getActivity(), HotEventsActivity.class);
							intent.putExtra("queryNoticeColOut", t);
							intent.putExtra("type", "9");
							startActivity(intent);
						}
                    }
                }
            });

        } else if ("queryBusinessInfo".equals(op)) {
            // The first non-null part of the response decides the target: activity (type 6),
            // advert (8), news (7), product (3), service (4), then notice (9); if none is set,
            // nothing opens.
            QueryBusinessInfoOut infoOut = (QueryBusinessInfoOut) response.getObj();
            if (infoOut != null) {
                Intent intent = new Intent(getActivity(), HotEventsActivity.class);
                String type;    // 跳转的滚动条详情的type
                // 判断跳转到哪里
                if (infoOut.getQueryActToAppOut() != null) {// 活动
                    intent.putExtra("queryAct", infoOut.getQueryActToAppOut());
                    type = "6";
                } else if (infoOut.getQueryAdvertOut() != null) {// 广告栏
                    intent.putExtra("queryAdvert", infoOut.getQueryAdvertOut());
                    type = "8";
                } else if (infoOut.getQueryNewsOut() != null) {// 资讯
                    QueryNewsOut newsOut = infoOut.getQueryNewsOut();
                    // Auto-compiled news opens the web page directly and returns before the shared
                    // type extra is set.
                    if (StringUtils.hasText(newsOut.getIsAutoCompile()) && ("2").equals(newsOut.getIsAutoCompile())) {
                        Intent intentw = new Intent(getActivity(), WebViewActivity.class);
                        intentw.putExtra("url", ServerUrl.IMAGE_URL + newsOut.getAutoCompileUrl());
                        intentw.putExtra("share_url", newsOut.getShareUrl());
                        intentw.putExtra("title", newsOut.getShareTitle());
                        intentw.putExtra("description", newsOut.getShareInfo());
                        intentw.putExtra("busiId", newsOut.getNewsId());
                        intentw.putExtra("type", "7");
                        intentw.putExtra("queryNewsOut", newsOut);
                        startActivity(intentw);
                        return;
                    } else {
                        intent.putExtra("queryNewsOut", infoOut.getQueryNewsOut());
                        type = "7";
                    }
                } else if (infoOut.getQueryProdOut() != null) {// 产品
                    QueryProdOut queryProdOut = infoOut.getQueryProdOut();
					/*产品id为3时进入app自带的产品详情页面*/
                    if ("3".equals(queryProdOut.getProdId())) {
                        intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", queryProdOut.getShareTitle());
                        intent.putExtra("isProduct", true);
                        intent.putExtra("url", "file:///android_asset/jksyx.html");
                        StringBuilder shareUrl = new StringBuilder("http://health.example/healthy/resources/app/jksyx_share.html");
                        // Agent fields go into the share link only when the user type is "2" and
                        // user info is cached. Otherwise the bare share URL is sent.
                        if (dataCache.getUser() != null && "2".equals(dataCache.getUser().getUserType())) {

                            // userInfo 是否存在
                            LoginOut user = dataCache.getUser();
                            QueryUserInfoOut userInfoOut = dataCache.getQueryUserInfoOut();
                            // The user and type checks repeat the outer condition; the cached user
                            // info must also be present before agent fields are added.
                            if (user != null && "2".equals(user.getUserType()) && userInfoOut != null) {
                                String headUrl;
                                if (user.getHeadFileUrl() != null) {
                                    headUrl = "http://health.example/healthy/resources/api/web/downFileAndShare?path=" + user.getHeadFileUrl();
                                    // replace removes every "/resources" occurrence in the whole
                                    // string, so the fixed prefix loses that segment, as does the
                                    // head file path if it contains one.
                                    headUrl = headUrl.replace("/resources","");
                                } else {
                                    // Gender "M" picks one default image; any other value,
                                    // including null, picks the other.
                                    if ("M".equals(user.getGender())) {
                                        headUrl = "http://health.example/healthy/resources/app/image/man.png";
                                    } else {
                                        headUrl = "http://health.example/healthy/resources/app/image/women.png";
                                    }
                                }
                                // Appends the recommend number, agent code, phone, real name, head
                                // image URL and ecsId as query parameters after the base share
                                // link.
                                shareUrl.append(new StringBuilder("?recommendNo=").append(user.getRecommendNo())
                                        .append("&agentCode=").append(userInfoOut.getAgentCode())
                                        .append("&agentPhone=").append(user.getPhone())
                                        .append("&agentName=").append(userInfoOut.getRealName())
                                        .append("&headUrl=").append(headUrl)
                                        .append("&userId=").append(user.getEcsId()).toString());
                            }

                        }
                        intent.putExtra("share_url",shareUrl.toString());
                        intent.putExtra("description",queryProdOut.getShareInfo());
                        intent.putExtra("busiId",queryProdOut.getProdId());
                        intent.putExtra("type","3");
                        startActivity(intent);
                        return;
                    }
                    // Products other than id "3" go to HotEventsActivity with the product marked
                    // and type "3".
                    intent.putExtra("isProduct", true);
                    intent.putExtra("queryProdOut",infoOut.getQueryProdOut());
                    type = "3";
                } else if (infoOut.getQueryServiceToAppOut() != null) {//  服务
                    intent.putExtra("queryServiceToAppOut", infoOut.getQueryServiceToAppOut());
                    type = "4";
                } else if (infoOut.getQueryNoticeColOut() != null) {//  系统通知栏
                    intent.putExtra("queryNoticeColOut",infoOut.getQueryNoticeColOut());
                    type = "9";
                }else {
                    return;
                }
                // 页面跳转
                intent.putExtra("type", type);
                startActivity(intent);
            }
        } else if ("queryHealthModuleList".equals(op)) {
            List<QueryHealthModuleListOut> healthModuleListOuts = (List<QueryHealthModuleListOut>) response.getObj();
            // A null list leaves the adapter and arrows unchanged.
            if (healthModuleListOuts != null) {
                queryHealthModuleListAdapter.setHealthModuleListOuts(healthModuleListOuts);
                // Four modules fill the strip width (each takes a quarter, as in the scroll math),
                // so arrows show only when there are more than four.
                if (healthModuleListOuts.size() <= 4) {
                    leftDark.setVisibility(View.GONE);
                    rightLight.setVisibility(View.GONE);
                } else {
                    leftDark.setVisibility(View.VISIBLE);
                    rightLight.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 在点击滚动条的时候，然后跳转
     */
    protected void queryBusinessInfoIn(final QueryNoticeColOut t) {
        // Turns a ticker entry's link id and type into a business info request; the only caller in
        // this file runs it after StringUtils.hasText checks on both fields.
        TplRequest request = new TplRequest(getActivity(), true, this, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                LenjoyRequest<QueryBusinessInfoIn> requestParam = new LenjoyRequest<QueryBusinessInfoIn>();
                QueryBusinessInfoIn businessInfoIn = new QueryBusinessInfoIn();
                LoginOut user = dataCache.getUser();
                if (user != null) {
                    businessInfoIn.setUserId(user.getEcsId());
                    businessInfoIn.setUserType(user.getUserType());
                }
                if (t != null) {
                    businessInfoIn.setBusinessId(t.getImgLinkId());
                    String projectType = t.getImgLinkType();
                    // The contains tests run in this order and the first match wins; for example,
                    // a type containing "活动" sends "3".
                    if (projectType.contains("服务")) {
                        businessInfoIn.setBusinessType("1");
                    } else if (projectType.contains("产品")) {
                        businessInfoIn.setBusinessType("2");
                    } else if (projectType.contains("活动")) {
                        businessInfoIn.setBusinessType("3");
                    } else if (projectType.contains("资讯")) {
                        businessInfoIn.setBusinessType("4");
                    } else if (projectType.contains("广告")) {
                        businessInfoIn.setBusinessType("5");
                    } else if (projectType.contains("系统通知栏")) {
                        businessInfoIn.setBusinessType("6");
                    } else if (projectType.contains("电子劵")) {
						// "电子劵" sends "1", the same code as "服务".
						businessInfoIn.setBusinessType("1");
					} else if (projectType.contains("贱康课")) {
                        businessInfoIn.setBusinessType("7");
                    } else if ("3".equals(projectType)) {
                        projectType = "4";
                        businessInfoIn.setBusinessType(projectType);
                    } else if ("4".equals(projectType)) {
                        projectType = "3";
                        businessInfoIn.setBusinessType(projectType);
                    } else {
                        businessInfoIn.setBusinessType(projectType);
                    }

                }
                requestParam.setObj(businessInfoIn);
                return RemoteService.appApi.queryBusinessInfo(requestParam);
            }


        }, "queryBusinessInfo");
        request.execute();
    }


    /**
     * Each of these four callbacks does nothing here and returns false; how TplRequest uses that
     * value is decided there.
     */
    @Override
    public boolean onFailed(String op, LenjoyResponse<?> response) {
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
