/*
 * Loading dialog that uses the popdialog style and the dialog_progress layout, has no title bar,
 * and wraps its content. Touching outside the dialog does not close it.
 */
package com.evletix.life.lex.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evletix.life.tpllex.R;

/**
 * 动画加载框
 */
public class ProgressDialog  extends Dialog{

    View.OnClickListener click_confirm;

    String title;
    public ProgressDialog(Context context,String title) {
        super(context, R.style.popdialog);
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the window feature cannot be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);//点击其他区域不消失此dialog
        // Sizes the window to wrap its content after the content view is set.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
