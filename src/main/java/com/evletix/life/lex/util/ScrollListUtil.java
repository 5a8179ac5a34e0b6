/*
 * Attaches a touch listener to a banner so horizontal swipes on it are not taken by the enclosing
 * ScrollView. Once a move goes more than 60 pixels sideways from the press point, the ScrollView
 * is asked to stop intercepting. When the finger lifts, interception is allowed again. The
 * listener returns false, so the banner still handles every event itself.
 */
package com.evletix.life.lex.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 修改banner事件同listview或者scrollview事件冲突
 */
public class ScrollListUtil {
	/**
	 * Static, so every banner set up here shares one last press position.
	 */
	private static float mLastX;

	public static void OnTouchListener(View banner,final ScrollView scrollview){

		banner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN://按下事件
					mLastX=event.getX();
					break;
				case MotionEvent.ACTION_MOVE:

					// A press at x=100 followed by a move to x=170 gives 70, which exceeds 60 and
					// blocks interception; vertical movement is not compared.
					if (Math.abs(event.getX() - mLastX) > 60) {
						scrollview.requestDisallowInterceptTouchEvent(true);
					}

					//在banner上事件执行的时候父界面的滚动事件不执行
					break;
				case MotionEvent.ACTION_UP:

					scrollview.requestDisallowInterceptTouchEvent(false);

					//在banner离开事件执行的时候父界面的滚动事件恢复执行
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
}
