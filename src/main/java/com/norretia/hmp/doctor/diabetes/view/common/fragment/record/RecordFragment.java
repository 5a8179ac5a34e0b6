/*
 * Shows the record entry screen with shortcuts to the diet, weight and sport screens, and on view
 * creation fetches the logged-in user's basic info into MainApplication. Fetch errors are routed
 * by result code either to LoginActivity or to an automatic re-login. The re-login reads the saved
 * user from the local database and posts the name with an MD5 of the password. The fragment's own
 * taskSuccess then saves the user and opens HomeActivity, but only while IsAutoLogin is set. The
 * logout handler removes the local user, nulls the application user and clears the stored
 * preference keys.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.login.BasicPersonalInfoNet;
import com.norretia.hmp.doctor.diabetes.request.method.login.LoginNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.login.LoginActivity;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implementing NetCallback lets LoginNet deliver auto-login results to this fragment's own
 * taskSuccess and taskError, separate from the anonymous callback used for the info fetch.
 */
public class RecordFragment extends BaseFragment implements NetCallback {
    /**
     * Shared application instance, used here to reach the database manager during auto-login.
     */
    MainApplication app = MainApplication.getInstance();
    /**
     * Set in AutoLogin and read again in taskSuccess to save the credentials, so it must be loaded
     * before the login request goes out.
     */
    private HdBsAuthUser user;
	@ViewInject(R.id.imgTitleBack)
	private ImageView imgTitleBack;

	@ViewInject(R.id.txtTitleText)
	private TextView txtTitleText;

    /**
     * 是否自动登录
     */
    private boolean IsAutoLogin=false ;
	@Override
	protected int getResource() {
		return R.layout.fragment_record;
	}

	@Override
	protected void afterViews(){
		super.afterViews();
		this.txtTitleText.setText("记录我的数据");
		this.imgTitleBack.setVisibility(View.GONE);
		//判断用户是否登录，如果登录获取基本信息
		this.getBaseInfo();
        
	}

	@OnClick(R.id.recordShanShi)
	public void recordShanShi(View v){
		homeActivity.replaceDietFragment();
	}

	@OnClick(R.id.recordWeight)
	public void recordWeight(View v){
		homeActivity.replaceWeightFragment();
	}

	@OnClick(R.id.recordSports)
	public void recordSports(View v){
		homeActivity.replaceSportRecordFragment();
	}

    /**
     * 获取用户个人基础信息
     *
     */
    private void getBaseInfo(){
        // When no user is logged in, nothing is fetched and no error routing happens.
        if(MyUtil.isLogin()){//判断当前pms用户是否登录中
        	//根据条件获取用户个人基础信息,实现了接口的taskSuccess()方法，表示请求网路成功后要处理的逻辑
            BasicPersonalInfoNet.getUserInfoList( new NetCallback() {
                @Override
                public void taskSuccess(Response res) {
                	// The cast assumes this request always answers with a UserPersonalInfoDto.
                	UserPersonalInfoDto info = (UserPersonalInfoDto)res;
                	// Only result code 0 stores the info; other numeric codes are ignored here,
                	// and a non-numeric code makes parseInt throw.
                	if(Integer.parseInt(info.getResultCode())==0){
                		LogUtils.e("^&**(()成功"+info.getResultCode());
                	    LogUtils.e("登陆成功之后获取到的个人体重信息..."+info.getWeight());
                	    //把获取到的个人基本信息存储到自定义的局部单例模式Application中
                		MainApplication.getInstance().setUserBaseInfo((UserPersonalInfoDto)res);
                	}

                }

                @Override
                public void taskError(Response res) {

                	// Code "4" is handled by doing nothing. Code "1" shows the message and opens
                	// LoginActivity without finishing the host. Code "2" shows the message and
                	// starts auto-login. Any other code is ignored.
                	if("4".equals(res.getResultCode())){
                		
                	}else if("1".equals(res.getResultCode())){
                		Util.showToast(res.getResultMsg());
                		startActivity(new Intent(getActivity(), LoginActivity.class));
                	}
                	//该usrKey过期
                	else if("2".equals(res.getResultCode())){
                	       Util.showToast(res.getResultMsg());
                	       AutoLogin();
                	     }
                }
            });
        }
    }
    
