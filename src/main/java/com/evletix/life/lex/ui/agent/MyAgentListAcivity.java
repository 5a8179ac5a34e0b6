/*
 * Shows the logged-in user's bound service agent, if any, with SMS, call and chat actions, plus a
 * list of agents from queryAgentByPolicy. initObserver first renders the agent cached on the login
 * object, then sends two requests: the untagged policy list and the tagged queryBandAgent.
 * onSucceed switches on the tag. The first queryBandAgent entry replaces the cached agent and
 * redraws the header, and any other reply is appended to the adapter. Each contact action does
 * nothing without an agent and shows a toast when the agent's effective flag is "0".
 */
package com.evletix.life.lex.ui.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryAgentAdapter;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryAgentByPolicyIn;
import com.evletix.tp.healthy.dto.in.QueryBandAgentIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MyAgentListAcivity extends BaseActivity implements
        TplRequest.RemoteCallListener {

    @ViewInject(R.id.main_service_list)
    private ListView listView;

    private QueryAgentAdapter adapter;
    @ViewInject(R.id.agent_phone)
    TextView agentPhone;
    @ViewInject(R.id.agent_name)
    TextView agentName;
    @ViewInject(R.id.agent_code)
    TextView agentCode;
    @ViewInject(R.id.head_image)
    ImageView head_image;
    @ViewInject(R.id.item_2)
    View item_2;
    @ViewInject(R.id.more)
    View more;
    @ViewInject(R.id.mine)
    TextView mine;
    @ViewInject(R.id.layout_e_1_agent)
    View agentLayout;
    @ViewInject(R.id.stand_message)
    TextView stand_message;
    /**
     * bandAgentOut is first read from the intent, then overwritten in initObserver by the agent
     * cached on loginOut.
     */
    QueryBandAgentOut bandAgentOut;
    LoginOut loginOut;

    @OnClick(R.id.task_sms_agent)
    private void smsToAgent(View view) {
        // No agent means no action. A flag of "0" blocks, and any other value, including null,
        // proceeds.
        if (bandAgentOut != null) {
            if (bandAgentOut != null
                    && "0".equals(bandAgentOut.getIsEffectiveAgent())) {
                TpDataCache.getDataCache()
                        .getToast("该代理人已经离职，请重新绑定其他代理人。").show();
            } else {
                // The number is read from the agent stored on loginOut, not from bandAgentOut.
                Uri uri = Uri
                        .parse("smsto:"
                                + loginOut.getQueryBandAgentOut()
                                .getAgentPhone());
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
            }
        }
    }

    @OnClick(R.id.task_call_agent)
    private void callToAgent(View view) {
        if (bandAgentOut != null) {
            if (bandAgentOut != null
                    && "0".equals(bandAgentOut.getIsEffectiveAgent())) {
                TpDataCache.getDataCache()
                        .getToast("该代理人已经离职，请重新绑定其他代理人。").show();
            } else {
                LoginOut user = TpDataCache.getDataCache().getUser();
                // Utils.getJfValue is called before dialing, with key "9", or "19" for user type
                // "3".
                String key = "9";
                if ("3".equals(user.getUserType())) {
                    key = "19";
                }
                Utils.getJfValue(this, key, user.getUserType());

                // ACTION_CALL dials directly and needs the CALL_PHONE permission on Android.
                Intent intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:"
                                + loginOut.getQueryBandAgentOut()
                                .getAgentPhone()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_my_agent_list;
        bandAgentOut = (QueryBandAgentOut) getIntent().getSerializableExtra(
                "bandAgentOut");
    }

    @Override
    public void initVariable() {
    }

    @OnClick(R.id.task_announcement)
    public void sendMessage(View v) {
        if (bandAgentOut != null) {
            if (bandAgentOut != null
                    && "0".equals(bandAgentOut.getIsEffectiveAgent())) {
                TpDataCache.getDataCache()
                        .getToast("该代理人已经离职，请重新绑定其他代理人。").show();
            } else {
                // The chat screen receives the agent's ecsId as "receiverId" and the agent's name
                // as "name".
                Intent intent = new Intent(this, MessageChatRoomActivity.class);
                intent.putExtra("receiverId", bandAgentOut.getEcsId());
                intent.putExtra("name", bandAgentOut.getAgentName());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("我的服务大使");
    }

    @Override
    public void initObserver() {
        mine.setText("我的服务大使");
        stand_message.setVisibility(View.VISIBLE);
        loginOut = dataCache.getUser();
        // The cached agent is shown at once, before any request returns; the header stays hidden
        // if none is cached.
        bandAgentOut = loginOut.getQueryBandAgentOut();
        if (bandAgentOut == null) {
            agentLayout.setVisibility(View.GONE);
        } else {
            agentLayout.setVisibility(View.VISIBLE);
        }
        adapter = new QueryAgentAdapter(this);
        listView.setAdapter(adapter);

        if (bandAgentOut != null) {
            // With an agent bound, item_2 and more are hidden.
            item_2.setVisibility(View.GONE);
            more.setVisibility(View.GONE);

            agentCode.setText("个人代码：" + bandAgentOut.getAgentCode());
            agentName.setText("姓名：" + bandAgentOut.getAgentName() + "(已绑定)");
            agentPhone.setText("手机号：" + bandAgentOut.getAgentPhone());
            setmHeadImage(bandAgentOut.getHeadFileUrl(),
                    bandAgentOut.getAgentGender(), head_image);

        }

        // Built outside call, hence final. This request carries no tag, so its reply reaches the
        // else branch of onSucceed.
        final LenjoyRequest<QueryAgentByPolicyIn> requestParam = new LenjoyRequest<QueryAgentByPolicyIn>();

        QueryAgentByPolicyIn obj = new QueryAgentByPolicyIn();
        obj.setUserId(dataCache.getUser().getEcsId());
        obj.setUserType(dataCache.getUser().getUserType());
        requestParam.setObj(obj);

        TplRequest request = new TplRequest(this, true, this,
                new TplRequest.RemoteCall() {
                    @Override
                    public Object call() {
                        return RemoteService.appApi
                                .queryAgentByPolicy(requestParam);
                    }
                });
        request.execute();
        queryBandAgent();
    }

    private void queryBandAgent() {
        final LenjoyRequest<QueryBandAgentIn> param = new LenjoyRequest<QueryBandAgentIn>();
        QueryBandAgentIn obj = new QueryBandAgentIn();
        LoginOut user = dataCache.getUser();
        // With no cached user, an empty QueryBandAgentIn is sent.
        if (user != null) {
            obj.setUserId(dataCache.getUser().getEcsId());
            obj.setUserType(dataCache.getUser().getUserType());
        }
        param.setObj(obj);

        TplRequest request = new TplRequest(this, true, this,
                new TplRequest.RemoteCall() {
                    @Override
                    public Object call() throws Exception {
                        return RemoteService.appApi.queryBandAgent(param);
                    }
                }, "queryBandAgent");
        request.execute();
    }

    /**
     * Updates only loginOut's cached agent; neither the bandAgentOut field nor the views change.
     */
    public void setBandAgentOut(QueryBandAgentOut bandAgentOut) {
        loginOut.setQueryBandAgentOut(bandAgentOut);
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if ("queryBandAgent".equals(method)) {
            List<QueryBandAgentOut> list = (List<QueryBandAgentOut>) response
                    .getObj();
            // An empty list leaves the current header as it was. Only the first entry is used, and
            // it is written to the cached user.
            if (!list.isEmpty()) {
                bandAgentOut = (QueryBandAgentOut) list.get(0);
                LoginOut user = dataCache.getUser();
                user.setQueryBandAgentOut(bandAgentOut);
                agentLayout.setVisibility(View.VISIBLE);
                item_2.setVisibility(View.GONE);
                more.setVisibility(View.GONE);

                agentCode.setText("个人代码：" + bandAgentOut.getAgentCode());
                agentName.setText("姓名：" + bandAgentOut.getAgentName() + "(已绑定)");
                agentPhone.setText("手机号：" + bandAgentOut.getAgentPhone());
                setmHeadImage(bandAgentOut.getHeadFileUrl(),
                        bandAgentOut.getAgentGender(), head_image);
            }
        } else {
            // Replies are appended to the adapter, not swapped in, so each reply adds its agents
            // to those already listed.
            adapter.addAll((List) response.getObj());
        }
    }

    /**
     * The second parameter is the gender: any value other than "M" gets the female default head.
     * Here IMAGE_URL is used without the https rewrite done on the card screen.
     */
    private void setmHeadImage(String fileName, String defualt,
                               final ImageView view) {
        if (fileName != null) {
            String url = ServerUrl.IMAGE_URL + fileName;
            ImageloadUtil.getInstance().imageLoad(url, view, new ImageloadUtil.BitmapHandle() {

                @Override
                public void Handleing(String imageUrl, View imageView,
                                      Bitmap bitmap) {
                    view.setImageBitmap(BitmapUtil.toRoundBitmap(
                            MyAgentListAcivity.this, bitmap));
                }

            });
        } else {
            view.setImageResource("M".equals(defualt) ? R.drawable.main_default_head
                    : R.drawable.main_default_head_f);
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        // Failures of both requests are ignored here, with no toast.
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
