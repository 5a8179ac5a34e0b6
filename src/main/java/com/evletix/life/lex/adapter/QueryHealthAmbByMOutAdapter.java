/*
 * Fills ranking rows from the QueryHealthAmbByMOut items held by the ArrayAdapter base, reusing
 * recycled rows through a ListTag that stores the child views found at inflation. getView marks
 * the first three positions with medal icons. It loads a rounded head image, or picks a default by
 * gender when there is no URL, and then writes both point values, the name with its 1-based rank,
 * and the city.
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
import com.evletix.tp.healthy.dto.out.QueryHealthAmbByMOut;

/**
 * 运动榜
 */
public class QueryHealthAmbByMOutAdapter extends ArrayAdapter<QueryHealthAmbByMOut> {

	protected Resources resources;

	protected LayoutInflater mInflater;

	private Context context;

	public QueryHealthAmbByMOutAdapter(Context context) {
		// getView below inflates its own layout and does not call the base version, so the zero
		// resource ids passed here are never used.
		super(context, 0, 0);
		resources = context.getResources();
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.item_ranking, parent, false);
			ListTag tag = new ListTag();
			tag.imageView = (ImageView) view.findViewById(R.id.head_image);
			tag.showKing = (ImageView) view.findViewById(R.id.item_2);
			tag.tilte = (TextView) view.findViewById(android.R.id.text1);
			tag.countLm = (TextView) view.findViewById(R.id.service_message);
			tag.lm = (TextView) view.findViewById(R.id.text);
			tag.usercity= (TextView) view.findViewById(R.id.usercity);
			view.setTag(tag);
		} else {
			view = convertView;
		}
		// The tag is read back in both branches, so a recycled row reuses the view lookups made
		// when it was inflated.
		ListTag tag = (ListTag) view.getTag();
		QueryHealthAmbByMOut entit = getItem(position);
		// Positions 0, 1 and 2 get their medal icon. Later rows are set INVISIBLE rather than
		// GONE, so the slot keeps its space and a recycled top row drops its medal.
		if (tag.showKing != null) {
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
		// A non-null head path is appended to the image prefix and loaded asynchronously, and the
		// callback rounds the bitmap before showing it.
		if(entit.getHeadFileUrl()!=null){
			String url = ServerUrl.IMAGE_URL
					+ entit.getHeadFileUrl();
			ImageloadUtil.getInstance().imageLoad(url, tag.imageView, new ImageloadUtil.BitmapHandle() {
				@Override
				public void Handleing(String imageUri, View view, Bitmap loadedImage) {
					tag.imageView.setImageBitmap(BitmapUtil.toRoundBitmap(context, loadedImage));
				}
			});
		}else{
			// Only the exact string "M" picks the male default; any other gender, null included,
			// gets the female default.
			tag.imageView.setImageResource("M".equals(entit.getGender()) ? 
					R.drawable.main_default_head:R.drawable.main_default_head_f);
		}
		tag.countLm.setText("累计乐米：" + entit.getCanUseJfValue());
		tag.lm.setText(entit.getMonthJfValue()+"乐米");
		// The rank is 1-based with no separator, so position 0 with name X reads "No.1X".
		tag.tilte.setText("No." + (position+1) +entit.getName());
		tag.usercity.setText(entit.getUserCity());
		return view;
	}

	/**
	 * Holds the child views looked up once per inflated row, so later binds avoid findViewById.
	 */
	public class ListTag {
		public ImageView imageView;
		public TextView tilte;
		public TextView countLm;
		public TextView lm;
		public ImageView showKing;
		public TextView usercity;
	}
}
