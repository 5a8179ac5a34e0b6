/*
 * Decides what happens when a user taps a health or service module entry. mControl reads the
 * module type and either sends the user to log in, opens an activity, opens a third-party page
 * through ThirdCodeRemoteService, shows a consent dialog (authBall), or asks the server about the
 * user's qualification (isCheckSelf). Qualification replies come back through onSucceed, which
 * checks the returned list with isQualification before opening the page or showing a notice. One
 * shared instance keeps the latest activity and user, and consent flags persist in
 * SharedPreferences, so getInstantiation must run before each use.
 */
package com.evletix.life.lex.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.service.ThirdCodeRemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.card.CardActivateActivity;
import com.evletix.life.lex.ui.manager.InformationActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.lex.ui.service.ServiceTaxActivity;
import com.evletix.life.lex.util.PublicDialogUtil;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryCustQualIn;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryHealthModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryServiceModuleListOut;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 控制服务项的使用权限
 */
public class ControlMode implements TplRequest.RemoteCallListener {

	/**
	 * Created once and reused, but its context, dialog helper and preferences are rebound on every
	 * getInstantiation call, so the last caller's activity receives all dialogs and navigation.
	 */
	private static ControlMode controlMode;
	/**
	 * Static and overwritten by each getInstantiation call; null means nobody is signed in.
	 */
	private static LoginOut user;
	/**
	 * These tags are passed to RemoteService as the request method and compared in onSucceed to
	 * tell which qualification check replied.
	 */
	public static String selfRequest ="queryCustQual_selfRequest";
	public static String tallageRequest ="queryCustQual_tallageRequest";
	public static String phoneDoctor ="queryCustQual_phoneDoctor";
	private Context context;
	private PublicDialogUtil dialogUtil;
	private QueryHealthModuleListOut healthModuleListOut;
	private QueryServiceModuleListOut serviceModuleListOut;
	/**
	 * Holds per-user consent flags keyed "self_" or "C14_" plus the user's ecsId.
	 */
	private SharedPreferences preferences;
	/**
	 * 构造
	 */
	private ControlMode() {}

	/**
	 * 实例化
	 */
	public static ControlMode getInstantiation(BaseActivity activity,LoginOut mUser) {
		if (controlMode == null) {
			controlMode = new ControlMode();
		}
		controlMode.setDialogUtil(activity);
		user = mUser;
		return controlMode;
	}

	/**
	 * The context must be an Activity, because mControl casts it to call startActivityForResult.
	 */
	private void setDialogUtil(Context context) {
		this.context = context;
		dialogUtil = PublicDialogUtil.getInstantiation(context);
		preferences = context.getSharedPreferences("tple_tple", Context.MODE_APPEND);
	}
	
