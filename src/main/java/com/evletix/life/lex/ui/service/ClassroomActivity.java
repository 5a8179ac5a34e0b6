/*
 * Shows the healthy-subject class list, lets the user like, collect or share an entry, and plays
 * each entry's audio through one MediaPlayer. The list comes either from a single item passed in
 * the intent or from the queryHealthySubjectList call. Every remote call goes through TplRequest
 * with a method tag, and onSucceed uses that tag to route the reply back here. Playback state is
 * shared by player, playId, flag, isReset, isPlayedLog and playrdLog. mStart changes track or
 * toggles pause, Runing polls progress into the adapter, and leaving the screen saves the last
 * position to preferences so getPlayData can resume it.
 */
package com.evletix.life.lex.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryHealthySubjectListAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.share.ShareUtils;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.listview.MyListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.CollectProjectIn;
import com.evletix.tp.healthy.dto.in.QueryHealthySubjectListIn;
import com.evletix.tp.healthy.dto.in.UserLikeIn;
import com.evletix.tp.healthy.dto.in.UserShareIn;
import com.evletix.tp.healthy.dto.out.CollectProjectOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryHealthySubjectListOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.dto.out.UserLikeOut;
import com.evletix.tp.healthy.dto.out.UserShareOut;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乐享课堂 
 */
