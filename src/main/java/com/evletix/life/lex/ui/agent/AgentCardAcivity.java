/*
 * Shows a business card for either the agent named in the launching intent or the logged-in user,
 * and lets the viewer share it or bind to that agent. initIntent reads the agent extras,
 * initObserver sends the queryUserInfo request, and onSucceed hands the result to
 * setQueryUserInfo, which stores it in the out field and fills the views and QR code. The share
 * button and the bind button both read that out field. While the query is pending or has failed,
 * out is null and both fall through to the "resigned" toast. sharePath builds the landing-page URL
 * used for sharing, and the same URL with its page name swapped becomes the QR content.
 */
package com.evletix.life.lex.ui.agent;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.share.ShareUtils;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.dialog.BandAgentSuccessfulDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BandAgentIn;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.out.BandAgentOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AgentCardAcivity extends BaseActivity implements TplRequest.RemoteCallListener {

    /**
     * Filled from intent extras. The card shows another user only when both agent_type and
     * agent_id are non-empty; otherwise every lookup falls back to the cached login user.
     */
    private String agent_name;
    private String agent_type;
    private String agent_id;
    @ViewInject(R.id.qrcode)
    ImageView qrcode;
    @ViewInject(R.id.logo_image)
    ImageView logo_image;
    @ViewInject(R.id.agent_code)
    TextView agentCode;
    @ViewInject(R.id.agent_name)
    TextView agentName;
    @ViewInject(R.id.agent_phone)
    TextView agentPhone;
    @ViewInject(R.id.recommendNo)
    TextView recommendNo;
    @ViewInject(R.id.band_button)
    Button band_button;
    @ViewInject(R.id.weixinView)
    View weixinView;
    ShareUtils shareUtils;
    @ViewInject(R.id.qrcode_text)
    TextView qrcodeText;
    /**
     * Last queryUserInfo result, or null until that request succeeds; sharePath, the share
     * handler, the bind handler and the bind success path all read it.
     */
    QueryUserInfoOut out;

    private BandAgentSuccessfulDialog bandAgentdialog;
    /**
     * Set as a side effect of sharePath to the page name used by the most recently built URL.
     */
    private String jsp_name;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_my_card;
        // Extras may be absent, giving null, which StringUtils.hasText treats as no value in the
        // checks below.
        agent_name = getIntent().getStringExtra("agent_name");
        agent_type = getIntent().getStringExtra("agent_type");
        agent_id = getIntent().getStringExtra("agent_id");
    }

    @Override
    public void initVariable() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        // Title and bind-button visibility depend only on agent_name, while agent_type and
        // agent_id decide whose data is queried.
        if (StringUtils.hasText(agent_name)) {
            mTitle.setText(agent_name + "的名片");
            band_button.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("我的名片");
        }
    }

    @Override
    public void initObserver() {
        // The "queryUserInfo" tag is what onSucceed and onFailed switch on. Exceptions are caught
        // and returned as the call's result rather than thrown.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {

            @Override
            public Object call() {
                Object out;
                try {
                    LenjoyRequest<QueryUserInfoIn> requestParam = new LenjoyRequest<QueryUserInfoIn>();
                    QueryUserInfoIn obj = new QueryUserInfoIn();
                    // Both extras are required; if either is missing, the query uses the cached
                    // user's type and ecsId, so the user's own card is loaded.
                    if (StringUtils.hasText(agent_type)
                            && StringUtils.hasText(agent_id)) {
                        obj.setUserType(agent_type);
                        obj.setUserId(agent_id);
                    } else {
                        LoginOut user = dataCache.getUser();
                        obj.setUserType(user.getUserType());
                        obj.setUserId(user.getEcsId());
                    }
                    requestParam.setObj(obj);
                    out = RemoteService.appApi.queryUserInfo(requestParam);
                } catch (Exception e) {
                    out = e;
                }
                return out;
            }
        }, "queryUserInfo");
        request.execute();


        // Turns the top-right button into a share icon; its click arrives in rightButton.
        findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_top_right))
                .setImageResource(R.drawable.share);
    }

    @Override
    protected void rightButton(View arg0) {
        // Sharing proceeds only when out is loaded and its flag equals "1"; a null out or any
        // other flag value shows the toast.
        if (out != null && StringUtils.hasText(out.getAgentIsDimission())
                && "1".equals(out.getAgentIsDimission())) {
            // ShareUtils is built on the first click and reused, so later clicks share the path
            // and title computed that first time.
            if (shareUtils == null) {
                try {
                    String path = sharePath();
                    LoginOut loginOut = dataCache.getUser();
                    String sheraTilte = "乐享示例APP-服务大使名片";
                    // loginOut is the logged-in user, not the viewed agent, so the name in the
                    // prefixed title is the viewer's own.
                    if ("2".equals(loginOut.getUserType())) {
                        sheraTilte = "服务大使" + loginOut.getRealName() + "向您分享："
                                + sheraTilte;
                    }
                    shareUtils = new ShareUtils(path, sheraTilte, "我的名片，绑定我哦！",
                            weixinView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            shareUtils.show();
        } else {
            ToastShow("该代理人已经离职");
        }
    }

    /**
     * Needs out to be non-null, since both branches read agent code, phone and name from it. When
     * viewing another user, it builds agentInfo.jsp with out's recommend number and agent_id.
     * Otherwise it builds share.jsp with the cached user's head image and recommend number.
     */
    private String sharePath() {
        String headUrl;

        String agent_recommendno;

        String path;

        if (StringUtils.hasText(agent_type) && StringUtils.hasText(agent_id)) {
            headUrl = out.getHeadFileUrl();
            if (headUrl != null) {
                headUrl = "http://app.example/healthy/resources/api/web/downFileAndShare?path="
                        + headUrl;
                headUrl = headUrl.replace("/resources", "");
            } else {
                // Any gender other than "M", including null, gets the women default image.
                if ("M".equals(out.getGender())) {
                    headUrl = "http://app.example/healthy/resources/app/image/man.png";
                } else {
                    headUrl = "http://app.example/healthy/resources/app/image/women.png";
                }
            }
            agent_recommendno = out.getRecommendNo();
            jsp_name = "agentInfo.jsp";
            // Values are appended without URL encoding, and a null field becomes the literal text
            // "null" in the query string.
            path = "http://app.example/healthy/resources/app/" + jsp_name
                    + "?recommendNo=" + agent_recommendno + "&agentCode="
                    + out.getAgentCode() + "&agentPhone=" + out.getPhone()
                    + "&agentName=" + out.getRealName() + "&headUrl=" + headUrl
                    + "&userId=" + agent_id;

        } else {
            LoginOut user = dataCache.getUser();
            headUrl = user.getHeadFileUrl();
            if (headUrl != null) {
                headUrl = "http://app.example/healthy/resources/api/web/downFileAndShare?path="
                        + headUrl;
                headUrl = headUrl.replace("/resources", "");
            } else {
                if ("M".equals(user.getGender())) {
                    headUrl = "http://app.example/healthy/resources/app/image/man.png";
                } else {
                    headUrl = "http://app.example/healthy/resources/app/image/women.png";
                }
            }
            agent_recommendno = dataCache.getUser().getRecommendNo();
            jsp_name = "share.jsp";
            path = "http://app.example/healthy/resources/app/" + jsp_name
                    + "?recommendNo=" + agent_recommendno + "&agentCode="
                    + out.getAgentCode() + "&agentPhone=" + out.getPhone()
                    + "&agentName=" + out.getRealName() + "&headUrl=" + headUrl;
        }

        return path;
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @OnClick(R.id.band_button)
    public void openAgentList(View view) {
        // Same gate as sharing: only a loaded out whose flag is "1" opens the confirmation dialog.
        if (out != null && StringUtils.hasText(out.getAgentIsDimission())
                && "1".equals(out.getAgentIsDimission())) {
            bandAgentdialog = BandAgentSuccessfulDialog
                    .createDialog(AgentCardAcivity.this,
                            new BandAgentSuccessfulDialog.DialogBtnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // The dialog is cancelled for any button, and only the confirm
                                    // button then triggers the bind request.
                                    bandAgentdialog.cancel();
                                    switch (view.getId()) {
                                        case R.id.public_dialog_confirm:
                                            bandAgenCode();
                                            break;
                                    }
                                }
                            });
            bandAgentdialog.onWindowFocusChanged(false);
            bandAgentdialog.setCancelVisibility(true);
            bandAgentdialog.setTitle("提示");
            String str = "将" + out.getRealName() + "绑定为我的服务大使？";
            bandAgentdialog.setContent(str);
            bandAgentdialog.setCancleContent("取消");
            bandAgentdialog.setConfirmContent("确认");
            bandAgentdialog.show();
        } else {
            ToastShow("该代理人已经离职，请重新绑定其他代理人。");
        }
    }

    /**
     * Asks the server to bind the logged-in user to out's agent code with band source "4". If no
     * user is cached, an empty BandAgentIn is sent. The "bandAgentcode" tag routes the reply in
     * onSucceed.
     */
    private void bandAgenCode() {
        TplRequest request = new TplRequest(this, false, this,
                new TplRequest.RemoteCall() {
                    @Override
                    public Object call() throws Exception {
                        LenjoyRequest<BandAgentIn> bandAgentIn = new LenjoyRequest<BandAgentIn>();
                        BandAgentIn agentIn = new BandAgentIn();
                        LoginOut user = dataCache.getUser();
                        if (user != null) {
                            agentIn.setUserId(user.getEcsId());
                            agentIn.setUserType(user.getUserType());
                            agentIn.setBandSource("4");
                            agentIn.setAgentCode(out.getAgentCode());
                        }
                        bandAgentIn.setObj(agentIn);
                        return RemoteService.appApi.bandAgent(bandAgentIn);
                    }
                }, "bandAgentcode");
        request.execute();
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if ("queryUserInfo".equals(method)) {
            // This local shadows the field; setQueryUserInfo assigns it to the field.
            QueryUserInfoOut out = (QueryUserInfoOut) response.getObj();
            setQueryUserInfo(out);
        } else if ("bandAgentcode".equals(method)) {
            LoginOut loginOut = TpDataCache.getDataCache().getUser();
            // Only user type "3" gets the post-bind cache updates and the success toast; other
            // types see nothing on success.
            if ("3".equals(loginOut.getUserType())) {
                BandAgentOut agentOut = (BandAgentOut) response.getObj();
                // Records the viewed agent's ecsId, from the out field, as the last bound agent on
                // the cached login object.
                loginOut.setLastBandAgentId(out.getEcsId());
                // The points toast is skipped only for the exact string "0".
                if (!"0".equals(agentOut.getConfigJfValue())) {
                    TpDataCache.getDataCache()
                            .getToast("获得" + agentOut.getConfigJfValue() + "乐米!")
                            .show();
                }

                loginOut.setCanUseJfValue(agentOut.getCanUseJfValue());
                ToastShow("绑定成功!");
            }
        }
    }

    private void setQueryUserInfo(QueryUserInfoOut out) {
        // Must be assigned first, because sharePath below reads this.out.
        this.out = out;
        LoginOut user = dataCache.getUser();
        if (StringUtils.hasText(out.getAgentIsDimission())
                && "1".equals(out.getAgentIsDimission())) {
            agentCode.setText("个人代码：" + out.getAgentCode());
        } else {
            agentCode.setText("该代理人已经离职");
        }
        agentName.setText(out.getRealName());
        agentPhone.setText("手机号：" + out.getPhone());

        // QR content is the share URL with either page name swapped for scan.jsp, so the result is
        // the same for both sharePath branches.
        String code = sharePath().replace("share.jsp", "scan.jsp").replace("agentInfo.jsp", "scan.jsp");
        // For user type "3", a "code" intent extra, when present, replaces the generated QR
        // content.
        if ("3".equals(user.getUserType())) {
            String codeTemp = getIntent().getStringExtra("code");
            if (codeTemp != null) {
                code = codeTemp;
            }
        }

        //如果是查看别人的名片
        if (StringUtils.hasText(agent_type) && StringUtils.hasText(agent_id)) {
            recommendNo.setText("推荐码：" + out.getRecommendNo());
        } else {
            recommendNo.setText("推荐码：" + user.getRecommendNo());
        }

        // A failure to build the 300-pixel QR bitmap is swallowed, leaving the QR view unchanged.
        try {
            Bitmap bitmap = BitmapUtil.createQRCode(code, 300);
            qrcode.setImageBitmap(bitmap);
        } catch (Exception e1) {
        }
        if (out.getHeadFileUrl() != null) {

            // Replaces every "https" in IMAGE_URL with "http", then appends the head path. The
            // loaded bitmap is rounded before display.
            String url = new StringBuilder(ServerUrl.IMAGE_URL).toString()
                    .replace("https", "http")
                    + out.getHeadFileUrl();
            ImageloadUtil.getInstance().imageLoad(url, logo_image,
                    new ImageloadUtil.BitmapHandle() {

                        @Override
                        public void Handleing(String imageUrl, View imageView,
                                              Bitmap bitmap) {
                            logo_image.setImageBitmap(BitmapUtil
                                    .toRoundBitmap(AgentCardAcivity.this,
                                            bitmap));
                        }

                    });
        } else {
            logo_image.setImageResource("M".equals(out.getGender()) ? R.drawable.main_default_head
                    : R.drawable.main_default_head_f);
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        // A query-specific message appears only when all three extras are present and the failed
        // call is queryUserInfo; every other failure shows the server's message.
        if (StringUtils.hasText(agent_name) && StringUtils.hasText(agent_type)
                && StringUtils.hasText(agent_id)) {
            if ("queryUserInfo".equals(method)) {
                ToastShow("查询" + agent_name + "的基本信息出错.");
            } else {
                ToastShow(response.getMsg());
            }
        } else {
            ToastShow(response.getMsg());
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

}
