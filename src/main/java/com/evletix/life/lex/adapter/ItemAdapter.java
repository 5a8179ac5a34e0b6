/*
 * Binds ItemInfo rows to list views. ArrayAdapter inflates or reuses the row and writes the item's
 * toString(), the title, into the view given by textViewResourceId. getView then fills whichever
 * of the icon, base_list, message, text and service_go views the layout contains. Each lookup is
 * null-checked, so one adapter can serve layouts that leave out any of these widgets.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.tpllex.R;

public class ItemAdapter extends ArrayAdapter<ItemAdapter.ItemInfo> {

    /**
     * Row model whose four constructors set different subsets of fields; any field a constructor
     * skips keeps the Java default, null for strings and 0 for icons.
     */
    public static class ItemInfo {

        public String title;

        public String message;
        public String text;

        public int icon;
        public int icon2;
        public int icon3;

        public ItemInfo(String title, String message, String text,
                        int icon) {
            this.title = title;
            this.message = message;
            this.text = text;
            this.icon = icon;
        }

        public ItemInfo(String title, String message, int icon) {
            this.title = title;
            this.message = message;
            this.icon = icon;
        }

        public ItemInfo(String title, String message, String text,
                        int icon, int icon2) {
            this.title = title;
            this.message = message;
            this.text = text;
            this.icon = icon;
            this.icon2 = icon2;
        }

        public ItemInfo(String title, String message, int icon,
                        int icon3) {
            this.title = title;
            this.message = message;
            this.icon = icon;
            this.icon3 = icon3;
        }

        /**
         * ArrayAdapter places this value in the textViewResourceId view, so the title is what
         * appears there.
         */
        public String toString() {
            return title;
        }
    }

    public ItemAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super call does the inflation, reuse and title text; the steps below only add the
        // other fields on top of that row.
        View v = super.getView(position, convertView, parent);

        ImageView icon = (ImageView) v.findViewById(R.id.service_icon);
        if (icon != null) {
            icon.setImageResource(getItem(position).icon);
        }

        ImageView icon2 = (ImageView) v.findViewById(R.id.base_list);
        if (icon2 != null) {
            // icon2 is set only by the five-argument constructor; rows built with any other
            // constructor pass 0 here.
            icon2.setImageResource(getItem(position).icon2);
        }

        TextView message = (TextView) v.findViewById(R.id.service_message);
        if (message != null) {
            message.setText(getItem(position).message);
        }
        TextView text = (TextView) v.findViewById(R.id.text);
        if (text != null) {
            text.setText(getItem(position).text);
        }

        View view = v.findViewById(R.id.service_go);

        if (view != null) {
            // icon3 works only as a flag. Only the (title, message, int, int) constructor sets it,
            // so rows from the other three constructors have 0 and hide service_go with GONE,
            // while any non-zero value shows it.
            if (getItem(position).icon3 == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }
}
