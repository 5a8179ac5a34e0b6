// Stand-in for the ZXing QR scanner screen (com.app.zxing.activity.CaptureActivity). There is no
// camera here: the screen shows a plain frame and returns no code by itself (RESULT_CANCELED when
// left). A scanned text would come back to the caller as the extra "result".
package com.app.zxing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView frame = new TextView(this);
		frame.setBackgroundColor(Color.BLACK);
		frame.setTextColor(Color.WHITE);
		frame.setGravity(Gravity.CENTER);
		frame.setText("将二维码放入框内，即可自动扫描");
		setContentView(frame);
	}
}
