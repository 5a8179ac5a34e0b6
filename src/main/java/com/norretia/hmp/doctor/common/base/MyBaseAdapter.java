/*
 * Generic list adapter base that keeps the caller's list by reference and answers count, item and
 * id from it; subclasses supply getView.
 */
package com.norretia.hmp.doctor.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public MyBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for any position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items move.
        return position;
    }

    protected View layoutInflater(int resource, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the list view adds
        // the row itself.
        return LayoutInflater.from(mContext).inflate(resource, parent, false);
    }

    protected View findViewByIdX(View parent, int id) {
        return parent.findViewById(id);
    }
}
