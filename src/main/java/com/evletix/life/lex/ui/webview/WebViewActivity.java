/*
 * Hosts a WebView page inside an activity and wraps it with native bars for like, collect, share,
 * agent contact and redeeming a service with 乐米. initIntent reads the page URL and business
 * identifiers from the Intent. initObserver then shows or hides the bars, loads the page through
 * mInitWebView and, when a type is given, asks the server for the current like, collect and share
 * state. Every server call is a TplRequest with a method tag, and onSucceed and onFailed branch on
 * that tag to update the icons, counters and the cached user. The back and close buttons can use
 * urlMap to move between known health pages instead of the WebView history.
 */
package com.evletix.life.lex.ui.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.control.pay.ControlPay;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.agent.MyAgentListAcivity;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.ui.share.ShareUtils;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.lex.widget.jsbridge.LxJsApiBridge;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CollectProjectIn;
import com.evletix.tp.healthy.dto.in.QueryOptInfoIn;
import com.evletix.tp.healthy.dto.in.UserLikeIn;
import com.evletix.tp.healthy.dto.in.UserShareIn;
import com.evletix.tp.healthy.dto.in.UserUseJfIn;
import com.evletix.tp.healthy.dto.out.CollectProjectOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryOptInfoOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.dto.out.UserLikeOut;
import com.evletix.tp.healthy.dto.out.UserShareOut;
import com.evletix.tp.healthy.dto.out.UserUseJfOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * webView浏览器 Activity
 */
