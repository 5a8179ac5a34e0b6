/*
 * Adapter for the points transaction list: each row fills five text views from one
 * QueryJfTransOutItem (day, time, project, content and value).
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryJfTransOutItem;

/**
 * 乐米收支明细列表
 */
public class QueryJfTransAdapter extends ArrayAdapter<QueryJfTransOutItem> {

	private LayoutInflater mInflater;

	public QueryJfTransAdapter(Context context) {
		// The resource and text-view ids are 0 because getView supplies its own rows.
		super(context, 0, 0);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view passed back by the list is reused, but there is no holder, so each bind does five
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_lemi, null);
		}
		QueryJfTransOutItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.lem_year)).setText(item.getTransDateForDay());
		((TextView) convertView.findViewById(R.id.time)).setText(item.getTransDateForSec());
		((TextView) convertView.findViewById(R.id.lem_type)).setText(item.getTransProject());
		((TextView) convertView.findViewById(R.id.lem_content)).setText(item.getTransContext());
		((TextView) convertView.findViewById(R.id.lem_value)).setText(item.getJfValue());
		return convertView;
	}

}
