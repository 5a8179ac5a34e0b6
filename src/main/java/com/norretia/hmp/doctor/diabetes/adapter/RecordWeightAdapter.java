/*
 * Adapter that shows each weight record as one list row. It reuses recycled rows through a view
 * holder and splits the record's date string into separate date and time cells.
 */
package com.norretia.hmp.doctor.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.base.MyBaseAdapter;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightSaveDto;

import java.util.List;

/**
 * 体重记录列表：日期、时间和体重
 */
public class RecordWeightAdapter extends MyBaseAdapter<WeightSaveDto> {

    public RecordWeightAdapter(Context context, List<WeightSaveDto> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated, and its three text views are looked up once and cached in the
        // row's tag for reuse.
        if (convertView == null) {
            convertView = layoutInflater(R.layout.listview_myrecord, parent);
            viewHolder = new ViewHolder();
            viewHolder.tvDate = (TextView) findViewByIdX(convertView, R.id.tv_listview_myrecord_date);
            viewHolder.tvTime = (TextView) findViewByIdX(convertView, R.id.tv_listview_myrecord_time);
            viewHolder.tvValue = (TextView) findViewByIdX(convertView, R.id.tv_listview_myrecord_size);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no view lookups are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WeightSaveDto item = getItem(position);

        // 日期为 yyyy-MM-dd HH:mm：前一段是日期，后一段是时间
        String[] dateTime = item.getDate().split(" ");
        viewHolder.tvDate.setText(dateTime[0]);
        // A date string with no space yields one part, so the whole string shows as the date and
        // the time cell stays empty.
        viewHolder.tvTime.setText(dateTime.length > 1 ? dateTime[1] : "");
        // Value and unit are joined with no space, so 65.5 and kg give 65.5kg.
        viewHolder.tvValue.setText(item.getValue() + item.getUnit());

        return convertView;
    }

    private class ViewHolder {
        private TextView tvDate;
        private TextView tvTime;
        private TextView tvValue;
    }

}
