/*
 * Checks the diet part of HomeActivity: the day's standard amounts and intake-level icons,
 * recording a meal through the date picker, the meal wheel and the amount fields, and the
 * food-weight picture grid. Replies arrive asynchronously, so texts are polled through shows, and
 * loaded waits for the latest progress dialog to close before the page is read or saved. The store
 * is fetched before login, and its meals list is read back after the save.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.await;
import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.nextStarted;
import static com.evletix.life.lex.Session.start;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.record.DietMapActivity;
import com.norretia.hmp.server.HmpStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/** 记录我的饮食: the day's standard and intake levels, recording a meal, the food-weight pictures. */
@RunWith(AppTestRunner.class)
public class DietTest extends Hmp {

	private HmpStore store;

	@Before
	public void logIn() {
		store = store();
		login("zhangsan", "5001");
	}

	/**
	 * Poll condition for await; it is false while the view is absent, so it can wait across page
	 * switches.
	 */
	private static Callable<Boolean> shows(final HomeActivity home, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				TextView view = (TextView) home.findViewById(id); // null while another page shows
				return view != null && text.equals(view.getText().toString());
			}
		};
	}

	/** Waits for the load behind the latest progress dialog (a late load reply is taken for the save's). */
	private static void loaded() throws Exception {
		// Takes the latest dialog when called, so it must run after the load has shown its
		// progress dialog.
		final Dialog loading = ShadowDialog.getLatestDialog();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
	}

	private static int icon(HomeActivity home, int id) {
		// The resource id the image's drawable was built from, so icons can be compared with
		// R.drawable ids.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheDayStandardAndTheIntakeLevels() throws Exception {
		// oil, salt on standard; milk, soy none; meat, fish, egg 30 % off; vegetables on, fruit none; staple on
		store.saveMeal("5001", Constants.DATE_FORMAT.format(new Date()) + " 08:00", "0", JSON.parseArray("["
				+ "{mealtypecd:'0',value:'25'},{mealtypecd:'1',value:'6'},{mealtypecd:'4',value:'100'},"
				+ "{mealtypecd:'5',value:'100'},{mealtypecd:'6',value:'65'},{mealtypecd:'7',value:'400'},"
				+ "{mealtypecd:'9',value:'300'}]"));
		// Tab 0 shows the day's standard once its reply is in.
		final HomeActivity home = home(0);
		await(shows(home, R.id.tv_diet_standard_oil, "油：25g"));
		await(new Callable<Boolean>() {
			public Boolean call() { // the intake levels come in their own reply
				// Level 0 is polled because the levels arrive separately; once it is set, the
				// other four are read directly.
				return icon(home, R.id.imgLevel0) == R.drawable.intake_reasonable;
			}
		});
		assertEquals("盐：6g", text(home, R.id.tv_diet_standard_salt));
		assertEquals("蔬菜类：400g", text(home, R.id.tvShuCai));
		assertEquals("300g", text(home, R.id.tvZhuShi));

		// Each of levels 1 to 4 takes the icon that the seeded amounts above call for.
		assertEquals(R.drawable.intake_no_input, icon(home, R.id.imgLevel1));
		assertEquals(R.drawable.intake_bijiao_reasonable, icon(home, R.id.imgLevel2));
		assertEquals(R.drawable.intake_no_reasonable, icon(home, R.id.imgLevel3));
		assertEquals(R.drawable.intake_reasonable, icon(home, R.id.imgLevel4));
	}

	@Test
	public void recordsAMealAndListsItBack() throws Exception {
		HomeActivity home = home(0);
		click(home, R.id.SportRecord);
		await(shows(home, R.id.txtTitleText, "记录我的饮食"));
		loaded();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1); // yesterday's lunch
		click(home, R.id.tv_mydiet_date);
		// The date field opens a DatePickerDialog; setting yesterday and pressing OK fills the
		// date.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		click(home, R.id.tv_mydiet_can_value);
		// The meal field opens a popup holding a wheel; item 1 is chosen, and done confirms it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) pop.getContentView().findViewById(R.id.wheel)).setCurrentItem(1);
		pop.getContentView().findViewById(R.id.txtPopDone).performClick();
		await(shows(home, R.id.tv_mydiet_can_value, "午餐"));
		// Picking a day or meal reloads that meal, so the amounts are entered only after that
		// load.
		loaded();

		((EditText) home.findViewById(R.id.tv_mydiet_zhushi)).setText("150");
		((EditText) home.findViewById(R.id.tv_mydiet_shucai)).setText("200");
		click(home, R.id.tv_mydiet_date_save);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one meal must reach the store after the save.
				return store.meals.size() == 1;
			}
		});
		JSONObject meal = store.meals.get(0);
		// eattypecd 1 matches wheel item 1.
		assertEquals("1", meal.getString("eattypecd"));
		assertEquals(Constants.DATE_FORMAT.format(day.getTime()), meal.getString("date").split(" ")[0]);
		// The saved meal carries ten detail entries although only two amounts were typed.
		assertEquals(10, meal.getJSONArray("mealdetail").size());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is read from the end of the list.
		assertEquals("6", broadcasts.get(broadcasts.size() - 1).getStringExtra("busiType")); // points

		// back on the diet page; my diet again shows the saved meal of the day picked
		await(shows(home, R.id.tv_diet_standard_oil, "油：25g"));
		// Reopening my diet loads the meal of the day still picked, yesterday, so the typed
		// amounts come back.
		click(home, R.id.SportRecord);
		loaded();
		assertEquals("150", text(home, R.id.tv_mydiet_zhushi));
		assertEquals("200", text(home, R.id.tv_mydiet_shucai));
		assertEquals("午餐", text(home, R.id.tv_mydiet_can_value));
	}

	@Test
	public void foodWeightPicturesOfTheChosenType() throws Exception {
		HomeActivity home = home(0);
		click(home, R.id.SportRecord);
		click(home, R.id.tv_mydiet_hele_tupu);
		Intent intent = nextStarted(home);

		// Starting the map activity from the picture button's intent gives it the chosen food
		// type.
		DietMapActivity map = start(DietMapActivity.class, intent);
		assertEquals("奶类食物重量参考", text(map, R.id.txtTitleText));
		GridView grid = (GridView) map.findViewById(R.id.gvImg);
		assertEquals(2, grid.getNumColumns());
		assertEquals(6, grid.getAdapter().getCount());
		// Index 4 is the fifth picture, the first cell of the third row in the two-column grid.
		View item = grid.getAdapter().getView(4, null, grid);
		assertEquals("酸奶125克", ((TextView) item.findViewById(R.id.text)).getText().toString());
	}
}
