/*
 * ViewPager with its own adapter over an internal list of image URLs. Each page is a new ImageView
 * that shows a default picture until ImageLoader fills it in, and a click reports the page index
 * to the listener. setUrls copies the list, so later changes to the caller's list have no effect.
 * It then forces every page to be rebuilt and jumps to page 0 without animation.
 */
package com.evletix.life.lex.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evletix.life.tpllex.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页一张网络图片，左右滑动翻页，点击图片回调其序号
 */
public class BannerPager extends ViewPager {

	private final List<String> urls = new ArrayList<String>();
	private ImageClickListener clickListener;

	/** 图片点击 */
	public interface ImageClickListener {
		void OnImageClick(int index);
	}

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new BannerAdapter());
	}

	/** 设置图片地址，从第一张开始显示 */
	public void setUrls(List<String> urls) {
		this.urls.clear();
		this.urls.addAll(urls);
		getAdapter().notifyDataSetChanged();
		setCurrentItem(0, false);
	}

	public void setClickListener(ImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its ImageView, because instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(container.getContext());
			// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// 图片加载出来之前（或加载失败时）显示默认图
			image.setImageResource(R.drawable.default_pic);
			ImageLoader.getInstance().displayImage(urls.get(position), image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// position is captured when the page is built; because getItemPosition
						// forces a rebuild on every change, it stays in step with urls.
						clickListener.OnImageClick(position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's view when the pager drops it, so the container holds only the
			// pages the pager keeps.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 地址换了，页面全部重建
			return POSITION_NONE;
		}
	}
}
