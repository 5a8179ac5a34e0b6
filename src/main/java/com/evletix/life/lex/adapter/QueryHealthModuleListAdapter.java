/*
 * Shows module cells, each with a title and a remote image, from a raw list that may hold
 * QueryHealthModuleListOut or QueryServiceModuleListOut items. setHealthModuleListOuts replaces
 * the whole list. getView sizes each cell once, when it is inflated, from the screen width and the
 * item count at that moment. It then rebinds the title and image on every call by branching on the
 * item's runtime type.
 */
package com.evletix.life.lex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.lex.util.DisplayUtil;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryHealthModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryServiceModuleListOut;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块列表适配器
 */
@SuppressLint("InflateParams")
public class QueryHealthModuleListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This is a raw list so it can hold either DTO type; getView checks each item's type before
	 * reading it.
	 */
	private List ListOuts;
	private Context context;
	public QueryHealthModuleListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		 ListOuts = new ArrayList();
		 this.context = context;
	}

	/**
	 * A null list is ignored and the current items stay. Otherwise the contents are copied in, so
	 * later structural changes to the caller's list do not show here.
	 */
	public void setHealthModuleListOuts(List moduleList){
		if(null!=moduleList){
			this.ListOuts.clear();
			this.ListOuts.addAll(moduleList);
			this.notifyDataSetInvalidated();
		}
	}
	
	@Override
	public int getCount() {
		return ListOuts.size();
	}

	@Override
	public Object getItem(int position) {
		return ListOuts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_healthmodulelist, null);
			ViewHolder holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.healthmodule_text);
			holder.mImage = (ImageView) convertView.findViewById(R.id.healthmodule_img);
			holder.health_gcyd = (LinearLayout) convertView.findViewById(R.id.health_gcyd);
			// This is checked only when a row is inflated, so whether the extra view is visible
			// depends on the position that first created the row, not on the position it shows
			// later.
			if(position == ListOuts.size()-1){
				convertView.findViewById(R.id.healthmodule_view).setVisibility(View.VISIBLE);
			}
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.health_gcyd.getLayoutParams();
			// The cell is a quarter of the display width, minus 20 px when there are more than
			// four items. On a 1080 px wide display that gives 270 or 250.
			lp.width = ListOuts.size()>4 ? DisplayUtil.getDisplayWidth(context)/4 - 20 : DisplayUtil.getDisplayWidth(context)/4 ;
			holder.health_gcyd.setLayoutParams(lp);
			convertView.setTag(holder);
		}
		Object object = ListOuts.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// An item of any other type leaves the row's previous title and image in place.
		if (object instanceof QueryHealthModuleListOut) {
			QueryHealthModuleListOut out_temp = (QueryHealthModuleListOut)object;
			holder.mTitle.setText(out_temp.getModuleName());
			// The module image path is appended to the server image prefix and loaded into the
			// cell through the shared image loader.
			String ImgUrl = ServerUrl.IMAGE_URL+out_temp.getModuleImgUrl();
			ImageLoader.getInstance().displayImage(ImgUrl, holder.mImage);
		} else if (object instanceof QueryServiceModuleListOut) {
			QueryServiceModuleListOut out_temp = (QueryServiceModuleListOut)object;
			holder.mTitle.setText(out_temp.getModuleName());
			String ImgUrl = ServerUrl.IMAGE_URL+out_temp.getModuleImgUrl();
			ImageLoader.getInstance().displayImage(ImgUrl, holder.mImage);
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView mTitle; // 标题
		public ImageView mImage;
		public LinearLayout health_gcyd;
	}
	
}
