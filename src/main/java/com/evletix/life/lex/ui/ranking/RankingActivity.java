/*
 * Shows one of six monthly ranking lists that arrive as Serializable extras on the launching
 * Intent, with the integer extra "type" choosing the list, the title and the rules dialog. Types 1
 * and 4, 2 and 5, and 3 and 6 share an adapter class, a title label and rule texts, and differ
 * only in which list extra feeds the adapter. initIntent must run before mSetTitleText and
 * initObserver, because both switch on type. Tapping a row either sends a user-less session to
 * LoginActivity, remembering the position, or opens AgentCardAcivity for that row when the current
 * user's type is "3". onActivityResult replays the remembered tap.
 */
package com.evletix.life.lex.ui.ranking;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryAgentStarByMAdapter;
import com.evletix.life.lex.adapter.QueryCdAmbByMAdapter;
import com.evletix.life.lex.adapter.QueryHealthAmbByMOutAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.agent.AgentCardAcivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.widget.dialog.GiftBagDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.out.QueryAgentStarByMOut;
import com.evletix.tp.healthy.dto.out.QueryCdAmbByMOut;
import com.evletix.tp.healthy.dto.out.QueryHealthAmbByMOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

public class RankingActivity extends BaseActivity implements TplRequest.RemoteCallListener  {
    /**
     * Selects the list, adapter and labels; it defaults to 1 when the extra is absent, and a value
     * outside 1..6 leaves the title unset and the adapter null.
     */
    int type = 1;
    private String rankingMonth;
    private GiftBagDialog giftdialog;
    /**
     * list1 to list6 come from the extras "list1" to "list6" and any of them may be null; only the
     * one matching type is loaded, but the tap handlers branch on several of them by null checks.
     */
    private List<QueryHealthAmbByMOut> list1;
    private List<QueryCdAmbByMOut> list2;
    private List<QueryAgentStarByMOut> list3;
    private List<QueryHealthAmbByMOut> list4;
    private List<QueryCdAmbByMOut> list5;
    private List<QueryAgentStarByMOut> list6;
    /**
     * Kept as a raw ArrayAdapter so one field can hold any of the three adapter subclasses;
     * getItem results are cast in the tap handlers according to which lists are non-null.
     */
    private ArrayAdapter adapter;
    @ViewInject(R.id.main_service_list)
    ListView listView;
    /**
     * Scratch holders for the row read on a tap or after login, overwritten on each use.
     */
    private QueryAgentStarByMOut AgentStarByMOut;
    private QueryCdAmbByMOut CdAmbByMOut;
    private QueryHealthAmbByMOut HealthAmbByMOut;
    /**
     * -1 means no tap is waiting for login; it is set only on the path that starts LoginActivity.
     */
    private int onclick_position = -1;

