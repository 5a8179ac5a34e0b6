/*
 * Callback an adapter uses to report a click on one item, with the clicked view and that item's
 * data.
 */
package com.evletix.life.lex.util;

import android.view.View;

/**
 * description: 适配器子项点击事件
 */
public interface OnAdapterClickListener<T> {
    void onAdapterClick(View v, T obj);
}
