/*
 * Shows the service application form, fills it from a cached application draft and the logged-in
 * user, and writes the edited values back into that draft. A server-supplied map decides which
 * rows are shown, what their labels say and which are required: isShowItem applies it on entry and
 * check enforces it on submit. When the qualification's service object code is "2" or "5", a
 * second picker lists customers returned by the uoCustQuery call. Selection listeners, counters
 * and flags then decide when the insured-person fields are filled, cleared or locked. nextTo
 * validates and opens the execute screen, while goBack and onStop save the draft without
 * validating.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evletix.life.lex.cache.DataTmp;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.util.UiUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.UoCustQueryIn;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.UoCustQueryOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.Map;

/**
 * 服务申请 页面
 */

public class ServiceAskForEndActivity extends BaseActivity implements TplRequest.RemoteCallListener{

	@ViewInject(R.id.edit_seeName)
	private EditText seeName;//被保人姓名
	@ViewInject(R.id.edit_seeiIdCardno)
	private TextView seeiIdCardno;//被保人证件号
	@ViewInject(R.id.edit_contactName)
	private TextView contactName;//联系人姓名
	@ViewInject(R.id.edit_contacPhone)
	private TextView contacPhone;//联系手机
	/**
	 * Display text for the certificate type; spinnerCertiType holds the real choice, and its
	 * position + 1 is what gets saved as the type code.
	 */
	@ViewInject(R.id.edit_certiType)
	private TextView certiType;
	@ViewInject(R.id.spinner_certiType)
	private Spinner spinnerCertiType;
	@ViewInject(R.id.edit_seeSex)
	private TextView seeSex;
	@ViewInject(R.id.spinner_seeSex)
	private Spinner spinnerSeeSex;
	/**
	 * Spinner despite the edit_ id, because check looks fields up as "edit_" + name and reads
	 * contactSex as a Spinner.
	 */
	@ViewInject(R.id.edit_contactSex)
	private Spinner contactSex;
	@ViewInject(R.id.lable_contactName)
	private TextView lable_contactName;
	@ViewInject(R.id.lable_contactSex)
	private TextView lable_contactSex;
	@ViewInject(R.id.lable_seeName)
	private TextView lable_seeName;
	@ViewInject(R.id.lable_seeSex)
	private TextView lable_seeSex;
	@ViewInject(R.id.tv_service_title)
	private TextView tvServiceTitle;
	@ViewInject(R.id.edit_serviceObj)
	private EditText serviceObj;
	@ViewInject(R.id.serviceObj_img)
	private ImageView serviceObj_img;
	/**
	 * Applicant picker; position 0 is the logged-in user ("本人"), and position + 1 is stored as the
	 * draft's service object code.
	 */
	@ViewInject(R.id.serviceObj_type)
	private Spinner serviceObj_type;
	/**
	 * Customer picker, filled in onSucceed with names in the same order as listout, so position i
	 * always refers to listout.get(i).
	 */
	@ViewInject(R.id.seeName_type)
	private Spinner seeName_type;
	@ViewInject(R.id.lable_serviceObj)
	private TextView lable_serviceObj;
	@ViewInject(R.id.edit_serviceFactoPhone)
	private EditText edit_serviceFactoPhone;
	@ViewInject(R.id.text_hint)
	private TextView text_hint;
	@ViewInject(R.id.seeName_img)
	private ImageView seeName_img;
	@ViewInject(R.id.seeSex_img)
	private ImageView seeSex_img;
	@ViewInject(R.id.certiType_img)
	private ImageView certiType_img;
	private int spinnum=0;//用于做记录第几次执行spinner值改变事件的
	/**
	 * Counts seeName_type selection callbacks; the restore block in that listener only runs when
	 * this is 1.
	 */
	private int seeNamenum=0;
	/**
	 * Set to 1 after nextTo opens the next screen; the next selection callback sees 1, restores
	 * the insured fields from the draft and resets it to 0.
	 */
	private int applynum=0;
	/**
	 * Gate the certificate-type and sex listeners so spinner text is only copied after the user
	 * opens those dropdowns; being static, they are shared by every instance of this activity.
	 */
	private static boolean fl1=false;
	private static boolean fl2=false;
	private UserApplyIn obj;
	/**
	 * Intent extra parsed with Integer.parseInt in the listeners; values above 1 enable the
	 * draft-restore branches.
	 */
	private String nextnum;
	private QueryCustQualOut queryCustQualOut;
	/**
	 * Result of uoCustQuery; stays null until onSucceed runs, and the list branches treat null and
	 * empty the same.
	 */
	private List<UoCustQueryOut> listout;
	/**
	 * First element of the map entry whose label part is "体检人电话"; when it has text, nextTo also
	 * checks that phone for 11 characters.
	 */
	private String serviceFactoPhoneType;
	//控制二级下拉框变化
	private boolean serviceObjonclick=false;
	/**
	 * Set when the user taps seeName_img, so the seeName_type listener can tell a real pick from
	 * one triggered by setSelection.
	 */
	private boolean seeNameonclick=false;
	//证件类型
	private String[] certificateType;
	/** 是否需要填写或显示的Map **/
	private Map serviceApplyMap;
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_service_ask_for_end;
	}
	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("服务申请");
	}
	@Override
	public void initVariable() {
		initView();
	}
	@Override
	public void initObserver() {
		// The draft and qualification come from the shared cache, so edits saved here are what the
		// next screen reads.
		obj=dataCache.getUserApplyIn();
		queryCustQualOut=dataCache.getQueryCustQualOut();
		nextnum=getIntent().getStringExtra("nextnum");
		//获取需要填写信息的Items
		isShowItem();
	}
	/**
	 * 页面初始化
	 */
	private void initView() {
		// Reads the qualification itself rather than relying on initObserver having set it.
		queryCustQualOut=dataCache.getQueryCustQualOut();
		// Moving focus to the title keeps it off the input fields when the screen opens.
		tvServiceTitle.setFocusable(true);
		tvServiceTitle.setFocusableInTouchMode(true);  
		tvServiceTitle.requestFocus();
		tvServiceTitle.setText(queryCustQualOut.getServiceName());
		if("2".equals(queryCustQualOut.getServiceObj())||"5".equals(queryCustQualOut.getServiceObj())){
			text_hint.setVisibility(View.VISIBLE);
			// Only on first display, before any submission: default the draft applicant to code
			// "1" (self) and fetch the customer list for the second picker.
			if(applynum==0&&spinnum<=1){
				obj.setServiceObj("1");
			}
			if("2".equals(queryCustQualOut.getServiceObj())){
				 // Code "2" swaps in the serviceObj_type2 entries; code "5" keeps the layout's own
				 // entries.
				 ArrayAdapter<String> serviceObjAdapter = new ArrayAdapter<String>(this,R.layout.item_address,getResources().getStringArray(R.array.serviceObj_type2));
				 serviceObjAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 serviceObj_type.setAdapter(serviceObjAdapter);
			}
			if(applynum==0&&spinnum<=1){
				openUoCustQuery();
			}
		}
		initEvent();
		 obj=dataCache.getUserApplyIn();
		 try{
			 // Restores the form from the draft. Each setSelection here can fire the listeners
			 // registered by initEvent just above.
			 if(obj!=null){
			     // Stored applicant codes are 1-based: code "1" selects position 0. This is the
			     // inverse of extracted, which stores position + 1.
			     serviceObj_type.setSelection(Integer.parseInt(obj.getServiceObj())-1, true);
			     serviceObj.setText(serviceObj_type.getSelectedItem().toString());
			     // Applicant is self: fields are locked, and with code "2"/"5" the applicant field
			     // stays clickable but not typeable, so it acts as a picker trigger.
			     if(Integer.parseInt(obj.getServiceObj())-1==0){
			    	 setEnabled(false);
			 		if("2".equals(queryCustQualOut.getServiceObj())||"5".equals(queryCustQualOut.getServiceObj())){
				    	 serviceObj.setEnabled(true);
				    	 serviceObj.setFocusable(false);
				    }
			     }else{
			    	 // Another applicant: the sex and type texts are cleared and fl1/fl2 reset, so
			    	 // they only refill after the user opens those dropdowns.
			    	 seeSex.setText("");
			    	 certiType.setText("");
			    	 fl1=false;
			    	 fl2=false;
			    	 setEnabled(true);
			    }
			     edit_serviceFactoPhone.setText(obj.getServiceFactoPhone());
				 // Type codes are 1-based like the applicant code; for example "2" selects
				 // position 1.
				 spinnerCertiType.setSelection(Integer.parseInt(obj.getCertiType())-1, true);
				 certiType.setText(spinnerCertiType.getSelectedItem().toString());
				 // "M" selects position 0; any other value, including null, selects position 1.
				 spinnerSeeSex.setSelection("M".equals(obj.getUserGender())?0:1, true);
				 seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
				 contactSex.setSelection("M".equals(obj.getContactGender())?0:1, true);
				 seeName.setText(obj.getSeeName());
				 seeiIdCardno.setText(obj.getSeeiIdCardno());
				 contactName.setText(obj.getContactName());
				 contacPhone.setText(obj.getContacPhone());
			 }
		 }catch(Exception e){}
	}
	
	//弹出服务对象下拉框
	@OnClick(R.id.serviceObj_img)
	private void getserviceObjSpinnerValue(View view){
		serviceObj_type.performClick();
		 // The flag is read by the serviceObj_type listener when the resulting selection arrives.
		 serviceObjonclick=true;
    }
	@OnClick(R.id.seeName_img)
	private void getseeNameSpinnerValue(View view){
		// The customer picker only opens for codes "2"/"5" when an applicant is chosen and that
		// applicant is not "本人".
		if(!("2".equals(queryCustQualOut.getServiceObj())||"5".equals(queryCustQualOut.getServiceObj()))||!StringUtils.hasText(serviceObj.getText().toString())||"本人".equals(serviceObj.getText().toString())){
			return;
		}
		  seeName_type.performClick();
		  seeNameonclick=true;
    }
	private void initEvent() {
		spinnerCertiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Skips callbacks caused by setSelection before the user has tapped certiType_img.
				if(!fl1){
					return;
				}
				Object obj=spinnerCertiType.getSelectedItem();
				if(obj!=null){
					certiType.setText(obj.toString());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinnerSeeSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if(!fl2){
					return;
				}
				Object obj=spinnerSeeSex.getSelectedItem();
				if(obj!=null){
					seeSex.setText(obj.toString());
				}
			}
			// Unlike the other listeners, this one also copies the current sex text when nothing
			// is selected.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Object obj=spinnerSeeSex.getSelectedItem();
				if(obj!=null){
					seeSex.setText(obj.toString());
				}
			}
		});
		serviceObj_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
				// spinnum counts every applicant selection, including programmatic ones, so
				// spinnum <= 1 elsewhere means the first pass.
				serviceObj.setText(serviceObj_type.getSelectedItem().toString());
	            spinnum++;
	            // Position 0 (self): copies the user's data in and locks the insured fields, and
	            // hides the customer picker because self needs no second choice.
	            if(position==0){
	            	//服务申请人下拉框点击选择本人
	            	setValueByView(position);
	            	setEnabled(false);
	            	 // Re-enables the applicant field when the saved draft named someone other
	            	 // than self, so it can still be changed.
	            	 if(Integer.parseInt(obj.getServiceObj())-1!=0){
	            		 serviceObj.setEnabled(true);
	            		//服务申请人
						}
					seeName_img.setVisibility(View.GONE);
					seeName_type.setVisibility(View.GONE);
					if("2".equals(queryCustQualOut.getServiceObj())||"5".equals(queryCustQualOut.getServiceObj())){
						serviceObj.setEnabled(true);
						serviceObj.setFocusable(false);
						seeSex_img.setVisibility(View.GONE);
						certiType_img.setVisibility(View.GONE);
					 }
	            }else if("2".equals(queryCustQualOut.getServiceObj())||"5".equals(queryCustQualOut.getServiceObj())){
	            	//服务享受人下拉框
	            		seeName_img.setVisibility(View.VISIBLE);
	            		seeName_type.setVisibility(View.VISIBLE);
	            	
						seeSex_img.setVisibility(View.GONE);
						certiType_img.setVisibility(View.GONE);
					 //服务申请人
					serviceObj.setEnabled(true);
	            	seeName.setEnabled(true);
	            	serviceObj.setFocusable(false);
	            	seeName.setFocusable(false);

					seeiIdCardno.setEnabled(false);
					certiType.setEnabled(false);
					seeSex.setEnabled(false);

					// First callback on a return visit with no customer list and a non-self
					// applicant: stale insured values are cleared because there is nothing to
					// match them against.
					if(obj!=null&&Integer.parseInt(nextnum)>1&&spinnum==1&&(listout==null||listout.size()==0)&&!"本人".equals(serviceObj.getText().toString())){
		        		//第二次进来每次都会变
			        	seeName.setText("");
			        	seeiIdCardno.setText("");
			        	seeSex.setText("");
			        	certiType.setText("");
		        	}
				 // Later selections: after a submission (applynum 1), restore the draft entry by
				 // matching name, gender, type code and id against listout; otherwise, if the user
				 // tapped the picker, load the first customer.
				 if(spinnum>1){
							//第二次进来每次都会变
							if (applynum == 1) {
								applynum = 0;
								seeiIdCardno.setText(obj.getSeeiIdCardno());
								if (listout != null && listout.size() > 0) {
									for (int i = 0; i < listout.size(); i++) {
										// When several entries match, the last one wins, since the
										// loop keeps going after a match.
										if (obj.getSeeName().equals(listout.get(i).getName()) && obj.getUserGender().equals(listout.get(i).getGender()) && obj.getCertiType().equals(listout.get(i).getCertiType()) && obj.getSeeiIdCardno().equals(listout.get(i).getCertiCode())) {
											seeName_type.setSelection(i, true);
											seeiIdCardno.setText(listout.get(i).getCertiCode());
										}
									}
									// If nothing matched, the name comes from whatever
									// seeName_type already had selected.
									seeName.setText(seeName_type.getSelectedItem().toString());
									spinnerCertiType.setSelection(Integer.parseInt(obj.getCertiType()) - 1, true);
									certiType.setText(spinnerCertiType.getSelectedItem().toString());
									spinnerSeeSex.setSelection("M".equals(obj.getUserGender()) ? 0 : 1, true);
									seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
								}else {
									seeName.setText("");
									seeiIdCardno.setText("");
									seeSex.setText("");
									certiType.setText("");
								}

							} else if(serviceObjonclick == true) {
								onclickSpinner(0);
								serviceObjonclick=false;
							}
						}
	          }else{
	            	//其他服务对象：按条件清空被保人信息并放开编辑
	            	if(Integer.parseInt(nextnum)<=1||!"本人".equals(serviceObj.getText().toString())&&(obj.getSeeName().equals(dataCache.getUser().getRealName())||obj.getSeeiIdCardno().equals(dataCache.getUser().getCertiCode()))){
	            		seeName.setText("");
	            		seeiIdCardno.setText("");
	            		seeSex.setText("");
	            		certiType.setText("");
	            		setEnabled(true);
	            	}
	          }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//服务享受人下拉框
		seeName_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                  seeNamenum++;
					if("2".equals(queryCustQualOut.getServiceObj())||"5".equals(queryCustQualOut.getServiceObj())) {
						// User tap with no pending restore: the chosen customer's data fills the
						// form.
						if (applynum == 0 && seeNameonclick == true) {
							onclickSpinner(position);
							seeNameonclick = false;
						} else if (applynum == 1) {
							applynum = 0;
							serviceObj.setEnabled(true);
							seeName.setEnabled(true);
							serviceObj.setFocusable(false);
							seeName.setFocusable(false);
							seeiIdCardno.setEnabled(false);
							certiType.setEnabled(false);
							seeSex.setEnabled(false);
							//第二次进来每次都会变
							seeiIdCardno.setText(obj.getSeeiIdCardno());
							if (listout != null && listout.size() > 0) {
								for (int i = 0; i < listout.size(); i++) {
									if (obj.getSeeName().equals(listout.get(i).getName()) && obj.getSeeiIdCardno().equals(listout.get(i).getCertiCode())) {
										seeName_type.setSelection(i, true);
										seeiIdCardno.setText(listout.get(i).getCertiCode());
									}
								}
							}
							seeName.setText(seeName_type.getSelectedItem().toString());
							spinnerCertiType.setSelection(Integer.parseInt(obj.getCertiType()) - 1, true);
							certiType.setText(spinnerCertiType.getSelectedItem().toString());
							spinnerSeeSex.setSelection("M".equals(obj.getUserGender()) ? 0 : 1, true);
							seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
						}
						// First customer callback on a return visit before any applicant change:
						// reselect the saved customer, then keep the saved name unless it is the
						// "必填" placeholder, in which case the current customer's data is loaded.
						if (obj != null && Integer.parseInt(nextnum) > 1 && spinnum <= 1 && seeNamenum == 1) {
							//第二次进来每次都会变
							seeiIdCardno.setText(obj.getSeeiIdCardno());
							if (listout != null && listout.size() > 0) {
								for (int i = 0; i < listout.size(); i++) {
									if (obj.getSeeName().equals(listout.get(i).getName()) && obj.getSeeiIdCardno().equals(listout.get(i).getCertiCode())) {
										seeName_type.setSelection(i, true);
										seeiIdCardno.setText(listout.get(i).getCertiCode());
									}
								}
							}
							seeName.setText(seeName_type.getSelectedItem().toString());
							spinnerCertiType.setSelection(Integer.parseInt(obj.getCertiType()) - 1, true);
							certiType.setText(spinnerCertiType.getSelectedItem().toString());
							spinnerSeeSex.setSelection("M".equals(obj.getUserGender()) ? 0 : 1, true);
							seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
							if(!"必填".equals(obj.getSeeName())) {
								seeName.setText(obj.getSeeName());
							}else {
								onclickSpinner(position);
							}
						}
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * Copies one customer from listout into the insured fields and spinners; position must be a
	 * valid index in listout. With no list, the fields are only cleared.
	 */
	private void onclickSpinner(int position){
		if (listout != null && listout.size() > 0) {
			seeName_type.setSelection(position, true);
			seeName.setText(seeName_type.getSelectedItem().toString());
			spinnerSeeSex.setSelection("M".equals(listout.get(position).getGender()) ? 0 : 1, true);
			seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
			// Type code is 1-based: "3" shows certificate_type[2] and selects position 2; empty or
			// non-positive codes leave the type unchanged.
			if(StringUtils.hasText(listout.get(position).getCertiType())&&Integer.parseInt(listout.get(position).getCertiType())>0){
				certificateType = getResources().getStringArray(R.array.certificate_type);
				certiType.setText(certificateType[Integer.parseInt(listout.get(position).getCertiType()) - 1]);
				spinnerCertiType.setSelection(Integer.parseInt(listout.get(position).getCertiType()) - 1, true);
			}
			seeiIdCardno.setText(listout.get(position).getCertiCode());
			serviceObj.setEnabled(true);
			seeName.setEnabled(true);
			serviceObj.setFocusable(false);
			seeName.setFocusable(false);

		} else {
			seeName.setText("");
			seeiIdCardno.setText("");
			seeSex.setText("");
			certiType.setText("");
		}
	}
	/**
	 * Queries customers linked to the logged-in user and this service object code; the reply
	 * arrives in onSucceed under the id "uoCustQuery".
	 */
	private void openUoCustQuery(){
		final LenjoyRequest<UoCustQueryIn> uoCustQueryIn = new LenjoyRequest<UoCustQueryIn>();
		LoginOut user=dataCache.getUser();
		UoCustQueryIn queryIn = new UoCustQueryIn();
		// Without a cached user the request is sent with an empty query object.
		if(user !=null){
			queryIn.setUserType(user.getUserType());
			queryIn.setUserId(user.getEcsId());
			queryIn.setRealName(user.getRealName());
			queryIn.setCertiType(user.getCertiType());
			queryIn.setCertiCode(user.getCertiCode());
			queryIn.setUoId(queryCustQualOut.getServiceObj());
		}
		uoCustQueryIn.setObj(queryIn);
		TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.uoCustQuery(uoCustQueryIn);
			}
		}, "uoCustQuery");
		request.execute();

	}
	/**
	 * 服务申请人-被保险人同
	 */
	private void setValueByView(int position) {
		LoginOut user=dataCache.getUser();
		if(user!=null){
			try{
				seeName.setText(user.getRealName());
				seeiIdCardno.setText(user.getCertiCode());
				contactName.setText(user.getRealName());
				contacPhone.setText(user.getPhone());
				spinnerSeeSex.setSelection("M".equals(user.getGender())?0:1, true);
				seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
				spinnerCertiType.setSelection(Integer.parseInt(user.getCertiType())-1, true);
				certiType.setText(spinnerCertiType.getSelectedItem().toString());
				edit_serviceFactoPhone.setText(obj.getServiceFactoPhone());
				contactSex.setSelection("M".equals(user.getGender())?0:1, true);
				int n=Integer.parseInt(obj.getServiceObj())-1;
			}catch(Exception e){}
		}
	}

	/**
	 * Covers only the insured-person fields and the applicant field; contact fields are never
	 * locked here.
	 */
	private void setEnabled(boolean flag){
		seeName.setEnabled(flag);
		seeiIdCardno.setEnabled(flag);
		certiType.setEnabled(flag);
		serviceObj.setEnabled(flag);
		seeSex.setEnabled(flag);
	}
	/**
	 * 判断是显示还是隐藏项
	 */
	private void isShowItem(){
		if(queryCustQualOut==null){
			return;
		}
		serviceApplyMap=queryCustQualOut.getServiceApplyMap();
		if(serviceApplyMap!=null){
			for(String filed : DataTmp.myselfeName){
				String limit = (String) serviceApplyMap.get(filed);
				// A missing, empty or "3" setting hides the row whose id is "layout_" + field
				// name.
				if(limit==null || limit.length()<=0 || "3".equals(limit.trim())){
					int layoutId=UiUtils.getResId(this, "id","layout_"+filed);
					findViewById(layoutId).setVisibility(View.GONE);
				} else {
					String [] limitArray = limit.split(",");
					// Entries have the form code,...,label; for example "1,Name" shows the row and
					// sets its "lable_" view to "Name:". A single part or an empty code leaves the
					// row as it is.
					if(limitArray!=null && limitArray.length>1 && StringUtils.hasText(limitArray[0])){
						if(limitArray!=null && limitArray.length>=2 && "体检人电话".equals(limitArray[1])){
							serviceFactoPhoneType = limitArray[0];
						}
						int layoutId=UiUtils.getResId(this, "id","layout_"+filed);
						int lableId=UiUtils.getResId(this, "id","lable_"+filed);
						findViewById(layoutId).setVisibility(View.VISIBLE);
						TextView textView = (TextView)findViewById(lableId);
						textView.setText(limitArray[limitArray.length-1]+":");
					}
				}
			}
		}
		// The examinee-phone row is hidden unless the qualification is flagged "Y", even if the
		// map asks for it.
		if(!"Y".equals(queryCustQualOut.getIsPhysical())){
			findViewById(R.id.layout_serviceFactoPhone).setVisibility(View.GONE);
		}
	}

	/**
	 * 保险人性别选择框的点击事件
	 */
	@OnClick(R.id.seeSex_img)
	private void showSeeSex(View view){
		// Shows the current choice first, then opens the dropdown; fl2 lets later picks update the
		// text.
		seeSex.setText(spinnerSeeSex.getSelectedItem().toString());
		fl2=true;
		spinnerSeeSex.performClick();
	}
	/**
	 * 证件类型选择框的点击事件
	 */
	@OnClick(R.id.certiType_img)
	private void showCertiType(View view){
		certiType.setText(spinnerCertiType.getSelectedItem().toString());
		fl1=true;
		spinnerCertiType.performClick();
	}

	@Override
	public void saveData() {
	}
	@Override
	public void backBtnFunction() {
	}
	/**
	 * 点击下一步按钮
	 */
	@OnClick(R.id.btn_next_to)
	private void nextTo(View view){
		// Extra checks only when the applicant is self, either in the saved draft or on screen.
		if((Integer.parseInt(obj.getServiceObj())-1==0)||(serviceObj_type.getSelectedItemPosition()==0)){
			if(check("contactName")){//验证联系人
		    	return;
		    }
		    if(check("contacPhone")){//验证电话号码
				return;
			}
		    // Both phone checks count characters only: 11 characters pass, whatever they are.
		    if(contacPhone.getText()!=null &&(contacPhone.getText().toString().trim().length()!=11)){
		    	ToastShow("电话号码错误！");
		    	return;
		    }

			if(check("serviceFactoPhone")){//验证体检人电话
				return;
			}
			if("Y".equals(queryCustQualOut.getIsPhysical()) && StringUtils.hasText(serviceFactoPhoneType)
					&& edit_serviceFactoPhone.getText().toString()!=null &&(edit_serviceFactoPhone.getText().toString().trim().length()!=11)){
				ToastShow("体检人电话号码错误！");
				return;
			}
		}
	    // check(null) then checks every displayed field; the first failure shows a message and
	    // stops.
	    if(check(null)){//验证所有显示项是否填写
	    	return;
	    }
	    Intent intent=new Intent(ServiceAskForEndActivity.this,ServiceAskForExecuteActivity.class);
	    if(obj!=null&&dataCache.getUser()!=null){
			extracted();
		}
	    // Makes the next selection callback restore the form from the saved draft when the user
	    // returns.
	    applynum=1;
	    startActivity(intent);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Saves on every stop, so the draft keeps the edits even when the screen is left without
		// pressing a button.
		if(obj!=null&&dataCache.getUser()!=null){
			extracted();
		}
	}
	/**
	 * Copies the form into the cached draft; blank insured and contact values fall back to the
	 * user's own data.
	 */
	private void extracted() {
		LoginOut user=dataCache.getUser();
		//被保人、联系人、电话为空时取当前用户信息
		if(seeName.getText()==null || "".equals(seeName.getText().toString().trim())){
			obj.setSeeName(user.getRealName());
		}else {
			obj.setSeeName(seeName.getText().toString());
		}
		if(seeiIdCardno.getText()==null || "".equals(seeiIdCardno.getText().toString().trim())){
			obj.setSeeiIdCardno(user.getCertiCode());
		}else {
			obj.setSeeiIdCardno(seeiIdCardno.getText().toString());
		}
		if(contactName.getText()==null || "".equals(contactName.getText().toString().trim())){
			obj.setContactName(user.getRealName());
		}else {
			obj.setContactName(contactName.getText().toString());
		}
		if(contacPhone.getText().toString()==null || "".equals(contacPhone.getText().toString().trim())){
			obj.setContacPhone(user.getPhone());
		}else {
			obj.setContacPhone(contacPhone.getText().toString());
		}
		// A blank examinee phone keeps the draft's previous value instead of clearing it.
		if(edit_serviceFactoPhone.getText().toString()!=null && !"".equals(edit_serviceFactoPhone.getText().toString().trim())){
			obj.setServiceFactoPhone(edit_serviceFactoPhone.getText().toString());
		}
		// Positions are saved 1-based, matching the -1 applied when they are restored.
		obj.setCertiType((spinnerCertiType.getSelectedItemPosition()+1)+"");
		obj.setServiceObj((serviceObj_type.getSelectedItemPosition()+1)+"");
		// Any sex text other than "男", including empty, is saved as "F".
		obj.setUserGender("男".equals(seeSex.getText().toString())?"M":"F");
		obj.setContactGender(contactSex.getSelectedItemPosition()==0?"M":"F");
		obj.setUserId(user.getEcsId());
		obj.setUserType(user.getUserType());
		dataCache.setUserApplyIn(obj);
	}
	/**
	 * 一次性提交中部分字段必输
	 * @param str 要校验的字段名，为null时校验所有显示项
	 */
	private boolean check(String str){
		if(serviceApplyMap!=null){
			if(str!=null){
				String limit = (String) serviceApplyMap.get(str);
				// Hidden fields are never checked.
				if(limit==null || limit.length()<=0 || "3".equals(limit.trim())){
					return false;
				} else {
					String [] limitArray = limit.split(",");
					// In single-field mode a field is required only when its code is "1".
					if(limitArray!=null && limitArray.length>=1 && "1".equals(limitArray[0])){
						int lableId=UiUtils.getResId(this, "id","edit_"+str);
						TextView textView = (TextView)findViewById(lableId);

						if(textView.getText().toString()==null || "".equals(textView.getText().toString().trim())){
							ToastShow("请填写"+limitArray[limitArray.length-1]+"!");
							return true;
						}

					}
				}
			} else {
				for(String filed : DataTmp.myselfeName){
					String limit = (String) serviceApplyMap.get(filed);
					if(limit==null || limit.length()<=0 || "3".equals(limit.trim())){
						continue;
					} else {
						String [] limitArray = limit.split(",");
						// In all-field mode, any shown field whose entry has at least two parts
						// must be filled, whatever its code.
						if(limitArray!=null && limitArray.length>1){
							int lableId=UiUtils.getResId(this, "id","edit_"+filed);
							if("contactSex".equals(filed)){
								Spinner spinnerView = (Spinner)findViewById(lableId);
								String value = spinnerView.getSelectedItem().toString();
								if(value==null || "".equals(value.trim())){
									ToastShow("请填写"+limitArray[limitArray.length-1]+"!");
									return true;
								}
							} else {
								TextView textView = (TextView)findViewById(lableId);
								if(textView.getText().toString()==null || "".equals(textView.getText().toString().trim())){
									ToastShow("请填写"+limitArray[limitArray.length-1]+"!");
									return true;
								}
								if("seeiIdCardno".equals(filed)){
									// Certificate type position 0 requires an id of exactly 15 or
									// 18 characters.
									if(spinnerCertiType.getSelectedItemPosition()==0 && seeiIdCardno.getText().toString().length()!=18 && seeiIdCardno.getText().toString().length()!=15){
										ToastShow(limitArray[limitArray.length-1]+"填写有误！");
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	@OnClick(R.id.btn_goBack)
	private void goBack(View view){
		// Same save as extracted, followed by finish, with no validation.
		LoginOut user=dataCache.getUser();
		//被保人、联系人、电话为空时取当前用户信息
		if(seeName.getText()==null || "".equals(seeName.getText().toString().trim())){
			obj.setSeeName(user.getRealName());
		}else {
			obj.setSeeName(seeName.getText().toString());
		}
		if(seeiIdCardno.getText()==null || "".equals(seeiIdCardno.getText().toString().trim())){
			obj.setSeeiIdCardno(user.getCertiCode());
		}else {
			obj.setSeeiIdCardno(seeiIdCardno.getText().toString());
		}
		if(contactName.getText()==null || "".equals(contactName.getText().toString().trim())){
			obj.setContactName(user.getRealName());
		}else {
			obj.setContactName(contactName.getText().toString());
		}
		if(contacPhone.getText().toString()==null || "".equals(contacPhone.getText().toString().trim())){
			obj.setContacPhone(user.getPhone());
		}else {
			obj.setContacPhone(contacPhone.getText().toString());
		}
		if(edit_serviceFactoPhone.getText().toString()!=null && !"".equals(edit_serviceFactoPhone.getText().toString().trim())){
			obj.setServiceFactoPhone(edit_serviceFactoPhone.getText().toString());
		}
		obj.setCertiType((spinnerCertiType.getSelectedItemPosition()+1)+"");
		obj.setServiceObj((serviceObj_type.getSelectedItemPosition()+1)+"");
		obj.setUserGender("男".equals(seeSex.getText().toString())?"M":"F");
		obj.setContactGender(contactSex.getSelectedItemPosition()==0?"M":"F");
		obj.setUserId(user.getEcsId());
		obj.setUserType(user.getUserType());
		dataCache.setUserApplyIn(obj);
		finish();
	}
	@Override
	public void onSucceed(String opId, LenjoyResponse<?> response) {
		// The customer names go into the picker in list order so positions line up with listout;
		// an empty reply leaves the old adapter in place.
		if("uoCustQuery".equals(opId)){
			listout=(List<UoCustQueryOut>)response.getObj();
			if(listout!=null&&listout.size()>0){
				int lenth = listout.size();
				String[] str = new String[lenth];
				for(int i=0;i< listout.size();i++){
					str[i] = listout.get(i).getName();
				}
				ArrayAdapter<String> seeNamAdapter = new ArrayAdapter<String>(this,R.layout.item_address,str);
				seeNamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				seeName_type.setAdapter(seeNamAdapter);
			}
		}
	}
	@Override
	public boolean onFailed(String opId, LenjoyResponse<?> response) {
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