    @Override
    public void initIntent() {
        // Read before anything else, since the title, adapter and dialog texts all depend on it.
        type = getIntent().getIntExtra("type", 1);
        rankingMonth = getIntent().getStringExtra("rankingMonth");
        this.layoutResID = R.layout.activity_ranking;
        // Unchecked casts; a missing extra yields null, which the later null checks tolerate.
        list1 = (List<QueryHealthAmbByMOut>) getIntent().getSerializableExtra("list1");
        list2 = (List<QueryCdAmbByMOut>) getIntent().getSerializableExtra("list2");
        list3 = (List<QueryAgentStarByMOut>) getIntent().getSerializableExtra("list3");
        list4 = (List<QueryHealthAmbByMOut>) getIntent().getSerializableExtra("list4");
        list5 = (List<QueryCdAmbByMOut>) getIntent().getSerializableExtra("list5");
        list6 = (List<QueryAgentStarByMOut>) getIntent().getSerializableExtra("list6");
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        // The month string is prefixed to a fixed label, so type 4 with rankingMonth "5" gives
        // "5月份健康大使排名", the same as type 1; a missing rankingMonth is concatenated as "null".
        switch (type) {
            case 1:
                mTitle.setText(rankingMonth + "月份健康大使排名");
                break;
            case 2:
                mTitle.setText(rankingMonth + "月份宣传大使排名");
                break;
            case 3:
                mTitle.setText(rankingMonth + "月份服务明星排名");
                break;
            case 4:
                mTitle.setText(rankingMonth + "月份健康大使排名");
                break;
            case 5:
                mTitle.setText(rankingMonth + "月份宣传大使排名");
                break;
            case 6:
                mTitle.setText(rankingMonth + "月份服务明星排名");
                break;
        }
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        // The view may be absent from the layout, hence the null check; when present it becomes
        // the link that opens the rules dialog.
        TextView view = (TextView)findViewById(R.id.tv_top_right);
        if(view != null){
            view.setVisibility(View.VISIBLE);
            view.setText("排名规则");
            view.setTextSize(12);
            view.setTextColor(Color.parseColor("#9a9a9a"));
            Drawable drawable = getResources().getDrawable(R.drawable.main_menu_icon_9);
            // setCompoundDrawables draws with the drawable's current bounds, so without these
            // 35×35 bounds the icon would have empty bounds and not be visible.
            drawable.setBounds(0, 0, 35, 35);
            view.setCompoundDrawables(drawable, null, null, null);
            view.setCompoundDrawablePadding(10);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showRanking_dialog();
                }
            });
        }
        // Each pair builds the same adapter class; for example, type 1 fills it from list1 and
        // type 4 from list4, while an absent list leaves the adapter empty rather than failing.
        switch (type) {
            case 1:
                adapter = new QueryHealthAmbByMOutAdapter(this);
                if(list1 != null){
                    adapter.addAll(list1);
                }
                break;
            case 2:
                adapter = new QueryCdAmbByMAdapter(this);
                if(list2 != null){
                    adapter.addAll(list2);
                }
                break;
            case 3:
                adapter = new QueryAgentStarByMAdapter(this);
                if(list3 != null){
                    adapter.addAll(list3);
                }
                break;
            case 4:
                adapter = new QueryHealthAmbByMOutAdapter(this);
                if(list4 != null){
                    adapter.addAll(list4);
                }
                break;
            case 5:
                adapter = new QueryCdAmbByMAdapter(this);
                if(list5 != null){
                    adapter.addAll(list5);
                }
                break;
            case 6:
                adapter = new QueryAgentStarByMAdapter(this);
                if(list6 != null){
                    adapter.addAll(list6);
                }
                break;
        }
        // Runs even when type matched no case, in which case the list receives a null adapter.
        listView.setAdapter(adapter);
    }
    public void showRanking_dialog(){
        // Dialog mode 3 is passed as given; any button press only cancels the dialog, since the
        // switch has no case but default.
        giftdialog = GiftBagDialog.createDialog(RankingActivity.this,3,  new GiftBagDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                giftdialog.cancel();
                switch (v.getId()) {
                    default: {
                        break;
                    }
                }
            }
        });
        // The three text views are looked up in the dialog's own content, so createDialog must
        // have set that content before these lookups.
        TextView ranking_name = (TextView)giftdialog.findViewById(R.id.ranking_name);
        TextView statistics_time = (TextView)giftdialog.findViewById(R.id.statistics_time);
        TextView ranking_rule = (TextView)giftdialog.findViewById(R.id.ranking_rule);
        // Rule texts go through Html.fromHtml so the numbered prefix renders bold; types 1–2 and
        // 4–5 describe a month-to-date window ending yesterday, while types 3 and 6 describe
        // yesterday alone.
        if(type == 1 || type == 4){
            ranking_name.setText("健康大使排名规则");
            statistics_time.setText(Html.fromHtml("<b>1.统计时间：</b>当月1日至查看排名日期的前一天，譬如当月8日查看排名，统计时间为当月1日-7日；"));
            ranking_rule.setText(Html.fromHtml("<b>2.排名规则：</b>按照在统计时间内，累计赚取且剔除已消费的乐米总数从高到低依次排名。"));
        }else if(type == 2 || type == 5){
            ranking_name.setText("宣传大使排名规则");
            statistics_time.setText(Html.fromHtml("<b>1.统计时间：</b>当月1日至查看排名日期的前一天，譬如当月8日查看排名，统计时间为当月1日-7日；"));
            ranking_rule.setText(Html.fromHtml("<b>2.排名规则：</b>按照在统计时间内，分享的总次数从高到低依次排名。"));
        }else if(type == 3 || type == 6){
            ranking_name.setText("服务明星排名规则");
            statistics_time.setText(Html.fromHtml("<b>1.统计时间：</b>查看排名日期的前一天，譬如当月8日查看排名，统计时间为当月7日；"));
            ranking_rule.setText(Html.fromHtml("<b>2.排名规则：</b>按照截止统计时间，绑定客户总数从高到低依次排名。"));
        }
        // Called on the dialog before show, with focus reported as lost.
        giftdialog.onWindowFocusChanged(false);
        giftdialog.show();
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }
    @OnItemClick(R.id.main_service_list)
    private void openRanking_list( AdapterView<?> adapterView, View view, int position, long id){
        // The login path is taken only when there is no user and one of list1 to list3 is present;
        // with type 4 and no user, neither this branch nor the later checks fire, because all of
        // those require a user.
        if(dataCache.getUser() == null && (list1 != null || list2 != null || list3 != null) && adapter != null){
            onclick_position = position;
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 100 is not read back; onActivityResult relies on onclick_position
            // instead.
            startActivityForResult(intent, 100);
        }else if((list1 != null || list4 != null) && adapter != null && dataCache.getUser() != null && "3".equals(dataCache.getUser().getUserType())){
            HealthAmbByMOut = (QueryHealthAmbByMOut) adapter.getItem(position);
            if(HealthAmbByMOut!= null && !"3".equals(HealthAmbByMOut.getUserType())){
                Intent intent = new Intent(this, AgentCardAcivity.class);
                intent.putExtra("agent_name", HealthAmbByMOut.getName());
                intent.putExtra("agent_type", HealthAmbByMOut.getUserType());
                intent.putExtra("agent_id", HealthAmbByMOut.getEcsId());
                startActivity(intent);
            }
        }
        // These checks stand apart from the chain above and run after it, each keyed on which pair
        // of list extras is non-null, so one tap can reach more than one of them.
        if((list2 != null || list5 != null) && adapter != null && dataCache.getUser() != null && "3".equals(dataCache.getUser().getUserType())){
            CdAmbByMOut = (QueryCdAmbByMOut) adapter.getItem(position);
            if(CdAmbByMOut!= null && !"3".equals(CdAmbByMOut.getUserType())){
                Intent intent = new Intent(this, AgentCardAcivity.class);
                intent.putExtra("agent_name", CdAmbByMOut.getName());
                intent.putExtra("agent_type", CdAmbByMOut.getUserType());
                intent.putExtra("agent_id", CdAmbByMOut.getEcsId());
                startActivity(intent);
            }
        }
        // The same name, type and ecsId extras are passed for every list kind, so AgentCardAcivity
        // receives one shape whatever ranking was tapped.
        if((list3 != null || list6 != null) && adapter != null && dataCache.getUser() != null && "3".equals(dataCache.getUser().getUserType())){
            AgentStarByMOut = (QueryAgentStarByMOut) adapter.getItem(position);
            if(AgentStarByMOut != null && !"3".equals(AgentStarByMOut.getUserType())){
                Intent intent = new Intent(this, AgentCardAcivity.class);
                intent.putExtra("agent_name", AgentStarByMOut.getName());
                intent.putExtra("agent_type", AgentStarByMOut.getUserType());
                intent.putExtra("agent_id", AgentStarByMOut.getEcsId());
                startActivity(intent);
            }
        }
    }
    /**
     * Runs for any request and result code; it acts only if a tap is pending and a type "3" user
     * is present after returning, and, unlike the tap path, it does not exclude rows whose own
     * type is "3".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only list1 to list3 are checked here, matching the lists that the login branch in
        // openRanking_list looks at.
        if(onclick_position >= 0 && list1 != null && adapter != null && dataCache.getUser() != null && "3".equals(dataCache.getUser().getUserType())){
            HealthAmbByMOut= (QueryHealthAmbByMOut) adapter.getItem(onclick_position);
            if(HealthAmbByMOut!= null){
                Intent intent = new Intent(this, AgentCardAcivity.class);
                intent.putExtra("agent_name", HealthAmbByMOut.getName());
                intent.putExtra("agent_type", HealthAmbByMOut.getUserType());
                intent.putExtra("agent_id", HealthAmbByMOut.getEcsId());
                startActivity(intent);
            }
        }
        if(onclick_position >= 0 && list2 != null && adapter != null && dataCache.getUser() != null && "3".equals(dataCache.getUser().getUserType())){
            CdAmbByMOut= (QueryCdAmbByMOut) adapter.getItem(onclick_position);
            if(CdAmbByMOut!= null){
                Intent intent = new Intent(this, AgentCardAcivity.class);
                intent.putExtra("agent_name", CdAmbByMOut.getName());
                intent.putExtra("agent_type", CdAmbByMOut.getUserType());
                intent.putExtra("agent_id", CdAmbByMOut.getEcsId());
                startActivity(intent);
            }
        }
        if(onclick_position >= 0 && list3 != null && adapter != null && dataCache.getUser() != null && "3".equals(dataCache.getUser().getUserType())){
            AgentStarByMOut = (QueryAgentStarByMOut) adapter.getItem(onclick_position);
            if(AgentStarByMOut != null){
                Intent intent = new Intent(this, AgentCardAcivity.class);
                intent.putExtra("agent_name", AgentStarByMOut.getName());
                intent.putExtra("agent_type", AgentStarByMOut.getUserType());
                intent.putExtra("agent_id", AgentStarByMOut.getEcsId());
                startActivity(intent);
            }
        }
    }
    /**
     * Nothing in this class starts a request, so the listener callbacks do no work and every
     * boolean hook returns false.
     */
    @Override
    public void onSucceed(String method, LenjoyResponse<?> lenjoyResponse) {
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> lenjoyResponse) {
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
