/*
 * Renders a ranking by share count with the item_ranking layout and a ListTag view holder. Views
 * are found once when a row is inflated and reused after that. Each bind shows a medal for
 * positions 0 to 2, a rounded head image or gender default, the total and current share counts, a
 * 1-based "No." rank before the name, and the city.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryCdAmbByMOut;

public class QueryCdAmbByMAdapter extends ArrayAdapter<QueryCdAmbByMOut> {

	protected Resources resources;
	protected LayoutInflater mInflater;
	private Context context;

	public QueryCdAmbByMAdapter(Context context) {
		super(context, 0, 0);
		this.resources = context.getResources();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_ranking, parent,
					false);
			ListTag tag = new ListTag();
			tag.imageView = (ImageView) convertView
					.findViewById(R.id.head_image);
			tag.showKing = (ImageView) convertView.findViewById(R.id.item_2);
			tag.tilte = (TextView) convertView.findViewById(android.R.id.text1);
			tag.countLm = (TextView) convertView
					.findViewById(R.id.service_message);
			tag.lm = (TextView) convertView.findViewById(R.id.text);
			tag.usercity = (TextView) convertView.findViewById(R.id.usercity);
			convertView.setTag(tag);
		}
		// A recycled row already carries the ListTag set when it was first inflated, so this cast
		// applies to reused views as well.
		final ListTag tag = (ListTag) convertView.getTag();
		final QueryCdAmbByMOut out = getItem(position);

		if (tag.showKing != null) {
			// Positions past 2 hide the medal with INVISIBLE, so it keeps its space and the row
			// layout does not shift.
			switch (position) {
			case 0:
				tag.showKing.setVisibility(View.VISIBLE);
				tag.showKing.setImageResource(R.drawable.ranking_icon_1);
				break;
			case 1:
				tag.showKing.setVisibility(View.VISIBLE);
				tag.showKing.setImageResource(R.drawable.ranking_icon_2);
				break;
			case 2:
				tag.showKing.setVisibility(View.VISIBLE);
				tag.showKing.setImageResource(R.drawable.ranking_icon_3);
				break;
			default:
				tag.showKing.setVisibility(View.INVISIBLE);
				break;
			}
		}

		if (out.getHeadFileUrl() != null) {
			String url = ServerUrl.IMAGE_URL
					+ out.getHeadFileUrl();
			// The callback receives the loaded bitmap, rounds it with BitmapUtil and sets it on
			// the holder's image view.
			ImageloadUtil.getInstance().imageLoad(url, tag.imageView,
					new ImageloadUtil.BitmapHandle() {

						@Override
						public void Handleing(String url, View view, Bitmap b) {
							final Bitmap bitmap = BitmapUtil.toRoundBitmap(
									context, b);
							tag.imageView.setImageBitmap(bitmap);
						}
					});
		} else {
			// Only gender "M" uses main_default_head; null or any other value uses the _f
			// drawable.
			if ("M".equals(out.getGender())) {
				tag.imageView.setImageResource(R.drawable.main_default_head);
			} else {
				tag.imageView.setImageResource(R.drawable.main_default_head_f);
			}

		}
		// A null total shows "0". For example, a total of 12 shows the label followed by 12.
		tag.countLm.setText("累计分享次数："
				+ (out.getAmountShareNum() == null ? "0" : out
						.getAmountShareNum()));
		tag.lm.setText(out.getShareNum() + "次分享");
		// Position 2 yields "No.3", which is joined to the name with no space.
		final String i = "No." + (position + 1);
		tag.tilte.setText(i + out.getName());
		tag.usercity.setText(out.getUserCity());

		return convertView;
	}

	/**
	 * Holds the row's views so they are looked up once per inflation rather than on every bind.
	 */
	public class ListTag {
		public ImageView showKing;
		public ImageView imageView;
		public TextView tilte;
		public TextView countLm;
		public TextView lm;
		public TextView usercity;
	}
}
