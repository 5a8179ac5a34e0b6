/*
 * ViewFlipper that shows one notice name per single-line TextView. When there are two or more
 * notices, it flips every 3000 ms, with the new child sliding up from below as the old one slides
 * out the top. setData rebuilds all children from the list. Each child's click reports its own
 * notice to the listener, which is read at click time, so it can be set before or after setData.
 */
package com.evletix.life.lex.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evletix.life.lex.util.OnAdapterClickListener;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;

import java.util.List;

/**
 * 滚动通知栏：一次显示一条通知标题，每隔3秒向上滚出下一条；点击回调当前通知
 */
public class ScrollTopView extends ViewFlipper {

	private OnAdapterClickListener<QueryNoticeColOut> clickListener;

	public ScrollTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		// Offsets are fractions of the view's own height: the incoming child moves from 1 (one
		// height below) to 0 and the outgoing child from 0 to -1, so both slide up together over
		// 500 ms.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	public void setData(List<QueryNoticeColOut> list) {
		// Stopping and clearing first means a repeated call leaves no old notices or running flip
		// behind; a null list leaves the view empty.
		stopFlipping();
		removeAllViews();
		if (list == null) {
			return;
		}
		for (final QueryNoticeColOut notice : list) {
			TextView text = new TextView(getContext());
			text.setText(notice.getNoticeName());
			text.setSingleLine(true);
			text.setEllipsize(TextUtils.TruncateAt.END);
			text.setGravity(Gravity.CENTER_VERTICAL);
			if (StringUtils.hasText(notice.getTitleColour())) {
				// Color.parseColor throws IllegalArgumentException for a colour string it cannot
				// read.
				text.setTextColor(Color.parseColor(notice.getTitleColour()));
			}
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onAdapterClick(v, notice);
					}
				}
			});
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// A single notice stays still, and an empty list shows nothing.
		if (list.size() > 1) {
			startFlipping();
		}
	}

	public void setClickListener(OnAdapterClickListener<QueryNoticeColOut> clickListener) {
		this.clickListener = clickListener;
	}
}
