/*
 * List adapter for recorded sport entries. Each row shows the sport type name, looked up through
 * SportUtils from the entry's type code, plus its duration as hours and minutes, its step count
 * and a delete icon. Tapping the icon opens a confirmation dialog. Confirming deletes the entry
 * through DBManager, then drops it from the adapter's list and refreshes the view.
 */
package com.norretia.hmp.doctor.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selvatia.dialog.MyAlertDialog;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.base.MyBaseAdapter;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.SportTypeDto;
import com.norretia.hmp.doctor.diabetes.db.DBManager;
import com.norretia.hmp.doctor.diabetes.utils.SportUtils;

import java.util.List;

public class ListSportAdapter extends MyBaseAdapter<TbSport> {

	public ListSportAdapter(Context context, List<TbSport> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater(R.layout.list_sport_type_item, parent);
			viewHolder = new ViewHolder();
			viewHolder.sportNameText = (TextView) findViewByIdX(convertView,
					R.id.sportNameText);
			viewHolder.timeText = (TextView) findViewByIdX(convertView,
					R.id.timeText);
			viewHolder.stepText = (TextView) findViewByIdX(convertView,
					R.id.stepText);
			viewHolder.deleteImage = (ImageView) findViewByIdX(convertView,
					R.id.deleteImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TbSport item = getItem(position);

		// The stored type code is resolved once per bind, and the dialog title below reuses the
		// same name.
		final SportTypeDto sportType = SportUtils
				.getSportTypeById(item.getTypeCd());

		viewHolder.sportNameText.setText(sportType.getName());

		// Minutes are split into whole hours and the rest, e.g. 135 gives 2 and 15.
		int minutes = item.getMinutes();
		int hour = minutes / 60;
		int minute = minutes % 60;
		viewHolder.timeText.setText(hour
				+ "\u5c0f\u65f6" + minute
				+ "\u5206\u949f");
		// The step count is shown with a fixed unit suffix appended.
		viewHolder.stepText.setText(item.getStep()
				+ "\u6b65");

		// The listener is set again on every bind because a recycled row may have shown a
		// different entry.
		viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MyAlertDialog(mContext)
						.builder()
						.setTitle(sportType.getName())
						.setMsg("\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8be5\u9879\u8fd0\u52a8\u5417\uff1f")
						.setNegativeButton("\u53d6\u6d88", null)
						.setPositiveButton("\u786e\u5b9a",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The database row is removed first, then the in-memory
										// entry at this row's position, and notifyDataSetChanged
										// redraws the list so the row disappears.
										DBManager.getInstance()
												.deleteSport(item);

										mData.remove(position);
										notifyDataSetChanged();
									}
								}).show();
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's four views and is stored in the row tag.
	 */
	private class ViewHolder {
		private TextView sportNameText;
		private TextView timeText;
		private TextView stepText;
		private ImageView deleteImage;
	}

}
