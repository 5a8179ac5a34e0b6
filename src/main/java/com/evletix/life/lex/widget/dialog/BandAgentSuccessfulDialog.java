/*
 * Builds a centred dialog that back presses and outside touches cannot cancel, using the shared
 * public_dialog layout and CustomProgressDialog style, and returns it typed as this subclass;
 * buttons, text and clicks all come from PublicDialog.
 */
package com.evletix.life.lex.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import com.evletix.life.tpllex.R;

/**
 * 提示框（绑定成功、确认绑定、删除确认、提交成功），用法同PublicDialog。
 */
public class BandAgentSuccessfulDialog extends PublicDialog {

    public BandAgentSuccessfulDialog(Context context, int theme, DialogBtnClickListener listener) {
        super(context, theme, listener);
    }

    /**
     * Same steps as PublicDialog.createDialog, so a change to the layout, style or cancel flags
     * there has to be repeated here.
     */
    public static BandAgentSuccessfulDialog createDialog(Context context, DialogBtnClickListener listener) {
        BandAgentSuccessfulDialog dialog = new BandAgentSuccessfulDialog(context, R.style.CustomProgressDialog, listener);
        dialog.setContentView(R.layout.public_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
