/*
 * Adapter for a list of activity records, where each row shows the activity name and loads its
 * image from ServerUrl.IMAGE_URL joined with the record's local image path. Rows are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 热门活动列表：活动图片和名称
 */
public class QueryActAdapter extends ArrayAdapter<QueryActToAppOut> {

	private LayoutInflater mInflater;

	public QueryActAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout and never calls the
		// superclass path that would use it.
		super(context, 0);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_main_activity, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryActToAppOut act = getItem(position);
		holder.title.setText(act.getActName());
		// Resets to the default picture first, so a recycled row does not show the previous item's
		// image while the new one loads.
		holder.image.setImageResource(R.drawable.main_activity_list_default);
		ImageLoader.getInstance().displayImage(ServerUrl.IMAGE_URL + act.getLocalImgUrl(), holder.image);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
