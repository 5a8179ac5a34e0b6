/*
 * Chat adapter over a list of TalkDto entries that draws each one as a sent or received text
 * bubble. A message counts as sent when its sender id equals the current user's id from
 * MainApplication. That one test picks both the view type and the layout to inflate, so recycled
 * views match their side. Each row shows the message time above its content. Tapping the avatar on
 * a received message opens ConstultDoctorActivity. notifyDataChanged sorts the list before
 * refreshing.
 */
package com.norretia.hmp.doctor.diabetes.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.TalkDto;
import com.norretia.hmp.doctor.diabetes.view.common.widget.imageview.CircleImageView;
import com.norretia.hmp.doctor.diabetes.view.consultant.ConstultDoctorActivity;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class MsgListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TalkDto> mMsgList = new ArrayList<TalkDto>();



    public MsgListAdapter(Context context, List<TalkDto> msgList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so clearMsgList also empties the caller's list.
        this.mMsgList = msgList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1: sent text, 0: received text
        int type = isSend(position) ? 1 : 0;

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 from getItemViewType; Android requires type values below
        // this count.
        return 2;
    }

    /**
     * Chooses the send or receive layout by the same rule as getItemViewType, inflated with no
     * parent.
     */
    private View createViewByType(TalkDto msg, int position) {

        return isSend(position) ? mInflater.inflate(R.layout.chat_item_send_text, null) :
                mInflater.inflate(R.layout.chat_item_receive_text, null);
    }

    /**
     * True when the current user's id equals the message's sender id.
     */
    private boolean isSend(int position) {
        return MainApplication.getInstance().getUser_2().getUserId()
                .equals(mMsgList.get(position).getSenduserid());
    }

    @Override
    public TalkDto getItem(int position) {
        return mMsgList.get(position);
    }

    /**
     * Empties the shared backing list in place, then redraws.
     */
    public void clearMsgList() {
        mMsgList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TalkDto msg = mMsgList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = createViewByType(msg, position);

            holder.headIcon = (CircleImageView) convertView.findViewById(R.id.avatar_iv);
            holder.displayName = (TextView) convertView.findViewById(R.id.display_name_tv);
            holder.txtContent = (TextView) convertView.findViewById(R.id.msg_content);
            holder.sendingIv = (ImageView) convertView.findViewById(R.id.sending_iv);
            holder.resend = (ImageButton) convertView.findViewById(R.id.fail_resend_ib);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind since the holder may be recycled; only received messages react to the
        // tap.
        holder.headIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isSend(position)) {

                    Intent it = new Intent(mContext, ConstultDoctorActivity.class);
                    mContext.startActivity(it);
                }
            }
        });

        // Returning true marks the long press as consumed, so no further long-click handling
        // follows.
        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        };

        handleTextMsg(msg, holder, longClickListener);

        return convertView;
    }

    private void handleTextMsg(TalkDto msg, ViewHolder holder, View.OnLongClickListener longClickListener) {
        String content = msg.getContent();
        String showTime = msg.getShowTime();

        // Time and content are joined by a newline, e.g. "10:05" and "hi" show on two lines.
        holder.txtContent.setText(showTime + "\n" + content);
        holder.txtContent.setOnLongClickListener(longClickListener);
    }

    /**
     * Sorts by TalkDto's natural ordering, so rows follow that order rather than insertion order.
     */
    public void notifyDataChanged() {
        Collections.sort(mMsgList);
        notifyDataSetChanged();
    }

    /**
     * View references cached per row in the row tag.
     */
    public static class ViewHolder {
        CircleImageView headIcon;
        TextView displayName;
        TextView txtContent;
        TextView progressTv;
        TextView location;
        ImageView picture;
        ImageView readStatus;
        ImageView voice;
        ImageView sendingIv;
        ImageButton resend;
        TextView voiceLength;
        TextView groupChange;
    }

}
