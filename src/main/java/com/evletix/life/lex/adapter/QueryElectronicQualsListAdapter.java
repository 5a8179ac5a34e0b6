/*
 * Shows electronic vouchers: project, usage object, source, end date, card number and password.
 * Card number and password have long-press copy popups, and a button opens the voucher in
 * HotMessageActivity unless it is marked expired. Views live in a ViewHolder built when a row is
 * first inflated. All three listeners are attached again on every bind, so each one acts on the
 * row's current item and holder.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.message.HotMessageActivity;
import com.evletix.life.lex.util.StringCopyUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryElectronicQualsListOut;

public class QueryElectronicQualsListAdapter extends
		ArrayAdapter<QueryElectronicQualsListOut> {
	private LayoutInflater mInflater;
	/**
	 * Used both for the copy popups and for starting HotMessageActivity.
	 */
	private Context context;

	public QueryElectronicQualsListAdapter(Context context) {
		super(context, 0, 0);
		mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	class ViewHolder {
		public TextView certificate_Title;
		public TextView certificate_serviceObj;
		public TextView certificate_source;
		public TextView certificate_endDate;
		public Button btn_certificate_request;
		public TextView certificate_cardnumber;
		public TextView certificate_pwd;

		public LinearLayout certificate_cardlayout;
		public LinearLayout certificate_pwdlayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_my_electronic_certificate, null);
			ViewHolder holder = new ViewHolder();
			holder.certificate_Title = (TextView) convertView
					.findViewById(R.id.certificate_Title);
			holder.certificate_serviceObj = (TextView) convertView
					.findViewById(R.id.certificate_serviceObj);
			holder.certificate_source = (TextView) convertView
					.findViewById(R.id.certificate_source);
			holder.certificate_endDate = (TextView) convertView
					.findViewById(R.id.certificate_endDate);
			holder.certificate_cardnumber = (TextView) convertView
					.findViewById(R.id.certificate_cardnumber);
			holder.certificate_pwd = (TextView) convertView
					.findViewById(R.id.certificate_pwd);
			holder.btn_certificate_request = (Button) convertView
					.findViewById(R.id.btn_certificate_request);
			holder.certificate_cardlayout = (LinearLayout) convertView
					.findViewById(R.id.certificate_cardlayout);
			holder.certificate_pwdlayout = (LinearLayout) convertView
					.findViewById(R.id.certificate_pwdlayout);
			convertView.setTag(holder);
		}
		// Final locals let the listeners below reach this row's item and holder. Because the
		// listeners are replaced on every bind, a recycled row never acts on its old item.
		final QueryElectronicQualsListOut ElectronicQualsListOut = getItem(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.certificate_Title.setText(ElectronicQualsListOut
				.getProjectName());
		holder.certificate_serviceObj.setText(ElectronicQualsListOut
				.getUseObj());
		holder.certificate_source.setText(ElectronicQualsListOut
				.getQualResource());
		// An end date containing ".0" is cut at its first dot, so "12:30:00.0" shows "12:30:00". A
		// null date, or one without ".0", is shown unchanged.
		if (ElectronicQualsListOut.getEndDate() != null && (-1 != ElectronicQualsListOut.getEndDate().indexOf(".0"))) {
			int end = ElectronicQualsListOut.getEndDate().indexOf(".");
			String createtime = ElectronicQualsListOut.getEndDate().substring(
					0, end);

			holder.certificate_endDate.setText(createtime);
		} else
			holder.certificate_endDate.setText(ElectronicQualsListOut
					.getEndDate());
		
		holder.certificate_cardnumber.setText(ElectronicQualsListOut.getCardId());
		holder.certificate_pwd.setText(ElectronicQualsListOut.getPassWord());
		holder.certificate_cardlayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// Highlights the number with copy_bg and passes the layout and text view to the
				// StringCopyUtil popup. Returning true consumes the long press, so no click
				// follows it.
				holder.certificate_cardnumber.setBackgroundResource(R.color.copy_bg);
				StringCopyUtil.popupWindow(context, holder.certificate_cardlayout, holder.certificate_cardnumber);
				return true;
			}
		});
		holder.certificate_pwdlayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				holder.certificate_pwd.setBackgroundResource(R.color.copy_bg);
				StringCopyUtil.popupWindow(context, holder.certificate_pwdlayout, holder.certificate_pwd);
				return true;
			}
		});
		holder.btn_certificate_request
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The condition comes down to isExpire not being "1". An empty, null or
						// any other value opens the voucher with type "10", and only "1" shows the
						// expired toast.
						if (!StringUtils.hasText(ElectronicQualsListOut
								.getIsExpire())
								|| (StringUtils.hasText(ElectronicQualsListOut
										.getIsExpire()) && !"1"
										.equals(ElectronicQualsListOut
												.getIsExpire()))) {
							Intent intent = new Intent(context,
									HotMessageActivity.class);
							intent.putExtra("queryElectronicQualsListOut",
									ElectronicQualsListOut);
							intent.putExtra("type", "10");
							context.startActivity(intent);
						} else
							TpDataCache.getDataCache().getToast("该券已过期！")
									.show();

					}
				});
		return convertView;
	}

}
