/*
 * Builds, without showing it, a dialog from digitall_help_dialog_layout placed at the top-right of
 * the window that closes on outside touches. One listener handles all three items, so the caller
 * tells them apart by view id.
 */
package com.evletix.life.lex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evletix.life.tpllex.R;

/**
 * 服务页右上角“+”弹出的菜单：三项（扫一扫、输入推荐码、绑定服务大使），点击任一项先关闭菜单再回调
 */
public class DigitallHelpDialog {

	public static Dialog createHelpDialog(Context context, final DialogBtnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.digitall_help_dialog_layout);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.gravity = Gravity.TOP | Gravity.RIGHT;
		dialog.setCanceledOnTouchOutside(true);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before calling back, so the menu closes whatever the callback does,
				// even if it throws.
				dialog.dismiss();
				listener.onClick(v);
			}
		};
		dialog.findViewById(R.id.item_1).setOnClickListener(click);
		dialog.findViewById(R.id.item_2).setOnClickListener(click);
		dialog.findViewById(R.id.item_3).setOnClickListener(click);
		return dialog;
	}

	public interface DialogBtnClickListener {
		void onClick(View view);
	}
}
