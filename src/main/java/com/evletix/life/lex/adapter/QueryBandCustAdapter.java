/*
 * Lists the customers bound to the current user, and each row offers several actions that open
 * other screens or system intents. The left area opens ModifyPersonalActivity, stand_message opens
 * MessageChatRoomActivity, and the call icon dials the customer and then reports through
 * Utils.getJfValue with a code based on the cached user's type. The SMS icon opens an smsto
 * intent, and open_service opens ServiceRequestActivity with type "3". Every listener is set again
 * on each bind and captures that row's item, so recycled rows act on the customer they currently
 * show.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.personal.ModifyPersonalActivity;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryBandCustOut;

public class QueryBandCustAdapter extends ArrayAdapter<QueryBandCustOut> {

	private Resources resources;
	private LayoutInflater mInflater;
	private Context mContext;

	public QueryBandCustAdapter(Context context) {
		// Both resource ids are 0 because getView inflates item_customer itself.
		super(context, 0, 0);
		this.resources = context.getResources();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_customer, parent,
					false);
		}
		final QueryBandCustOut item = getItem(position);
		LinearLayout left_layout = (LinearLayout) convertView.findViewById(R.id.left_layout);
		TextView titleTv = (TextView) convertView.findViewById(android.R.id.text1);
		titleTv.setText(item.getCustName());

		TextView messageTv = (TextView) convertView.findViewById(R.id.service_message);
		String agentPhone = item.getCustPhone();
		// The phone uses the same agent_phone format string as the agent list.
		messageTv.setText(resources.getString(R.string.agent_phone, agentPhone));

		final ImageView head_image = (ImageView) convertView.findViewById(R.id.head_image);
		TextView stand_message = (TextView) convertView.findViewById(R.id.stand_message);
		
		left_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The started screen receives the customer's ecsId under "customerId" and the name
				// under "customername".
				final  Intent intent = new Intent(mContext, ModifyPersonalActivity.class);
				intent.putExtra("customerId", item.getEcsId());
				intent.putExtra("customername", item.getCustName());
				mContext.startActivity(intent);
			}

		});
		
		
		stand_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chat screen receives the customer's ecsId as "receiverId" and the name as
				// "name".
				final  Intent intent = new Intent(mContext, MessageChatRoomActivity.class);
				intent.putExtra("receiverId", item.getEcsId());
				intent.putExtra("name", item.getCustName());
				mContext.startActivity(intent);
			}
		});

		// The URL is built before the null check but is used only when a head file URL is present.
		String url = ServerUrl.IMAGE_URL
				+ item.getHeadFileUrl();
		if (item.getHeadFileUrl() != null) {
			ImageloadUtil.getInstance().imageLoad(url, head_image,
					new ImageloadUtil.BitmapHandle() {

						@Override
						public void Handleing(String url, View view, Bitmap b) {
							final Bitmap bitmap = BitmapUtil.toRoundBitmap(
									mContext, b);
							head_image.setImageBitmap(bitmap);
						}
					});
		} else {
			// Only gender "M" gets main_default_head; any other value gets the _f drawable.
			if ("M".equals(item.getGender()))
				head_image.setImageResource(R.drawable.main_default_head);
			else
				head_image.setImageResource(R.drawable.main_default_head_f);
		}
		convertView.findViewById(R.id.item_call_image).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// ACTION_CALL places the call directly instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						final Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + item.getCustPhone()));
						mContext.startActivity(intent);
						LoginOut loginOut = TpDataCache.getDataCache()
								.getUser();
						// User type "3" reports code "19" and every other type reports "9". The
						// report is made after the call intent has been started.
						if ("3".equals(loginOut.getUserType())) {
							Utils.getJfValue(mContext, "19", loginOut
									.getUserType());
						} else {
							Utils.getJfValue(mContext, "9", loginOut
									.getUserType());
						}
					}
				});
		convertView.findViewById(R.id.item_sms_image).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						// ACTION_VIEW with an smsto: URI opens a messaging app addressed to the
						// customer's phone.
						Uri uri = Uri.parse("smsto:" + item.getCustPhone());
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(sendIntent);
					}
				});
		convertView.findViewById(R.id.open_service).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent = new Intent(mContext,
								ServiceRequestActivity.class);
						// The title is the customer's name followed by a fixed suffix, sent
						// together with the customer's ecsId and type "3".
						intent.putExtra("title", item.getCustName()
								+ "的服务资格及申请");
						intent.putExtra("ecsId", item.getEcsId());
						intent.putExtra("type", "3");
						mContext.startActivity(intent);
					}
				});
		return convertView;
	}
}
