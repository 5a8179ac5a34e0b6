/*
 * Binds each consult record to a list row. The numeric consult type becomes a fixed category label
 * and the record's title and a date are shown. The status code then picks a replied or unreplied
 * label and colour. A row is inflated only when the list passes no recycled view, and its four
 * TextViews are looked up again on every bind.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryConnectUsListOut;

public class QueryConnectUsListAdapter extends
		ArrayAdapter<QueryConnectUsListOut> {

	private LayoutInflater mInflater;
	private Context context;
	private QueryConnectUsListOut connectUsListOut;

	/**
	 * The adapter starts with no items, and the ArrayAdapter layout and text ids of 0 go unused
	 * because getView inflates its own row layout.
	 */
	public QueryConnectUsListAdapter(Context context) {
		super(context, 0, 0);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_queryconnectuslist, null);
		}
		// Kept in a field rather than a local, so it always holds the item of the row bound last.
		connectUsListOut = getItem(position);
		TextView consult_type = (TextView) convertView
				.findViewById(R.id.item_consult_type);
		TextView item_fcd = (TextView) convertView.findViewById(R.id.item_fcd);
		TextView item_consultTitle = (TextView) convertView
				.findViewById(R.id.item_consultTitle);
		TextView item_status = (TextView) convertView
				.findViewById(R.id.item_status);
		String ConsultType = connectUsListOut.getConsultType();
		// Codes "1" to "9" each map to one label. Any other code, including null, sets no text, so
		// a recycled row keeps the category label of the item it showed before.
		if ("1".equals(ConsultType))
			consult_type.setText("App功能");
		else if ("2".equals(ConsultType))
			consult_type.setText("健康服务");
		else if ("3".equals(ConsultType))
			consult_type.setText("保险产品");
		else if ("4".equals(ConsultType))
			consult_type.setText("热门活动");
		else if ("5".equals(ConsultType))
			consult_type.setText("热门服务");
		else if ("6".equals(ConsultType))
			consult_type.setText("乐米乐园");
		else if ("7".equals(ConsultType))
			consult_type.setText("建议");
		else if ("8".equals(ConsultType))
			consult_type.setText("投诉");
		else if ("9".equals(ConsultType))
			consult_type.setText("其他");

		item_fcd.setText(connectUsListOut.getFcd());
		item_consultTitle.setText(connectUsListOut.getConsultTitle());
		String ConsultStatus = connectUsListOut.getConsultStatus();
		// Status "2" counts as replied, and the date view then shows getLud instead of the getFcd
		// value set just above. Every other status, including null, counts as unreplied.
		if ("2".equals(ConsultStatus)) {
			item_status.setText("已回复");
			item_fcd.setText(connectUsListOut.getLud());
			item_status.setTextColor(context.getResources().getColor(
					cn.selvatia.dialog.R.color.consultStatus_yes));
		} else {
			item_status.setText("未回复");
			item_status.setTextColor(context.getResources().getColor(
					cn.selvatia.dialog.R.color.consultStatus_no));
		}
		return convertView;
	}

}
