/*
 * Shows one of three centered, non-cancelable dialogs chosen by an integer type, and forwards taps
 * on that layout's close view to a caller-supplied listener. createDialog picks the content view
 * from the type. onWindowFocusChanged later wires the matching close view, using this instance's
 * own copy of the type rather than the shared static one.
 */
package com.evletix.life.lex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.evletix.life.tpllex.R;

public class GiftBagDialog extends Dialog implements View.OnClickListener {

    private static GiftBagDialog customDialog = null;

    private Context context = null;

    private DialogBtnClickListener listener;

    private static int CPMtype;

    private int layoutType;

    public GiftBagDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GiftBagDialog(Context context, int themeResId, DialogBtnClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Type 1, 2 or 3 selects the layout. Any other value leaves the dialog with no content view,
     * and onWindowFocusChanged then registers no click handler.
     */
    public static GiftBagDialog createDialog(Context context,int type, DialogBtnClickListener listener) {
        customDialog = new GiftBagDialog(context, R.style.CustomProgressDialog, listener);
        CPMtype = type;
        customDialog.layoutType = type;
        if (CPMtype == 1) {
            customDialog.setContentView(R.layout.gift_bag_dialog);
        }else if (CPMtype == 2) {
            customDialog.setContentView(R.layout.phone_doctor_dialog);
        } else if (CPMtype == 3) {
            customDialog.setContentView(R.layout.item_ranking_dialog);
        }
        customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        return customDialog;
    }

    /**
     * Registers the close view's click handler again on every focus change. It is skipped while no
     * dialog has been created.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null == customDialog) {
            return;
        }
        if (layoutType == 1) {
            findViewById(R.id.close_gift).setOnClickListener(this);
        } else if (layoutType == 2) {
            findViewById(R.id.close_phone_doctor).setOnClickListener(this);
        }else if (layoutType == 3) {
            findViewById(R.id.close_ranking_hint).setOnClickListener(this);
        }
    }

    /**
     * This instance is the click handler only for the one close view, so v is always that view.
     */
    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    public  interface DialogBtnClickListener {
        void onClick( View v);
    }
}
