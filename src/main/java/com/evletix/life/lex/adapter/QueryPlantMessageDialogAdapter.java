/*
 * Renders the messages of one conversation, comparing each item's receiver with the EcsId of the
 * cached current user. A new row is inflated on every call from one of three layouts: system when
 * the sender is "0", to when the current user is the receiver, and from otherwise. The title shows
 * the sender's name when the current user received the message, and "我" otherwise. When the caller
 * enables check mode, rows whose position string is in checkIdArray show the selected radio image.
 * The caller owns that selection through getCheckIdArray.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;

import java.util.ArrayList;
import java.util.List;

public class QueryPlantMessageDialogAdapter extends ArrayAdapter<QueryPlantMessageDialogOut> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The cache object is fetched once per adapter, but getUser is called again on each getView,
     * so a changed user is picked up on the next redraw.
     */
    TpDataCache cache=TpDataCache.getDataCache();
	/**
	 * Defaults to false, so check icons stay hidden until setCheckModel(true) is called and the
	 * list redraws.
	 */
	boolean checkModel;
	/**
	 * Returns the live list rather than a copy; callers add or remove position strings in it, and
	 * getView reads it on each redraw.
	 */
	public List<String> getCheckIdArray() {
		return checkIdArray;
	}

	/**
	 * Entries are row positions written as decimal strings, for example "3" for the fourth row, so
	 * a selection follows the index, not the message.
	 */
	List<String> checkIdArray = new ArrayList<>();

	public QueryPlantMessageDialogAdapter(Context context) {
        super(context, 0, 0);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

	public void setCheckModel(boolean checkModel) {
		this.checkModel = checkModel;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		// ecsid must be non-null, because equals is called on it below for every non-system row
		// and for the title.
		String ecsid=cache.getUser().getEcsId();
        final QueryPlantMessageDialogOut obj=getItem(position);
			// The sender "0" test runs first, so a system message uses the system layout even when
			// its receiver equals ecsid.
			if("0".equals(obj.getSenderId())){
			convertView= mInflater.inflate(R.layout.item_system_message, parent, false);
			}else if(!ecsid.equals(obj.getReceiverId())){
				convertView= mInflater.inflate(R.layout.item_from_message, parent, false);
			}else{
				convertView= mInflater.inflate(R.layout.item_to_message, parent, false);
			}
        TextView titleTv=(TextView)convertView.findViewById(android.R.id.text1);
			if(ecsid.equals(obj.getReceiverId())){
				titleTv.setText(obj.getSenderName());
			}else{
				titleTv.setText("我");
			}

        TextView messageTv=(TextView)convertView.findViewById(R.id.message);
			ImageView imageView=(ImageView)convertView.findViewById(R.id.check);
			// findViewById returns null when the inflated layout has no check view; such rows show
			// no selection state.
			if (imageView!=null){
				if (checkModel){
					imageView.setVisibility(View.VISIBLE);
					if (checkIdArray.contains(String.valueOf(position))){
					    imageView.setImageResource(R.drawable.radio_default_1_h);
					}else{
						imageView.setImageResource(R.drawable.radio_default_1_n);
					}

				}else{
					imageView.setVisibility(View.GONE);
				}
			}

        messageTv.setText(obj.getContent());
        TextView timeTv=(TextView)convertView.findViewById(R.id.time);
			// Guarded the same way, since findViewById gives null if the chosen layout lacks a
			// time view; the trim works as "10:05:07.0" to "10:05:07".
			if (timeTv!=null){
				// Drop the fractional-second suffix from the timestamp
				if(obj.getCreateTime() !=null && -1!=obj.getCreateTime().indexOf(".0")){
					int end = obj.getCreateTime().indexOf(".");
					String createtime =  obj.getCreateTime().substring(0,end);
					timeTv.setText(createtime);
				}else {
					timeTv.setText(obj.getCreateTime());
				}
			}

			final ImageView headImage = (ImageView)convertView.findViewById(R.id.head_image);
			// Unlike the list adapter, only the sender id decides here, so every non-system row
			// loads the sender's avatar.
			if(!"0".equals(obj.getSenderId())) {
            if(obj.getSendHeadUrl() != null){
				String fileUrl = ServerUrl.IMAGE_URL
						+ obj.getSendHeadUrl();
				ImageloadUtil.getInstance().imageLoad(fileUrl, headImage, new ImageloadUtil.BitmapHandle() {
                    @Override
					public void Handleing(String url, View view, Bitmap loadedImage) {
						// Uses the view handed to the callback rather than the captured headImage,
						// casting it back to ImageView before setting the rounded bitmap.
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(BitmapUtil.toRoundBitmap(mContext, loadedImage));
                    }
                });
            }else {
				// Only "M" picks the male default head; any other sender gender, null included,
				// gets main_default_head_f.
				headImage.setImageResource("M".equals(obj.getSendGender())?R.drawable.main_default_head:R.drawable.main_default_head_f);
			}
        }
        return convertView;
    }
}
