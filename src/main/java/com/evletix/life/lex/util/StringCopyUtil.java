/*
 * Shows a small focusable popup with a copy action beside a given view. Tapping the popup's
 * copy_text item puts the target TextView's text on the clipboard, recolors that TextView and
 * closes the popup. A touch interceptor also recolors the TextView on any touch that reaches the
 * popup.
 */
package com.evletix.life.lex.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evletix.life.tpllex.R;

public class StringCopyUtil {

	/** 文字复制 */
	public static void popupWindow(final Context context, View strView, final TextView textview) {
		// Inflated with a null parent, so the popup's own WRAP_CONTENT size governs the layout
		// rather than any container's params.
		View view = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_copy, null);
		// Passing true makes the popup focusable, so it takes key and outside-touch events while
		// it is shown.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		int[] location = new int[2];
		// location receives the anchor's on-screen x and y, and the popup is offset 80 pixels
		// right of and above that corner.
		strView.getLocationOnScreen(location);
		popupWindow.showAtLocation(strView, Gravity.NO_GRAVITY, location[0] + 80, location[1] - popupWindow.getHeight() - 80);
		popupWindow.setTouchable(true);
		TextView copytext = (TextView) view.findViewById(R.id.copy_text);
		copytext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(textview.getText().toString());
				textview.setBackgroundResource(R.color.dialog_btn_color);
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				textview.setBackgroundResource(R.color.dialog_btn_color);
				// Returning false leaves the event to the popup's normal handling, so the copy
				// item still receives its click.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_shape_hui));
		popupWindow.showAsDropDown(strView);

	}

}