public class ClassroomActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	
	@ViewInject(R.id.classroom_list)
	private MyListView classroomList;
	@ViewInject(R.id.scrollView)
	private View scrollView;
	private QueryHealthySubjectListAdapter adapter;
	/**
	 * Single subject passed by the caller under the key "queryHealthySubjectListOut"; when
	 * present, no list request is made.
	 */
	private QueryHealthySubjectListOut listOut;
	/**
	 * 分享图片来自该控件
	 */
	@ViewInject(R.id.weixinView)
	private View weixinView;
	/**
	 * Subject id of the last openShare call, read later by the share receiver to report which
	 * entry was shared.
	 */
	private String busiId;


	public void initIntent() {
		layoutResID = R.layout.activity_classroom;
		listOut = (QueryHealthySubjectListOut) getIntent().getSerializableExtra("queryHealthySubjectListOut");
		preferences = getSharedPreferences("tple_tple", Context.MODE_APPEND);
	}
	@Override
	protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("乐享贱康课");
	}

	public void initVariable() {
		// Uses the adapter built in initObserver, so initObserver must have run first. A passed-in
		// item is shown alone; otherwise the list is fetched from the server.
		if(listOut!=null){
			List<QueryHealthySubjectListOut> listOuts=new ArrayList<QueryHealthySubjectListOut>();
			listOuts.add(listOut);
			adapter.addDataForList(listOuts);
			int count = adapter.getCount();
			try {
				// The list and scroll view are sized to item height times row count, so one row
				// gives exactly one item height; a failure here is ignored and the default size
				// stays.
				classroomList.getLayoutParams().height = (int) getResources().getDimension(R.dimen.layout_classroom_item_height) * (count);
				scrollView.getLayoutParams().height= (int)getResources().getDimension(R.dimen.layout_classroom_item_height) * (count);
			} catch (Exception e) {
			}
		}else{
			openQueryHealthySubjectList();
		}
		
	}

	public void initObserver() {
		adapter = new QueryHealthySubjectListAdapter(this);
		classroomList.setAdapter(adapter);
		// The player is created together with the adapter; mStart and the other guarded audio
		// methods do nothing while it is null.
		mInit();
	}

	public void saveData() {

	}

	public void backBtnFunction() {

	}

	// 网络请求相关处理-----------------------------------------
	private void openQueryHealthySubjectList() {
		// Sends the user id and type only when logged in, so anonymous users still get the list;
		// the reply arrives in onSucceed under "queryHealthySubjectList".
		TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {

			@Override
			public Object call() throws Exception {
				LenjoyRequest<QueryHealthySubjectListIn> queryHealthySubjectListIn = new LenjoyRequest<QueryHealthySubjectListIn>();
				QueryHealthySubjectListIn obj = new QueryHealthySubjectListIn();
				LoginOut user = dataCache.getUser();
				if(user!=null){
					obj.setUserId(user.getEcsId());
					obj.setUserType(user.getUserType());
				}
				queryHealthySubjectListIn.setObj(obj);
				return RemoteService.appApi.queryHealthySubjectList(queryHealthySubjectListIn);
			}
		}, "queryHealthySubjectList");
		request.execute();
	}
	/**
	 * 点赞
	 * @param busiId
	 * @param type
	 */
	public void openLike(String busiId,final String type){
		// Anonymous users are sent to LoginActivity with request code 100 and nothing is sent;
		// otherwise the like is posted and answered in onSucceed under "userLike".
		LoginOut user = dataCache.getUser();
		if(user==null){
			Intent intent=new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 100);
		}else{
			final LenjoyRequest<UserLikeIn> param = new LenjoyRequest<UserLikeIn>();
			UserLikeIn obj = new UserLikeIn();
			user = dataCache.getUser();
			if(user != null) {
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
	/**
	 * 收藏
	 * @param busiId
	 * @param type
	 */
	public void openCollecting(String busiId,String type) {
		// Same login gate as openLike; the collect reply arrives under the tag "userCollect", not
		// under the API method's name.
		LoginOut user = dataCache.getUser();
		if(user==null){
			Intent intent=new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 100);
		}else{
			final LenjoyRequest<CollectProjectIn> param = new LenjoyRequest<CollectProjectIn>();
			CollectProjectIn obj = new CollectProjectIn();
			user = dataCache.getUser();
			if(user != null) {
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
	/**
	 * 分享
	 * @param data
	 */
	public void openShare(QueryHealthySubjectListOut data) {
		// A null subject does nothing. busiId is kept for the share broadcast, and the share link
		// always carries the subject's share path.
		if(data!=null){
			busiId = data.getSubjectId();
			String title = data.getShareTitle();
			String description = data.getShareInfo();
			String share_url = data.getShareUrl();
			LoginOut user = dataCache.getUser();
			// The base address has its "/resources" segment removed before the download-and-share
			// path is appended.
			String url = "http://app.example/healthy/resources".replace("/resources", "");
			StringBuilder shareUrlSB = new StringBuilder(url);
			shareUrlSB.append("/api/web/downFileAndShare?path=");
			shareUrlSB.append(share_url);
			QueryUserInfoOut queryUserOut = dataCache.getQueryUserInfoOut();
			// Only users of type "2" with cached user info add their recommend number, agent code,
			// phone, name, head image and id to the link.
			if(user!= null && "2".equals(user.getUserType()) && queryUserOut != null) {
				String headUrl = "http://app.example/healthy/resources/api/web/downFileAndShare?path=" + user.getHeadFileUrl();
				// An uploaded head image is linked through the same download path without
				// "/resources"; without one a gender picture is used, "M" choosing the man image
				// and any other value the women image.
				if(user.getHeadFileUrl() != null) {
					headUrl = headUrl.replace("/resources", "");
				} else {
					if("M".equals(user.getGender())) {
						headUrl = "http://app.example/healthy/resources/app/image/man.png";
					} else {
						headUrl = "http://app.example/healthy/resources/app/image/women.png";
					}
				}
				shareUrlSB.append("&recommendNo=" + user.getRecommendNo() +
						"&agentCode=" + queryUserOut.getAgentCode() + "&agentPhone=" + user.getPhone() +
						"&agentName=" + queryUserOut.getRealName() + "&headUrl=" + headUrl +
						"&userId=" + user.getEcsId());
			}
			// Type "2" users also get their real name put in front of the title.
			if(user != null && "2".equals(user.getUserType())) {
				title = "服务大使" +
						user.getRealName() + "向您分享：" + title;
			}
			ShareUtils shareUtils = new ShareUtils(shareUrlSB.toString(), title, description, weixinView);
			shareUtils.show();
		}
		
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// Rows from the server are appended to the adapter; a null list leaves it as it is.
		if("queryHealthySubjectList".equals(method)) {
			List<QueryHealthySubjectListOut>  listOuts=(List<QueryHealthySubjectListOut>) response.getObj();
			if(listOuts != null) {
				adapter.addDataForList(listOuts);
			}
		} else if("userLike".equals(method)) {
			UserLikeOut data = (UserLikeOut) response.getObj();
			// The points toast appears only when the awarded value is not "0"; the cached user's
			// usable points are updated either way.
			if(!"0".equals(data.getConfigJfValue())) {
				ToastShow("点赞成功获得" + data.getConfigJfValue() + "乐米!");
			}
			dataCache.getUser().setCanUseJfValue(data.getCanUseJfValue());
			adapter.pushData(1);
		} else if("userCollect".equals(method)) {
			ToastShow("收藏成功！");
			CollectProjectOut data = (CollectProjectOut) response.getObj();
			if(data!= null) {
				// A missing collect count counts as 0, so null becomes "1" and "4" becomes "5" in
				// the cached user.
				int mCollectNum = Integer.parseInt(dataCache.getUser().getCollectNum() == null ? "0" : dataCache.getUser().getCollectNum());
				dataCache.getUser().setCollectNum("" + (++mCollectNum));
				
				adapter.pushData(2);
			}
		} else if("userShare".equals(method)) {
			UserShareOut data = (UserShareOut) response.getObj();
			if(!"0".equals(data.getConfigJfValue())) {
				ToastShow("分享成功获得" + data.getConfigJfValue() + "乐米!");
			}
			dataCache.getUser().setCanUseJfValue(data.getCanUseJfValue());
			adapter.pushData(3);
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// Every failed call shows the server's message.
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("wx_share_action");
		// The share broadcast is received only while this activity exists; onDestroy unregisters
		// it.
		registerReceiver(receiver, filter);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Drops pending progress polls and delayed restarts so no runnable touches the adapter
		// after destruction.
		handler.removeCallbacksAndMessages(null);
		if (player!=null) {
			player.release();
			player=null;
		}
	}


	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//获取用户信息
			final LoginOut loginOut = dataCache.getUser();
			// Reports the share with busiId from the last openShare and busi type "11"; nothing is
			// sent for anonymous users.
			if(loginOut!=null){
				TplRequest request = new TplRequest(ClassroomActivity.this, true, ClassroomActivity.this, new TplRequest.RemoteCall() {
					
					@Override
					public Object call() throws Exception {
						LenjoyRequest<UserShareIn> param = new LenjoyRequest<UserShareIn>();
						UserShareIn obj = new UserShareIn();
						obj.setUserId(loginOut.getEcsId());
						obj.setUserType(loginOut.getUserType());
						obj.setBusiId(busiId);
						obj.setBusiType("11");
						param.setObj(obj);
						return RemoteService.appApi.userShare(param);
					}
				}, "userShare");
				request.execute();
				
			}
			
		}
	};
	
	//音频播放功能--------------------------------------------------------------------------------------
	private MediaPlayer player;
	/**
	 * True when no progress poll is running; Runing sets it false to start one, and completion,
	 * errors, pausing and track changes set it true to stop it.
	 */
	private boolean flag=true;
	/**
	 * Id of the audio now loaded; null before the first mStart or saved entry.
	 */
	private String playId;
	Handler handler=new Handler();
	private SharedPreferences preferences;
	/**
	 * Set by getPlayData so the next mStart for the same id resumes at playrdLog.
	 */
	private boolean isPlayedLog;
	/**
	 * Set on a track change so the poll, once it stops, calls adapter.changData(1) one time.
	 */
	private boolean isReset;
	/**
	 * Saved position in milliseconds from getPlayData, or 0; onPrepared starts playback only when
	 * it is 0.
	 */
	private int playrdLog;
	/**
	 *  声音播放初始化动作
	 */
    public void mInit() {
		// Builds the shared player and its listeners; any exception is only printed.
		try {
			player=new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setLooping(false);
			player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					Log.i("syso", "继续播放>>>>>>"+mp.getCurrentPosition());
					// A seek, from mSeeKTo or a resume, restarts playback 2000 ms later and calls
					// Runing to keep the progress poll going.
					handler.postDelayed(new Runnable() {
						public void run() {
							if (player!=null) {
								player.start();
								Runing();
							}
						}
					}, 2000);
				}
			});
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// With a saved position, starting is left to the seek-complete listener
					// instead.
					if (playrdLog==0) {
						Log.i("syso", "准备播放>>>>>>");
						player.start();
						Runing();
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i("syso", "停止播放>>>>>>");
					adapter.changData(0);
					flag=true;
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.i("syso", "播放错误>>>>>>");
					flag=true;
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开始播放音频动作
	 * @param ringPath
	 * @param playId
	 */
	public void mStart(String ringPath, String playId) {
		// Chooses by playId and state: a first track is loaded asynchronously, a different id
		// stops the current one and loads the new one, the same id with a saved log reloads and
		// seeks to it, and otherwise the same id toggles between pause and resume.
		if(player!=null){
			Map<String, String> httpHeads = new HashMap<String, String>();
			httpHeads.put("Accept", "*/*");
			httpHeads.put("Accept-Encoding", "identity");
			httpHeads.put("Range", "bytes=0-");
			// With no earlier track, onPrepared starts playback once async preparation ends, as
			// long as playrdLog is 0.
			if (this.playId==null) {
				try {
					player.setDataSource(ClassroomActivity.this, Uri.parse(ringPath),httpHeads);
					player.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}else if (!this.playId.equals(playId)) {
				// Resets poll and resume state for the new track; flag true lets the running poll
				// end so Runing can start a fresh one.
				flag=true;
				isReset=true;
				playrdLog=0;
				player.stop();
				player.reset();
				try {
					player.setDataSource(ClassroomActivity.this, Uri.parse(ringPath),httpHeads);
					player.prepareAsync();
					adapter.changData(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (isPlayedLog) {
				isPlayedLog=false;
				try {
					player.reset();
					player.setDataSource(ClassroomActivity.this, Uri.parse(ringPath),httpHeads);
					// Prepared synchronously here so seekTo can follow directly; playback then
					// starts from onSeekComplete.
					player.prepare();
					player.seekTo(playrdLog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (player.isPlaying()) {
				adapter.setPlayingImage(1);
				player.pause();
				flag=true;
				isReset=false;
			}else {
				player.start();
				Runing();
			}
			// Recorded in every branch, so a repeat call with the same id toggles pause.
			this.playId=playId;
			adapter.setTmpTag();
		}
	}
	/**
	 * 音频播放状态检测
	 */
	public void Runing() {
		// Starts at most one poll: while flag is false, a second call only updates the image.
		adapter.setPlayingImage(2);
		if (flag) {
			flag=false;
			// Every 500 ms the duration and position go to the adapter; the loop ends on the first
			// run after flag turns true.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (player!=null) {
						adapter.maxTime(player.getDuration());
						adapter.sendProMsg(player.getCurrentPosition());
					}
					if (flag) {
						if (isReset) {
							adapter.changData(1); 
							isReset=false;
						}
					}else {
						handler.postDelayed(this, 500);
					}
				};
			}, 500);
		}
	}
	/**
	 * 音频播放暂停状态确认
	 */
	public void isPlaying() {
		// Only pauses; nothing is returned.
		if(player!=null)
		if (player.isPlaying()) {
			player.pause();
		}
	}
	/**
	 * 音频播放滚动条调整动作
	 * @param msec
	 */
	public void mSeeKTo(int msec) {
		if(player!=null){
			// Pausing before seekTo lets onSeekComplete resume after its delay.
			player.pause();
	  		Log.i("syso","调整播放>>>>>>"+msec);
	  		player.seekTo(msec);
		}
	}
	
  	public void onBackPressed (){
  		super.onBackPressed();
		if (player!=null) {
			player.pause();
			// The position is saved before stop and release, since savePlayingData reads it from
			// the live player.
			savePlayingData();
			player.stop();
			player.release();
			player=null;
		}
  	}
  	/**
  	 * 左侧导航按钮响应动作重载
  	 */
  	@Override
	protected void leftButton(View view) {
		super.leftButton(view);
		if (player!=null) {
			player.pause();
			savePlayingData();
			player.stop();
			player.release();
			player=null;
		}
	}
	/**
	 * 播放时刻记录
	 */
    public void savePlayingData() {
    	// Needs a non-null player, which both callers check. The key is "saveLog", or "saveLog_"
    	// plus the user id when logged in, so each user keeps one entry.
    	LoginOut user = dataCache.getUser();
    	String saveLog = "saveLog";
    	if(user!= null) {
    		saveLog += "_" + user.getEcsId();
    	}
    	if (StringUtils.hasText(playId)&&player.getCurrentPosition()>0) {
    		// Stored as id#duration#position, e.g. "a7#300000#45000"; nothing is saved for an
    		// empty id or at position 0.
    		String value = playId+"#"+player.getDuration()+"#"+player.getCurrentPosition();
    		preferences.edit().putString(saveLog, value).commit();
    	}
    }
    /**
     * 查询播放时刻记录
     * @return
     */
    public String[] getPlayData() {
    	// Uses the same key as savePlayingData. For "a7#300000#45000" it returns three parts, sets
    	// playrdLog to 45000, playId to "a7" and isPlayedLog to true; with no entry it returns
    	// null and changes nothing.
    	LoginOut user = dataCache.getUser();
    	String saveLog = "saveLog";
    	if(user!= null) {
    		saveLog += "_" + user.getEcsId();
    	}
    	String value = preferences.getString(saveLog, null);
    	String[] data=null;
		if (StringUtils.hasText(value)) {
			data = value.split("#");
			playrdLog = Integer.parseInt(data[2]);
			isPlayedLog=true;
			playId = data[0];
		}
		return data;
    }
}
