/*
 * Runs the app's main screen: a sliding side menu plus a radio-button tab bar that swaps one of
 * four fragments into fragment_container. Server calls are wrapped in TplRequest objects tagged
 * with a method-name string, and every success comes back to onSucceed, which branches on that
 * tag. The base-class hooks run in order: initIntent picks the layout and preferences,
 * initObserver builds the views and parses a launching VIEW link for a recommendation code, and
 * initVariable acts on that code. The code field is shared: the launch link or a QR scan writes
 * it, and openBandAgent reads it. The fields giftdialog and getGiftBagOut are shared by showGift,
 * onSucceed and initShareView.
 */
package com.evletix.life.lex.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.app.zxing.activity.CaptureActivity;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.net.TplRequest.RemoteCall;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.agent.AgentCardAcivity;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.ui.share.ShareUtils;
import com.evletix.life.lex.util.LocationUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.UpdateDialog;
import com.evletix.life.lex.util.UpdateDialog.IUpdateCallBack;
import com.evletix.life.lex.util.UpdateManager;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.lex.widget.DigitallHelpDialog;
import com.evletix.life.lex.widget.dialog.BandAgentDialog;
import com.evletix.life.lex.widget.dialog.BandAgentSuccessfulDialog;
import com.evletix.life.lex.widget.dialog.GiftBagDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BandAgentByRecommendIn;
import com.evletix.tp.healthy.dto.in.BandAgentIn;
import com.evletix.tp.healthy.dto.in.GetGiftBagIn;
import com.evletix.tp.healthy.dto.in.QueryBandAgentIn;
import com.evletix.tp.healthy.dto.in.QueryPlantVersionInfoIn;
import com.evletix.tp.healthy.dto.in.QuerySystemInfoIn;
import com.evletix.tp.healthy.dto.in.UserGetJfIn;
import com.evletix.tp.healthy.dto.in.UserShareIn;
import com.evletix.tp.healthy.dto.out.BandAgentByRecommendOut;
import com.evletix.tp.healthy.dto.out.BandAgentOut;
import com.evletix.tp.healthy.dto.out.GetGiftBagOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;
import com.evletix.tp.healthy.dto.out.QueryPlantVersionInfoOut;
import com.evletix.tp.healthy.dto.out.QuerySystemInfoOut;
import com.evletix.tp.healthy.dto.out.UserGetJfOut;
import com.evletix.tp.healthy.dto.out.UserShareOut;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements OnCheckedChangeListener, TplRequest.RemoteCallListener, IUpdateCallBack {
	/**
	 * Created in initSlidingMenu; onBackPressed, leftButton and onActivityResult use it without a
	 * null check, so they rely on initSlidingMenu having run first.
	 */
	private SlidingMenu menu;
	private RadioGroup tabGroup;
	private SharedPreferences preferences;
	/**
	 * Static, so the value lasts as long as the process. It limits the system-notice query in
	 * onResume to a single call while no user is logged in.
	 */
	private static int isOpenQuerySystemInfo=0;
	/**
	 * Same once-per-process limit as above, but for a logged-in user who has no pending activity
	 * info.
	 */
	private static int isOpenQuerySystemInfo2=0;
	/**
	 * Set only by a successful getGiftBag reply; initShareView switches the gift dialog to its
	 * claimed look only when this is non-null.
	 */
	private GetGiftBagOut getGiftBagOut;
	/**
	 * Together with the next two fields, filled from the user's activity info when the gift
	 * dialog's share button is tapped.
	 */
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private GiftBagDialog giftdialog;
	private HealthManagerFragment healthManagerFragment;
	private HealthServiceFragment healthServiceFragment;
	/**
	 * Replaced by a new dialog on every showMsg call.
	 */
	BandAgentSuccessfulDialog bandAgentdialog;
	@ViewInject(R.id.weixinView)
	View weixinView;
	/**
	 * Recommendation code taken from the launch link (getDataForNet) or a scanned QR result
	 * (onActivityResult 102). openBandAgent sends it as the agent ecs id.
	 */
	private String code;
	/**
	 * Registered only while the side menu is open and unregistered when it closes. Each
	 * "wx_share_action" broadcast posts a userShare request, and the "userShare" branch of
	 * onSucceed then updates the points.
	 */
	BroadcastReceiver receiverShare= new BroadcastReceiver() {
		public void onReceive(android.content.Context arg0, Intent arg1) {
				LoginOut loginOut = TpDataCache.getDataCache().getUser();
				final LenjoyRequest<UserShareIn> param = new LenjoyRequest<UserShareIn>();
				UserShareIn obj = new UserShareIn();
				// Without a logged-in user the request is still sent, carrying only busiType.
				if(loginOut!=null){
					obj.setUserId(loginOut.getEcsId());
					obj.setUserType(loginOut.getUserType());
					obj.setBusiId(loginOut.getEcsId());
				}
				obj.setBusiType("2");
				param.setObj(obj);
				// The final string argument is the tag that onSucceed and onFailed receive as
				// method, so it must match the branch that handles the reply.
				TplRequest request = new TplRequest(MainActivity.this, false, MainActivity.this,
						new TplRequest.RemoteCall() {

							@Override
							public Object call() throws Exception {
								return RemoteService.appApi.userShare(param);
							}
						}, "userShare");
				request.execute();
		};
	};

	/**
	 * Builds the side menu and the tab bar. The menu starts in touch mode 2, which
	 * onActivityResult changes to 0 once login returns result 200.
	 */
	private void initSlidingMenu() {
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(2);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow_menu);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 1);
		menu.setMenu(R.layout.menu_frame);
		// Puts MainMenuFragment into the menu's own frame, separate from the tab content
		// container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new MainMenuFragment()).commit();
		tabGroup = (RadioGroup) findViewById(R.id.main_service_tab_group);
		// The listener must be set before check(), because check() fires onCheckedChanged, and
		// that is what loads the first tab's fragment.
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.tab_group_1);
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				// Closing can happen without a matching registration, and unregisterReceiver
				// throws IllegalArgumentException for a receiver that is not registered, so the
				// exception is swallowed here.
				try {
					unregisterReceiver(receiverShare);
				} catch (Exception e) {
				}
			}
		});
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// Each open registers the receiver and each close unregisters it, which keeps the
				// two calls paired.
				IntentFilter filter = new IntentFilter("wx_share_action");
				registerReceiver(receiverShare, filter);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		final LoginOut user = (LoginOut) dataCache.getUser();
		if (user != null) {
			// A null result means no gesture password is stored for this user's ecs id.
			String isSetLocuspassword = SetLocuspasswordActivity.readPwd(user.getEcsId());
			if (isSetLocuspassword == null) {
				Intent intent = new Intent(this,SetLocuspasswordActivity.class);
				startActivity(intent);
				return;
			}
			// When the user has activity info, the gift dialog is shown instead of querying system
			// notices; showGift's close button clears this map so the dialog does not come back.
			if (user.getActInfoMap() != null) {
				showGift();
				return;
			} else {
				if(isOpenQuerySystemInfo2==0){
					isOpenQuerySystemInfo2++;
					openQuerySystemInfo();
				}
			}
		} else {
			if(isOpenQuerySystemInfo==0){
				isOpenQuerySystemInfo++;
				openQuerySystemInfo();
			}
		}
		// Repeats the title-bar logic of onCheckedChanged: the right "more" button appears only on
		// tab 2 and only when a user is logged in.
		final int imgId;
		int checkedId = tabGroup.getCheckedRadioButtonId();
		if (checkedId == R.id.tab_group_2 && user != null) {
			findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
			imgId = R.drawable.more;
		} else {
			findViewById(R.id.btn_top_right).setVisibility(View.GONE);
			imgId = 0;
		}
		if (R.id.tab_group_3 == checkedId) {
			setTitle("热销保险超市", R.drawable.shadow, imgId);
		} else {
			setTitle("乐健康 享太平", R.drawable.shadow, imgId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the login screen started by leftButton; result 200 changes the menu's touch
		// mode to 0.
		if (requestCode == 1 && resultCode == 200) {
			menu.setTouchModeAbove(0);
		}
		// Request 102 is the QR scanner started from rightButton. For a result of
		// "a=1&recommendNo=X9&b=2", the split gives "a=1", "recommendNo=X9" and "b=2"; the second
		// piece matches, so code becomes "X9" and binding starts.
		if (requestCode == 102) {
			if (data != null) {
				String res = data.getStringExtra("result");
				if (res != null) {
					String[] array = res.split("&", 0);
					String keyStr = null;
					for (String key : array) {
						if (-1 != key.indexOf("recommendNo=")) {
							keyStr = key;
							break;
						}
					}
					// A scan with no "recommendNo=" piece only shows a toast; code keeps its old
					// value.
					if (keyStr == null) {
						ToastShow("该功能仅供扫描乐享太平服务大使二维码！");
						return;
					}
					// keyStr was chosen because it contains the key, so n is found here and the
					// text after the key becomes the code.
					int n = keyStr.indexOf("recommendNo=");
					if (n != -1) {
						code = keyStr.substring(n + "recommendNo=".length());
						openBandAgent();
					} else {

						ToastShow("该功能仅供扫描乐享太平服务大使二维码！");
					}
				}
			}
		}
	}

	/**
	 * The request object is built inside call(), so it reads code and the cached user when the
	 * request runs, not when it is created. bandSource is "1", and the reply is handled by the
	 * "bandAgent" branch of onSucceed.
	 */
	private void openBandAgent() {
		TplRequest request = new TplRequest(MainActivity.this, false, MainActivity.this, new RemoteCall() {
			@Override
			public Object call() throws Exception {
				final LenjoyRequest<BandAgentIn> bandAgentIn = new LenjoyRequest<BandAgentIn>();
				BandAgentIn obj = new BandAgentIn();
				obj.setBandSource("1");
				obj.setAgentEcsId(code);
				LoginOut user = dataCache.getUser();
				if(user!=null){
					obj.setUserId(user.getEcsId());
					obj.setUserType(user.getUserType());
				}
				bandAgentIn.setObj(obj);
				return RemoteService.appApi.bandAgent(bandAgentIn);
			}
		}, "bandAgent");
		request.execute();
	}

	/**
	 * A 0 id hides that button, while a non-zero id only sets its image and leaves its visibility
	 * unchanged; callers such as onResume set visibility themselves beforehand.
	 */
	private void setTitle(String title, int leftNav, int rightNav) {
		if (leftNav == 0) {
			findViewById(R.id.btn_top_left).setVisibility(View.GONE);
		} else {
			((ImageView) findViewById(R.id.btn_top_left)).setImageResource(leftNav);
		}
		if (rightNav == 0) {
			findViewById(R.id.btn_top_right).setVisibility(View.GONE);
		} else {
			((ImageView) findViewById(R.id.btn_top_right)).setImageResource(rightNav);
		}
		((TextView) findViewById(R.id.txt_top_title)).setText(title);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open side menu first and only leaves the activity when the menu is
		// already closed.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
				super.onBackPressed();
		}
	}
	
	/**
	 * Sends a version query of type "2"; the "queryPlantVersionInfo" branch of onSucceed compares
	 * the reply with the installed version name.
	 */
	public void checkVersion(){
		final LenjoyRequest<QueryPlantVersionInfoIn> requestParam = new LenjoyRequest<QueryPlantVersionInfoIn>();
		QueryPlantVersionInfoIn obj = new QueryPlantVersionInfoIn();
		obj.setType("2");
		requestParam.setObj(obj);
		TplRequest request = new TplRequest(this, false, this, new RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryPlantVersionInfo(requestParam); 
			}
		}, "queryPlantVersionInfo");
		request.execute();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final LoginOut user = (LoginOut) dataCache.getUser();
		final int imgId;
		if (checkedId == R.id.tab_group_2 && user != null) {
			findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
			imgId = R.drawable.more;
		} else {
			findViewById(R.id.btn_top_right).setVisibility(View.GONE);
			imgId = 0;
		}
		switch (checkedId) {
		case R.id.tab_group_1:
			healthManagerFragment = new HealthManagerFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, healthManagerFragment).commit();
			break;
		case R.id.tab_group_2:
			healthServiceFragment = new HealthServiceFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, healthServiceFragment).commit();
			break;
		case R.id.tab_group_3:
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ProductFragment()).commit();
			break;
		case R.id.tab_group_4:
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HealthEand1Fragment()).commit();
			break;
		}
		if (R.id.tab_group_3 == checkedId) {
			setTitle("热销保险超市", R.drawable.shadow, imgId);
		} else {
			setTitle("乐健康 享太平", R.drawable.shadow, imgId);
		}
	}

	@Override
	protected void rightButton(View view) {
		DigitallHelpDialog.createHelpDialog(this, new DigitallHelpDialog.DialogBtnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.item_1:
					// Casts the cached user without a null check; this button is made visible only
					// when a user is logged in.
					if ("3".equals(((LoginOut) dataCache.getUser()).getUserType())) {
						Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
						startActivityForResult(intent, 102);
					} else {
						Intent intent = new Intent(MainActivity.this, AgentCardAcivity.class);
						startActivity(intent);
					}
					break;
				case R.id.item_2:
					// 绑定代理人
					showBandAgent();
					break;
				case R.id.item_3:
					// 绑定服务大使
					showBandDlrdm();
					break;
				}

			}

		}).show();
	}

	@Override
	protected void leftButton(View view) {
		if (dataCache.getUser() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {
			if (menu.isMenuShowing()) {
				menu.showContent();
			} else {
				menu.showMenu();
			}
		}
	}

	// 获取系统消息
	private void openQuerySystemInfo() {
		// Sends the user id and type when a user exists, and an empty request body otherwise; the
		// reply goes to the "querySystemInfo" branch.
		TplRequest request = new TplRequest(MainActivity.this, false, MainActivity.this, new RemoteCall() {

			@Override
			public Object call() throws Exception {
				LenjoyRequest<QuerySystemInfoIn> querySystemInfoIn = new LenjoyRequest<QuerySystemInfoIn>();
				LoginOut user = (LoginOut) dataCache.getUser();
				QuerySystemInfoIn obj1 = new QuerySystemInfoIn();
				if (user != null) {
					obj1.setUserId(user.getEcsId());
					obj1.setUserType(user.getUserType());
				}
				querySystemInfoIn.setObj(obj1);
				return RemoteService.appApi.querySystemInfo(querySystemInfoIn);
			}
		}, "querySystemInfo");
		request.execute();

	}

	/*
	 * 领取礼包
	 */
	private void openGetGiftBag() {
		// Reads actId from the user's activity info; this runs from the gift dialog, which
		// showGift opens only when that map is non-null.
		TplRequest request = new TplRequest(this, false, this, new RemoteCall() {

			@Override
			public Object call() throws Exception {
				LenjoyRequest<GetGiftBagIn> inReq = new LenjoyRequest<GetGiftBagIn>();
				LoginOut user = (LoginOut) dataCache.getUser();
				GetGiftBagIn giftBagIn = new GetGiftBagIn();
				if (user != null) {
					giftBagIn.setUserId(user.getEcsId());
					giftBagIn.setUserType(user.getUserType());
					String actId = user.getActInfoMap().getActId();
					giftBagIn.setActId(actId);
				}
				inReq.setObj(giftBagIn);
				return RemoteService.appApi.getGiftBag(inReq);
			}
		}, "getGiftBag");
		request.execute();

	}

	/*
	 * 展示领取礼包
	 */
	private void showGift() {
		// Cancels any gift or notice dialog already on screen, then creates a type-1 gift dialog.
		if (giftdialog != null && giftdialog.isShowing()) {
			giftdialog.cancel();
		}
		giftdialog = GiftBagDialog.createDialog(this, 1, new GiftBagDialog.DialogBtnClickListener() {
			@Override
			public void onClick(View view) {
				giftdialog.cancel();
				switch (view.getId()) {
				case R.id.close_gift:
					openQuerySystemInfo();
					((LoginOut) dataCache.getUser()).setActInfoMap(null);//点击叉叉按钮，后台查询是否有未读消息
					break;
				}
			}
		});
		// Called at once, so if a gift bag was already claimed in this activity, the new dialog
		// opens in its claimed state.
		initShareView();
		/*
		 * 领取礼包按钮的事件处理
		 */	
		giftdialog.findViewById(R.id.gift).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openGetGiftBag();
					}
				});

		/*
		 * 分享按钮事件处理
		 */
		View view = giftdialog.findViewById(R.id.gift_share);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					giftdialog.dismiss();
					LoginOut user = (LoginOut) dataCache.getUser();
					// The share link appends the user's recommend number; for shareUrl "s" and
					// recommend number "R1" the link becomes "s?rno=R1".
					if (user.getActInfoMap() != null) {
						shareTitle = user.getActInfoMap().getShareActTitle();
						shareDescription = user.getActInfoMap().getShareActInfo();
						shareUrl = user.getActInfoMap().getShareUrl();
						String share_url = shareUrl + "?rno=" + user.getRecommendNo();
						ShareUtils shareUtils = new ShareUtils(share_url, shareTitle, shareDescription, weixinView);
						shareUtils.show();
					}
				}
			});
		}
		giftdialog.onWindowFocusChanged(false);
		giftdialog.show();

	}
	
	/**
	 * Shows a type-2 dialog with the notice's name, text and image, replacing any open gift
	 * dialog.
	 */
	private void showPhoneDoctor(QuerySystemInfoOut infoOut){
		if (giftdialog != null && giftdialog.isShowing()) {
			giftdialog.cancel();
		}
		giftdialog = GiftBagDialog.createDialog(this, 2, new GiftBagDialog.DialogBtnClickListener() {
			@Override
			public void onClick(View view) {
				giftdialog.cancel();
				switch (view.getId()) {
				case R.id.close_gift:
					break;
				}
			}
		});
		TextView informname = (TextView) giftdialog.findViewById(R.id.informName);
		informname.setText(infoOut.getInformName());
		TextView informinfo = (TextView) giftdialog.findViewById(R.id.informInfo);
		informinfo.setText(infoOut.getInformInfo());
		ImageView informImg = (ImageView) giftdialog.findViewById(R.id.informImg);
		// The image url is IMAGE_URL plus informImg; the view is made visible and loaded only when
		// informImg is non-null.
		String url = ServerUrl.IMAGE_URL
				+ infoOut.getInformImg();
		if(infoOut.getInformImg()!=null) {
			informImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(url, informImg);
		}
		giftdialog.onWindowFocusChanged(false);
		giftdialog.show();
	}

	/**
	 * Shared by showBandAgent and showBandDlrdm; each call replaces it, and the click listeners
	 * read whichever dialog is current.
	 */
	BandAgentDialog dialog;

	// 输入推荐码对话框
	private void showBandAgent() {

		// The confirm handler reads the code text before cancelling the dialog, then sends it to
		// bandAgentByRecommend.
		dialog = BandAgentDialog.createDialog(this, new BandAgentDialog.DialogBtnClickListener() {
			@Override
			public void onClick(View view) {
				TextView code = (TextView) dialog.findViewById(R.id.code);

				dialog.cancel();
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					bandAgentByRecommend(code.getText().toString());
					break;
				}

			}

		});
		dialog.onWindowFocusChanged(false);
		dialog.setCancelVisibility(true);

		LoginOut user = dataCache.getUser();
		// The reward title is shown only when isEffectPolicy is "1" and the user type is "3".
		if (user != null && user.getIsEffectPolicy().equals("1")
				&& "3".equals(user.getUserType())) {
			dialog.setTitle("首次输入推荐码，即刻就送乐米");
		} else {
			dialog.setTitle("请输入您收到的推荐码");
		}
		dialog.show();
		// The paste listener is attached after show(); it copies the text of the first clipboard
		// item into the code field. Any exception, such as an empty clipboard, is only printed.
		dialog.findViewById(R.id.btn_paste).setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					TextView code = (TextView) dialog.findViewById(R.id.code);
					ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData abc = myClipboard.getPrimaryClip();
					if (abc.getItemCount() > 0) {
						Item item = abc.getItemAt(0);
						String result = item.getText().toString();
						code.setText(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	// 输入服务大使码对话框
	private void showBandDlrdm() {

		// Same dialog as showBandAgent, but confirm sends the typed code to bandAgenCode; the
		// title and hint are set after show().
		dialog = BandAgentDialog.createDialog(this, new BandAgentDialog.DialogBtnClickListener() {
			@Override
			public void onClick(View view) {
				TextView code = (TextView) dialog.findViewById(R.id.code);
				
				dialog.cancel();
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					bandAgenCode(code.getText().toString());
					break;
				}
				
			}
			
		});
		dialog.onWindowFocusChanged(false);
		dialog.setCancelVisibility(true);
		
		dialog.show();
		dialog.setTitle("绑定服务大使");
		TextView code =(TextView)dialog.findViewById(R.id.code);
		code.setHint("输入您收到的代理人代码");
		dialog.findViewById(R.id.btn_paste).setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				try {
					TextView code = (TextView) dialog.findViewById(R.id.code);
					ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData abc = myClipboard.getPrimaryClip();
					if (abc.getItemCount() > 0) {
						Item item = abc.getItemAt(0);
						String result = item.getText().toString();
						code.setText(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	// 绑定服务大使
	private void bandAgenCode(final String agentCode) {
		// Binds by agent code with bandSource "4". The source and code are filled only when a user
		// exists, and the reply shares the "bandAgent" branch with openBandAgent.
		TplRequest request = new TplRequest(MainActivity.this, false, MainActivity.this, new RemoteCall() {

			@Override
			public Object call() throws Exception {
				LenjoyRequest<BandAgentIn> bandAgentIn = new LenjoyRequest<BandAgentIn>();
				BandAgentIn agentIn = new BandAgentIn();
				LoginOut user = (LoginOut) dataCache.getUser();
				if (user != null) {
					agentIn.setUserId(user.getEcsId());
					agentIn.setUserType(user.getUserType());
					agentIn.setBandSource("4");
					agentIn.setAgentCode(agentCode);
				}
				bandAgentIn.setObj(agentIn);
				return RemoteService.appApi.bandAgent(bandAgentIn);
			}
		}, "bandAgent");
		request.execute();
	}

	// 根据推荐码 绑定用户
	private void bandAgentByRecommend(final String code) {
		// Sends the typed recommend code; the reply goes to the "bandAgentByRecommend" branch.
		TplRequest request = new TplRequest(this, false, this, new RemoteCall() {
			@Override
			public Object call() throws Exception {
				final LenjoyRequest<BandAgentByRecommendIn> requestParam = new LenjoyRequest<BandAgentByRecommendIn>();
				BandAgentByRecommendIn obj = new BandAgentByRecommendIn();
				obj.setRecommendId(code);
				LoginOut user = (LoginOut) dataCache.getUser();
				if (user != null) {
					obj.setUserId(user.getEcsId());
					obj.setUserType(user.getUserType());
				}
				requestParam.setObj(obj);
				return RemoteService.appApi.bandAgentByRecommend(requestParam);
			}
		}, "bandAgentByRecommend");
		request.execute();
	}

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_health_main;
		// Opens the preferences file that onSucceed uses to remember which system notice has
		// already been shown.
		preferences = getSharedPreferences("tple_tple", Context.MODE_APPEND);
	}
	
	@Override
	public void initVariable() {
		// isNetwork is true only when getDataForNet found a code in the launch link. In that case
		// a type-"3" user is bound at once, and a missing user is sent to login.
		LoginOut user = (LoginOut) dataCache.getUser();
		if(isNetwork){
			if(user!=null){
				if("3".equals(user.getUserType())){
					openBandAgent();
				}
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Cleared on any successful "bandAgent" reply, so a binding started by the link is not
	 * repeated.
	 */
	private boolean isNetwork;
	@Override
	public void initObserver() {
		initView();
		getDataForNet();
	}

	private void getDataForNet() {
		// Only a VIEW intent with data is parsed. Each "&" piece is checked for "recommendNo="
		// before "rno=", and the first piece that matches wins.
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		if ("android.intent.action.VIEW".equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				String res = uri.toString();
				if (res != null) {
					String keyStr = null;
					String[] array = res.split("&",0);
					for (String key : array) {
						if(-1 != key.indexOf("recommendNo=")){
							keyStr = key;
							break;
						}
						if(-1 != key.indexOf("rno=")){
							keyStr = key;
							break;
						}
					}
					if(StringUtils.hasText(keyStr)){
						// For "x?rno=AB&y=1", the first piece "x?rno=AB" contains "rno=" but not
						// "recommendNo=", so code becomes "AB".
						int n = keyStr.indexOf("recommendNo=");
						if(-1 != n){
							code = keyStr.substring(n+"recommendNo=".length());
						}else{
							n = keyStr.indexOf("rno=");
							if(-1 != n){
								code = keyStr.substring(n+"rno=".length());
							}
						}
						// isNetwork becomes true only when a code was actually pulled out of the
						// link.
						if(code != null){
							isNetwork = true;
						}
					}
				}
			}
		}
	}

	private void initView() {
		
		// Sleeps 1500 ms before building the menu, then starts the version check, the points
		// receiver and location monitoring; onDestroy undoes the last two.
		try {
			Thread.sleep(1500);
		} catch (Exception e) {
		}
		initSlidingMenu();
		checkVersion();
		IntentFilter filter = new IntentFilter("tpl_get_jf_action");
		registerReceiver(receiver,filter);
		LocationUtil.getInstance(this).startMonitor();
		
	}
	/**
	 * Turns each "tpl_get_jf_action" broadcast, with its busiId and busiType extras, into a
	 * userGetJf request for the current user.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context arg0, android.content.Intent arg1) {

		final LenjoyRequest<UserGetJfIn> requestParam = new LenjoyRequest<UserGetJfIn>();
		UserGetJfIn obj = new UserGetJfIn();
		String busiId = arg1.getStringExtra("busiId");
		String busiType = arg1.getStringExtra("busiType");
		obj.setBusiId(busiId);
		obj.setBusiType(busiType);
		LoginOut user = (LoginOut) dataCache.getUser();
		if(user!=null){
			obj.setUserId(user.getEcsId());
			obj.setUserType(user.getUserType());
		}
		requestParam.setObj(obj);
		TplRequest request = new TplRequest(MainActivity.this, false, MainActivity.this, new RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.userGetJf(requestParam);
			}
			
		}, "userGetJf");
		request.execute();
		};
	};
	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		// Only the points receiver is unregistered here; receiverShare is unregistered when the
		// menu closes.
		unregisterReceiver(receiver);
		LocationUtil.getInstance(this).stopMonitor();
		super.onDestroy();
	}
	
	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if ("queryPlantVersionInfo".equals(method)) {
			QueryPlantVersionInfoOut out=(QueryPlantVersionInfoOut) response.getObj();
			// Versions are compared as floats; an installed "1.2" against a server "1.3" gives 1.2
			// < 1.3, so the update dialog opens and the download url is stored for updateCallBcak.
			if(out!=null&&Float.parseFloat(Utils.getVersionName(this))<Float.parseFloat(out.getVersion())){
				mApkUrl=out.getDownUrl();
					UpdateDialog dialog = new UpdateDialog(this, this, out);
					dialog.show();
			}
		} else if ("bandAgent".equals(method)) {
			isNetwork = false;
			BandAgentOut agentOut=(BandAgentOut) response.getObj();
			LoginOut user = (LoginOut) dataCache.getUser();
			showMsg();
			// New points are written to the cached user, and the service fragment, if one was
			// created, is told to refresh.
			if(agentOut.getCanUseJfValue()!=null){
				user.setCanUseJfValue(agentOut.getCanUseJfValue());
				if (healthServiceFragment != null) {
					healthServiceFragment.sendEmptyMessage();
				}
			}
		}else if("userGetJf".equals(method)){
			UserGetJfOut out = (UserGetJfOut) response.getObj();
			// A configured value of "0" skips the toast, but the points are still updated.
			if(!"0".equals(out.getConfigJfValue()))
				ToastShow("获得了"+out.getConfigJfValue()+"乐米！");
			dataCache.getUser().setCanUseJfValue(out.getCanUseJfValue());
		}else if("userShare".equals(method)){
			UserShareOut likeOut = (UserShareOut) response.getObj();
			LoginOut loginOut = TpDataCache.getDataCache().getUser();
			if(!"0".equals(likeOut.getConfigJfValue()))
				TpDataCache.getDataCache().getToast("分享成功获得"+likeOut.getConfigJfValue()+"乐米!").show();
			loginOut.setCanUseJfValue(likeOut.getCanUseJfValue());
		}else if("bandAgentByRecommend".equals(method)){
			LoginOut loginOut = TpDataCache.getDataCache().getUser();
			// The success dialog and points update happen only for user type "3".
			if ("3".equals(loginOut.getUserType())) {
				showMsg();
				BandAgentByRecommendOut out = (BandAgentByRecommendOut) response.getObj();
				if (!"0".equals(out.getConfigJfValue()))
					TpDataCache.getDataCache().getToast("获得" + out.getConfigJfValue() + "乐米!").show();
				loginOut.setCanUseJfValue(out.getCanUseJfValue());
			}
		}else if("queryBandAgent".equals(method)){
			// Stores the first bound agent on the user and opens a chat with that agent's ecs id
			// and name; an empty list does nothing.
			List<QueryBandAgentOut> list=(List<QueryBandAgentOut>) response.getObj();
			if(!list.isEmpty()){
				QueryBandAgentOut querybandAgentOut=list.get(0);
				LoginOut user = (LoginOut) dataCache.getUser();
				user.setQueryBandAgentOut(querybandAgentOut);
				
				Intent intent = new Intent(MainActivity.this, MessageChatRoomActivity.class);
				intent.putExtra("receiverId", querybandAgentOut.getEcsId());
				intent.putExtra("name", querybandAgentOut.getAgentName());
				startActivity(intent);
			}
		}else if("querySystemInfo".equals(method)){
			List<QuerySystemInfoOut> list = (List<QuerySystemInfoOut>) response.getObj();
			// Only the first notice is used. When informNumber is "1", it is shown once per
			// informId, keyed by the user's ecs id or by a shared key when logged out; any other
			// value shows it every time. For example, stored "N1" with received "N1" shows
			// nothing, while received "N2" saves "N2" and shows it.
			QuerySystemInfoOut infoOut =  list.isEmpty() ? null : list.get(0);
			LoginOut user = ((LoginOut) dataCache.getUser());
			if(infoOut != null && infoOut.getInformId() != null){
				if(infoOut.getInformNumber()!= null && "1".equals(infoOut.getInformNumber())){
					String isShowSystemMsg;
					if(user!=null){
						isShowSystemMsg = preferences.getString("systemMsg"+"_"+user.getEcsId(), "");
						if(!isShowSystemMsg.equals(infoOut.getInformId())){
							preferences.edit().putString("systemMsg"+"_"+user.getEcsId(), infoOut.getInformId()).commit();
							showPhoneDoctor(infoOut);
						}
					}else{
						isShowSystemMsg = preferences.getString("systemMsg", "");
						if(!isShowSystemMsg.equals(infoOut.getInformId())){
							preferences.edit().putString("systemMsg", infoOut.getInformId()).commit();
							showPhoneDoctor(infoOut);
						}
					}
				}else{
					showPhoneDoctor(infoOut);
				}
			}
		}else if("getGiftBag".equals(method)){
			// Stores the reply and switches the open gift dialog to its claimed state.
			getGiftBagOut = (GetGiftBagOut) response.getObj();
			initShareView();
		}
	}
	
	/*
	 * 初始化分享界面
	 */
	private void initShareView() {
		if (giftdialog != null && getGiftBagOut != null) {
			giftdialog.findViewById(R.id.gift_frame).setBackgroundResource(R.drawable.lingqu);
			giftdialog.findViewById(R.id.gift).setBackgroundResource(R.drawable.libao2);
			TextView gift_prompt = (TextView) giftdialog.findViewById(R.id.gift_prompt);
			if (getGiftBagOut.getGetGiftBagInfo().equals("1")) {
				gift_prompt.setText("恭喜您免费获得24小时医生服务");
			} else {
				gift_prompt.setText(Html.fromHtml("恭喜您免费获得<font color=red>1500乐米</font>积分"));
				LoginOut user = (LoginOut) dataCache.getUser();
				if (user != null) {
					int sum = Integer.parseInt(user.getCanUseJfValue()) + 1500;
					user.setCanUseJfValue(sum + "");
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragment_container, new HealthManagerFragment()).commit();
				}
			}
			// After a claim the gift button is disabled and the share button is shown, so the bag
			// cannot be claimed twice from this dialog.
			giftdialog.findViewById(R.id.gift_share).setVisibility(View.VISIBLE);
			giftdialog.findViewById(R.id.gift).setEnabled(false);
		}
	}
	
	public void showMsg(){
		// Confirming the success dialog starts queryBandAgent, whose reply opens the chat with the
		// bound agent.
		bandAgentdialog=BandAgentSuccessfulDialog.createDialog(this, new BandAgentSuccessfulDialog.DialogBtnClickListener() {
			
			@Override
			public void onClick(View view) {
				bandAgentdialog.cancel();
				switch (view.getId()) {
					case R.id.public_dialog_confirm:
						//查询服务大使
						queryBandAgent();
						break;
	
				default:
					break;
				}
				
			}
		});
		bandAgentdialog.onWindowFocusChanged(false);
		bandAgentdialog.setCancelVisibility(true);
		bandAgentdialog.setTitle("提示");
		
		String str ="代理人绑定成功！";
		bandAgentdialog.setContent(str);
		bandAgentdialog.setCancleContent("暂不联系");
		bandAgentdialog.setConfirmContent("立即联系");
		
		bandAgentdialog.show();
	}
	
	private void queryBandAgent(){
		final LenjoyRequest<QueryBandAgentIn> param = new LenjoyRequest<QueryBandAgentIn>();
		LoginOut user = (LoginOut) dataCache.getUser();
		QueryBandAgentIn obj = new QueryBandAgentIn();
		if (user != null) {
			obj.setUserId(dataCache.getUser().getEcsId());
			obj.setUserType(dataCache.getUser().getUserType());
		}
		
		param.setObj(obj);
		
		// The only request built with true as the second argument; every other request passes
		// false.
		TplRequest request = new TplRequest(this, true, this, new RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryBandAgent(param);
			}
		}, "queryBandAgent");
		request.execute();
	}
	
	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// Every failed request shows the server's message, whichever method it came from.
		ToastShow(response.getMsg());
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

	String mApkUrl="";

	@Override
	public void updateCallBcak(int type) {
		switch (type) {
		case 1:
			UpdateManager mUManager = UpdateManager.getInstence(this, this);
			mUManager.setmApkUrl(mApkUrl);
			mUManager.showDownloadDialog();
			break;
		case 3:
			break;
		}
	}
}