public class WebViewActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.webView)
    private WebView webView;

    /**
     * Page URL from the Intent; it is loaded first, and its host is what the link handler compares
     * against when the JS bridge is enabled.
     */
    private String url;

    // 服务折后积分
    private int jf = 0;

    @ViewInject(R.id.btn_service_exchange)
    View btn_service_exchange;

    @ViewInject(R.id.icon_collect)
    ImageView iconCollect;

    @ViewInject(R.id.icon_like)
    ImageView iconLike;

    @ViewInject(R.id.text_like)
    TextView textLike;
    @ViewInject(R.id.text_share)
    TextView textShare;
    @ViewInject(R.id.text_collect)
    TextView textCollect;

    @ViewInject(R.id.icon_collect)
    ImageView iconcollect;

    @ViewInject(R.id.service_bar)
    View servcieBar;
    @ViewInject(R.id.share_bar)
    View shareBar;

    @ViewInject(R.id.weixinView)
    View weixinView;

    @ViewInject(R.id.product_bar)
    View productBar;
    @ViewInject(R.id.service_value)
    TextView serviceValue;

    @ViewInject(R.id.service_jf)
    TextView servicejf;

    /**
     * Service details passed in by the caller; when non-null they drive the service bar and the
     * point cost shown in the redeem confirmation.
     */
    private QueryServiceToAppOut queryServiceToAppOut;
    private LoginOut loginOut;
    private boolean isProduct;
    /**
     * Path appended to the share link; when it is null the share bar is collapsed.
     */
    private String share_url;
    private String description;
    /**
     * Business id sent with the like, collect, share, query and redeem requests; the values "1" or
     * "2" with type "6" also switch on the service call button.
     */
    private String busiId;
    private String type;
    private String title;

    private PublicDialog dialog;

    /**
     * Start page recorded only when the first URL is one of the record pages; rightButton reloads
     * it to leave the mapped pages.
     */
    private String selfReqAdderss;
    /**
     * Scratch value holding the current WebView URL, reduced to a relative path before lookups in
     * urlMap.
     */
    private String headAdderss;
    /**
     * Fixed title from the Intent; when non-null it replaces the page title after each load.
     */
    private String tmpTitle;
    /**
     * When true, mOpenLxJsApiBridge exposes the payment bridge and links to other hosts open
     * outside the WebView.
     */
    private boolean enableLxJsApiBridge;

    /**
     * Base prefix removed from the current URL to get the relative keys used in urlMap, and put
     * back in front of mapped targets.
     */
    String address = "http://health-test.example:8888/hdhealth/html/";
    /**
     * Relative page path mapped to the page to show on back; an empty value means leave the
     * WebView. It stays null unless initAdderss ran, and then both buttons fall back to normal
     * behaviour.
     */
    private Map<String, String> urlMap;

    @Override
    public void initIntent() {
        // The layout id must be set here, in initIntent, because the base class uses layoutResID
        // when it builds the view.
        layoutResID = R.layout.activity_web_view;
        url = getIntent().getStringExtra("url");
        share_url = getIntent().getStringExtra("share_url");
        queryServiceToAppOut = (QueryServiceToAppOut) getIntent().getSerializableExtra("queryServiceToAppOut");
        isProduct = getIntent().getBooleanExtra("isProduct", false);
        description = getIntent().getStringExtra("description");
        busiId = getIntent().getStringExtra("busiId");
        type = getIntent().getStringExtra("type");
        // The cached user is null when nobody is logged in; the click handlers check this to
        // decide whether to send the user to LoginActivity.
        loginOut = dataCache.getUser();
        tmpTitle = getIntent().getStringExtra("TPPECS");
        title = getIntent().getStringExtra("title");
        enableLxJsApiBridge = getIntent().getBooleanExtra("enableLxJsApiBridge", false);
    }

    @Override
    public void initVariable() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login can happen in LoginActivity started from this screen, so the cached user is read
        // again each time the activity comes back to the front.
        loginOut = dataCache.getUser();
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("正在加载中...");
    }

    /**
     * Redeeming needs a logged-in user, who is first sent to SetLocuspasswordActivity with flag 1
     * and request code 0; onActivityResult continues the redeem only when that screen returns
     * RESULT_OK.
     */
    @OnClick(R.id.btn_service_exchange)
    private void userUseJf(View view) {
        if (loginOut == null) {
            openActivity(LoginActivity.class);
        } else {
            Intent intent = new Intent(this, SetLocuspasswordActivity.class);
            intent.putExtra("flag", 1);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled; the code 100 used by collect and like for login is
        // ignored here, and onResume reloads the user instead.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The cost is the service value unless a discount applies, for example service value
            // "100", isPreferential "1" and preferential value "80" gives jf = 80; when
            // isPreferential is "0" the result stays 100.
            jf = Integer.parseInt(this.queryServiceToAppOut.getServiceJfValue());
            if (!("0".equals(this.queryServiceToAppOut.getIsPreferential())) && StringUtils.hasText(this.queryServiceToAppOut.getPreferentialValue())) {
                jf = Integer.parseInt(this.queryServiceToAppOut.getPreferentialValue());
            }
            new AlertDialog.Builder(this)
                    .setTitle("提示信息")
                    .setMessage("使用" + jf + "乐米兑换" + this.queryServiceToAppOut.getServiceName() + ",服务兑换后不可取消？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The redeem request is sent only after the user confirms, because the
                            // dialog warns that it cannot be undone.
                            doUserUseJf();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Builds the redeem request from the cached user and busiId; the result arrives in onSucceed
     * under the tag "userUseJf", which updates the user's usable points.
     */
    private void doUserUseJf() {
        final LenjoyRequest<UserUseJfIn> param = new LenjoyRequest<UserUseJfIn>();
        UserUseJfIn obj = new UserUseJfIn();
        if (loginOut != null) {
            obj.setUserId(loginOut.getEcsId());
            obj.setUserType(loginOut.getUserType());
        }
        obj.setServiceId(busiId);
        param.setObj(obj);
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.userUseJf(param);
            }
        }, "userUseJf");
        request.execute();
    }


    /**
     * Asks for the like, collect and share state of this busiId and type; onSucceed under
     * "queryOptInfo" sets the icon tags and the three counters from the reply.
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
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryOptInfo(param);
            }
        }, "queryOptInfo");
        request.execute();
    }


    @OnClick(R.id.icon_share)
    private void share(View view) {
        // Removing "/resources" turns the resource base into the service base that the
        // downFileAndShare path is built on.
        String url = "http://lex-service.example/healthy/resources".replace("/resources", "");
        StringBuilder shareUrl = new StringBuilder(url);
        shareUrl.append("/api/web/downFileAndShare?path=");
        shareUrl.append(share_url);

        LoginOut user = dataCache.getUser();
        QueryUserInfoOut out = dataCache.getQueryUserInfoOut();
        // Only user type "2" with cached user info gets the agent fields (recommend number, agent
        // code, phone, name, head image and user id) appended to the link.
        if (user != null && "2".equals(user.getUserType()) && out != null) {
            String headUrl;
            // The head image is the user's uploaded file when one is set; otherwise a default
            // image is chosen by gender, with "M" picking the male image and any other value the
            // female one.
            if (user.getHeadFileUrl() != null) {
                headUrl = ("http://lex-service.example/healthy/resources/api/web/downFileAndShare?path=" + user.getHeadFileUrl()).replace("/resources", "");
            } else {
                if ("M".equals(user.getGender())) {
                    headUrl = "http://lex-service.example/healthy/resources/app/image/man.png";
                } else {
                    headUrl = "http://lex-service.example/healthy/resources/app/image/women.png";
                }
            }
            shareUrl.append("&recommendNo=" + user.getRecommendNo() + "&agentCode=" + out.getAgentCode()
                    + "&agentPhone=" + user.getPhone()
                    + "&agentName=" + out.getRealName()
                    + "&headUrl=" + headUrl
                    + "&userId=" + user.getEcsId());
        }
        String mTitle;
        // For user type "2" the title is prefixed with the ambassador's real name; everyone else
        // shares the plain page title.
        if (user != null && "2".equals(loginOut.getUserType())) {
            mTitle = "服务大使" + loginOut.getRealName() + "向您分享：" + title;
        } else {
            mTitle = title;
        }
        // ShareUtils shows the share panel anchored on weixinView; a completed share is reported
        // back through the wx_share_action broadcast handled by receiver.
        ShareUtils shareUtils = new ShareUtils(shareUrl.toString(), mTitle, description, weixinView);
        shareUtils.show();
    }

    @OnClick(R.id.icon_collect)
    private void collect(View view) {
        // A non-null tag means the item is already collected: onSucceed sets it to "1" after
        // collecting, and queryOptInfo sets it to "2" or null from the server state.
        if (iconCollect.getTag() != null) {
            ToastShow("您已收藏过！");
        } else {
            LoginOut user = dataCache.getUser();
            if (user == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            } else {
                // The icon is disabled while the request runs so a second tap cannot send it
                // twice; onSucceed enables it again when the reply has a body, and onFailed
                // enables it on error.
                iconCollect.setEnabled(false);

                final LenjoyRequest<CollectProjectIn> param = new LenjoyRequest<CollectProjectIn>();
                CollectProjectIn obj = new CollectProjectIn();
                if (user != null) {
                    obj.setUserId(user.getEcsId());
                    obj.setUserType(user.getUserType());
                }
                obj.setProjectId(busiId);
                obj.setProjectType(type);
                param.setObj(obj);
                TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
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
        // A non-null tag means the item is already liked; unlike collect, queryOptInfo never
        // clears this tag.
        if (iconLike.getTag() != null) {
            ToastShow("您已经点过赞了！");
        } else {
            LoginOut user = dataCache.getUser();
            if (user == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            } else {
                // The icon is disabled until onSucceed or onFailed re-enables it, which blocks
                // duplicate like requests.
                iconLike.setEnabled(false);

                final LenjoyRequest<UserLikeIn> param = new LenjoyRequest<UserLikeIn>();
                UserLikeIn obj = new UserLikeIn();
                if (user != null) {
                    obj.setUserId(user.getEcsId());
                    obj.setUserType(user.getUserType());
                }
                obj.setBusiId(busiId);
                obj.setBusiType(type);
                param.setObj(obj);
                TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
                    @Override
                    public Object call() throws Exception {
                        return RemoteService.appApi.userLike(param);
                    }
                }, "userLike");
                request.execute();
            }
        }
    }


    @OnClick(R.id.btn_sms_to_agent)
    private void smsToAgent(View view) {
        // The three agent actions share one gate: a guest goes to login, and a user with no bound
        // agent goes to the agent list to pick one.
        if (loginOut == null) {
            openActivity(LoginActivity.class);
        } else if (loginOut.getQueryBandAgentOut() == null) {
            openActivity(MyAgentListAcivity.class);
        } else {
            Uri uri = Uri.parse("smsto:" + loginOut.getQueryBandAgentOut().getAgentPhone());
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        }
    }


    @OnClick(R.id.btn_call_to_agent)
    private void callToAgent(View view) {
        if (loginOut == null) {
            openActivity(LoginActivity.class);
        } else if (loginOut.getQueryBandAgentOut() == null) {
            openActivity(MyAgentListAcivity.class);
        } else {
            LoginOut user = TpDataCache.getDataCache().getUser();
            // The type passed to getJfValue depends on the user type, "19" for type "3" and "9"
            // for any other; the call is made before the dialer starts.
            String type = "3".equals(user.getUserType()) ? "19" : "9";
            Utils.getJfValue(this, type, user.getUserType());
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + loginOut.getQueryBandAgentOut().getAgentPhone()));
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_msg_to_agent)
    private void msgToAgent(View view) {
        if (loginOut == null) {
            openActivity(LoginActivity.class);
        } else if (loginOut.getQueryBandAgentOut() == null) {
            openActivity(MyAgentListAcivity.class);
        } else {
            Intent intent = new Intent(this, MessageChatRoomActivity.class);
            intent.putExtra("receiverId", loginOut.getQueryBandAgentOut().getEcsId());
            intent.putExtra("name", loginOut.getQueryBandAgentOut().getAgentName());
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_service_call)
    private void serviceCall(View view) {
        // The call is allowed for logged-in users and also for guests on the busiId "1" or "2"
        // with type "6" pages, which are the pages where initObserver shows this button.
        if (loginOut != null || (("2".equals(busiId) || "1".equals(busiId)) && "6".equals(type))) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            startActivity(intent);
        } else {
            openActivity(LoginActivity.class);
        }
    }


    /**
     * Layout changes run in a fixed order, so a later rule wins: the service bar first follows
     * queryServiceToAppOut, then the busiId/type rule can show it again; productBar is shown for
     * products but hidden for user type "2".
     */
    @Override
    public void initObserver() {
        if (share_url == null) {
            // A height of 1 collapses the share bar without removing it from the layout.
            shareBar.getLayoutParams().height = 1;
        }
        if (queryServiceToAppOut != null) {
            servicejf.setText(queryServiceToAppOut.getServiceJfValue() + "乐米");
            servcieBar.setVisibility(View.VISIBLE);
            //设置删除线
            if (queryServiceToAppOut.getServiceName().contains("24小时电话医生")) {
                serviceValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                serviceValue.setTextColor(Color.RED);
                servicejf.setText(queryServiceToAppOut.getServiceJfValue() + "乐米");
            } else {
                serviceValue.setVisibility(View.GONE);
            }
            // A service value of "0" hides the whole bar, since there is nothing to redeem.
            if ("0".equals(queryServiceToAppOut.getServiceJfValue())) {
                servcieBar.setVisibility(View.GONE);
            }
        }
        // On these pages the bar is kept visible but the redeem button and point value are made
        // invisible (not gone), so the remaining layout keeps its place.
        if (("2".equals(busiId) || "1".equals(busiId)) && "6".equals(type)) {
            servcieBar.setVisibility(View.VISIBLE);
            btn_service_exchange.setVisibility(View.INVISIBLE);
            servicejf.setVisibility(View.INVISIBLE);
        }
        if (isProduct) {
            productBar.setVisibility(View.VISIBLE);
        }
        if (loginOut != null && "2".equals(loginOut.getUserType())) {
            productBar.setVisibility(View.GONE);
        }


        // The page is loaded before queryOptInfo is sent, so the page and the state request load
        // at the same time.
        mInitWebView();
        if (type != null) {
            queryOptInfo();
        }
        findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
        //24小时电话按钮
        if (("2".equals(busiId) || "1".equals(busiId)) && "6".equals(type)) {
            findViewById(R.id.btn_service_call).setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void mInitWebView() {

        // The page load is started before the settings and clients below are applied.
        webView.loadUrl(url);


        // 允许调用js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        // 设置缓存空间的最大值（单位字节）
        webView.getSettings().setAppCacheMaxSize(8388608);
        // 获取缓存文件路径
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        // 设置缓存文件路径
        webView.getSettings().setAppCachePath(appCachePath);
        // 允许文件读取
        webView.getSettings().setAllowFileAccess(true);
        // 允许对象在没有用户交互的情况下开启新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用缓存
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // Returning true means WebView never loads links itself, so the last branch has to
            // call loadUrl explicitly. The host is compared with the initial url field, not with
            // the page being shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //tel: 链接交给拨号；开了支付桥时，别的站点的链接交给浏览器；其余链接在当前 WebView 中加载
                if(url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(url));
                    startActivity(intent);
                }else if(enableLxJsApiBridge && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewActivity.this.url).getHost())){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else{
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            // Runs after every page load: it resets the title and tells the page's LxJsApi object
            // that it runs on android.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (tmpTitle != null) {
                    mTitle.setText(tmpTitle);
                } else {
                    mTitle.setText(view.getTitle());
                }

                view.loadUrl("javascript:LxJsApi.setOs('android');");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The bridge is attached after the WebViewClient is set; its Chrome client is installed
        // only when the bridge is enabled.
        mOpenLxJsApiBridge();

        // The back map is built only when the URL read here contains the over_index record path;
        // that URL is then saved as selfReqAdderss for rightButton.
        headAdderss = webView.getUrl();
        if (headAdderss != null) {
            if (headAdderss.contains("hdhealth/html/record/over_index/over_index.html")) {
                selfReqAdderss = headAdderss;
                initAdderss();
            }
        }
    }

    private void mOpenLxJsApiBridge() {
        if (enableLxJsApiBridge) {
            // The bridge is exposed to page scripts as LxAndroidApi and calls leimiPay when the
            // page asks to pay.
            final LxJsApiBridge apiBridge = new LxJsApiBridge(webView);
            apiBridge.setCallBack(new LxJsApiBridge.LxJsApiBridgeCallBack() {

                @Override
                public void leimiPay(final LxJsApiBridge.LxJsLeimiPayRequest request) {
                    // Requests without a pay type are ignored; "alipay" must match exactly, while
                    // any type containing "lemi" goes through the native confirmation dialog.
                    if (StringUtils.hasText(request.payType)) {
                        if ("alipay".equals(request.payType)) {//支付宝支付
                            ControlPay payUtil = new ControlPay(WebViewActivity.this);
                            payUtil.alipay(apiBridge, request);
                        } else if (request.payType.contains("lemi")) {//乐米支付
                            mleimiPay(apiBridge, request);
                        }
                    }
                }
            });
            webView.addJavascriptInterface(apiBridge, "LxAndroidApi");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    ToastShow(message);
                    result.confirm();
                    return true;
                }
            });
        }
    }

    /**
     * Asks the user to confirm paying request.lemiAmount 乐米; cancel reports code -1 with a failure
     * message for the order back to the page, and confirm hands the request and the current user
     * to ControlPay.lemiPay.
     */
    private void mleimiPay(final LxJsApiBridge apiBridge, final LxJsApiBridge.LxJsLeimiPayRequest request) {
        dialog = PublicDialog.createDialog(this, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the button is handled, so both choices dismiss it.
                WebViewActivity.this.dialog.cancel();
                switch (v.getId()) {
                    case R.id.public_dialog_cancel:
                        apiBridge.lemiPayNativeCallBack(request.orderId, -1, "支付失败");
                        break;
                    case R.id.public_dialog_confirm:
                        ControlPay payUtil = new ControlPay(WebViewActivity.this);
                        payUtil.lemiPay(apiBridge, request, dataCache.getUser());
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.onWindowFocusChanged(false);
        dialog.setCancelVisibility(true);
        dialog.setTitle("提示");
        dialog.setContent("确认支付" + request.lemiAmount + "乐米");
        dialog.setCancleContent("取消");
        dialog.setConfirmContent("确定");
        dialog.show();
    }


    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    /**
     * Dispatches on the tag given to each TplRequest; each branch casts response.getObj() to the
     * reply type of that request.
     */
    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if ("userCollect".equals(method)) {
            ToastShow("收藏成功！");
            CollectProjectOut collectOut = (CollectProjectOut) response.getObj();
            if (collectOut != null) {
                iconCollect.setTag("1");
                iconCollect.setEnabled(true);
                iconCollect.setImageResource(R.drawable.collect_down);
                // The cached collect count is treated as "0" when missing and raised by one, for
                // example null becomes "1" and "4" becomes "5"; the label itself shows the
                // server's count.
                int n = Integer.parseInt(dataCache.getUser().getCollectNum() == null ? "0" : dataCache.getUser().getCollectNum()) + 1;
                dataCache.getUser().setCollectNum("" + n);
                textCollect.setText(collectOut.getCollectNum());
            }
        } else if ("userLike".equals(method)) {
            UserLikeOut likeOut = (UserLikeOut) response.getObj();
            // The toast is shown only when the like earned points, meaning the configured value is
            // not "0".
            if (!"0".equals(likeOut.getConfigJfValue())) {
                ToastShow("点赞成功获得" + likeOut.getConfigJfValue() + "乐米!");
            }

            iconLike.setTag("1");
            iconLike.setImageResource(R.drawable.like_2);
            iconLike.setEnabled(true);
            loginOut.setCanUseJfValue(likeOut.getCanUseJfValue());

            // The like count is raised on the client from the label text, with blank text treated
            // as 0, for example "12" becomes "13".
            String likeNum = textLike.getText().toString();
            if (likeNum == null || likeNum.trim().length() < 1) {
                likeNum = "0";
            }
            int n = Integer.parseInt(likeNum) + 1;
            textLike.setText("" + n);
        } else if ("userShare".equals(method)) {
            UserShareOut likeOut = (UserShareOut) response.getObj();
            if (!"0".equals(likeOut.getConfigJfValue())) {
                ToastShow("分享成功获得" + likeOut.getConfigJfValue() + "乐米!");
            }
            loginOut.setCanUseJfValue(likeOut.getCanUseJfValue());
        } else if ("queryOptInfo".equals(method)) {
            QueryOptInfoOut optInfoOut = (QueryOptInfoOut) response.getObj();
            if (optInfoOut != null) {
                // Any value other than "0" counts as liked or collected; a not-collected reply
                // clears the collect tag so the collect button works again.
                if (!"0".equals(optInfoOut.getIsLike())) {
                    iconLike.setTag("1");
                    iconLike.setImageResource(R.drawable.like_2);
                }
                if (!"0".equals(optInfoOut.getIsCollect())) {
                    iconCollect.setTag("2");
                    iconCollect.setImageResource(R.drawable.collect_down);
                } else {
                    iconCollect.setTag(null);
                }
                // Missing counts from the server are shown as "0".
                textLike.setText(optInfoOut.getLikeNum() == null ? "0" : optInfoOut.getLikeNum());
                textShare.setText(optInfoOut.getShareNum() == null ? "0" : optInfoOut.getShareNum());
                textCollect.setText(optInfoOut.getCollectNum() == null ? "0" : optInfoOut.getCollectNum());
            }
        } else if ("userUseJf".equals(method)) {
            ToastShow("兑换成功!");
            UserUseJfOut useJfOut = (UserUseJfOut) response.getObj();
            loginOut.setCanUseJfValue(useJfOut.getCanUseJfValue());
        }
    }

    /**
     * Every failure except the "queryServiceToAppOut" tag shows the server message, and like and
     * collect re-enable their icons so the user can retry; returning false is passed back to
     * TplRequest unchanged.
     */
    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        if (!"queryServiceToAppOut".equals(method)) {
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
     * The hardware back key walks the WebView history first and only closes the activity when
     * there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The title bar back button uses urlMap. For example, the current URL address +
     * "gaoxueya/index/index.html?uid=111" loses its query and the address prefix, giving
     * "gaoxueya/index/index.html"; its value is "", so the activity's own back runs. For
     * ".../kaiwuhealth/weight/weight.html?x=1" the value is non-empty, so address +
     * "gaoxueya/index/index.html?uid=111" is loaded.
     */
    @Override
    protected void leftButton(View view) {
        if (webView.canGoBack()) {
            headAdderss = webView.getUrl();
            if (headAdderss != null) {
                //截取到？前面的地址
                int end = headAdderss.indexOf("?");
                // URLs without a query string are never looked up in the map and use normal
                // history.
                if (-1 == end) {
                    webView.goBack();
                } else {
                    headAdderss = headAdderss.substring(0, end);
                    headAdderss = headAdderss.replace(address, "");
                    if (urlMap != null && StringUtils.hasText(urlMap.get(headAdderss))) {
                        String loadUrl = address + urlMap.get(headAdderss);
                        webView.loadUrl(loadUrl);
                    } else if (urlMap != null && "".equals(urlMap.get(headAdderss))) {
                        super.leftButton(view);
                    } else {
                        webView.goBack();
                    }
                }
            } else {
                webView.goBack();
            }
        } else {
            super.leftButton(view);
        }
    }


    /**
     * The close button returns to the saved start page only when the current URL has a query
     * string, its path is a key in urlMap (even with an empty value) and selfReqAdderss is set;
     * every other case closes the activity.
     */
    @Override
    protected void rightButton(View view) {
        headAdderss = webView.getUrl();
        if (headAdderss != null) {
            //截取到？前面的地址
            int end = headAdderss.indexOf("?");
            if (-1 == end) {
                finish();
            } else {
                headAdderss = headAdderss.substring(0, end);
                headAdderss = headAdderss.replace(address, "");
                if (urlMap != null && urlMap.get(headAdderss) != null && selfReqAdderss != null) {
                    webView.loadUrl(selfReqAdderss);
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }


    /**
     * Keys are paths relative to address without a query; values are relative targets with their
     * own query, or "" for pages that should leave the WebView. When a key is put twice, the later
     * put replaces the earlier one, so for example food_zhoubao.html maps to its history page.
     */
    public void initAdderss() {
        urlMap = new HashMap<String, String>();
        /*二级*/
        //高血压
        urlMap.put("gaoxueya/add_pharmacy/add_pharmacy.html", "gaoxueya/pharmacy_plan/pharmacy_plan.html?uid=111");
        urlMap.put("kaiwuhealth/weight/weight.html", "gaoxueya/index/index.html?uid=111");
        urlMap.put("gaoxueya/record_medicine/medicine_details.html", "gaoxueya/index/index.html?uid=111");
        urlMap.put("kaiwuhealth/diet/fast_diet.html", "kaiwuhealth/diet/c_diet.html?from=gaoxueya&uid=111&frompage=index");
        urlMap.put("kaiwuhealth/diet/baota.html", "kaiwuhealth/diet/c_diet.html?from=gaoxueya&uid=111&frompage=index");
        urlMap.put("kaiwuhealth/diet/c_diet.html", "gaoxueya/index/index.html?uid=111");
        /*三级*/
        urlMap.put("gaoxueya/health_zhoubao/health_zhoubao.html", "gaoxueya/person/person.html?uid=111");
        urlMap.put("gaoxueya/food_zhoubao/food_zhoubao.html", "gaoxueya/health_zhoubao/health_zhoubao.html?uid=111");
        urlMap.put("gaoxueya/sport_zhoubao/sport_zhoubao.html", "gaoxueya/health_zhoubao/health_zhoubao.html?uid=111");
        urlMap.put("gaoxueya/weight_zhoubao/weight_zhoubao.html", "gaoxueya/health_zhoubao/health_zhoubao.html?uid=111");
        urlMap.put("gaoxueya/xueya_zhoubao/xueya_zhoubao.html", "gaoxueya/health_zhoubao/health_zhoubao.html?uid=111");
        /*四级*/
        urlMap.put("gaoxueya/food_zhoubao/food_zhoubao_history.html", "gaoxueya/food_zhoubao/food_zhoubao.html?uid=111&disease=gaoxueya");
        urlMap.put("gaoxueya/sport_zhoubao/sport_zhoubao_history.html", "gaoxueya/sport_zhoubao/sport_zhoubao.html?uid=111&disease=gaoxueya");
        urlMap.put("gaoxueya/weight_zhoubao/weight_zhoubao_history.html", "gaoxueya/weight_zhoubao/weight_zhoubao.html?uid=111&disease=gaoxueya");
        urlMap.put("gaoxueya/xueyq_zhoubao/xueyq_zhoubao_history.html", "gaoxueya/xueya_zhoubao/xueya_zhoubao.html?uid=111&disease=gaoxueya");
        urlMap.put("gaoxueya/food_zhoubao/food_zhoubao.html", "gaoxueya/food_zhoubao/food_zhoubao_history.html?uid=111");
        urlMap.put("gaoxueya/sport_zhoubao/sport_zhoubao.html", "gaoxueya/sport_zhoubao/sport_zhoubao_history.html?uid=111");
        urlMap.put("gaoxueya/weight_zhoubao/weight_zhoubao.html", "gaoxueya/weight_zhoubao/weight_zhoubao_history.html?uid=111");
        urlMap.put("gaoxueya/xueyq_zhoubao/xueyq_zhoubao.html", "gaoxueya/xueyq_zhoubao/xueyq_zhoubao_history.html?uid=111");
        /*一级*/
        urlMap.put("gaoxueya/pharmacy_plan/pharmacy_plan.html", "gaoxueya/person/person.html?uid=111");
        /*返回都是空值*/
        urlMap.put("gaoxueya/person/person.html", "");
        urlMap.put("gaoxueya/index/index.html", "");
        urlMap.put("gaoxueya/data_biao/data.html", "");
        urlMap.put("chat/appindex.html", "");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered after the view is created and unregistered in onDestroy; the
        // two calls must stay paired or the unregister will fail.
        IntentFilter filter = new IntentFilter("wx_share_action");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Handles the wx_share_action broadcast sent after a share: a logged-in user's share is
     * reported under the tag "userShare", and onSucceed shows any points earned and updates the
     * usable points. Guests are not reported.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (loginOut != null) {
                final LenjoyRequest<UserShareIn> param = new LenjoyRequest<UserShareIn>();
                UserShareIn obj = new UserShareIn();
                obj.setUserId(loginOut.getEcsId());
                obj.setUserType(loginOut.getUserType());
                obj.setBusiId(busiId);
                obj.setBusiType(type);
                param.setObj(obj);
                TplRequest request = new TplRequest(WebViewActivity.this, true, WebViewActivity.this, new TplRequest.RemoteCall() {
                    @Override
                    public Object call() throws Exception {
                        return RemoteService.appApi.userShare(param);
                    }
                }, "userShare");
                request.execute();
            }
        }

    };
}
