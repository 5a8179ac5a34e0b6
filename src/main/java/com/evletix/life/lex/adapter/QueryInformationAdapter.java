/*
 * Fills news rows with a title, a two-line summary and a cover image, reusing recycled rows
 * through ListTag. An item whose news flag is "1" is shown as a fixed daily-news entry, with set
 * text and an image from the app's assets in place of its own fields. Loaded images are scaled to
 * the ImageView's layout size before they are shown.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;

public class QueryInformationAdapter extends ArrayAdapter<QueryNewsOut> {
	
	private LayoutInflater mInflater;			
	public QueryInformationAdapter(Context context) {
		// getView inflates its own layout and does not call the base version, so the zero resource
		// ids are unused.
		super(context, 0 , 0);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView , ViewGroup parent){
		View view ;
		if(convertView == null){
			view = mInflater.inflate(R.layout.item_list_information, parent ,false);
			ListTag tag = new ListTag();
			tag.imageView = (ImageView) view.findViewById(R.id.item_infor_icon);
			tag.title = (TextView) view.findViewById(R.id.item_infor_title);
			tag.content = (TextView) view.findViewById(R.id.item_infor_content);
			view.setTag(tag);
		}else{
			view = convertView;
		}
		final ListTag tag = (ListTag) view.getTag();
		QueryNewsOut entity = getItem(position);
		// Truncation is set on every bind, so it applies whatever the row layout declares.
		tag.title.setSingleLine(true);
		tag.title.setEllipsize(TextUtils.TruncateAt.END);
		tag.content.setLines(2);
		tag.content.setEllipsize(TextUtils.TruncateAt.END);
		tag.title.setText(entity.getCoversTitle());
		tag.content.setText(entity.getCoversInfo());
		// The cover URL is built first and replaced only for flagged items, which load a bundled
		// asset instead.
		String url =ServerUrl.IMAGE_URL+entity.getCoversImg();
		// Only the exact string "1" turns on the fixed entry; any other flag value, or a blank
		// one, shows the item's own fields.
		if(StringUtils.hasText(entity.getNewsFlag()) && "1".equals(entity.getNewsFlag())){
			tag.title.setText("日常资讯");
			tag.content.setText("介绍与您生活相关的各种常识、疾病、意外等资讯小贴士。");
			url = "assets://everydaynews2x.jpg";
		}
		ImageloadUtil.getInstance().imageLoad(url, tag.imageView,new ImageloadUtil.BitmapHandle() {
			@Override
			public void Handleing(String arg0, View arg1, Bitmap arg2) {
				ViewGroup.LayoutParams para = tag.imageView.getLayoutParams();
				int h = para.height;
				int w = para.width;
				// Only positive sizes are used. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
				// negative, so with either the callback sets no bitmap; with a 200 by 150 size,
				// the bitmap is scaled to 200 by 150.
				if(h>0 && w>0){
					 tag.imageView.setImageBitmap(BitmapUtil.zoomImage(arg2, w, h));
				}
			}
		});
		return view;
	}
	
	public class ListTag {
		public ImageView imageView;
		public TextView title;
		public TextView content;
	}

}