	/**
	 * Example: for module type "6" with a signed-in user, it calls isCheckSelf(tallageRequest) and
	 * returns; ServiceTaxActivity opens later only if the server reply qualifies.
	 */
	public void mControl(Object listOut){
		String moduleType= null;
		if( listOut != null ){
			if( listOut instanceof QueryHealthModuleListOut ){
				healthModuleListOut = (QueryHealthModuleListOut) listOut;
				moduleType = healthModuleListOut.getModuleType();
			}else if( listOut instanceof QueryServiceModuleListOut ){
				serviceModuleListOut = (QueryServiceModuleListOut) listOut;
				moduleType = serviceModuleListOut.getModuleType();
			}
			if( moduleType != null ){
				// A non-numeric module type makes parseInt throw NumberFormatException.
				int type = Integer.parseInt(moduleType) ;
				// Types 2 and 4 work without login; any other type with no user starts
				// LoginActivity with request code 100 and stops there.
				if( 2!=type && 4!=type && user== null ){
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent, 100);
				}else{
					Intent intent = null;
					switch (type) {
					//自查与定期检查部分
					case 1:
						this.isCheckSelf(selfRequest); //检查用户在该模块中的权限
						return;
					// Cases that only set moduleType fall through to openThird with that code, and
					// the code can differ from the type (9 sends "6", 11 sends "8"). An unmatched
					// type leaves intent null and passes the original type string on.
					case 2:
						moduleType= "2";
						break;
					//健康保障
					case 3:
						moduleType= "3";
						break;
					case 4:
						intent = new Intent(context, InformationActivity.class); //情况申请个人信息页面
						break;
					case 5:
						authBall(2);
						return;
					//慢性病管理-税优套餐
					case 6:
						this.isCheckSelf(tallageRequest); //检查用户在该模块中的权限
						return;
					case 7:
						intent = new Intent(context, CardActivateActivity.class); //跳转到我的卡劵界面
						break;
					case 8:
						intent = new Intent(context, ServiceRequestActivity.class);
						break;
					case 9:
						moduleType= "6";
						break;
					//24服务-电话医生
					case 10:
						this.isCheckSelf(phoneDoctor); //检查用户在该模块中的权限
						return;
					//24服务-基因检测
					case 11:
						moduleType= "8";
						// Type 11 is not exempt from login, so user is non-null here; consent is
						// asked only until the flag for this user is stored.
						boolean isChecked = preferences.getBoolean("C14_" + user.getEcsId(), false);
						if (!isChecked) {
							authBall(3);
							return;
						}
						break;
					}
					if (intent != null) {
						context.startActivity(intent);
					} else {
						ThirdCodeRemoteService.openThird(context, moduleType);
					}
				}
			}
		}
	}
	
	/**
	 * 为所有的服务进行权限的统一管理
	 */
	public void authBall(final int type ) {
		// Type 1 is the self-check consent, 2 is venue booking and 3 is test-result lookup; any
		// other type leaves msg null.
		String msg = null;
		String mConfirm ="同意";
		String mCance ="不同意，返回";
		final String title = "提示";
		if (1 == type ) {
			msg = "即将为您跳至慢病管理的服务商页面，您是否同意并授权示例APP将您的服务必要基本信息（包括姓名、出生日期、性别、身高、体重）提供给该服务商，用于慢病管理服务使用！";
		} else if ( 2 == type) {
			msg = "即将为您跳转至由“示例网络科技有限公司”提供的【场馆预定】服务界面，您是否同意并授权将您的服务必要基本信息（包括姓名、手机号）提供给该服务商，用于场馆预定服务使用？\n"
					+"注：若您在场馆预定服务过程中，有任何问题可拨打该服务商电话：400-000-0000进行咨询。";
			mCance = "不同意";
		} else if ( 3 == type) {
			msg = "\r"
					+ "本服务可提供由示例临床检验中心有限公司进行的C14检测、基因检测、防癌检测等检测结果查询及检测报告下载。"
					+ "\n\r"
					+ "本人同意授权示例APP将本人必要的查询基本信息提供给示例临床检验中心有限公司，用于进行本人检测结果的查询。";
		}
		// On agreement, types 1 and 3 store a flag so later taps skip the dialog; type 2 stores
		// nothing, so its dialog appears on every tap.
		dialogUtil.publicDialog(title, msg, mConfirm, mCance, new PublicDialogUtil.DialogDo() {
			@Override
			public void doing() {
				if (1 == type ) {
					preferences.edit().putBoolean("self_" + user.getEcsId(),
							true).commit();
					ThirdCodeRemoteService.openThird(context, "1");
				} else if ( 2 == type) {
					ThirdCodeRemoteService.openThird(context, "5");
				} else if ( 3 == type ){
					preferences.edit().putBoolean("C14_" + user.getEcsId(),
							true).commit();
					ThirdCodeRemoteService.openThird(context, "8");
				}
			}
		});
	}
	
	/**
	 * 检查权限(自查体检、慢病管理-税优套餐)
	 */
	public void isCheckSelf( String reqMethod ){
		// The reply arrives asynchronously in onSucceed, with method equal to reqMethod.
		LenjoyRequest<QueryCustQualIn> queryCustQualIn = new LenjoyRequest<QueryCustQualIn>();
		QueryCustQualIn obj = new QueryCustQualIn();
		// With no user, the request is sent with an empty QueryCustQualIn.
		if( user!=null ){
			obj.setUserId(user.getEcsId());//用户ID
			obj.setUserType(user.getUserType());//用户类型
		}
		queryCustQualIn.setObj(obj);
		RemoteService.openAppApi(context, true, this, reqMethod, "queryCustQual", queryCustQualIn);
	}
	/**
	 * 电话医生服务申请
	 */
	UserApplyIn userApplyIn;
	/**
	 * Runs only after isQualification has created userApplyIn with the service and qualification
	 * ids for the phone-doctor service.
	 */
	private void serviceReq(){
		if( userApplyIn!=null ){
			if( user != null ){
				userApplyIn.setUserId(user.getEcsId());//用户ID
				userApplyIn.setUserType(user.getUserType());//用户类型
				userApplyIn.setContactName(user.getRealName());//服务联系人姓名
				userApplyIn.setContacPhone(user.getPhone());//服务联系人电话
				userApplyIn.setCertiType(user.getCertiType());//服务联系人证件类型
				userApplyIn.setSeeName(user.getRealName());//就诊人姓名
				userApplyIn.setServiceObj("1"); //本人是服务项接收人
				userApplyIn.setSeeiIdCardno(user.getCertiCode());//服务联系人证件号
				userApplyIn.setApplyChannel("3");//申请渠道
				Calendar c = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence the +1, and nothing is zero-padded: day 5 of
				// the third month gives "YYYY-3-5".
				String applyDate =c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DATE);
				userApplyIn.setSdate(applyDate);
				userApplyIn.setApplyDate( applyDate );//申请操作时间（申请当前时间）
				userApplyIn.setUserGender(user.getGender());//用户性别
				userApplyIn.setContactGender( user.getGender() );//服务联系人性别
			}
			LenjoyRequest<UserApplyIn> userApply = new LenjoyRequest<UserApplyIn>();
			userApply.setObj( userApplyIn );
			// No reply tag is passed, and onSucceed ignores "userApply" replies, so the outcome of
			// the application is not checked here.
			RemoteService.openAppApi(context, true, this, null, "userApply", userApply);	
		}
	}
	
	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// Every other reply is cast to a list of qualification records before the tag is matched.
		if(!"userApply".equals(method)){
			//查询是否有使用权限
			List<QueryCustQualOut> list = (List<QueryCustQualOut>) response
					.getObj();
			// 自查与定期
			if( selfRequest.equals(method)){
				// Self check and the tax package both qualify on a service name containing "慢病管理".
				if (isQualification(list, "慢病管理")) {
					//授权
					boolean isCheckedOpenSelfReq = preferences.getBoolean("self_" + user.getEcsId(), false);
					if (!isCheckedOpenSelfReq) {
						authBall( 1 );
						return;
					}
					ThirdCodeRemoteService.openThird(context, "1");
				}else{
					dialogUtil.publicDialog("该服务提供给购买了示例人寿个人税优健康保险产品的客户使用，赶快联系您的服务大使，咨询税优产品吧！","返回");
				}
			//慢病管理-税优套餐
			}else if( tallageRequest.equals(method)){
				if (isQualification(list, "慢病管理")) {
					Intent intent = new Intent(context, ServiceTaxActivity.class);
					context.startActivity(intent);
				}else{
					dialogUtil.publicDialog("该服务提供给购买了示例人寿个人税优健康保险产品的客户使用，赶快联系您的服务大使，咨询税优产品吧！","返回");
				}
			//申请
			}else if( phoneDoctor.equals(method) ){
				// The application is sent and the third-party page opened straight away, without
				// waiting for the userApply reply.
				if (isQualification(list, "24小时电话医生")) {
					serviceReq(); //服务请求（电话医生）
					ThirdCodeRemoteService.openThird(context, "7");
				}else{
					dialogUtil.publicDialog("您目前还不享有该服务资格，赶紧赚取乐米兑换服务吧！","返回");
				}
			}
		}
	}

	/**
	 * 操作资格是否具备
	 */
	private boolean isQualification(List<QueryCustQualOut> list, String  type) {
		// Returns true on the first record whose service name contains type as a substring; a null
		// or empty list gives false. For the phone-doctor type it also replaces the shared
		// userApplyIn, and a non-numeric qualId makes parseLong throw.
		boolean isJump = false;
		if (list != null && list.size() != 0) {
			Iterator<QueryCustQualOut> iterator = list.iterator();
			while (iterator.hasNext()) {
				QueryCustQualOut queryCustQualOut = iterator.next();
				if( -1 != queryCustQualOut.getServiceName().indexOf(type) ){
					if ( type.equals("24小时电话医生") ) {
						userApplyIn = new UserApplyIn();
						userApplyIn.setServiceId(queryCustQualOut.getServiceId());//服务id
						userApplyIn.setQualId(Long.parseLong(queryCustQualOut.getQualId()));//资格id
					}
					isJump = true;
					break;
				}
			}
		}
		return isJump;
	}
	
	/**
	 * These four callbacks only return false and take no action of their own here.
	 */
	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}
}
