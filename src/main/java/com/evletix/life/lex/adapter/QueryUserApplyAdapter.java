/*
 * Shows the user's service requests as rows with the service name, an application number prefixed
 * "申请号：", a record date and a colored status. One layout is reused through convertView, but the
 * child views are looked up again on every call. The status text color is picked from fixed status
 * strings.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryUserApplyOut;

public class QueryUserApplyAdapter extends ArrayAdapter<QueryUserApplyOut> {
    private LayoutInflater mInflater;

    public QueryUserApplyAdapter(Context context) {
        super(context, 0, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one row layout exists, so any recycled view can be refilled directly.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_request, parent, false);
        }
        QueryUserApplyOut obj = getItem(position);
        TextView titleTv = (TextView) convertView.findViewById(android.R.id.text1);
        titleTv.setText(obj.getServiceName());
        TextView textTv = (TextView) convertView.findViewById(R.id.applyNo);
        textTv.setText("申请号：" + obj.getApplyNo());
        TextView recDate = (TextView) convertView.findViewById(R.id.recDate);
        recDate.setText(obj.getRecDate());
        TextView status = (TextView) convertView.findViewById(R.id.status);
        status.setText(obj.getStatus());
        // Every branch sets a color, so a recycled row never keeps its old color. "取消" gets the
        // first color, the three finished states share a second, and every other status, null
        // included, gets a third.
        if ("取消".equals(obj.getStatus())) {
            status.setTextColor(Color.parseColor("#FF0000"));
        } else if ("已完成".equals(obj.getStatus()) || "已处理".equals(obj.getStatus()) || "已体检".equals(obj.getStatus())) {
            status.setTextColor(Color.parseColor("#00974C"));
        } else {
            status.setTextColor(Color.parseColor("#FF9600"));
        }
        return convertView;
    }
}
