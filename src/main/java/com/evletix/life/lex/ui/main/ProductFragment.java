/*
 * Shows a list of products and an image banner of up to the first five of them, reloaded from the
 * server on every resume. afterViews sets up the list adapter, banner focus, the banner click
 * handler and the banner–scroll view touch link. onResume calls openProds, which runs a TplRequest
 * tagged "queryProd". onSucceed keeps the result in prodOuts, fills the banner and the adapter,
 * and stretches the list to full height. Taps on the banner and on the list both go through
 * jumpMassage, which records the click and opens either a web page or the event screen.
 */
package com.evletix.life.lex.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evletix.life.lex.adapter.QueryProductListViewAdapter;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.service.HotEventsActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.ScrollListUtil;
import com.evletix.life.lex.widget.BannerPager;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryProdIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.prod_lv)
    private ListView prod_lv;

    @ViewInject(R.id.banner)
    private BannerPager banner;

    @ViewInject(R.id.product_scrollview)
    private ScrollView product_scrollview;

    private QueryProductListViewAdapter adapter;
    /**
     * This stays null until the first successful "queryProd" response, which is why the banner
     * handler checks it before using it.
     */
    private List<QueryProdOut> prodOuts;

    @Override
    protected int getResource() {
        return R.layout.fragment_product;
    }

    @Override
    protected void afterViews() {
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        adapter = new QueryProductListViewAdapter(getActivity());
        prod_lv.setAdapter(adapter);
        banner.setClickListener(new BannerPager.ImageClickListener() {
            @Override
            public void OnImageClick(int index) {
                if(prodOuts!=null) {
                    // The banner index lines up with prodOuts because onSucceed builds the banner
                    // URLs from the first items of the same list, in the same order.
                    QueryProdOut prodOut = prodOuts.get(index);
                    jumpMassage(prodOut);
                }
            }
        });
        ScrollListUtil.OnTouchListener(banner, product_scrollview);
    }

    @Override
    public void onResume() {
        super.onResume();
        openProds();
    }

    /**
     * 热门产品
     */
    private void openProds() {
        final LenjoyRequest<QueryProdIn> queryProdIn = new LenjoyRequest<>();
        QueryProdIn obj = new QueryProdIn();
        // With no cached user, the request is sent without a user id or user type.
        if (dataCache.getUser() != null) {
            obj.setUserId(dataCache.getUser().getEcsId());
            obj.setUserType(dataCache.getUser().getUserType());
        }
        queryProdIn.setObj(obj);
        // This fragment is the listener, and the "queryProd" tag is the key onSucceed checks to
        // recognise this response.
        TplRequest request = new TplRequest(getActivity(), true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryProd(queryProdIn);
            }
        }, "queryProd");
        request.execute();
    }

    @OnItemClick(R.id.prod_lv)
    private void openService(AdapterView<?> parent, View view, int position, long id){
        // The adapter holds the same items in the same order as prodOuts, so the tapped position
        // maps straight to its product.
        QueryProdOut queryProdOut = adapter.getItem(position);
        jumpMassage(queryProdOut);
    }

    private void jumpMassage(QueryProdOut queryProdOut){
        // The click is recorded with the product id before either branch navigates.
        countOnClick("3", "18", queryProdOut.getProdId());
        if("1".equals(queryProdOut.getIsSpecial())){
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", queryProdOut.getShareTitle());
            intent.putExtra("isProduct", true);
            intent.putExtra("url", "file:///android_asset/" + queryProdOut.getLocalAppUrl());
            String url = "http://lex-host.example/healthy/resources/app/jksyx_share.html";
            StringBuilder shareUrl = new StringBuilder(url);
            // Agent fields are appended only for a user of type "2" with user info cached.
            // Otherwise share_url is the bare page.
            if(dataCache.getUser()!=null&&"2".equals(dataCache.getUser().getUserType())) {
                LoginOut user = dataCache.getUser();
                QueryUserInfoOut queryUserInfoOut = dataCache.getQueryUserInfoOut();
                if (user != null && "2".equals(user.getUserType()) && queryUserInfoOut != null) {
                    String headUrl = "";
                    if (user.getHeadFileUrl() != null) {
                        // The replace runs after the head path is joined on, so any "/resources"
                        // inside that path is removed too.
                        headUrl = ("http://lex-host.example/healthy/resources/api/web/downFileAndShare?path="+user.getHeadFileUrl()).replace("/resources", "");
                    } else {
                        if("M".equals(user.getGender())){
                            headUrl = "http://lex-host.example/healthy/resources/app/image/man.png";
                        } else {
                            headUrl = "http://lex-host.example/healthy/resources/app/image/women.png";
                        }
                    }
                    // The parameters start with "?" because this share page has no query of its
                    // own, unlike the menu's download link.
                    shareUrl.append("?recommendNo=" + user.getRecommendNo() + "&agentCode=" + queryUserInfoOut.getAgentCode() +
                            "&agentPhone=" + user.getPhone()
                            + "&agentName=" + queryUserInfoOut.getRealName() + "&headUrl=" + headUrl + "&userId=" + user.getEcsId());
                }
            }

            intent.putExtra("share_url", shareUrl.toString());
            intent.putExtra("description", queryProdOut.getShareInfo());
            intent.putExtra("busiId", queryProdOut.getProdId());
            intent.putExtra("type", "3");
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(), HotEventsActivity.class);
            intent.putExtra("isProduct", true);
            intent.putExtra("type", "3");
            // The whole product is passed as one extra, so the event screen receives every field,
            // not just the id.
            intent.putExtra("queryProdOut", queryProdOut);
            startActivity(intent);
        }
    }

    @Override
    public void onSucceed(String tag, LenjoyResponse<?> resp) {
        if ("queryProd".equals(tag)){
            // The response body is cast unchecked to a product list.
            prodOuts = (List<QueryProdOut>)resp.getObj();
            List<String> strings = new ArrayList<>();
            // The banner is capped at five images; for example, 3 products give 3 images and 8
            // products give 5.
            int count = 5;
            if(prodOuts.size()<count){
                count = prodOuts.size();
            }
            for(int i=0; i<count; i++){
                strings.add(ServerUrl.IMAGE_URL+prodOuts.get(i).getProdListImg());
            }
            banner.setUrls(strings);
            // The adapter is cleared before refilling, so repeated resumes do not add duplicate
            // rows.
            adapter.clear();
            adapter.addAll(prodOuts);

            count = prodOuts.size();
            try {
                // The height is the row dimension times the item count, so with 7 products the
                // list is 7 rows tall and lays out every row inside the scroll view; any exception
                // here is swallowed and the height is left as it was.
                prod_lv.getLayoutParams().height  =
                        (int) getResources().getDimension(R.dimen.layout_main_head_height) * count;
            }catch (Exception e){

            }
        }
    }

    /**
     * Each failure hook returns false and does nothing else.
     */
    @Override
    public boolean onFailed(String tag, LenjoyResponse<?> resp) {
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
