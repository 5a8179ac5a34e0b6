/*
 * Binds service entries into rows showing a name, a point cost in "乐米", a description and an icon
 * loaded by Universal Image Loader. Rows are recycled through a ViewHolder stored as the view tag.
 * The cost shown comes from the preferential value unless the item's preferential flag is exactly
 * "0". The cost layout is shown only when a cost value exists.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QueryServiceAdapter extends ArrayAdapter<QueryServiceToAppOut> {
    private LayoutInflater mInflater;
    
    public QueryServiceAdapter(Context context) {
        super(context, 0, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The holder is created with the row on first inflation and read back from the tag on
    	// recycled rows, so lookups happen once per row view.
    	ViewHolder holder;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_main_service, parent, false);
            holder = new ViewHolder();
        	holder.jf_layout=(LinearLayout)convertView.findViewById(R.id.jf_layout);
            holder.titleTv=(TextView)convertView.findViewById(android.R.id.text1);
            holder.textTv = (TextView) convertView.findViewById(R.id.text);
            holder.jfcon = (ImageView) convertView.findViewById(R.id.jf_icon);
            holder.messageTv = (TextView) convertView.findViewById(R.id.service_message);
            holder.service_icon = (ImageView) convertView.findViewById(R.id.service_icon);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
	    }
        QueryServiceToAppOut obj=getItem(position);
        holder.titleTv.setText(obj.getServiceName());
        String jfValue = obj.getServiceJfValue();
		// Any flag other than "0", including null, switches to the preferential value; for flag
		// "1" with base "100" and preferential "80", "80" is shown.
		if(!"0".equals(obj.getIsPreferential())){
        	jfValue = obj.getPreferentialValue();
        }
        // A missing value prints as "0乐米", but the cost layout is then made invisible below.
        holder.textTv.setText((jfValue==null?0:jfValue)+"乐米");

        if(!"0".equals(obj.getCanExchange())){
        	holder.jf_layout.setVisibility(View.INVISIBLE);
        }

        // Both branches set visibility, so a recycled row never keeps the previous item's state:
        // visible exactly when jfValue is non-null.
        if(jfValue==null){
        	holder.jf_layout.setVisibility(View.INVISIBLE);
        }else{
        	holder.jf_layout.setVisibility(View.VISIBLE);
        }
        holder.messageTv.setText(obj.getServiceBaseInfo());

        // The icon URL is IMAGE_URL joined directly with the item's image path, with no separator
        // added.
        ImageLoader.getInstance().displayImage( ServerUrl.IMAGE_URL+obj.getServiceImgUrl(),
				holder.service_icon);

        return convertView;
    }
    /**
     * jfcon is looked up and stored but is not touched in getView.
     */
    public class ViewHolder{
    	public LinearLayout jf_layout;
        public TextView titleTv;
        public TextView textTv;
        public ImageView service_icon;
        public ImageView jfcon;
        public TextView messageTv;
    }

}