    //***************************自动登录 start****************************//
    /**
     * 自动登陆方法
     * 方法描述
     */
    private void AutoLogin() {

        //先从本地数据库中拿出，该userId的user信息
        user=app.getDbManager().getUserById(PreferencesUtil.getString("USER_ID"));
        // With no usable stored name or password, auto-login is not attempted: the user is sent to
        // the login screen and the host activity is finished.
        if(user.getUserName().equals("")||user.getUserPwd().equals("")) {//拿到的账号或密码为空
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            baseActivity.finish();
        } else {



            // The flag is set before the request so that taskSuccess, which this fragment shares
            // with any other LoginNet use, knows the response belongs to auto-login.
            IsAutoLogin=true ;  //开启自动登录
            //把用户信息存储到 MainApplication的 private HdBsAuthUser user
            MainApplication.getInstance().setUser(user);
            LoginNet loginNet=new LoginNet();
            // Routes the login response to this fragment's taskSuccess and taskError below.
            loginNet.setCallback(this);
            //MD5加密，登录时secret是传给服务器的密码加密后的
            loginNet.loginHttpPost(user.getUserName(),Util.stringMD5(user.getUserPwd()));
        }
    }

    @Override
    public void taskSuccess(Response response) {

        // The flag is cleared after handling, so a later success callback does not save the user
        // or reopen HomeActivity again.
        if(IsAutoLogin) {
            //保存用户信息到sharedPreferences
            MyUtil.saveUser(response,user.getUserName(),user.getUserPwd());
            startActivity(new Intent(getActivity(), HomeActivity.class));
            IsAutoLogin=false ;
        }
    }

    /**
     * A failed auto-login takes no action here.
     */
    @Override
    public void taskError(Response response) {

    }

    /**
     * Returns a one-element list holding a map with "bdate" set to seven days before now and
     * "edate" set to now, both formatted with Constants.DATE_FORMAT.
     */
    public List<Map<String,Object>> loadTimeSpan() {

        Date endDate = new Date();
        Calendar startDate = Calendar.getInstance(Locale.CHINA);
        // Adding to DAY_OF_MONTH rolls across month boundaries. Run on day 3 of a month, it lands
        // on a day near the end of the previous month.
        startDate.add(Calendar.DAY_OF_MONTH, -7);
        String bdate = (Constants.DATE_FORMAT.format(startDate.getTime()));
        String edate = (Constants.DATE_FORMAT.format(endDate));

        List<Map<String,Object>> dataAll=new ArrayList<>();
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("bdate", bdate);
        map.put("edate", edate);
        dataAll.add(map);
        return dataAll;
    }

    //***************************自动登录 end****************************//
    
    /**
     * 退出当前账号
     *
     * @param v
     */
    @OnClick(R.id.settingExitCurrent)
    public void settingExitCurrent(View v) {

        //删除当前账号的数据库
        MainApplication.getInstance().getDbManager()
                .deleteUser(MainApplication.getInstance().getDbManager().getUserById(PreferencesUtil.getString("USER_ID")));
        //把application中局部单例 对象user Null
        HdBsAuthUser hbaUser=null;
        // Nulls the application's cached user so later reads no longer see the removed account.
        MainApplication.getInstance().setUser(hbaUser);
        //清空用户信息 （清空 配置‘文件sharedPreferences’）
        PreferencesUtil.removeKey("USER_ID"); //本地标示
        PreferencesUtil.removeKey("IsCheckSugar");        //是否第一次进入血糖记录
        PreferencesUtil.removeKey("IsCheckMedicine");     //是否第一次进入血药记录
        PreferencesUtil.removeKey("USER_NAME");           //登录名
        PreferencesUtil.removeKey("USER_PWD");            //密码
        PreferencesUtil.removeKey("SESSIONID");           //持有登录权
        PreferencesUtil.removeKey("UID");                 //用户端测数据uid
        PreferencesUtil.removeKey("ISVISITOR");
        PreferencesUtil.removeKey("ISCHECK");    //标识注册解绑
        // The host activity is finished before LoginActivity is started, so going back from login
        // does not return to this screen.
        baseActivity.finish();
        //跳转到登录界面
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
