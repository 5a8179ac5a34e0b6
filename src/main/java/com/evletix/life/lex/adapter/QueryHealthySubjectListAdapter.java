/*
 * Lists classroom audio subjects with play/pause, seek bar, like, collect and share controls, and
 * sends playback updates from ClassroomActivity back to one row. Each row's Tag is its view holder
 * and also its click and seek listener. Clicking any control stores that Tag in the shared field
 * tag, which sendProMsg, maxTime, setPlayingImage, changData and pushData then update. tmpTag
 * holds a second row: the one matching the activity's play data during binding, or a copy of tag
 * made by setTmpTag. Times are in milliseconds and are shown as mm:ss by toDate.
 */
package com.evletix.life.lex.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evletix.life.lex.ui.service.ClassroomActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryHealthySubjectListOut;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QueryHealthySubjectListAdapter extends BaseAdapter {
	List<QueryHealthySubjectListOut> listOuts;
	private LayoutInflater inflater;
	private ClassroomActivity activity;
	/**
	 * This is the row whose control was clicked last. It stays null until the first click, so
	 * until then the outer update methods do nothing.
	 */
	private Tag tag;
	/**
	 * Shared by every toDate call; only its minute and second fields are read.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Tag tmpTag;
	/**
	 * Play data is read once from the activity at construction. Index 0 is matched against a
	 * subject id, index 1 is an optional length, and index 2 is a progress value.
	 */
	private String[] arrays;

	public QueryHealthySubjectListAdapter(ClassroomActivity activity) {
		this.activity = activity;
		listOuts = new ArrayList<QueryHealthySubjectListOut>();
		inflater = LayoutInflater.from(activity);
		arrays = activity.getPlayData();
	}

	@Override
	public int getCount() {
		return listOuts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listOuts.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_classroom_list, null);
			// The position given here is overwritten on every bind below, so it only matters until
			// the first bind.
			Tag tags = new Tag(position);
			tags.title = (TextView) view.findViewById(R.id.music_title);
			tags.content = (TextView) view.findViewById(R.id.music_content);
			tags.seekBar = (SeekBar) view.findViewById(R.id.music_seek_bar);
			tags.maxTime = (TextView) view.findViewById(R.id.maxTime);
			tags.playTime = (TextView) view.findViewById(R.id.playTime);
			tags.likeCount = (TextView) view.findViewById(R.id.text_like);
			tags.collectingCount = (TextView) view
					.findViewById(R.id.text_collect);
			tags.shareCount = (TextView) view.findViewById(R.id.text_share);

			tags.playOrPause = (ImageView) view
					.findViewById(R.id.music_playOrPause);
			tags.like = (ImageView) view.findViewById(R.id.icon_like);
			tags.collecting = (ImageView) view.findViewById(R.id.icon_collect);
			tags.share = (ImageView) view.findViewById(R.id.icon_share);
			// The layout's default icons are kept so a row that is not liked or collected can get
			// them back after its recycled view showed the marked icon.
			tags.likeIcon = tags.like.getDrawable();
			tags.collectIcon = tags.collecting.getDrawable();

			view.setTag(tags);
		}

		Tag tags = (Tag) view.getTag();
		// recycled rows must act on the item they now show
		tags.position = position;
		QueryHealthySubjectListOut out = (QueryHealthySubjectListOut) getItem(position);
		if (out != null) {
			// Restores progress for the row whose subject id equals arrays[0]. arrays[1] replaces
			// the item length when it has text, and arrays[2] must parse as an integer. That row
			// also becomes tmpTag.
			if (arrays != null && arrays[0].equals(out.getSubjectId())) {
				tags.maxTime
						.setText(toDate(Integer
								.parseInt(StringUtils.hasText(arrays[1]) ? arrays[1]
										: out.getLength())));
				tags.seekBar
						.setMax(Integer.parseInt(StringUtils
								.hasText(arrays[1]) ? arrays[1] : out
								.getLength()));
				tags.playTime.setText(toDate(Integer.parseInt(arrays[2])));
				tags.seekBar.setProgress(Integer.parseInt(arrays[2]));
				tmpTag = tags;
			}

			tags.title.setText(out.getSubjectName());
			tags.content.setText(out.getSubjectInfo());

			// Marks are set or cleared on every rebind. Any value other than "0",
			// including null, counts as liked or collected. The "1" tag on the icon is what
			// onClick checks to refuse a repeat.
			if (!"0".equals(out.getIsCollect())) {
				tags.collecting.setTag("1");
				tags.collecting.setImageResource(R.drawable.collect_down);
			} else {
				tags.collecting.setTag(null);
				tags.collecting.setImageDrawable(tags.collectIcon);
			}
			if (!"0".equals(out.getIsLike())) {
				tags.like.setTag("1");
				tags.like.setImageResource(R.drawable.like_2);
			} else {
				tags.like.setTag(null);
				tags.like.setImageDrawable(tags.likeIcon);
			}

			// Blank counts are shown as "0", which pushData relies on when it parses the text and
			// increments it.
			tags.collectingCount
					.setText(StringUtils.hasText(out.getCollectNum()) ? out
							.getCollectNum() : "0");
			tags.likeCount.setText(StringUtils.hasText(out.getLikeNum()) ? out
					.getLikeNum() : "0");
			tags.shareCount
					.setText(StringUtils.hasText(out.getShareNum()) ? out
							.getShareNum() : "0");
		}

		// Listeners are set again on each bind. They are the same Tag, which now holds the current
		// position.
		tags.playOrPause.setOnClickListener(tags);
		tags.like.setOnClickListener(tags);
		tags.collecting.setOnClickListener(tags);
		tags.share.setOnClickListener(tags);
		tags.seekBar.setOnSeekBarChangeListener(tags);
		return view;
	}

	/**
	 * Replaces all items and refreshes the list; a null argument leaves the list unchanged.
	 */
	public void addDataForList(List<QueryHealthySubjectListOut> listOuts) {
		if (this.listOuts != null && listOuts != null) {
			this.listOuts.clear();
			this.listOuts.addAll(listOuts);
			this.notifyDataSetChanged();
		}
	}

	public class Tag implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
		public TextView title;
		public TextView content;
		public ImageView playOrPause;
		public ImageView like;
		public ImageView collecting;
		public ImageView share;
		public TextView maxTime;
		public TextView playTime;
		public TextView likeCount;
		public TextView collectingCount;
		public TextView shareCount;
		public SeekBar seekBar;
		Drawable likeIcon;
		Drawable collectIcon;
		int position;

		public Tag(int position) {
			this.position = position;
		}

		/**
		 * Each branch stores this Tag as the shared tag before calling the activity, so updates
		 * the activity sends later reach this row.
		 */
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.music_playOrPause: // 播放与暂停动都会调用此处
				tag = this;
				// Play and pause both pass the subject's address and id to the activity, which
				// receives no separate play or pause flag.
				activity.mStart(listOuts.get(position).getSubjectAddress(),
						listOuts.get(position).getSubjectId());

				break;
			case R.id.icon_share: // 分享
				tag = this;
				activity.openShare(listOuts.get(position));
				break;
			case R.id.icon_collect: // 收藏
				tag = this;
				if (tag.collecting.getTag() != null) {
					activity.ToastShow("您已收藏过！");
				} else {
					activity.openCollecting(listOuts.get(position)
							.getSubjectId(), "11");
				}

				break;
			case R.id.icon_like: // 点赞
				tag = this;
				if (like.getTag() != null) {
					activity.ToastShow("您已经点过赞了！");
				} else {
					activity.openLike(listOuts.get(position).getSubjectId(),
							"11");
				}
				break;
			default:
				break;
			}
		}

		/**
		 * A non-positive maxTime falls back to the item length, read as seconds and multiplied by
		 * 1000, unless the length is blank or "-1". For example, length "90" gives 90000, shown as
		 * 01:30.
		 */
		public void setMaxTime(int maxTime) {
			if (maxTime <= 0
					&& StringUtils.hasText(listOuts.get(position).getLength())
					&& !"-1".equals(listOuts.get(position).getLength()))
				maxTime = Integer.parseInt(listOuts.get(position).getLength()
						.trim()) * 1000;
			if (this.maxTime != null)
				this.maxTime.setText(toDate(maxTime));
			if (this.seekBar != null) {

				this.seekBar.setMax(maxTime);
			}

		}

		public void setPro(int pro) {
			if (this.seekBar != null) {

				this.seekBar.setProgress(pro);
			}

		}

		/**
		 * 是否播放当前
		 * 
		 * @param number
		 *            =1代表着 暂停 ，2代表着播放
		 */
		public void setPlayingImage(int number) {
			// This acts on the shared tag, not on this Tag, so the call from any row changes the
			// clicked row's icon. 1 shows the play icon, 2 the stop icon, and any other value
			// changes nothing.
			if (tag != null) {
				if (1 == number) {
					tag.playOrPause.setImageResource(R.drawable.icon_play);
				} else if (2 == number) {
					tag.playOrPause.setImageResource(R.drawable.icon_stop);
				}
			}
		}

		/**
		 * 图片之间直接交换
		 * 
		 * @param paramInt
		 *            =0 是正常事件 当1 时 tagTmp刷新视图
		 */
		public void changData(int paramInt) {
			// 1 asks tmpTag to reset through its Handler with message 0; any other value resets
			// this row directly on the calling thread.
			if (paramInt == 1) {
				tmpTag.handler.sendEmptyMessage(0);
			} else {
				playOrPause.setImageResource(R.drawable.icon_play);
				maxTime.setText("0:00");
				seekBar.setProgress(0);
				playTime.setText("0:00");
			}
		}

		/**
		 * 将上一个Tag缓存
		 */
		public void setTmpTag() {
			if (tag != null)
				tmpTag = tag;
		}

		/**
		 * A message with what 0 resets the row's labels, progress and icon. Any other what value
		 * is taken as a time in milliseconds and shown in playTime.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message paramMessage) {
				if (paramMessage.what == 0) {
					playTime.setText("0:00");
					setPro(0);
					playOrPause.setImageResource(R.drawable.icon_play);
					maxTime.setText("0:00");
				} else {
					playTime.setText(""
							+ toDate((int) paramMessage.what));
				}
			};
		};

		@Override
		public void onProgressChanged(SeekBar arg0, int paramInt,
				boolean paramBoolean) {
			// At the maximum or at zero, the label and the thumb go back to zero, so full progress
			// shows 0:00 and an empty bar.
			if (arg0.getMax() == paramInt || paramInt == 0) {
				playTime.setText("0:00");
				arg0.setProgress(0);
			} else {
				playTime.setText(""
						+ toDate( paramInt));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar paramSeekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar paramSeekBar) {
			// Only releasing the thumb asks the activity to seek; progress changes during the drag
			// only update the time label.
			activity.mSeeKTo(paramSeekBar.getProgress());
		}
	}

	/**
	 * This and the outer methods below pass updates to the shared tag and do nothing while it is
	 * null.
	 */
	public void sendProMsg(int paramInt) {
		if (tag != null) {
			tag.setPro(paramInt);
		}
	}

	public void maxTime(int i) {
		if (tag != null)
			tag.setMaxTime(i);
	}

	/**
	 * 1 targets tmpTag and any other value targets the shared tag; each call does nothing if its
	 * target is null.
	 */
	public void changData(int i) {
		if (1 == i) {
			if (tmpTag != null) {
				tmpTag.changData(1);
			}
		} else {
			if (tag != null) {
				tag.changData(0);
			}
		}
	}

	/**
	 * Copies the shared tag into tmpTag through the Tag method.
	 */
	public void setTmpTag() {
		if (tag != null)
			tag.setTmpTag();
	}

	public void setPlayingImage(int paramInt) {
		if (tag != null)
			tag.setPlayingImage(paramInt);
	}

	/**
	 * 
	 * @param number
	 *            1点赞 2收藏 3分享
	 */
	public void pushData(int number) {
		if (tag != null) {
			// Counts are read back from the TextViews, so each call adds one to what is shown.
			// Blank text counts as 0, so "12" becomes "13" and "" becomes "1".
			String count = "0";
			switch (number) {
			case 1:
				// Setting the marker here keeps the icon and the repeat guard in line with the new
				// count until the next rebind reads the item again.
				tag.like.setTag("1");
				tag.like.setImageResource(R.drawable.like_2);
				count = tag.likeCount.getText().toString();
				if (count == null || count.trim().length() < 1) {
					count = "0";
				}
				int countLi = Integer.parseInt(count);
				countLi++;
				tag.likeCount.setText(countLi + "");

				break;
			case 2:
				tag.collecting.setTag("1");
				tag.collecting.setImageResource(R.drawable.collect_down);
				count = tag.collectingCount.getText().toString();
				if (count == null || count.trim().length() < 1) {
					count = "0";
				}
				int countLc = Integer.parseInt(count);
				countLc++;
				tag.collectingCount.setText(countLc + "");

				break;
			case 3:
				count = tag.shareCount.getText().toString();
				if (count == null || count.trim().length() < 1) {
					count = "0";
				}
				int countS = Integer.parseInt(count);
				countS++;
				tag.shareCount.setText(countS + "");
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Only minute and second are read, so 125000 ms gives "02:05" and whole hours do not appear.
	 * The shared calendar uses the default time zone.
	 */
	public String toDate(int ms) {
		 calendar.setTimeInMillis(ms);
		int minute = calendar.get(Calendar.MINUTE);
		int scond = calendar.get(Calendar.SECOND);
		return (minute > 9 ? minute : "0" + minute) + ":"
				+ (scond > 9 ? scond : "0" + scond);
	}

}
