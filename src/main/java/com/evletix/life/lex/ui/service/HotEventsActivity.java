/*
 * Detail screen for one promoted item (an activity, product, news entry, advert, service or
 * notice) handed over as a serialized intent extra. initIntent reads the extras and the cached
 * user, mSetTitleText picks a title, and initView fills the views and the share fields.
 * initVariable then fetches like, collect and share state through queryOptInfo. Every server call
 * goes through a TplRequest tagged with a method name, and onSucceed/onFailed branch on that tag.
 * busiId and type identify the item in every request, and a broadcast receiver reports completed
 * shares while the activity lives.
 */
package com.evletix.life.lex.ui.service;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.agent.MyAgentListAcivity;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.ui.share.ShareUtils;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CollectProjectIn;
import com.evletix.tp.healthy.dto.in.QueryBusinessInfoIn;
import com.evletix.tp.healthy.dto.in.QueryOptInfoIn;
import com.evletix.tp.healthy.dto.in.UserLikeIn;
import com.evletix.tp.healthy.dto.in.UserShareIn;
import com.evletix.tp.healthy.dto.in.UserUseJfIn;
import com.evletix.tp.healthy.dto.out.CollectProjectOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryBusinessInfoOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryOptInfoOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.dto.out.UserLikeOut;
import com.evletix.tp.healthy.dto.out.UserShareOut;
import com.evletix.tp.healthy.dto.out.UserUseJfOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as the RemoteCallListener for all of its own TplRequests, so each request's string tag must
 * match a branch in onSucceed to have any effect on the UI.
 */
