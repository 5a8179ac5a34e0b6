/*
 * Adapter whose rows are ItemInfo label/value pairs; it relies on ArrayAdapter's default row
 * binding, which shows each item's toString().
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 服务申请信息列表：每行显示“标签：值”
 */
public class ServiceLogItemAdapter extends ArrayAdapter<ServiceLogItemAdapter.ItemInfo> {

	public ServiceLogItemAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public static class ItemInfo {

		private String label;
		private String value;

		public ItemInfo(String label, String value) {
			this.label = label;
			this.value = value;
		}

		@Override
		public String toString() {
			// No separator is added, and a null value shows the label alone; e.g. label "Name:"
			// with a null value gives "Name:".
			return label + (value == null ? "" : value);
		}
	}
}
