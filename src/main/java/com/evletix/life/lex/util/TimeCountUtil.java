/*
 * Runs a countdown on a send button. Each tick disables the button and shows the seconds
 * remaining; on finish the button is re-enabled with a resend label. The caller supplies the total
 * time and tick interval and starts the timer itself.
 */
package com.evletix.life.lex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Button;

import com.evletix.life.tpllex.R;

public class TimeCountUtil extends CountDownTimer {

    @SuppressWarnings("deprecation")
    private Button btn;
    private Activity mActivity;

    @SuppressWarnings("deprecation")
    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        btn.setClickable(false);
        // Integer division truncates, so with 59999 ms left the label shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.button_shape_default));
        Spannable span = new SpannableString(btn.getText().toString());
        btn.setText(span);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void onFinish() {// 计时完毕时触发
        btn.setText("重新发送");
        // Clickability comes back only here, so a timer cancelled before it finishes leaves the
        // button disabled.
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.button_shape_default));
    }

}
