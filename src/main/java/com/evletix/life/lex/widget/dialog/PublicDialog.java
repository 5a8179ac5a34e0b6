/*
 * Shows a title, a message and confirm/cancel buttons, and passes every button click unchanged to
 * the single DialogBtnClickListener given at construction. createDialog sets the layout, centres
 * the window and turns off cancelling. The buttons are only found and wired in
 * onWindowFocusChanged, so the button-text and cancel-visibility setters depend on that having
 * run. setTitle and setContent look up their views on every call.
 */
package com.evletix.life.lex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evletix.life.tpllex.R;

/**
 * 公共弹出框：标题、内容、确认/取消两个按钮；两个按钮的点击都交给同一个DialogBtnClickListener，按view id区分。
 * 按钮在onWindowFocusChanged里查找并绑定，调用方在设置按钮文字之前先手动调用它。
 */
public class PublicDialog extends Dialog implements View.OnClickListener {

    private Button mConfirm;

    private Button mCancle;

    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private DialogBtnClickListener listener;

    public PublicDialog(Context context, int theme, DialogBtnClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    public static PublicDialog createDialog(Context context, DialogBtnClickListener listener) {
        PublicDialog dialog = new PublicDialog(context, R.style.CustomProgressDialog, listener);
        dialog.setContentView(R.layout.public_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain and loss, and each run finds the same two views and sets the
        // same listener again.
        mConfirm = (Button) findViewById(R.id.public_dialog_confirm);
        mCancle = (Button) findViewById(R.id.public_dialog_cancel);
        mConfirm.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    public void setConfirmContent(String text) {
        // Throws NullPointerException if onWindowFocusChanged has not yet assigned mConfirm;
        // setCancleContent and setCancelVisibility have the same requirement for mCancle.
        mConfirm.setText(text);
    }

    public void setCancleContent(String text) {
        mCancle.setText(text);
    }

    public void setTitle(String strTitle) {
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        // A layout without dialog_title simply shows no title, and the call does nothing.
        if (tvTitle != null) {
            tvTitle.setText(strTitle);
        }
    }

    public void setContent(CharSequence strMessage) {
        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        if (tvContent != null) {
            tvContent.setText(strMessage);
        }
    }

    /** 隐藏取消按钮时分隔线一起隐藏 */
    public void setCancelVisibility(boolean isVisibile) {
        int visibility = isVisibile ? View.VISIBLE : View.GONE;
        // Unlike the title and content setters, this has no null check, so the layout must contain
        // v_line.
        findViewById(R.id.v_line).setVisibility(visibility);
        mCancle.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    public interface DialogBtnClickListener {
        public void onClick(View v);
    }
}
