/*
 * Lists the signed-in user's saved favourites, filtered by the text in the realName field. A tap
 * opens the item's details, and a long press deletes it after confirmation. All three remote calls
 * (queryCollect, cancleCollect, queryBusinessInfo) run through TplRequest with this activity as
 * listener, and onSucceed tells them apart by method name. collectOut is the item last tapped or
 * long-pressed; the delete and detail requests read it later, so it has to be set before they run.
 * The item's project-type text is mapped to a numeric code, and the delete and detail requests use
 * two different code tables.
 */
package com.evletix.life.lex.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryCollectAdapter;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.service.ClassroomActivity;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.dialog.BandAgentSuccessfulDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CancleCollectIn;
import com.evletix.tp.healthy.dto.in.QueryBusinessInfoIn;
import com.evletix.tp.healthy.dto.in.QueryCollectIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryBusinessInfoOut;
import com.evletix.tp.healthy.dto.out.QueryCollectOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 我的收藏
 * 
 *
 */
public class CollectActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.collect_list)
    private ListView collectList;

    @ViewInject(R.id.realName)
    private EditText realName;

    private QueryCollectAdapter adapter;

    /**
     * The last fetched list, kept so that a deletion can be shown by editing it locally instead of
     * fetching again.
     */
    private List<QueryCollectOut> collectOuts;
    
    /**
     * Shared selection, written by the item click and long-press handlers and read by
     * openCancleCollect, the background call in openQueryBusinessInfo and the cancleCollect
     * success branch.
     */
    private QueryCollectOut collectOut;
    
    private BandAgentSuccessfulDialog bandAgentdialog;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_collect;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("我的收藏");
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {
        // The adapter must exist before openQueryCollect, because onSucceed fills it.
        adapter = new QueryCollectAdapter(this);
        collectList.setAdapter(adapter);
        openQueryCollect();
        
        LongPress();
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @OnItemClick(R.id.collect_list)
    private void openService(AdapterView<?> parent, View view, int position, long id) {
        collectOut = adapter.getItem(position);
        // A removed item ("0" from getIsRemove) is reported with its type text; otherwise a
        // canShow of "0" blocks it; only items that pass both checks are fetched for details.
        if ("0".equals(collectOut.getIsRemove())) {
            ToastShow("该" + collectOut.getProjectType() + "内容已撤销，无法继续查看！");
        } else {
            if ("0".equals(collectOut.getCanShow())) {
                ToastShow("无权限！");
            } else {
                openQueryBusinessInfo();
            }
        }
    }
    
    // 长按启用 删除确认框
    public void LongPress() {
        // Pressing either dialog button closes the dialog first; only the confirm button goes on
        // to send the delete request.
        collectList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The pressed item is stored before the dialog appears, so the confirm handler
                // deletes that item.
                collectOut = (QueryCollectOut) adapter.getItem(position);

                bandAgentdialog = BandAgentSuccessfulDialog.createDialog(
                        CollectActivity.this, new BandAgentSuccessfulDialog.DialogBtnClickListener() {

                            @Override
                            public void onClick(View v) {
                                bandAgentdialog.cancel();
                                switch (v.getId()) {
                                    case R.id.public_dialog_confirm:
                                        openCancleCollect();
                                        break;
                                }
                            }
                        });

                bandAgentdialog.onWindowFocusChanged(false);
                bandAgentdialog.setCancelVisibility(true);
                bandAgentdialog.setTitle("提示");

                String content = "是否确认删除！";
                bandAgentdialog.setContent(content);
                bandAgentdialog.setCancleContent("返回");
                bandAgentdialog.setConfirmContent("删除");

                bandAgentdialog.show();

                // Returning true consumes the long press so Android does not also deliver it as a
                // normal item click.
                return true;
            }
        });
    }

    @OnClick(R.id.search)
    private void search(View view) {
        openQueryCollect();
    }

    private void openQueryCollect() {
        
        final QueryCollectIn collectIn = new QueryCollectIn();
        LoginOut user = dataCache.getUser();
        String searchValue = realName.getText().toString();
        // With no cached user, the request goes out with no user id, type or search text.
        if (user != null) {
            collectIn.setUserId(user.getEcsId());
            collectIn.setUserType(user.getUserType());
            collectIn.setSearchValue(searchValue);
        }
        
        // The body is built inside call(), which TplRequest runs when execute() is called;
        // collectIn is final so the anonymous class can capture it.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            
            @Override
            public Object call() throws Exception {
                LenjoyRequest<QueryCollectIn> queryCollectIn = new LenjoyRequest<QueryCollectIn>();
                queryCollectIn.setObj(collectIn);
                return RemoteService.appApi.queryCollect(queryCollectIn);
            }
        }, "queryCollect");
        request.execute();
    }
    
    private void openCancleCollect(){
        
        final CancleCollectIn collectIn = new CancleCollectIn();
        LoginOut user = dataCache.getUser();
        if (user != null) {
            collectIn.setUserId(user.getEcsId());
            collectIn.setUserType(user.getUserType());
        }
        // Relies on collectOut having been set by the long press that opened the confirm dialog;
        // its project type must not be null.
        collectIn.setProjectId(collectOut.getProjectId());
        String projectType = collectOut.getProjectType();
        // Each test is a substring check tried in order, so the first match wins. A type text
        // containing both "服务" and "产品" maps to "4". A text matching none of the keys leaves the
        // project type unset.
        if (projectType.contains("服务")) {
            collectIn.setProjectType("4");
        }else if (projectType.contains("产品")) {
            collectIn.setProjectType("3");
        }else if (projectType.contains("活动")) {
            collectIn.setProjectType("6");
        }else if (projectType.contains("资讯")) {
            collectIn.setProjectType("7");
        }else if (projectType.contains("广告")) {
            collectIn.setProjectType("8");
        }else if (projectType.contains("系统通知栏")) {
            collectIn.setProjectType("9");
        }else if (projectType.contains("电子劵")) {
            collectIn.setProjectType("10");
        }else if (projectType.contains("贱康课")) {
            collectIn.setProjectType("11");
        }
        
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            
            @Override
            public Object call() throws Exception {
                LenjoyRequest<CancleCollectIn> cancleCollectIns = new LenjoyRequest<CancleCollectIn>();
                cancleCollectIns.setObj(collectIn);
                return RemoteService.appApi.cancleCollect(cancleCollectIns);
            }
        }, "cancleCollect");
        request.execute();
       
    }
    
    private void openQueryBusinessInfo(){
        
        TplRequest request = new TplRequest(this,true,this, new TplRequest.RemoteCall() {
            
            // collectOut is read when call() runs, so it holds whichever item was selected at that
            // moment.
            @Override
            public Object call() throws Exception {
                LenjoyRequest<QueryBusinessInfoIn> queryBusinessInfoIn = new LenjoyRequest<QueryBusinessInfoIn>();
                QueryBusinessInfoIn businessInfoIn = new QueryBusinessInfoIn();
                LoginOut user = dataCache.getUser();
                if (user != null) {
                    businessInfoIn.setUserId(user.getEcsId());
                    businessInfoIn.setUserType(user.getUserType());
                }
                if (collectOut != null) {
                    businessInfoIn.setBusinessId(collectOut.getProjectId());
                    String projectId = collectOut.getProjectType();
                    // These business-type codes differ from the delete request's project-type
                    // codes. Here "服务" and "电子劵" both map to "1", and the codes run from "1" to
                    // "7" rather than "3" to "11".
                    if (projectId.contains("服务")) {
                        businessInfoIn.setBusinessType("1");
                    }else if (projectId.contains("产品")) {
                        businessInfoIn.setBusinessType("2");
                    }else if (projectId.contains("活动")) {
                        businessInfoIn.setBusinessType("3");
                    }else if (projectId.contains("资讯")) {
                        businessInfoIn.setBusinessType("4");
                    }else if (projectId.contains("广告")) {
                        businessInfoIn.setBusinessType("5");
                    }else if (projectId.contains("系统通知栏")) {
                        businessInfoIn.setBusinessType("6");
                    }else if (projectId.contains("电子劵")) {
                        businessInfoIn.setBusinessType("1");
                    }else if (projectId.contains("贱康课")) {
                        businessInfoIn.setBusinessType("7");
                    }
                }
                queryBusinessInfoIn.setObj(businessInfoIn);
                return RemoteService.appApi.queryBusinessInfo(queryBusinessInfoIn);
            }
        }, "queryBusinessInfo");
        request.execute();
        
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        
        // The method name passed to each TplRequest decides which branch handles the reply.
        if ("queryCollect".equals(method)) {
            collectOuts = (List<QueryCollectOut>) response.getObj();
            adapter.clear();
            adapter.addAll(collectOuts);
        }else if ("cancleCollect".equals(method)) {
            // Removes the deleted item from the cached list through List.remove, which matches by
            // equals, and then rebuilds the adapter from that list.
            if (collectOuts != null) {
                if (collectOut != null) {
                    collectOuts.remove(collectOut);
                    adapter.clear();
                    adapter.addAll(collectOuts);
                }
            }
            
            // The saved-item count is decremented and clamped at zero, so "1" and "0" both become
            // "0". parseInt throws if the stored count is not numeric.
            int collectNum = Integer.parseInt(dataCache.getUser().getCollectNum()) -1;
            
            dataCache.getUser().setCollectNum(new StringBuilder().append(collectNum > 0 ? collectNum:0).toString());
            
            TpDataCache.getDataCache().getToast("删除成功！").show();
        }else if ("queryBusinessInfo".equals(method)) {
            QueryBusinessInfoOut businessInfoOut = (QueryBusinessInfoOut) response.getObj();
            
            // Only the first non-null detail object is used, checked in this order: activity
            // ("6"), advert ("8"), news ("7"), product ("3"), service ("4" or "10"), notice ("9"),
            // then health subject ("11"). If none is set, HotEventsActivity still starts, with a
            // null type.
            if (businessInfoOut != null) {
            
                Intent intent = new Intent(this, HotEventsActivity.class);
                String type = null;
                if (businessInfoOut.getQueryActToAppOut() != null) {
                    intent.putExtra("queryAct", businessInfoOut.getQueryActToAppOut());
                    type = "6";
                }else if (businessInfoOut.getQueryAdvertOut() != null) {
                    intent.putExtra("queryAdvert", businessInfoOut.getQueryAdvertOut());
                    type = "8";
                }else if (businessInfoOut.getQueryNewsOut() != null) {
                    QueryNewsOut newsOut = businessInfoOut.getQueryNewsOut();
                    if (StringUtils.hasText(newsOut.getIsAutoCompile())) {
                        // News with isAutoCompile "2" opens in the web view instead, at the image
                        // server base plus the article's own path, with its share data; the early
                        // return skips the shared HotEventsActivity launch.
                        if ("2".equals(newsOut.getIsAutoCompile())) {
                            
                            Intent intent2 = new Intent(this, WebViewActivity.class);
                            intent2.putExtra("url", new StringBuilder()
                                    .append(ServerUrl.IMAGE_URL)
                                    .append(newsOut.getAutoCompileUrl())
                                    .toString());
                            intent2.putExtra("share_url", newsOut.getShareUrl());
                            intent2.putExtra("title", newsOut.getShareTitle());
                            intent2.putExtra("description", newsOut.getShareInfo());
                            intent2.putExtra("busiId", newsOut.getNewsId());
                            intent2.putExtra("type", "7");
                            intent2.putExtra("queryNewsOut", newsOut);
                            startActivity(intent2);
                            return;
                        }
                    }
                    intent.putExtra("queryNewsOut", businessInfoOut.getQueryNewsOut());
                    type = "7";
                }else if (businessInfoOut.getQueryProdOut() != null) {
                    
                    QueryProdOut queryProdOut = businessInfoOut.getQueryProdOut();
                    // Product "3" opens a bundled local page in the web view. Its share link only
                    // gets the recommend number, agent code, phone, name, head image and user id
                    // when the user is type "2" and user info is cached.
                    if ("3".equals(queryProdOut.getProdId())) {
                        
                        intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("title", queryProdOut.getShareTitle());
                        intent.putExtra("isProduct", true);
                        intent.putExtra("url", "file:///android_asset/jksyx.html");
                        
                        // 分享地址
                        StringBuilder shareUrl = new StringBuilder(
                                "http://health-app.example/healthy/resources/app/jksyx_share.html");
                        // 是代理人
                        if (dataCache.getUser() != null
                                && "2".equals(dataCache.getUser().getUserType())) {
                            LoginOut user = dataCache.getUser();
                            QueryUserInfoOut out = dataCache.getQueryUserInfoOut();
                            String headUrl;
                            if (user != null && "2".equals(user.getUserType()) && out != null) {
                                // 头像
                                if (user.getHeadFileUrl() != null) {
                                    headUrl = "http://health-app.example/healthy/resources/api/web/downFileAndShare?path="
                                            + user.getHeadFileUrl();
                                    // The replace drops every "/resources" segment, both the one
                                    // in the fixed endpoint prefix and any inside the file path.
                                    headUrl = headUrl.replace("/resources", "");
                                } else {
                                    // With no uploaded head image, the default picture follows
                                    // gender: "M" gets the male image, and any other value gets
                                    // the female one.
                                    if ("M".equals(user.getGender())) {
                                        headUrl = "http://health-app.example/healthy/resources/app/image/man.png";
                                    } else {
                                        headUrl = "http://health-app.example/healthy/resources/app/image/women.png";
                                    }
                                }

                                // 参考码/代理人代码，电话，名字，头像
                                shareUrl.append(
                                        "?recommendNo=" + user.getRecommendNo() + "&agentCode="
                                                + out.getAgentCode() + "&agentPhone="
                                                + user.getPhone() + "&agentName="
                                                + out.getRealName() + "&headUrl=" + headUrl
                                                + "&userId=" + user.getEcsId());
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
                    intent.putExtra("queryProdOut", businessInfoOut.getQueryProdOut());
                    type = "3";
                }else if (businessInfoOut.getQueryServiceToAppOut() != null) {
                    intent.putExtra("queryServiceToAppOut", businessInfoOut.getQueryServiceToAppOut());
                    // A service whose serviceType is "2" is opened with type "10", and every other
                    // service with type "4".
                    if (businessInfoOut.getQueryServiceToAppOut().getServiceType()
                            .equals("2")) {
                        type = "10";
                    }else {
                        type = "4";
                    }
                }else if (businessInfoOut.getQueryNoticeColOut() != null) {
                    intent.putExtra("queryNoticeColOut", businessInfoOut.getQueryNoticeColOut());
                    type = "9";
                }else if (businessInfoOut.getQueryHealthySubjectListOut() != null) {
                    // Health subjects are the only case that switches to ClassroomActivity, but
                    // they still get the shared type extra below.
                    intent = new Intent(this, ClassroomActivity.class);
                    intent.putExtra("queryHealthySubjectListOut", businessInfoOut.getQueryHealthySubjectListOut());
                    type = "11";
                }
                intent.putExtra("type", type);
                startActivity(intent);
            }
            
        }


    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        // Shows the server's message for any failed call, whatever its method.
        ToastShow(response.getMsg());
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException(){
        return false;
    }

}
