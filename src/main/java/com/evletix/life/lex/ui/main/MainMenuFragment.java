/*
 * Builds the account menu each time the fragment resumes and sends each tap to a screen based on
 * the row's list position. afterViews caches the application object and a preferences handle.
 * onResume rebuilds an eleven-row ItemAdapter, and the label of the seventh row depends on the
 * cached user's type. openService turns positions 0 to 10 into an Intent, a third-party page, a
 * share sheet or a logout, then starts any Intent it built. The case numbers in openService must
 * stay in step with the order of the add calls in onResume.
 */
package com.evletix.life.lex.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evletix.life.lex.TpleApplication;
import com.evletix.life.lex.adapter.ItemAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.ThirdCodeRemoteService;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.agent.MyAgentListAcivity;
import com.evletix.life.lex.ui.agent.MyCustomerAcivity;
import com.evletix.life.lex.ui.contact.MyConsultActivity;
import com.evletix.life.lex.ui.lemi.MyLemiActivity;
import com.evletix.life.lex.ui.message.MyMessageListActivity;
import com.evletix.life.lex.ui.personal.ModifyPersonalActivity;
import com.evletix.life.lex.ui.service.MyElectronicCertificateActivity;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.lex.ui.share.ShareUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class MainMenuFragment extends BaseFragment implements TplRequest.RemoteCallListener {
	
	@ViewInject(R.id.main_service_list)
	private ListView serviceListView;
	
	@ViewInject(R.id.weixinView)
	private View weixinView;

    ShareUtils shareUtils;
	
	TpleApplication application;

    private SharedPreferences preferences;
	
	@Override
	protected int getResource() {
		return R.layout.fragment_main_menu;
	}

    @Override
	protected void afterViews() {
		// afterViews runs before onResume in this fragment's flow, so these fields are set before
		// the menu is first built.
		application = (TpleApplication) getActivity().getApplication();
        preferences = getActivity().getSharedPreferences("tple_tple", Context.MODE_APPEND);
	}

    @Override
    public void onResume() {
        super.onResume();

        // A new adapter is built on every resume, so the row labels follow the current cached user
        // each time the fragment comes back.
        ItemAdapter adapter = new ItemAdapter(getActivity(), R.layout.item_main_menu, android.R.id.text1);
        adapter.add(new ItemAdapter.ItemInfo("我的基本信息", "", R.drawable.main_menu_icon_1));
        adapter.add(new ItemAdapter.ItemInfo("我的乐米", "", R.drawable.main_menu_icon_2));
        adapter.add(new ItemAdapter.ItemInfo("我的电子券","", R.drawable.main_menu_icon_11));
        adapter.add(new ItemAdapter.ItemInfo("我的订单", "", R.drawable.main_menu_icon_order));

		adapter.add(new ItemAdapter.ItemInfo("我的服务资格", "", R.drawable.main_menu_icon_5));
        adapter.add(new ItemAdapter.ItemInfo("我的服务申请", "", R.drawable.main_menu_icon_3));
        // With no cached user, or with user type "3", the seventh row takes the else label; any
        // other user type gets the customer label.
        if (dataCache.getUser() != null && !"3".equals(dataCache.getUser().getUserType())) {
            adapter.add(new ItemAdapter.ItemInfo("我的客户", "", R.drawable.main_menu_icon_4));
        }else {
            adapter.add(new ItemAdapter.ItemInfo("我的服务大使", "", R.drawable.main_menu_icon_4));
        }
        adapter.add(new ItemAdapter.ItemInfo("我的消息", "", R.drawable.main_menu_icon_6));
		adapter.add(new ItemAdapter.ItemInfo("联系我们", "", R.drawable.contace_icon));
        adapter.add(new ItemAdapter.ItemInfo("分享应用", "", R.drawable.main_menu_icon_7));
        adapter.add(new ItemAdapter.ItemInfo("退出", "", R.drawable.main_menu_icon_10));

		serviceListView.setAdapter(adapter);

        new IntentFilter("wx_share_action");
	}
	
	/**
	 * The position is matched to the order of the rows added in onResume: 0 is the first row and
	 * 10 is the last.
	 */
	@OnItemClick(R.id.main_service_list)
	private void openService(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		switch (position) {
		case 0:
			// 我的基本信息
			intent = new Intent(getActivity(), ModifyPersonalActivity.class);
			break;
		case 1:
			// 我的乐米
			intent = new Intent(getActivity(), MyLemiActivity.class);
			break;
        case 2:
            // 我的电子券
            intent = new Intent(getActivity(), MyElectronicCertificateActivity.class);
            break;
        case 3:
            // 我的订单
            ThirdCodeRemoteService.openThird(getActivity(), "14");
            break;
        case 4:
            // 我的服务资格
            intent = new Intent(getActivity(), ServiceRequestActivity.class);
            // The qualification row and the application row open the same activity and differ only
            // in the index extra, which is 1 here and 2 in the next case.
            intent.putExtra("index", 1);
            break;
        case 5:
			// 我的服务申请
			intent = new Intent(getActivity(), ServiceRequestActivity.class);
            intent.putExtra("index", 2);
			break;
		case 6:
			// 我的客户
            if("3".equals(dataCache.getUser().getUserType())){
                intent = new Intent(getActivity(), MyAgentListAcivity.class);
            } else {
                intent = new Intent(getActivity(), MyCustomerAcivity.class);
            }
			break;
		case 7:
			// 我的消息
			intent = new Intent(getActivity(), MyMessageListActivity.class);
			break;
        case 8:
			// 联系我们
			intent = new Intent(getActivity(), MyConsultActivity.class);
			break;
		case 9:
			// 分享应用
            String versionUrl = "https://lex-host.example/healthy/".replace("https", "http");
            StringBuilder shareUrl = new StringBuilder(versionUrl+"/api/web/getNewVersionDownPage?rno="+ dataCache.getUser().getRecommendNo());
            LoginOut user = dataCache.getUser();
            QueryUserInfoOut queryUserInfoOut = dataCache.getQueryUserInfoOut();
            String sheraTilte = "欢迎下载太平乐享APP";
            // Only a type "2" user with cached user info gets the personalised title and the agent
            // query fields; everyone else shares the plain download link.
            if("2".equals(user.getUserType()) &&  queryUserInfoOut != null) {
                sheraTilte = "服务大使" + user.getRealName() + "向您分享：" + sheraTilte;
                String headUrl = "";
                if (user.getHeadFileUrl() != null) {
                    // The replace runs after the head path is joined on, so every "/resources" in
                    // the whole URL is removed, including any inside the user's own path.
                    headUrl = ("http://lex-host.example/healthy/resources/api/web/downFileAndShare?path="+user.getHeadFileUrl()).replace("/resources", "");
                } else {
                    // Only "M" selects the male image; any other gender value, including null,
                    // falls through to the female image.
                    if("M".equals(user.getGender())){
                        headUrl = "http://lex-host.example/healthy/resources/app/image/man.png";
                    } else {
                        headUrl = "http://lex-host.example/healthy/resources/app/image/women.png";
                    }
                }
                // The parameters start with "&" because the base link already holds a query from
                // "?rno=".
                shareUrl.append("&recommendNo=" + user.getRecommendNo() + "&agentCode=" + queryUserInfoOut.getAgentCode() +
                        "&agentPhone=" + user.getPhone()
                + "&agentName=" + queryUserInfoOut.getRealName() + "&headUrl=" + headUrl + "&userId=" + user.getEcsId());
            }
            // The helper is kept in a field and is given weixinView as its view.
            shareUtils = new ShareUtils(shareUrl.toString(), sheraTilte,
                    "畅享健康服务，参与热门活动，玩转乐米乐园，联接紧密互动！快来下载乐享太平APP吧！", weixinView);
            shareUtils.show();
			break;
		case 10:
			// 退出按钮
            getActivity().finish();
			// The cached user is cleared after the activity is told to finish; MainActivity is
			// then started by the shared startActivity call below.
			dataCache.setUser(null);
			intent = new Intent(getActivity(), MainActivity.class);

			break;
		default:
			break;
		}
		
		if (intent != null) {
			startActivity(intent);
		}
	}

    /**
     * This fragment starts no requests, so onSucceed is empty and each failure hook simply returns
     * false.
     */
    @Override
	public void onSucceed(String tag, LenjoyResponse<?> resp) {
		
	}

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
