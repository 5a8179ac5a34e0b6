/*
 * Shows the details of one service application and lets the user either rate it or cancel it.
 * initIntent reads the application number, status and an optional other user's id and type from
 * the launching intent. initObserver then sets the action button and sends queryApplyDtlByNo, and
 * onSucceed fills two lists from the reply through isShowItem. The button opens
 * ServiceGradeActivity for finished applications and otherwise opens a confirmation dialog that
 * sends userApplyCancle. Both requests report to this activity, and a successful cancel returns to
 * ServiceRequestActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evletix.life.lex.adapter.ServiceLogItemAdapter;
import com.evletix.life.lex.adapter.ServiceLogItemAdapter.ItemInfo;
import com.evletix.life.lex.cache.DataTmp;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.net.TplRequest.RemoteCall;
import com.evletix.life.lex.net.TplRequest.RemoteCallListener;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.lex.widget.dialog.PublicDialog.DialogBtnClickListener;
import com.evletix.life.lex.widget.listview.MyListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryApplyDtlByNoIn;
import com.evletix.tp.healthy.dto.in.UserApplyCancleIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryApplyDtlByNoOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Map;

/**
 * 申请详情
 *
 */
public class MyRequestDetailAcivity extends BaseActivity implements RemoteCallListener {

    @ViewInject(android.R.id.text1)
    private TextView serviceName;

    @ViewInject(R.id.main_service_list)
    private MyListView serviceListView;

    @ViewInject(R.id.main_service_list_hmag)
    private MyListView serviceListHMag;

    @ViewInject(R.id.information_text)
    private TextView information_text;

    /**
     * adapter1 holds the header rows and hospital rows shown in serviceListHMag; adapter holds the
     * person and contact rows shown in serviceListView.
     */
    private ServiceLogItemAdapter adapter1;
    private ServiceLogItemAdapter adapter;

    private String status;    //申請狀態
    private String isFeedback;    //是否已评价
    /**
     * Indexed by getServiceObj() minus one, so a server value of "1" picks the first entry.
     */
    private String[] serviceObjs;    //被保人
    /**
     * Indexed by getCertiType() minus one, in the same way as serviceObjs.
     */
    private String[] certificateTypes;    //证件类型
    private String applyNo;
    private String qualSource;
    private QueryApplyDtlByNoOut applyDtlByNoOut;
    @ViewInject(R.id.btn_req_doing)
    private Button btnReqDoing;
    private LoginOut user;
    /**
     * The cancel date is read from this instance, so it is the day the activity was created, not
     * the day the user confirms.
     */
    private Calendar calendar = Calendar.getInstance();
    // 取消申请的对话框
    private PublicDialog dialog;
    private String[] values;
    
    /**
     * Map returned with the detail. It is keyed by the names in DataTmp, and each value is a
     * comma-separated string whose last segment becomes a row label.
     */
    private Map mMap;
    /**
     * 我的人的机构号
     */
    private String customEcsId;
    /**
     * 我的人的机构号类型
     */
    private String customType;

