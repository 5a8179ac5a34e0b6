/*
 * Drives the health-class list through its row controls. firstRow starts a fresh ClassroomActivity
 * on each call and waits for its three lessons, so calling it again after onBackPressed is how the
 * tests reopen the screen. The count tests click an icon and wait for the row's number to change,
 * then check that the store holds the matching action for user 10001 on item K01 of type "11". The
 * playback tests register a 95-second media length for each lesson URL, which is built from the
 * lx.server system property. A create listener collects every MediaPlayer, and the last one in the
 * list is the player currently in use.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The health class as the home tab opens it: lessons, playback, like, collect and share. */
@RunWith(AppTestRunner.class)
public class ClassroomActivityTest extends Session {

	/** Opens the screen and waits for its lessons; returns the first row. */
	private static View firstRow() {
		// A new activity is created on every call, so each returned row belongs to a separate
		// screen instance.
		ClassroomActivity a = start(ClassroomActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.classroom_list);
		await(() -> list.getChildCount() == 3);
		return list.getChildAt(0);
	}

	/**
	 * This overload reads a TextView inside a row rather than inside a whole activity.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsLessonsThenLikeAndCollectAreStored() throws Exception {
		LoginOut user = login("zhangsan");
		final Store store = store();
		// A like from user 10002 is seeded first, so the count starts at 1 and reads 2 after user
		// 10001's click.
		store.addAct("10002", Store.Act.LIKE, "11", "K01");
		final View row = firstRow();
		assertEquals("高血压的饮食调理", text(row, R.id.music_title));
		assertEquals("1", text(row, R.id.text_like));

		row.findViewById(R.id.icon_like).performClick();
		await(() -> "2".equals(text(row, R.id.text_like)));
		assertTrue(store.has("10001", Store.Act.LIKE, "11", "K01"));

		row.findViewById(R.id.icon_collect).performClick();
		await(() -> "1".equals(text(row, R.id.text_collect)));
		assertTrue(store.has("10001", Store.Act.COLLECT, "11", "K01"));
		assertEquals("2", user.getCollectNum());
	}

	@Test
	public void playsALessonAndResumesWhereItStopped() throws Exception {
		login("zhangsan");
		Uri audio = Uri.parse(System.getProperty("lx.server") + "api/web/downFileAndShare?path=class/k01.mp3");
		// In ShadowMediaPlayer, MediaInfo takes a duration of 95000 ms and a preparation delay of
		// 0. Without this registration the shadow player has no data for the URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio),
				new ShadowMediaPlayer.MediaInfo(95000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Each MediaPlayer the screen creates is recorded in this list, which is how the test
		// tells the first player apart from the one made after reopening.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		View row = firstRow();
		row.findViewById(R.id.music_playOrPause).performClick();
		// Advancing the main looper by 5 seconds moves the shadow playback forward, so the
		// position is at least 5000 ms when the screen is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		MediaPlayer first = players.get(players.size() - 1);
		assertTrue(first.isPlaying());
		int stoppedAt = first.getCurrentPosition();
		assertTrue(stoppedAt >= 5000);
		((ClassroomActivity) row.getContext()).onBackPressed();

		row = firstRow();
		// After reopening, the seek bar already shows the saved position before anything plays.
		assertEquals(stoppedAt, ((SeekBar) row.findViewById(R.id.music_seek_bar)).getProgress());
		row.findViewById(R.id.music_playOrPause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MediaPlayer second = players.get(players.size() - 1);
		assertTrue(second != first && second.isPlaying());
		// The new player must start at the saved position and be less than one second past it.
		assertTrue(second.getCurrentPosition() >= stoppedAt && second.getCurrentPosition() < stoppedAt + 1000);
	}

	@Test
	public void anotherLessonPlaysAfterASavedPosition() throws Exception {
		login("zhangsan");
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Both lessons are registered because the second row plays k02 after k01 was left with a
		// saved position.
		for (String lesson : new String[] {"k01", "k02"}) {
			Uri audio = Uri.parse(System.getProperty("lx.server") + "api/web/downFileAndShare?path=class/" + lesson + ".mp3");
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio),
					new ShadowMediaPlayer.MediaInfo(95000, 0));
		}
		View row = firstRow();
		row.findViewById(R.id.music_playOrPause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		((ClassroomActivity) row.getContext()).onBackPressed();

		// The parent of a fresh first row is the reopened screen's list, and child 1 is the second
		// lesson.
		ListView list = (ListView) firstRow().getParent();
		list.getChildAt(1).findViewById(R.id.music_playOrPause).performClick();
		idle();
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void sharedLessonIsReportedWhenWeChatAnswers() throws Exception {
		login("zhangsan");
		final Store store = store();
		final View row = firstRow();
		row.findViewById(R.id.icon_share).performClick();
		ClassroomActivity a = (ClassroomActivity) row.getContext();
		assertEquals(View.VISIBLE, a.findViewById(R.id.weixinView).getVisibility());
		// This broadcast stands for WeChat's reply to the share. The share count and the stored
		// action follow from it.
		a.sendBroadcast(new Intent("wx_share_action"));
		await(() -> "1".equals(text(row, R.id.text_share)));
		assertTrue(store.has("10001", Store.Act.SHARE, "11", "K01"));
	}
}
