/*
 * Builds a centered confirm/cancel dialog whose button taps go to a caller-supplied listener.
 * createDialog inflates the layout and records the new instance in a static field. The button
 * lookups happen later, in onWindowFocusChanged, so the button text and visibility setters work
 * only after the window's focus has changed once. Title and content text are written through the
 * static instance, while the button setters go through this instance's cached fields.
 */
package com.evletix.life.lex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evletix.life.tpllex.R;

public class BandAgentDialog extends Dialog implements View.OnClickListener{

    /**
     * Holds the last dialog built by createDialog; title and content look views up on it, not on
     * this instance.
     */
    private static BandAgentDialog customDialog = null;

    private Context context = null;

    private Button mConfirm;

    private Button mCancle;

    private TextView tvContent;

    private DialogBtnClickListener listener;

    public BandAgentDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BandAgentDialog(Context context, int theme, DialogBtnClickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Back-press and outside touch are both disabled, so only code reacting to the listener closes
     * the dialog. Each call replaces the static instance, so setTitle on an earlier dialog then
     * writes to the newer one.
     */
    public static BandAgentDialog createDialog(Context context, DialogBtnClickListener listener) {

        customDialog = new BandAgentDialog(context, R.style.CustomProgressDialog, listener);
        customDialog.setContentView(R.layout.band_agent_dialog);
        customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        return customDialog;
    }

    /**
     * Runs on every focus change, repeating the lookups and registering this as the click handler
     * again each time. It does nothing until createDialog has run at least once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null == customDialog) {
            return;
        }
        mConfirm = (Button) findViewById(R.id.public_dialog_confirm);
        mCancle = (Button) findViewById(R.id.public_dialog_cancel);
        tvContent = (TextView) findViewById(R.id.dialog_content);
        mConfirm.setOnClickListener(this);
        mCancle.setOnClickListener(this);
    }

    /**
     * mConfirm and mCancle are assigned only in onWindowFocusChanged, so call this after the
     * dialog has been shown and has gained focus.
     */
    public void setConfirmContent(String text){
        mConfirm.setText(text);
    }

    public void setCancleContent(String text){
        mCancle.setText(text);
    }

    public void setTitle(String strTitle) {
        TextView tvTitle = (TextView) customDialog.findViewById(R.id.dialog_title);
        if (tvTitle != null) {
            tvTitle.setText(strTitle);
        }
    }

    public void setContent(CharSequence strMessage) {
        // The local variable shadows the field, so this lookup does not fill the cache that
        // getContentView reads.
        TextView tvContent = (TextView) customDialog.findViewById(R.id.dialog_content);
        if (tvContent != null) {
            tvContent.setText(strMessage);
        }
    }

    /**
     * Returns the cached view if onWindowFocusChanged or an earlier call has set it. Otherwise it
     * looks the view up on the static instance and caches it.
     */
    public TextView getContentView(){
        if (tvContent != null){
            return tvContent;
        } else {
            tvContent = (TextView) customDialog.findViewById(R.id.dialog_content);
            return tvContent;
        }
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    /**
     * The v_line divider is shown and hidden together with the cancel button. GONE also removes
     * both from the layout.
     */
    public void setCancelVisibility(boolean isVisibile ){
        if(isVisibile){
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            mCancle.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.v_line).setVisibility(View.GONE);
            mCancle.setVisibility(View.GONE);
        }
    }

    public  interface DialogBtnClickListener{
        public void onClick(View v);
    }
}
