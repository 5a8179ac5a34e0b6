package com.evletix.life.lex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryCollectOut;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QueryCollectAdapter extends ArrayAdapter<QueryCollectOut> {

	private LayoutInflater mInflater;
	/**
	 * Holds only the item of the latest getView call and is overwritten on every bind.
	 */
	private QueryCollectOut collectOut;

	public QueryCollectAdapter(Context context) {
		super(context, 0, 0);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_collect, null);
		}

		collectOut = getItem(position);
		TextView project_type = (TextView) convertView.findViewById(R.id.item_project_type);
		TextView collect_time = (TextView) convertView.findViewById(R.id.item_collect_time);
		ImageView covers_img = (ImageView) convertView.findViewById(R.id.item_covers_img);
		TextView covers_title = (TextView) convertView.findViewById(R.id.item_covers_title);
		TextView covers_info = (TextView) convertView.findViewById(R.id.item_covers_info);

		project_type.setText(collectOut.getProjectType());
		collect_time.setText(collectOut.getCollectTime());

		String url = ServerUrl.IMAGE_URL
				+ collectOut.getCoversImg();

		// No cover image: fall back to a bundled default drawable by resource id
		if (!StringUtils.hasText(collectOut.getCoversImg())) {
			// Only a project type equal to this escaped constant gets the first drawable; every
			// other type gets the second.
			if (collectOut.getProjectType().equals("\u8d31\u5eb7\u8bfe")) {
				url = "drawable://2130837645";
			} else {
				url = "drawable://2130837538";
			}
		}

		ImageLoader.getInstance().displayImage(url, covers_img);

		covers_title.setText(collectOut.getCoversTitle());
		covers_info.setText(collectOut.getCoversInfo());

		return convertView;
	}

}
