/*
 * Gates the user behind a drawn gesture: the "flag" extra selects unlock (1), change (2) or
 * first-time setup (any other value). Each completed gesture is MD5-hashed and then handled by the
 * mode. Unlock compares the hash with a per-user file under the external cache and, on a match,
 * logs in with credentials saved in preferences. Change checks the old gesture before taking a new
 * one. Setup and change both require the new gesture to be drawn twice. The fields flag, tmpPwd,
 * countSum and isInputNew carry this state between draws.
 */
package com.evletix.life.lex.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.cache.StorageUtils;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.locuspassword.LocusPassWordView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;

/**
 * 设置手势密码
 */
public class SetLocuspasswordActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	private LocusPassWordView passWordView;
	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;
	@ViewInject(R.id.head_image)
	private ImageView headImage;
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;
	/**
	 * Read once in initIntent; 1 means unlock, 2 means change, and the default 0 or any other
	 * value means set a new gesture.
	 */
	private int flag;
	/** 首次绘制的手势密码 */
	private String tmpPwd;
	/**
	 * Attempts left in unlock mode; each wrong draw takes one off, and reaching 0 deletes the
	 * stored gesture and sends the user to the password login.
	 */
	private int countSum=5;
	/**
	 * Only used in change mode; becomes true once the old gesture matches, after which draws go to
	 * drawPwd.
	 */
	private boolean isInputNew;
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_set_locuspassword;
		preferences = getSharedPreferences("tple_tple", Context.MODE_APPEND);
		edit = preferences.edit();
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		if(flag == 1){
			mTitle.setText("输入手势密码");	
		}else if(flag ==2){
			mTitle.setText("修改手势密码");
		}else{
			mTitle.setText("设置手势密码");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set true on every resume and cleared in onDestroy and onSucceed, so the preference is
		// true while this screen exists.
		preferences.edit().putBoolean("isOpenLocuspassword", true).commit();
		LoginOut user = dataCache.getUser();
		if(user.getHeadFileUrl() != null){
			ImageloadUtil.getInstance().imageLoad(ServerUrl.IMAGE_URL + user.getHeadFileUrl(), headImage, new ImageloadUtil.BitmapHandle() {
				@Override
				public void Handleing(String imageUri, View view, Bitmap loadedImage) {
					headImage.setImageBitmap(BitmapUtil.toRoundBitmap(SetLocuspasswordActivity.this, loadedImage));
				}
			});
		}else {
			// Without an avatar URL a default head is chosen by gender: "M" gets the male image
			// and any other value gets the female one.
			headImage.setImageResource("M".equals(user.getGender()) ? R.drawable.main_default_head : R.drawable.main_default_head_f);
		}
	}
	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		initView();
		initEvent();
	}

	private void initView() {
		passWordView = (LocusPassWordView) findViewById(R.id.mPassWordView);
		// The back button is shown only in change mode, and onBackPressed is empty, so unlock and
		// setup cannot be left with the system back key.
		findViewById(R.id.btn_top_left).setVisibility(View.GONE);
		if(1 == flag){
			findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
			tv_msg.setText("请输入您的手势密码");
		}
		if(flag == 2){
			tv_msg.setText("请输入原手势密码");
			findViewById(R.id.btn_top_left).setVisibility(View.VISIBLE);
		}
	}
	private void initEvent() {
		passWordView.setOnCompleteListener(mCompleteListener);
	}
	protected void writePwd(String userId,String pwd) {
		try {
			// For user id "42" this is ".../USER/42_locuspassword.tmp", holding the hash on one
			// line. Exceptions are only printed, so callers detect a failed write by reading the
			// file back.
			String userModelPath = getPath() + userId + "_locuspassword.tmp";
			File userFile = new File(userModelPath);
			BufferedWriter bos = new BufferedWriter(new FileWriter(userFile));
			bos.write(pwd);
			bos.newLine();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Yields a path ending in "/USER/" and creates the directory when external storage is mounted;
	 * otherwise it returns null.
	 */
	private static String getPath(){
		String mSavePath = null;
        // 判断SD卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	mSavePath = StorageUtils.getCacheDirectory(StorageUtils.FILE_TYPE.ROOT).getAbsolutePath()+"/USER/";
        	File file = new File(mSavePath);
        	if(!file.exists()){
        		file.mkdirs();
        	}
        }
        return mSavePath;
	}
	/**
	 * 读取用户保存的手势密码
	 */
	public static String readPwd(String userId) {
		try {
			// Only the first line is read; a missing file or an empty one gives null.
			String userModelPath = getPath() + userId + "_locuspassword.tmp";
			File userFile = new File(userModelPath);
			BufferedReader bufferedReade = new BufferedReader(new FileReader(userFile));
			String line=bufferedReade.readLine();
			bufferedReade.close();
			if(line!=null){
				return line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	protected void clearPwd(String userId) {
		// Finds the file by scanning the USER directory for the exact "<userId>_locuspassword.tmp"
		// name and deletes it.
		File cacheDir = new File(StorageUtils.getCacheDirectory(StorageUtils.FILE_TYPE.ROOT), "USER");
		File[] listFiles = cacheDir.listFiles();
		for (File file : listFiles) {
			if (file.getName().equals(userId + "_locuspassword.tmp")) {
				file.delete();
			}
		}
	}
	/**
	 * Hashes the string's bytes in the platform default charset and builds a hex string byte by
	 * byte; returns "" if MD5 cannot be obtained.
	 */
	protected String stringMD5(String inStr){
		MessageDigest md5 = null;
		try{
			md5 = MessageDigest.getInstance("MD5");
		}catch(Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		 byte[] byteArray = inStr.getBytes();
		 byte[] md5Bytes = md5.digest(byteArray);
		 StringBuffer hexValue = new StringBuffer();
		 for( int i = 0; i < md5Bytes.length; i++){
		 // Masking with 0xff turns the signed byte into 0..255, so for example -1 becomes 255 and
		 // then "ff".
		 int val = ((int)md5Bytes[i])&0xff;
		 if(val < 15){
			 hexValue.append("0");
		 }
		 hexValue.append(Integer.toHexString(val));
		 }
		 return hexValue.toString();
	 }
	/**
	 * 返回绘制的手势密码
	 */
	private LocusPassWordView.OnCompleteListener mCompleteListener = new LocusPassWordView.OnCompleteListener() {
		@Override
		public void onComplete(String mPassword) {
			String userPwd = stringMD5(mPassword);
			LoginOut user = dataCache.getUser();
			if(user == null) return;
			if(flag == 1){//登录
				String pwd = readPwd(user.getEcsId());
				// If no gesture is stored, hasText fails and every draw counts as wrong. Starting
				// from 5, the first miss shows 4, and the fifth miss reaches 0 and resets.
				if (StringUtils.hasText(pwd) && pwd.equals(userPwd)) {
					doLogin();
				}else{
					countSum--;
					tv_msg.setText("密码输入错误，还剩"+countSum+"次机会");
					if(countSum==0){
						clearPwd(user.getEcsId());
						Intent intent = new Intent(SetLocuspasswordActivity.this, LoginActivity.class);
						intent.putExtra("isRestLoging", true);
						startActivity(intent);
						finish();
					}
				}
			}else if(2 == flag){
				String pwd = readPwd(user.getEcsId());
				// Once the old gesture is accepted, later draws skip the old-gesture comparison.
				// The view is cleared here because this branch returns before the shared clear at
				// the end.
				if(isInputNew){
					drawPwd(userPwd, user);
					passWordView.clearPassword();
					return;
				}
				if(pwd!=null && pwd.equals(userPwd)){
					tv_msg.setText("原手势密码正确，请输入新的手势密码");
					isInputNew = true;
				}else{
					tv_msg.setText("原手势密码错误，请重新输入");
				}
			}else{
				drawPwd(userPwd, user);
			}
			passWordView.clearPassword();
		}
		@Override
		public void onDisqualify() {
		}
	};
	private void drawPwd(String mPassword, LoginOut user) {
		// The first draw is kept in tmpPwd and the second must equal it. A mismatch does not reset
		// tmpPwd, so the next draw is compared with the first one again.
		if (tmpPwd != null) {// 再次验证
			if (tmpPwd.equals(mPassword)) {// 密码一致
				// The hash is also stored in preferences under "<ecsId>_locuspassword", while
				// readPwd uses only the file.
				preferences.edit().putString(user.getEcsId() + "_locuspassword", mPassword).commit();
				//为该手势密码创建一个独立的文件
				writePwd(user.getEcsId(),mPassword);
				// Reading the file back is the only check that writePwd succeeded; on a mismatch
				// the screen stays open and shows a storage error.
				if (!mPassword.equals(readPwd(user.getEcsId()))) {
					tv_msg.setText("手势密码保存失败，请检查存储卡后重试");
					return;
				}
				// The 102 result with isEdit=true tells the unlock screen that launched this one
				// through editPwd to close as well.
				if(2 == flag){//修改成功后设置返回结果
					Intent intent = new Intent();
					intent.putExtra("isEdit", true);
					setResult(102, intent);
				}
				finish();
			} else {
				tv_msg.setText("您两次输入的不一致，请重新输入");
			}
		} else {// 首次验证
			tmpPwd = mPassword;
			// 再次输入一次
			tv_msg.setText("再次绘制手势密码");
		}
	}

	@Override
	public void saveData() {
	}
	private void doLogin() {
		// Logs in with the username, password and login type (default "3") kept in preferences.
		// The reply arrives in onSucceed or onFailed because this activity is passed as the
		// listener.
		String edit_password = preferences.getString("edit_password", "");
		String edit_user_name = preferences.getString("edit_user_name", "");
		String type = preferences.getString("type", "3");
		LenjoyRequest<LoginIn> requestParam = new LenjoyRequest<LoginIn>();
		LoginIn obj = new LoginIn();
		obj.setDrowssap(edit_password);
		obj.setUserName(edit_user_name);
		obj.setLoginType(type);
		requestParam.setObj(obj);
		TplRequest request = new TplRequest(this, true, this, RemoteService.appApi, "login", requestParam);
		request.execute();
	}
	@OnClick(R.id.tv_forgetPwd)
	public void forgetPwd(View v){//用户密码登录
		LoginOut user = dataCache.getUser();
		if(user != null){
			clearPwd(user.getEcsId());
			Intent intent = new Intent(SetLocuspasswordActivity.this, LoginActivity.class);
			intent.putExtra("isRestLoging", true);
			startActivity(intent);
			finish();
		}
	}
	@OnClick(R.id.changeUser)
	public void editPwd(View v){
		//修改密码
		Intent intent = new Intent(this, SetLocuspasswordActivity.class);
		// Starts this same activity in change mode; request code 101 is matched in
		// onActivityResult.
		intent.putExtra("flag", 2);
		startActivityForResult(intent, 101);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the 102 result sent by drawPwd carries the isEdit extra; on it, this screen closes
		// too.
		if(101 == requestCode && 102 == resultCode){
			boolean isRestLoging = data.getBooleanExtra("isEdit", false);
			if(isRestLoging){
				finish();
			}
		}
	}
	@Override
	public void backBtnFunction() {
	}
	@Override
	public void onBackPressed() {
	
	}
	@Override
	public void onSucceed(String method, LenjoyResponse<?> lr) {
		LoginOut user = (LoginOut) lr.getObj();
		// If the server omits userType, the stored login type is used, defaulting to "3".
		if(user.getUserType() == null){
			user.setUserType(preferences.getString("type", "3"));
		}
		dataCache.setUser(user);
		//未绑定agent时，标记需要显示agent
		if(! StringUtils.hasText(user.getLastBandAgentId())){
			dataCache.showAgent=true;
		}
		// Uses the editor created in initIntent to clear the open-screen flag before finishing
		// with RESULT_OK.
		edit.putBoolean("isOpenLocuspassword", false);
		edit.commit();
		setResult(RESULT_OK);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		preferences.edit().putBoolean("isOpenLocuspassword", false).commit();
	}
	@Override
	public boolean onFailed(String method, LenjoyResponse<?> lr) {
		ToastShow(lr.getMsg());
		// Shows the server message and opens the login screen with isRestLoging, while this
		// activity itself is not finished here.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("isRestLoging", true);
		startActivity(intent);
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
