/*
 * Fills product rows with an image, a title, a subtitle and an optional recommendation badge.
 * Views are reused through an MTag holder that is stored in the row's tag when the row is first
 * inflated. The product image is requested from Universal Image Loader at ServerUrl.IMAGE_URL plus
 * the item's list image path. The badge image is chosen by matching recommendType against three
 * fixed strings, and the badge is hidden when no text is present.
 */
package com.evletix.life.lex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QueryProductListViewAdapter extends ArrayAdapter<QueryProdOut> {
    private LayoutInflater mInflater;
    
    public QueryProductListViewAdapter(Activity context) {
        super(context, 0, 0);
        mInflater = LayoutInflater.from(context);        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MTag tag;
        // Only a brand-new row is inflated and given a holder; a recycled row already carries its
        // MTag, which is read back just below for both cases.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_product, parent, false);
            tag=new MTag();
            tag.imageView=(ImageView)convertView.findViewById(R.id.product_img);
            tag.proTilte=(TextView)convertView.findViewById(R.id.pro_tilte);
            tag.proContent=(TextView)convertView.findViewById(R.id.pro_content);
            tag.recommendTypeImage=(ImageView)convertView.findViewById(R.id.product_type);
            convertView.setTag(tag);
        }
        tag=(MTag)convertView.getTag();
        QueryProdOut queryProdOut=getItem(position);
        // The URL is plain concatenation, so a null list image path becomes the text "null"
        // appended to IMAGE_URL.
        ImageLoader.getInstance().displayImage( ServerUrl.IMAGE_URL+queryProdOut.getProdListImg(),tag.imageView);
        tag.proTilte.setText(queryProdOut.getTitle());
        tag.proContent.setText(queryProdOut.getTitleInfo());
        String recommendType=queryProdOut.getRecommendType();
        // Recycled rows are reset in both directions: visible with a badge when there is text,
        // GONE otherwise.
        if(StringUtils.hasText(recommendType)){
            tag.recommendTypeImage.setVisibility(View.VISIBLE);
            // Non-empty values other than "新品", "推荐" and "热门" make the badge visible without
            // setting an image, so it keeps the layout image or the one from the row's previous
            // item.
            if("新品".equals(recommendType)){
                tag.recommendTypeImage.setImageResource(R.drawable.pro_type_3);
            }else if("推荐".equals(recommendType)){
                tag.recommendTypeImage.setImageResource(R.drawable.pro_type_2);
            }else if("热门".equals(recommendType)){
                tag.recommendTypeImage.setImageResource(R.drawable.pro_type_1);
            }
        }else{
            tag.recommendTypeImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four view lookups once per inflated row so getView does not call findViewById on
     * every bind.
     */
    public class MTag {
        public ImageView imageView;
        public TextView proTilte;
        public TextView proContent;
        public ImageView recommendTypeImage;
    }
}