public class HotEventsActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.iv_hot_events)
    private ImageView iv_hot_events;

    @ViewInject(R.id.contentInfo)
    private TextView contentInfo;
    
    @ViewInject(R.id.tab_group_1)
    private TextView tab_group_1;
    
    @ViewInject(R.id.tab_group_2)
    private TextView tab_group_2;
    
    @ViewInject(R.id.main_service_tab_group)
    private RadioGroup tabGroup;
    
    @ViewInject(R.id.btn_service_exchange)
    private View btn_service_exchange;
    
    @ViewInject(R.id.prod_image_left)
    private ImageView prod_image_left;
    
    @ViewInject(R.id.prod_image_rigth)
    private ImageView prod_image_rigth;
    
    /**
     * A non-null tag on this icon means the user already liked the item; like() checks the tag
     * instead of a separate flag.
     */
    @ViewInject(R.id.icon_like)
    private ImageView iconLike;
    
    /**
     * Uses the same tag convention as iconLike: queryOptInfo stores "2" and a successful collect
     * stores "1", but only null versus non-null is ever tested.
     */
    @ViewInject(R.id.icon_collect)
    private ImageView iconCollect;
    
    @ViewInject(R.id.text_like)
    private TextView textLike;
    
    @ViewInject(R.id.text_collect)
    private TextView textCollect;
    
    @ViewInject(R.id.text_share)
    private TextView textShare;
    
    
    @ViewInject(R.id.prod_layout)
    private View prod_layout;
    
    @ViewInject(R.id.hot_layout)
    private View hot_layout;
    
    @ViewInject(R.id.product_bar)
    private View productBar;
    
    @ViewInject(R.id.service_bar)
    private View servcieBar;
    
    @ViewInject(R.id.service_value)
    private TextView serviceValue;
    
    @ViewInject(R.id.service_jf)
    private TextView servicejf;
    
    @ViewInject(R.id.share_bar)
    private View share_bar;
    
    @ViewInject(R.id.weixinView)
    View weixinView;

    /**
     * Id of the shown item, sent with like, collect, share, exchange and opt-info requests;
     * initView sets it from whichever item extra it handles last.
     */
    private String busiId;
    /**
     * Item kind code from the "type" extra, sent as busiType/projectType; when it is null,
     * initVariable skips the opt-info query.
     */
    private String type;
    /**
     * Set by the "isProduct" extra; it switches the layout to the two-tab product view in
     * initView.
     */
    private boolean isProduct;
    private LoginOut loginOut;
    /**
     * Path appended to the download-and-share URL in share(); like title and description, it is
     * overwritten by each later non-null item block in initView.
     */
    private String share_url;
    private String title;
    private String description;
    private String mTitleText;
    private QueryActToAppOut queryAct;
    private QueryNewsOut newsOut;
    private QueryProdOut queryProdOut;
    private QueryAdvertOut queryAdvertOut;
    private QueryServiceToAppOut queryServiceToAppOut;
    private QueryNoticeColOut queryNoticeColOut;
    /**
     * Points spent on an exchange, worked out in onActivityResult and shown in the confirmation
     * dialog.
     */
    private int jf = 0;
    /**
     * Listens for the "wx_share_action" broadcast registered in onCreate and reports the share to
     * the server as "userShare"; guests are skipped because the request needs the user's id and
     * type.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the loginOut field captured at start-up, so a login made on another screen
            // after initVariable does not reach this check.
            if(loginOut != null){
                TplRequest request = new TplRequest(HotEventsActivity.this, true, HotEventsActivity.this, new TplRequest.RemoteCall() {
                    
                    @Override
                    public Object call() throws Exception {
                        LenjoyRequest<UserShareIn> param = new LenjoyRequest<UserShareIn>();
                        UserShareIn obj = new UserShareIn();
                        obj.setUserId(loginOut.getEcsId());
                        obj.setUserType(loginOut.getUserType());
                        obj.setBusiId(busiId);
                        obj.setBusiType(type);
                        param.setObj(obj);
                        return RemoteService.appApi.userShare(param);
                    }
                }, "userShare");
                request.execute();
            }
        }
    };
    /**
     * Reads every possible item extra without choosing one; the later steps decide which one wins
     * when several are present.
     */
    @Override
    public void initIntent() {
        // The layout id has to be set here, before the views annotated with ViewInject can be
        // bound to it.
        layoutResID = R.layout.activity_hot_events;
        loginOut = dataCache.getUser();
        type = getIntent().getStringExtra("type");
        isProduct = getIntent().getBooleanExtra("isProduct", false);
        queryAct = (QueryActToAppOut) getIntent().getSerializableExtra("queryAct");
        queryProdOut = (QueryProdOut) getIntent().getSerializableExtra("queryProdOut");
        queryServiceToAppOut = (QueryServiceToAppOut) getIntent().getSerializableExtra("queryServiceToAppOut");
        newsOut = (QueryNewsOut) getIntent().getSerializableExtra("queryNewsOut");
        queryAdvertOut = (QueryAdvertOut) getIntent().getSerializableExtra("queryAdvert");
        queryNoticeColOut = (QueryNoticeColOut) getIntent().getSerializableExtra("queryNoticeColOut");
        
    }

    /**
     * Views are filled before listeners are attached, so setting tab texts in initView cannot
     * trigger the tab listener.
     */
    @Override
    public void initObserver() {
        initView();
        initEvent();
    }

    @Override
    public void saveData() {

    }

    /**
     * Checks the item extras in a fixed priority (activity, product, news, advert, service,
     * notice) and uses the first non-null one. This is the reverse of initView, where the last
     * block wins, so the title and the share data can come from different items when several
     * extras are passed. If no item extra is present, the plain "title" extra is used.
     */
    @Override
    protected void mSetTitleText(TextView mTitle) {
        if(queryAct != null){
            mTitleText = queryAct.getActName();
        }else if(queryProdOut != null){
            mTitleText = queryProdOut.getProdName();
        }else if(newsOut != null){
            mTitleText = newsOut.getNewsName();
        }else if(queryAdvertOut != null){
            mTitleText = queryAdvertOut.getAdvertName();
        }else if(queryServiceToAppOut != null){
            mTitleText = queryServiceToAppOut.getServiceName();
        }else if(queryNoticeColOut != null){
            mTitleText = queryNoticeColOut.getNoticeName();
        }else{
            mTitleText = getIntent().getStringExtra("title");
        }
        mTitle.setText(mTitleText);
    }

    @Override
    public void backBtnFunction() {

    }

    /**
     * queryOptInfo sends whatever busiId holds at this moment, so initView must already have run
     * for the query to name the item. loginOut is refreshed afterwards so the field reflects the
     * cache after start-up.
     */
    @Override
    public void initVariable() {
        if(type!= null){
            queryOptInfo();
        }
        loginOut = dataCache.getUser();
    }

    /**
     * Each non-null item block overwrites share_url, title, description and busiId in this order:
     * activity, product, news, advert, service, notice. For example, a notice extra passed
     * together with a service extra leaves the notice's id in busiId.
     */
    private void initView() {
        if (queryAct != null) {
            setImage(ServerUrl.IMAGE_URL + queryAct.getLocalImgUrl(), iv_hot_events);
            share_url = queryAct.getActDtlUrl();
            title = queryAct.getShareTitle();
            description = queryAct.getShareInfo();
            busiId = queryAct.getActId();
     
        }
        if(queryProdOut != null){
            busiId = queryProdOut.getProdId();
            share_url = queryProdOut.getShareUrl();
            title = queryProdOut.getShareTitle();
            description = queryProdOut.getShareInfo();
            tab_group_1.setText(queryProdOut.getLeftTitle());
            tab_group_2.setText(queryProdOut.getRightTitle());
            setImage(ServerUrl.IMAGE_URL + queryProdOut.getLocalUniqueImg(), prod_image_left);
            setImage(ServerUrl.IMAGE_URL + queryProdOut.getLocalBriefImg(), prod_image_rigth);
        }
        if(newsOut != null){
            setImage(ServerUrl.IMAGE_URL + newsOut.getContentImg(), iv_hot_events);
            share_url = newsOut.getShareUrl();
            title = newsOut.getShareTitle();
            description = newsOut.getShareInfo();
            busiId = newsOut.getNewsId();
            contentInfo.setVisibility(View.VISIBLE);
            contentInfo.setText(newsOut.getContentInfo());
        }
        // Shadows the loginOut field with a fresh read from the cache. User type "2" hides the
        // product bar, and every other user, including a guest, sees it.
        if(isProduct){
            LoginOut loginOut = dataCache.getUser();
            productBar.setVisibility(View.VISIBLE);
            if(loginOut != null && "2".equals(loginOut.getUserType())){
                productBar.setVisibility(View.GONE);
            }
            // The product layout replaces the hot-event layout, and the left image starts visible
            // to match the tab whose check shows it.
            prod_layout.setVisibility(View.VISIBLE);
            hot_layout.setVisibility(View.GONE);
            prod_image_left.setVisibility(View.VISIBLE);
        }
        if(queryAdvertOut != null){
        	share_url = queryAdvertOut.getShareUrl();
        	title = queryAdvertOut.getShareTitle();
        	description = queryAdvertOut.getShareInfo();
        	busiId = queryAdvertOut.getAdvertId();
        	setImage(ServerUrl.IMAGE_URL + queryAdvertOut.getContentImg(), iv_hot_events);
    		contentInfo.setVisibility(View.VISIBLE);
    		contentInfo.setText(queryAdvertOut.getContentInfo());
        }
        if(queryServiceToAppOut != null){
        	share_url = queryServiceToAppOut.getShareUrl();
        	title = queryServiceToAppOut.getShareTitle();
        	description = queryServiceToAppOut.getShareInfo();
        	busiId = queryServiceToAppOut.getServiceId();
        	// The service bar is shown first and may be hidden again below when the item cannot be
        	// exchanged.
        	servcieBar.setVisibility(View.VISIBLE);
        	// Any value other than "0", including null, is treated as a discount. The normal price
        	// is struck through in red, and the discount text plus its value goes into servicejf.
        	// For example, a jf value of "200" and a preferential value of "150" show "200" struck
        	// out next to the discount text and "150", each followed by the points unit. An empty
        	// value prints as "0".
        	if(!"0".equals(queryServiceToAppOut.getIsPreferential())){
        		serviceValue.setVisibility(View.VISIBLE);
        		serviceValue.setText((StringUtils.hasText(queryServiceToAppOut.getServiceJfValue()) ? queryServiceToAppOut.getServiceJfValue(): "0") + "乐米");
        		serviceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        		 serviceValue.setTextColor(Color.RED);
        		serviceValue.setVisibility(View.VISIBLE);
        	   servicejf.setText((queryServiceToAppOut.getPreferentialInfo() == null ? "": queryServiceToAppOut.getPreferentialInfo())
        			   + (StringUtils.hasText(queryServiceToAppOut.getPreferentialValue()) ? queryServiceToAppOut.getPreferentialValue(): "0") + "乐米");
        	}else{
        		servicejf.setText(queryServiceToAppOut.getServiceJfValue() + "乐米");
        		serviceValue.setVisibility(View.GONE);
        	}
        	// Only the exact value "0" hides the bar; null or any other value keeps the exchange
        	// button reachable.
        	if("0".equals(queryServiceToAppOut.getCanExchange())){
        		servcieBar.setVisibility(View.GONE);
        	}
        	setImage(ServerUrl.IMAGE_URL + queryServiceToAppOut.getContentImg(), iv_hot_events);
    		contentInfo.setVisibility(View.VISIBLE);
    		contentInfo.setText(queryServiceToAppOut.getContentInfo());
        }
        if(queryNoticeColOut != null){
        	// Without a notice image, the header image is hidden so the text is not pushed down by
        	// an empty view.
        	if(StringUtils.hasText(queryNoticeColOut.getNoticeImgUrl())){
        		 setImage(ServerUrl.IMAGE_URL + queryNoticeColOut.getNoticeImgUrl(), iv_hot_events);
        	}else{
        		iv_hot_events.setVisibility(View.GONE);
        	}
    		
    		contentInfo.setVisibility(View.VISIBLE);
    		contentInfo.setText(queryNoticeColOut.getNoticeBaseInfo());
    		
        	share_url = queryNoticeColOut.getNoticeDtlUrl();
        	title = queryNoticeColOut.getShareTitle();
        	description = queryNoticeColOut.getShareInfo();
        	busiId = queryNoticeColOut.getNoticeId();
        }
    }

    /**
     * Delegates loading and caching to the Universal Image Loader singleton, which fills the view
     * asynchronously.
     */
    private void setImage(String imageUrl, ImageView view) {
    	ImageLoader.getInstance().displayImage(imageUrl, view);
    }

    /**
     * The two radio tabs switch between the two product images; any checked id other than
     * tab_group_1 shows the right image.
     */
    private void initEvent() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if(checkedId == R.id.tab_group_1){
                    prod_image_left.setVisibility(View.VISIBLE);
                    prod_image_rigth.setVisibility(View.GONE);
                }else{
                    prod_image_left.setVisibility(View.GONE);
                    prod_image_rigth.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * A guest is sent to login and the exchange stops. A logged-in user must first pass
     * SetLocuspasswordActivity (flag 1), started with request code 0, and onActivityResult
     * continues from there.
     */
    @OnClick(R.id.btn_service_exchange)
    private void userUseJf(View view){
        if(dataCache.getUser() == null){
            openActivity(LoginActivity.class);
            return;
        }

		Intent intent = new Intent(this,SetLocuspasswordActivity.class);
		intent.putExtra("flag", 1);
		startActivityForResult(intent, 0);
    }
    
    /**
     * Continues the exchange started in userUseJf once the pattern check succeeded (RESULT_OK);
     * the data is not read. Request code 100, used for login from collect and like, ends here
     * without any action.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == RESULT_OK){
			// Requires the service extra to be present with a decimal jf value, because
			// Integer.parseInt throws on null or non-numeric text. With a discount flag not equal
			// to "0" and a non-empty preferential value, that value replaces the normal price. For
			// example, "200" with discount "150" gives jf = 150, while "200" with flag "0" gives
			// 200.
			jf = Integer.parseInt(queryServiceToAppOut.getServiceJfValue());
			if(!"0".equals(queryServiceToAppOut.getIsPreferential()) && StringUtils.hasText(queryServiceToAppOut.getPreferentialValue())){
        		 jf = Integer.parseInt(queryServiceToAppOut.getPreferentialValue());
        	 }
			//是否有效保单判断
			if(StringUtils.hasText(dataCache.getUser().getIsEffectPolicy())){
				if(!"1".equals(dataCache.getUser().getIsEffectPolicy())){
					ToastShow("您现在还不是我们的保单客户，快联系您的服务大使，加入乐米乐园赚取乐米吧！");
					return ;
				}
			}
			 // The exchange request is sent only when the positive button is pressed; the negative
			 // button just closes the dialog.
			 new AlertDialog.Builder(this).setTitle("提示信息").setMessage("使用" + jf + "乐米兑换" + queryServiceToAppOut.getServiceName() + ",服务兑换后不可取消？")
	               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                   @Override
	                   public void onClick(DialogInterface dialog, int which) {
	                     doUserUseJf();
	                   }
	               }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                   @Override
	                   public void onClick(DialogInterface dialog, int which) {
	                   }
	               }).show();
		}
		
	}
		
    

	/**
	 * Sends busiId as the service id, so it only names a service when initView's service block was
	 * the last to set busiId. The result arrives as "userUseJf" in onSucceed, which stores the
	 * server's remaining points in the cached user.
	 */
	private void doUserUseJf() {
        final LenjoyRequest<UserUseJfIn> param = new LenjoyRequest<UserUseJfIn>();
        UserUseJfIn obj = new UserUseJfIn();
        if(loginOut != null){
            obj.setUserId(loginOut.getEcsId());
            obj.setUserType(loginOut.getUserType());
        }
        obj.setServiceId(busiId);
        param.setObj(obj);

        TplRequest request = new TplRequest(HotEventsActivity.this, true, HotEventsActivity.this, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.userUseJf(param);
            }
        }, "userUseJf");
        request.execute();
    }

    @OnClick(R.id.icon_collect)
    private void collect(View view) {
        // The tag is set by queryOptInfo or by a successful collect, so a repeat tap shows a toast
        // instead of sending a second request.
        if (iconCollect.getTag() != null) {
            ToastShow("您已收藏过！");
        }else{
        	

            LoginOut user = dataCache.getUser();
            if (user == null) {
                // Request code 100 is ignored in onActivityResult, so after logging in the user
                // has to tap again.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            } else {
                final LenjoyRequest<CollectProjectIn> param = new LenjoyRequest<CollectProjectIn>();
                CollectProjectIn obj = new CollectProjectIn();
                if (user != null) {
                    obj.setUserId(user.getEcsId());
                    obj.setUserType(user.getUserType());
                }
                // Sends busiId and type as the project id and type; the server's reply is handled
                // under the tag "userCollect".
                obj.setProjectId(busiId);
                obj.setProjectType(type);
                param.setObj(obj);

                TplRequest request = new TplRequest(HotEventsActivity.this, true, HotEventsActivity.this, new TplRequest.RemoteCall() {

                    @Override
                    public Object call() throws Exception {
                        return RemoteService.appApi.collectProject(param);
                    }
                }, "userCollect");
                request.execute();
            }
        
        	
        }

    }

    @OnClick(R.id.icon_like)
    private void like(View view) {
        // The tag, set after a successful like or by queryOptInfo, blocks a second like.
        if (iconLike.getTag() != null) {
            ToastShow("您已经点过赞了！");
        }else{
            LoginOut user = dataCache.getUser();
            if (user == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            } else {
                // The icon stays disabled until onSucceed or onFailed re-enables it, so a double
                // tap cannot send two like requests.
                iconLike.setEnabled(false);
                openLike(user);
            }
        }
        
    }

    /**
     * Builds a UserLikeIn from the user and the current busiId/type; the reply is handled under
     * the tag "userLike", which bumps the displayed count.
     */
    private void openLike(LoginOut user) {
        final LenjoyRequest<UserLikeIn> param = new LenjoyRequest<UserLikeIn>();
        UserLikeIn obj = new UserLikeIn();
        if (user != null) {
            obj.setUserId(user.getEcsId());
            obj.setUserType(user.getUserType());
        }
        obj.setBusiId(busiId);
        obj.setBusiType(type);
        param.setObj(obj);

        TplRequest request = new TplRequest(HotEventsActivity.this, true, HotEventsActivity.this, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.userLike(param);
            }
        }, "userLike");
        request.execute();
    }

    /**
     * Asks the server whether this user already liked or collected the item and for its counts. A
     * guest sends no user fields, and the reply is handled under "queryOptInfo".
     */
    private void queryOptInfo() {
        final LenjoyRequest<QueryOptInfoIn> param = new LenjoyRequest<QueryOptInfoIn>();
        QueryOptInfoIn obj = new QueryOptInfoIn();
        LoginOut user = dataCache.getUser();
        if (user != null) {
            obj.setUserId(user.getEcsId());
            obj.setUserType(user.getUserType());
        }
        obj.setBusiId(busiId);
        obj.setType(type);
        param.setObj(obj);

        TplRequest request = new TplRequest(HotEventsActivity.this, true, HotEventsActivity.this, new TplRequest.RemoteCall() {

            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryOptInfo(param);
            }
        }, "queryOptInfo");
        request.execute();
    }

    /**
     * Builds the share link from the base URL with its "/resources" segment removed, plus the
     * download-and-share path and share_url appended without encoding. For user type "2" with
     * cached user info, the agent's recommend number, code, phone, name, head image and user id
     * are added with "&", since the path already started the query. The head image is either the
     * uploaded file through the same download path or a default picked by gender ("M" or anything
     * else).
     */
    @OnClick(R.id.share_bar)
    private void share(View view) {
    	String url = "http://service.example/healthy/resources".replace("/resources", "");
  		 StringBuilder shareUrl = new StringBuilder(url);
         shareUrl.append("/api/web/downFileAndShare?path=");
         shareUrl.append(share_url);
         LoginOut user = dataCache.getUser();
         QueryUserInfoOut out = dataCache.getQueryUserInfoOut();
         if(user != null && "2".equals(user.getUserType()) && out != null){
             String headUrl = null;
             if(user.getHeadFileUrl() != null){
                 headUrl = "http://service.example/healthy/resources/api/web/downFileAndShare?path=" + user.getHeadFileUrl();
                 headUrl = headUrl.replace("/resources", "");
             }else{
                 if("M".equals(user.getGender())){
                     headUrl = "http://service.example/healthy/resources/app/image/man.png";
                 }else{
                     headUrl = "http://service.example/healthy/resources/app/image/women.png";
                 }
             }
             shareUrl.append("&recommendNo=" + user.getRecommendNo() + "&agentCode=" + out.getAgentCode()+"&agentPhone=" + user.getPhone() + "&agentName=" + out.getRealName() +
                     "&headUrl=" + headUrl + "&userId=" + user.getEcsId());
         }
        String mTitle = null;
        // User type "2" gets the sharer's real name in front of the title; everyone else shares
        // the plain title.
        if(user != null && "2".equals(user.getUserType())){
            mTitle = "服务大使" + user.getRealName() + "向您分享：" + title;
        }else{
            mTitle = title;
        }
        ShareUtils shareUtils = new ShareUtils(shareUrl.toString(), mTitle, description, weixinView);
        shareUtils.show();
    }
    
    /**
     * Sends a guest to login and a user without a bound agent to the agent list. Otherwise it
     * opens the messaging app addressed to the bound agent's phone through a smsto: URI.
     */
    @OnClick(R.id.icon_message_send)
    private void smsToAgent(View view ){
    	if(loginOut == null){
    		openActivity(LoginActivity.class);
    	}else if(loginOut.getQueryBandAgentOut() == null){
    		openActivity(MyAgentListAcivity.class);
    	}else{
    		Uri uri = Uri.parse("smsto:" + loginOut.getQueryBandAgentOut().getAgentPhone());// 设置发送短信联系人的手机号码
    		Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);// 指定发送短信的动作
    		startActivity(sendIntent);// 启动发送短信界面
    	}
    	
    }
    
    /**
     * Uses the same login and bound-agent gates as smsToAgent. Before dialing, it calls
     * Utils.getJfValue with a code that depends on whether the user type is "3". ACTION_CALL dials
     * directly and needs the CALL_PHONE permission on the device.
     */
    @OnClick(R.id.icon_phone)
    private void callToAgent(View view){
    	if(loginOut == null){
    		openActivity(LoginActivity.class);
    	}else if(loginOut.getQueryBandAgentOut() == null){
    		openActivity(MyAgentListAcivity.class);
    	}else{
    		// Reads the user from the TpDataCache singleton rather than the loginOut field, which
    		// was only used for the gates above.
    		LoginOut user = TpDataCache.getDataCache().getUser();
    		Utils.getJfValue(HotEventsActivity.this,"3".equals(user.getUserType()) ? "19" : "9" ,user.getUserType());
    		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+loginOut.getQueryBandAgentOut().getAgentPhone()));
    		startActivity(intent);
    	}
    }
    
    /**
     * Uses the same gates as the other agent buttons, then opens a chat room with the bound
     * agent's id and name as extras.
     */
    @OnClick(R.id.icon_message)
    private void msgToAgent(View view){
    	if(loginOut == null){
    		openActivity(LoginActivity.class);
    	}else if(loginOut.getQueryBandAgentOut() == null){
    		openActivity(MyAgentListAcivity.class);
    	}else{
    	  	Intent intent = new Intent(HotEventsActivity.this, MessageChatRoomActivity.class);
            intent.putExtra("receiverId", loginOut.getQueryBandAgentOut().getEcsId());
            intent.putExtra("name", loginOut.getQueryBandAgentOut().getAgentName());
            startActivity(intent);
    	}
    }
    
    @OnClick(R.id.service_call)
    private void serviceCall(View view){
        // Guests may call only from activity screens (type "6") whose busiId is "1" or "2"; every
        // other guest is sent to login and no call is made.
        if(loginOut == null && ( ("2".equals(busiId) || "1".equals(busiId)) &&  "6".equals(type))){
            // 这些活动无需登录即可拨打
        }else if(loginOut == null){
            openActivity(LoginActivity.class);
            return;
        }
        Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:5550100"));
        startActivity(intent);
    }
    
    /**
     * Works only for activity screens whose link flag is not "0" and that carry both a link id and
     * a link type; other items ignore the tap.
     */
    @OnClick(R.id.contentInfo)
    private void openInfo(View view){
        if(queryAct == null || "0".equals(queryAct.getIsLinkedEff())){
            return;
        }
        if(StringUtils.hasText(queryAct.getImgLinkId()) && StringUtils.hasText(queryAct.getImgLinkType())){
            queryBusinessInfoIn();
        }
        
    }

    private void queryBusinessInfoIn(){
        TplRequest request = new TplRequest(HotEventsActivity.this, true, HotEventsActivity.this, new TplRequest.RemoteCall() {
            
            @Override
            public Object call() throws Exception {
                // The request object is built inside call(), so the user and queryAct are read
                // when the request runs rather than when the tap happens.
                LenjoyRequest<QueryBusinessInfoIn> request = new LenjoyRequest<QueryBusinessInfoIn>();
                
                QueryBusinessInfoIn businessInfoIn = new QueryBusinessInfoIn();
                LoginOut user = dataCache.getUser();
                if(user != null){
                    businessInfoIn.setUserId(user.getEcsId());
                    businessInfoIn.setUserType(user.getUserType());
                }
                if(queryAct != null){
                    businessInfoIn.setBusinessId(queryAct.getImgLinkId());
                    String projectType = queryAct.getImgLinkType();
                    // Maps the link type label to a business type code from "1" to "6" by
                    // substring, checking in this fixed order so the first matching label wins. A
                    // label that matches none of them is sent unchanged as the code.
                    if(projectType.contains("服务")){
                        businessInfoIn.setBusinessType("1");
                    }else if(projectType.contains("产品")){
                        businessInfoIn.setBusinessType("2");
                    }else if(projectType.contains("活动")){
                        businessInfoIn.setBusinessType("3");
                    }else if(projectType.contains("资讯")){
                        businessInfoIn.setBusinessType("4");
                    }else if(projectType.contains("广告")){
                        businessInfoIn.setBusinessType("5");
                    }else if(projectType.contains("系统通知栏")){
                        businessInfoIn.setBusinessType("6");
                    }else{
                        businessInfoIn.setBusinessType(projectType);
                    }
                }
                request.setObj(businessInfoIn);
                
                return RemoteService.appApi.queryBusinessInfo(request);
            }
        }, "queryBusinessInfo");
        request.execute();
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        // Sets the collected tag and icon, raises the cached user's collect count by one (null
        // counts as 0, so null becomes 1), and shows the item's collect count returned by the
        // server. A null payload still shows the success toast but changes nothing else.
        if ("userCollect".equals(method)) {
            ToastShow("收藏成功！");
            CollectProjectOut collectOut = (CollectProjectOut) response.getObj();
            if (collectOut != null) {
                iconCollect.setTag("1");
                iconCollect.setImageResource(R.drawable.collect_down);
                iconCollect.setEnabled(true);
                int n = Integer.parseInt(dataCache.getUser().getCollectNum() == null ? "0" : dataCache.getUser().getCollectNum());
                n++;
                dataCache.getUser().setCollectNum(n +"");
                textCollect.setText(collectOut.getCollectNum());
            }
        }else if("userLike".equals(method)){
            UserLikeOut likeOut = (UserLikeOut) response.getObj();
            if(!"0".equals(likeOut.getConfigJfValue())){
                ToastShow("点赞成功获得"+ likeOut.getConfigJfValue()+"乐米!");
            }
            iconLike.setTag("1");
            iconLike.setImageResource(R.drawable.like_2);
            iconLike.setEnabled(true);
            dataCache.getUser().setCanUseJfValue(likeOut.getCanUseJfValue());
            String likeNum = textLike.getText().toString();
            if(likeNum == null || likeNum.trim().length()<1){
                likeNum = "0";
            }
            int n =0;
            n = Integer.parseInt(likeNum)+1;
            textLike.setText(n+"");
        }else if("userShare".equals(method)){
            UserShareOut likeOut = (UserShareOut) response.getObj();
            if(!"0".equals(likeOut.getConfigJfValue())){
                ToastShow("分享成功获得"+ likeOut.getConfigJfValue()+"乐米!");
            }
            dataCache.getUser().setCanUseJfValue(likeOut.getCanUseJfValue());
        }else if("queryOptInfo".equals(method)){
            QueryOptInfoOut optInfoOut = (QueryOptInfoOut) response.getObj();
            if (optInfoOut != null) {
                if (!"0".equals(optInfoOut.getIsLike())) {
                    iconLike.setTag("1");
                    iconLike.setEnabled(true);
                    iconLike.setImageResource(R.drawable.like_2);
                }
                if (!"0".equals(optInfoOut.getIsCollect())) {
                    iconCollect.setTag("2");
                    iconCollect.setImageResource(R.drawable.collect_down);
                } else {
                    iconCollect.setTag(null);
                }
                textLike.setText(optInfoOut.getLikeNum() == null ? "0" : optInfoOut.getLikeNum());
                textShare.setText(optInfoOut.getShareNum() == null ? "0" : optInfoOut.getShareNum());
                textCollect.setText(optInfoOut.getCollectNum() == null ? "0" : optInfoOut.getCollectNum());
            }
        }else if("userUseJf".equals(method)){
            ToastShow("兑换成功!");
            UserUseJfOut useJfOut = (UserUseJfOut) response.getObj();
            dataCache.getUser().setCanUseJfValue(useJfOut.getCanUseJfValue());
        }else if("queryBusinessInfo".equals(method)){
            QueryBusinessInfoOut infoOut = (QueryBusinessInfoOut) response.getObj();
            if(infoOut != null){
               Intent intent = new Intent(this,HotEventsActivity.class);
               String type = null;
               if (infoOut.getQueryActToAppOut() != null) {
            	   intent.putExtra("queryAct", infoOut.getQueryActToAppOut());
            	   type = "6";
			}else if(infoOut.getQueryAdvertOut() != null){
				intent.putExtra("queryAdvert", infoOut.getQueryAdvertOut());
				type = "8";
			}else if(infoOut.getQueryNewsOut() != null){//资讯
			    intent.putExtra("queryNewsOut", infoOut.getQueryNewsOut());
                type = "7";
			}else if(infoOut.getQueryProdOut() != null){
			    QueryProdOut queryProdOut = infoOut.getQueryProdOut();
			    // Product id "3" opens a bundled asset page in WebViewActivity instead of this
			    // screen, passing the share data as extras and returning early.
			    if("3".equals(queryProdOut.getProdId())){
			        intent = new Intent(this, WebViewActivity.class);
			        intent.putExtra("title", queryProdOut.getShareTitle());
			        intent.putExtra("isProduct", true);
			        intent.putExtra("url", "file:///android_asset/jksyx.html");
			        StringBuilder shareUrl = new StringBuilder("http://service.example/healthy/resources/app/jksyx_share.html");
			        if(dataCache.getUser() != null && "2".equals(dataCache.getUser().getUserType())){
			            LoginOut user = dataCache.getUser();
			            QueryUserInfoOut out = dataCache.getQueryUserInfoOut();
			            if(user != null && "2".equals(user.getUserType()) && out != null){
			                String headUrl = null;
			                if(user.getHeadFileUrl() != null){
			                    headUrl = "http://service.example/healthy/resources/api/web/downFileAndShare?path=" + user.getHeadFileUrl();
			                    headUrl = headUrl.replace("/resources", "");
			                }else{
			                    if("M".equals(user.getGender())){
			                        headUrl = "http://service.example/healthy/resources/app/image/man.png";
			                    }else{
			                        headUrl = "http://service.example/healthy/resources/app/image/women.png";
			                    }
			                }
			                // The link here starts its query with "?" because the share page URL
			                // has none of its own; the parameters match those that share() builds.
			                shareUrl.append("?recommendNo=" + user.getRecommendNo() + "&agentCode=" + out.getAgentCode()+"&agentPhone=" + user.getPhone() + "&agentName=" + out.getRealName() +
			                        "&headUrl=" + headUrl + "&userId=" + user.getEcsId());
			            }
			        }
			        intent.putExtra("share_url", shareUrl.toString());
			        intent.putExtra("description", queryProdOut.getShareInfo());
			        intent.putExtra("busiId", queryProdOut.getProdId());
			        intent.putExtra("type", "3");
			        startActivity(intent);
			        return;
			    }
			    intent.putExtra("isProduct", true);
			    intent.putExtra("queryProdOut", infoOut.getQueryProdOut());
			    type = "3";
			}else if(infoOut.getQueryServiceToAppOut() != null){
			    intent.putExtra("queryServiceToAppOut", infoOut.getQueryServiceToAppOut());
			    type = "4";
			}else if(infoOut.getQueryNoticeColOut() != null){
				intent.putExtra("queryNoticeColOut", infoOut.getQueryNoticeColOut());
				type = "9";
			}else{
			    return ;
			}
			intent.putExtra("type", type);
			startActivity(intent);
            }
        }

    }

    /**
     * Opens this screen for the service payload of a business-info reply, setting the extras from
     * its share fields and the type code "6". A reply without a service payload opens nothing.
     */
    private void intentWebView(QueryBusinessInfoOut businessInfoOut) {
        QueryServiceToAppOut appOut =  businessInfoOut.getQueryServiceToAppOut();
        if(appOut != null){
            String url = appOut.getContentImg();
            Intent intent = new Intent(HotEventsActivity.this, HotEventsActivity.class);
            intent.putExtra("url", "file:///android_asset/"+url);
            intent.putExtra("share_url",  appOut.getShareUrl());
            intent.putExtra("title", appOut.getShareTitle());
            intent.putExtra("description", appOut.getShareInfo());
            intent.putExtra("busiId", appOut.getServiceId());
            intent.putExtra("type", "6");
            intent.putExtra("queryServiceToAppOut", appOut);
            startActivity(intent);
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
    	if(!"queryServiceToAppOut".equals(method)) {
    		ToastShow(response.getMsg());
    		if ("userLike".equals(method)) {
    			iconLike.setEnabled(true);
    		}
    		if ("userCollect".equals(method)) {
    			iconCollect.setEnabled(true);
    		}
    	}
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

    /**
     * The receiver is registered here and unregistered in onDestroy, so share broadcasts are
     * handled during the whole lifetime of this activity.
     */
    @Override  
    protected void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);  
        //创建IntentFilter  
        IntentFilter filter = new IntentFilter("wx_share_action");
        //注册自定义动态广播消息  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver,filter);   
        }
    }  
    @Override  
    protected void onDestroy(){  
        super.onDestroy();  
        //取消注册  
        unregisterReceiver(receiver);  
    }  
}