    /**
     * All six extras are put by MyRequestFragment.openService, which adds customEcsId and
     * customType only when the host activity carries intent data.
     */
    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_my_request_detail;
        applyNo = getIntent().getStringExtra("applyNo");
        status = getIntent().getStringExtra("status");
        qualSource = getIntent().getStringExtra("qualSource");
        isFeedback = getIntent().getStringExtra("isFeedback");
        customEcsId = getIntent().getStringExtra("customEcsId");
        customType = getIntent().getStringExtra("customType");
    }

    @Override
    public void initVariable() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("服务申请详情");
    }

    /**
     * The button is hidden when the application was already rated ("1"), was cancelled, or belongs
     * to another user. Its label is still set: "服务评价" (rate) for a completed or examined status,
     * otherwise "服务取消" (cancel). The query is sent last, after the adapters and string arrays that
     * onSucceed needs have been created.
     */
    @Override
    public void initObserver() {
        adapter1 = new ServiceLogItemAdapter(getApplicationContext(),
                R.layout.item_service_log, android.R.id.text1);
        adapter = new ServiceLogItemAdapter(getApplicationContext(),
                R.layout.item_service_log, android.R.id.text1);
        serviceObjs = getResources().getStringArray(R.array.serviceObj_type);
        certificateTypes = getResources().getStringArray(R.array.certificate_type);
        if("1".equals(isFeedback) || "取消".equals(status) || StringUtils.hasText(customEcsId)) {
            btnReqDoing.setVisibility(View.GONE);
        }
        if(status.equals("已完成") || status.equals("已体检")){
            btnReqDoing.setText("服务评价");
        } else {
            btnReqDoing.setText("服务取消");
        }
        queryApplyDtlByNo();
    }

    /**
     * The other user's id is used only when both the custom id and the custom type have text.
     * Otherwise the logged-in user from dataCache is used, and without one the id and type stay
     * unset. The user field is filled only on that second path, and the cancel request later reads
     * it.
     */
    private void queryApplyDtlByNo() {
        final LenjoyRequest<QueryApplyDtlByNoIn> param = new LenjoyRequest<QueryApplyDtlByNoIn>();
        QueryApplyDtlByNoIn obj = new QueryApplyDtlByNoIn();
        if(StringUtils.hasText(customEcsId) && StringUtils.hasText(customType)) {
            obj.setUserId(customEcsId);
            obj.setUserType(customType);
        } else {
            user = dataCache.getUser();
            if (user != null) {
                obj.setUserId(user.getEcsId());
                obj.setUserType(user.getUserType());
            }
        }
        obj.setApplyNo(applyNo);
        param.setObj(obj);
        // The method name passed here is how onSucceed and the listener callbacks tell this reply
        // apart from the cancel reply.
        TplRequest request = new TplRequest(this, true, this, new RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.queryApplyDtlByNo(param);
            }
        }, "queryApplyDtlByNo");
        request.execute();
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    /**
     * Header rows are added in a fixed order: application number, service password, an optional
     * cancel limit, the completion time only when the status is "已完成", and the qualification
     * source. The other rows are then added by isShowItem.
     */
    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if ("queryApplyDtlByNo".equals(method)) {
            applyDtlByNoOut = (QueryApplyDtlByNoOut) response.getObj();
            if (null != applyDtlByNoOut) {
            	// With isPhysical "Y", the person section is relabelled "体检人信息" (examinee
            	// information).
            	if("Y".equals(applyDtlByNoOut.getIsPhysical())) {
            		information_text.setText("体检人信息");
            	}
                serviceName.setText(applyDtlByNoOut.getServiceName());
                adapter1.add(new ItemInfo("申请号：", "" + applyDtlByNoOut
                        .getApplyNo()));
                adapter1.add(new ItemInfo("服务密码：", applyDtlByNoOut
                        .getServicePwd()));
                // A limit of "0" shows "当天可取消" (can cancel the same day). A limit of "2" shows
                // "提前2工作日取消" (cancel 2 working days ahead).
                if(null != applyDtlByNoOut.getCancelLimit()) {
                	String limit;
                	if("0".equals(applyDtlByNoOut.getCancelLimit())) {
                		limit = "当天可取消";
                	} else {
                		limit = "提前" + applyDtlByNoOut.getCancelLimit() + "工作日取消";
                	}
                    adapter1.add(new ItemInfo("取消限制时间：", limit));
                }
                if(status.equals("已完成")) {
                	adapter1.add(new ItemInfo("完成时间：", applyDtlByNoOut.getCompleteTime()));
                }else if("1".equals(isFeedback) || "取消".equals(status)){
                	btnReqDoing.setVisibility(View.GONE);
                }
                adapter1.add(new ItemInfo("资格来源：", qualSource));
                isShowItem();
            }
        } else if ("userApplyCancle".equals(method)) {// 申请服务----取消
            ToastShow("成功取消服务！");
            Intent intent = new Intent(this, ServiceRequestActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Makes two passes. Each pairs a DataTmp key array with a values array by position, so key i
     * labels values[i] and both arrays must list fields in the same order. A key is skipped when
     * its map value is null, empty or trims to "3". Otherwise the label is the value's last comma
     * segment plus "：", so "x,城市" gives "城市：". Any exception ends the method, and a list whose
     * setAdapter was not reached stays unattached.
     */
    private void isShowItem() {
        try{
        	values = new String[]{applyDtlByNoOut.getCity(), applyDtlByNoOut.getHospital(), 
        			applyDtlByNoOut.getSubject(), applyDtlByNoOut.getSdate(),
        			applyDtlByNoOut.getSeeAddress(), applyDtlByNoOut.getDescribe()};
        	mMap = applyDtlByNoOut.getServiceApplyMap();
        	String[] key = DataTmp.hospitalName;
        	String[] str;
        	for(int i = 0; i<key.length; i++) {
        		String value = (String) mMap.get(key[i]);
        		if(null==value || value.length() <= 0 || "3".equals(value.trim())) {
        			continue;
        		}
        		str = value.split(",");
        		adapter1.add(new ItemInfo(str[str.length-1] + "：",values[i]));
        	}
        	serviceListHMag.setAdapter(adapter1);
        	
        	String types = null;
        	// A certiType of "1" picks certificateTypes[0]; a null certiType leaves types null, so
        	// that row shows no value.
        	if(applyDtlByNoOut.getCertiType() != null) {
        		types = certificateTypes[Integer.parseInt(applyDtlByNoOut.getCertiType())-1];
        	}
        	
        	key = DataTmp.myselfeName;
        	values = new String[]{applyDtlByNoOut.getSeeName(), applyDtlByNoOut.getUserGender(), 
        			types, applyDtlByNoOut.getSeeiIdCardno(), 
        			serviceObjs[Integer.parseInt(applyDtlByNoOut.getServiceObj())-1],
        			applyDtlByNoOut.getContactName(), 
	        		applyDtlByNoOut.getContactGender(), applyDtlByNoOut.getContacPhone(), 
	        		applyDtlByNoOut.getServiceFactoPhone()};
        	for(int i = 0; i < key.length; i++) {
        		String value = (String) mMap.get(key[i]);
        		if(null==value || value.length() <= 0 || "3".equals(value.trim())) {
        			continue;
        		}
        		str = value.split(",");
        		// The row labelled "体检人电话" (examinee phone) is shown only when isPhysical is "Y";
        		// all other rows pass.
        		if("Y".equals(applyDtlByNoOut.getIsPhysical()) || !("体检人电话").equals(str[str.length-1])) {
        			adapter.add(new ItemInfo(str[str.length-1] + "：", values[i]));
        		}
        	}
        	serviceListView.setAdapter(adapter);

        }catch(Exception e){
        }
    }

    /**
     * Clicks do nothing until the detail has arrived. The same status test as in initObserver
     * chooses between the rating screen and the cancel dialog.
     */
    @OnClick(R.id.btn_req_doing)
    private void openServiceGrade(View view) {
        if (applyDtlByNoOut == null) {
            return;
        }
        if (status.equals("已完成") || status.equals("已体检")) {
            Intent intent = new Intent(MyRequestDetailAcivity.this,
                    ServiceGradeActivity.class);
            intent.putExtra("applyNo", applyNo);
            intent.putExtra("serviceName", applyDtlByNoOut.getServiceName());
            startActivity(intent);
        } else {
            showDialog();
        }
    }

    /**
     * Any dialog button first dismisses the dialog, and only the confirm button sends the cancel
     * request. The request body is built inside call(), so it reads applyDtlByNoOut and the date
     * when the request runs.
     */
    private void showDialog() {
        dialog = PublicDialog.createDialog(this,
                new DialogBtnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        switch (v.getId()) {
                            case R.id.public_dialog_confirm:
                                final TplRequest request = new TplRequest(
                                        MyRequestDetailAcivity.this, true, MyRequestDetailAcivity.this,
                                        new RemoteCall() {
                                            @Override
                                            public Object call() throws Exception {
                                                LenjoyRequest<UserApplyCancleIn> mParams = new LenjoyRequest<UserApplyCancleIn>();
                                                UserApplyCancleIn obj = new UserApplyCancleIn();
                                                obj.setCancelChannel("3");
                                                obj.setApplyNp(applyDtlByNoOut
                                                        .getApplyNo());
                                                if (user != null) {
                                                    obj.setUserId(user
                                                            .getEcsId());
                                                    obj.setUserType(user
                                                            .getUserType());
                                                }
                                                // Calendar.MONTH is zero-based, so one is added, and
                                                // no part is zero-padded: month index 2 and day 5
                                                // give "…-3-5".
                                                String cancelDate = calendar
                                                        .get(Calendar.YEAR)
                                                        + "-"
                                                        + (calendar
                                                        .get(Calendar.MONTH) + 1)
                                                        + "-"
                                                        + calendar
                                                        .get(Calendar.DAY_OF_MONTH);
                                                obj.setCancelDate(cancelDate);
                                                mParams.setObj(obj);
                                                return RemoteService.appApi
                                                        .userApplyCancle(mParams);
                                            }
                                        }, "userApplyCancle");
                                request.execute();
                                break;
                            default:
                                break;
                        }
                    }
                });
        dialog.onWindowFocusChanged(false);
        dialog.setCancelVisibility(true);
        dialog.setTitle("提示");
        dialog.setContent("您是否取消申请！");
        dialog.setCancleContent("否");
        dialog.setConfirmContent("是");
        // 显示对话框
        dialog.show();
    }

    /**
     * Toasts the server message for either request.
     */
    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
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
}
