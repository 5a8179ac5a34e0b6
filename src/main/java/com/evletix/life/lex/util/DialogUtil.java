/*
 * Keeps one loading dialog in a static field so any screen can show or close the shared loading
 * animation. Every show method casts the context to Activity and returns at once if that Activity
 * is finishing. The two showProgrssDialog variants dismiss and replace any existing dialog, and
 * they swallow volume key presses. showPageTurnDialog and showReccommedToast leave a visible
 * dialog in place and otherwise show a new one offset left or up by a quarter of the screen.
 * cancalProgrssDialog dismisses the dialog and clears the field, and isShowing reports on it.
 */
package com.evletix.life.lex.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * 动画Dialog
 */
public class DialogUtil {
	/**
	 * Only one dialog is tracked; each new show overwrites this reference, which is why earlier
	 * dialogs are dismissed before it is replaced.
	 */
	private static ProgressDialog dialogProgress;
	/**
	 * 显示
	 * @param context
	 */
	public static void showProgrssDialog(final Context context) {

		// A context that is not an Activity makes this cast throw ClassCastException.
		if(((Activity) context).isFinishing()){
			return;
		}
		if (dialogProgress != null) {
			// Errors from dismissing the old dialog are ignored, so a failure there does not stop
			// the new dialog from showing.
			try{
				dialogProgress.dismiss();
			}catch(Exception e){
				
			}
		}
		dialogProgress = new ProgressDialog(context, null);
		//加载动画的时候按音量键，不能使音量发生调节
		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					return true;
				} else {
					// Other keys return false, so the back key still reaches the dialog's normal
					// cancel handling.
					return false;
				}
			}
		});
		dialogProgress.show();
	}

	public static void showProgrssDialog(final Context context, DialogInterface.OnCancelListener onCancel) {
		if(((Activity) context).isFinishing()){
			return;
		}
		if (dialogProgress != null) {
			try{
			dialogProgress.dismiss();
			}catch(Exception e){
				
			}
		}
		dialogProgress = new ProgressDialog(context, null);
		//加载动画的时候按音量键，不能使音量发生调节
		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					return true;
				} else {
					return false;
				}
			}
		});
		dialogProgress.show();
		// The listener runs when the dialog is cancelled, for example with the back key, and not
		// when cancalProgrssDialog dismisses it.
		dialogProgress.setOnCancelListener(onCancel);
	
	}

	/**
	 * 关闭加载框
	 */
	public static void cancalProgrssDialog(){
		if (dialogProgress != null && dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}
		Log.d("cancalProgrssDialog", "Close LOading dialog");
		// The field is cleared even when the dialog was not showing, so the next show always
		// builds a fresh dialog.
		dialogProgress = null;
	}

	public static boolean isShowing() {
		return dialogProgress == null ? false : dialogProgress.isShowing();
	}

	public static void showPageTurnDialog(Context context) {
		if(((Activity) context).isFinishing()){
			return;
		}
		if (dialogProgress != null && dialogProgress.isShowing()) {
			return;
		}
		dialogProgress = new ProgressDialog(context, null);
		Window window = dialogProgress.getWindow(); // 得到对话框窗口
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();

		// For a screen 1080 pixels wide, x becomes -270.
		wl.x = - context.getResources().getDisplayMetrics().widthPixels / 4; // 向左偏移四分之一屏宽

		window.setAttributes(wl);

		dialogProgress.show();
	}

	public static void showReccommedToast(Context context) {
		if(((Activity) context).isFinishing()){
			return;
		}
		if (dialogProgress != null && dialogProgress.isShowing()) {
			return;
		}
		dialogProgress = new ProgressDialog(context, null);
		Window window = dialogProgress.getWindow(); // 得到对话框窗口
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();

		// For a screen 1920 pixels high, y becomes -480.
		wl.y = - context.getResources().getDisplayMetrics().heightPixels / 4;

		window.setAttributes(wl);

		dialogProgress.show();
	}
}
