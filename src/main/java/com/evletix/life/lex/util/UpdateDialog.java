/*
 * Builds a non-cancelable update prompt from a version-info result. The message carries the
 * version and the update notes, and the buttons report the user's choice to the callback: 1 for
 * update now, 2 for exit.
 */
package com.evletix.life.lex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryPlantVersionInfoOut;

public class UpdateDialog extends AlertDialog.Builder{

	private final Context mContext;
	private QueryPlantVersionInfoOut out;
	private final IUpdateCallBack mCallBack;
	public UpdateDialog(Context context,IUpdateCallBack callback,QueryPlantVersionInfoOut out){
		super(context);
		this.mContext = context;
		this.mCallBack = callback;
		this.out = out;
		initView();
	}

	private void initView() {
		setCancelable(false);
		setTitle(mContext.getString(R.string.app_upadte));
		String updateInfo = "";
		if(out.getUpdateInfo()!=null){
			// Turns both the escaped "\\n" sequence and the literal "/n" text into real line
			// breaks in the notes.
			updateInfo=out.getUpdateInfo().replace("\\n", "\n").replace("/n", "\n");
		}
		
		setMessage("APP有新版本"+out.getVersion()+",可以更新了！请点击立即更新！\n本次更新内容：\n"+updateInfo);
		
		setPositiveButton(mContext.getString(R.string.upadte_now), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mCallBack.updateCallBcak(1);
				create().dismiss();
			}
		});
		// The exit button is added only when the force-update flag is present and not "1". A null
		// flag also leaves it off, so update is then the only choice.
		if(out.getForceUpdate()!=null && !"1".equals(out.getForceUpdate())){
			setNegativeButton(mContext.getString(R.string.exit), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mCallBack.updateCallBcak(2);
					create().dismiss();
				}
			});
		}		
	}
	
	public interface IUpdateCallBack{
		/**
		 * 1 立即更新
		 * 2 退出
		 * @param updateType
		 */
		public void updateCallBcak(int updateType);
	}

}
