/*
 * Displays a list of QueryPlantMessageOut entries, inflating a new row on every getView call and
 * ignoring the recycled view. A row counts as a system message when either its sender or receiver
 * id is "0". Such rows use the system layout and keep the layout's own avatar. Other rows load the
 * display avatar from ServerUrl.IMAGE_URL through ImageloadUtil and round it with BitmapUtil, or
 * fall back to a default picked by gender. The row's time text is shortened, and its point icon is
 * hidden once the message status is "1".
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

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageOut;

public class QueryPlantMessageAdapter extends ArrayAdapter<QueryPlantMessageOut> {
    private LayoutInflater mInflater;
    private Context mContext;

    public QueryPlantMessageAdapter(Context context) {
        // The resource and field ids of 0 go unused, because getView inflates its own layouts;
        // items reach the adapter through the ArrayAdapter add methods.
        super(context, 0, 0);
        mInflater = LayoutInflater.from(context);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       final QueryPlantMessageOut obj=getItem(position);
        // Inflating fresh on every call means a recycled row built from the other layout is never
        // reused for the wrong message kind.
        if("0".equals(obj.getSenderId())||"0".equals(obj.getReceiverId())){
            convertView= mInflater.inflate(R.layout.item_my_message_system, parent, false);
        } else{
            convertView= mInflater.inflate(R.layout.item_my_message, parent, false);
        }
        TextView titleTv=(TextView)convertView.findViewById(android.R.id.text1);
        titleTv.setText(obj.getDisplayName());
        TextView messageTv=(TextView)convertView.findViewById(R.id.message);
        messageTv.setText(obj.getContent());
        TextView timeTv=(TextView)convertView.findViewById(R.id.time);
        // Drop the fractional-second suffix from the timestamp
        if(obj.getCreateTime() !=null && -1!=obj.getCreateTime().indexOf(".0")){
            // The test looks for ".0", but the cut is at the first "."; for example "10:05:07.0"
            // gives end 8 and displays "10:05:07".
            int end = obj.getCreateTime().indexOf(".");
            String createtime =  obj.getCreateTime().substring(0,end);
            timeTv.setText(createtime);
        }else {
            timeTv.setText(obj.getCreateTime());
        }
        final ImageView headImage = (ImageView)convertView.findViewById(R.id.head_image);
        // System rows skip avatar loading entirely, so they show whatever image the system layout
        // defines.
        if(!"0".equals(obj.getSenderId())&&!"0".equals(obj.getReceiverId())) {
            if(obj.getDisplayHeadUrl() != null) {
			String fileUrl = ServerUrl.IMAGE_URL
					+ obj.getDisplayHeadUrl();
			// The callback writes to the captured headImage, replacing the layout image only after
			// the bitmap has arrived.
			ImageloadUtil.getInstance().imageLoad(fileUrl, headImage, new ImageloadUtil.BitmapHandle() {
                @Override
				public void Handleing(String url, View view, Bitmap loadedImage) {
					headImage.setImageBitmap(BitmapUtil.toRoundBitmap(mContext, loadedImage));
                }
            });
        }else{
				// Only the exact value "M" selects main_default_head; any other gender, including
				// null, selects main_default_head_f.
				headImage.setImageResource("M".equals(obj.getDisplayGender())?R.drawable.main_default_head:R.drawable.main_default_head_f);
            }
		}
        // The row is freshly inflated, so for any status other than "1" the point icon keeps the
        // visibility set in the layout.
        if ("1".equals(obj.getMessageStatus())){
            (convertView.findViewById(R.id.point_icon)).setVisibility(View.GONE);
        }
        return convertView;
    }
}
