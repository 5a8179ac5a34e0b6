/*
 * List adapter that shows each HotQuestion as a one-line row holding its title, built on
 * MyBaseAdapter's inflate and view lookup helpers.
 */
package com.norretia.hmp.doctor.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.base.MyBaseAdapter;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.HotQuestion;

import java.util.List;

public class HotRuestionListAdapter extends MyBaseAdapter<HotQuestion> {

    public HotRuestionListAdapter(Context context, List<HotQuestion> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the TextView lookup runs
        // only when a new row is inflated.
        if (convertView == null) {
            convertView = layoutInflater(R.layout.list_hot_question_item, parent);
            viewHolder = new ViewHolder();
            viewHolder.tvContent = (TextView) findViewByIdX(convertView, R.id.tvContent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HotQuestion item = getItem(position);

        viewHolder.tvContent.setText(item.getTitle());

        return convertView;
    }

    /**
     * Caches the row's content view so later binds skip searching the layout.
     */
    private class ViewHolder {
        private TextView tvContent;
    }

}
