/*
 * Builds a seven-day stacked bar chart of daily step totals as an Android view. The constructor
 * first turns the input into exactly seven days, filling gaps with empty placeholders. It then
 * enables horizontal panning on narrow screens. Last, initData splits each day's total into two
 * series and creates the chart. The chart is built once in the constructor, and getView returns
 * it. assemblyData must run before initData, and initData fills x before setChartSettings reads it
 * for the day labels.
 */
package com.norretia.hmp.doctor.diabetes.view.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.Sport;
import com.norretia.hmp.doctor.diabetes.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SportBarView {

	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000, which still fits in int arithmetic.
	 */
	private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

	/**
	 * Step threshold: a day's total below it goes into the first series, and a total at or above
	 * it goes into the second.
	 */
	private static int deffault = 6000;

	private Activity act;
	// 传入的数据
	private List<Sport> mSports = new ArrayList<Sport>();
	// 分数的题目
	private String[] titles;
	// 分成几个区域
	private List<double[]> y;
	// 横线的内容
	private List<String> x;
	// 是否可以滚动
	private boolean isScrolling = false;
	// 容器
	private View view;

	public SportBarView(Activity act, List<Sport> mSports) {

		this.act = act;
		// Passing false ends the seven-day window one day before now, so today is not shown.
		this.mSports = assemblyData(mSports, false);
		checkScrolling();
		// The two titles line up by index with the two arrays that initData adds to y.
		titles = new String[] { "little", "normal" };
		x = new ArrayList<String>();
		y = new ArrayList<double[]>();
		initData();
	}

	/**
	 * A display narrower than 480 pixels sets isScrolling, which setChartSettings uses to allow
	 * horizontal panning.
	 */
	private void checkScrolling() {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels < 480) {
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	/**
	 * Returns seven entries, oldest first. Each entry is the first input whose
	 * TimeUtil.FormatToday day string matches that slot, or else a placeholder that carries only
	 * the timestamp. Input for days outside the window is dropped, and for duplicate days only the
	 * first match counts. Example: with now on day D and false passed, the slots run D-7 through
	 * D-1.
	 */
	private List<Sport> assemblyData(List<Sport> mSportsList, boolean isCantainToday) {
		long maxLong = System.currentTimeMillis();
		if (!isCantainToday) {
			maxLong -= ONE_DAY_TIME;
		}
		List<Sport> resultList = new ArrayList<Sport>();
		List<Sport> nullList = new ArrayList<Sport>();
		// Counting i down from 6 keeps the list in oldest-to-newest order.
		for (int i = 6; i >= 0; i--) {
			nullList.add(getNullData(maxLong - ONE_DAY_TIME * i));
		}

		for (int j = 0; j < nullList.size(); j++) {
			Sport jSport = nullList.get(j);
			for (int k = 0; k < mSportsList.size(); k++) {
				Sport kSport = mSportsList.get(k);
				if (TimeUtil.FormatToday(jSport.getLongTime()).equals(TimeUtil.FormatToday(kSport.getLongTime()))) {
					jSport = kSport;
					break;
				}
			}
			resultList.add(jSport);
		}
		return resultList;
	}

	private Sport getNullData(long longTime) {
		Sport sport = new Sport();
		sport.setLongTime(longTime);
		return sport;
	}

	/**
	 * Example: 4500 pedometer steps plus 2000 sport-type steps gives 6500, which is at least 6000,
	 * so little gets 0 and normal gets 6500. Only one series is nonzero on any day, so the stacked
	 * bar shows the whole total in one color. x gets each day's week label in the same order.
	 */
	private void initData() {
		double[] little = new double[mSports.size()];
		double[] normal = new double[mSports.size()];
		for (int i = 0; i < mSports.size(); i++) {
			int intValue = mSports.get(i).getPedometerStep();
			double data = intValue + mSports.get(i).getSportTypeStep();
			if (data < deffault) {
				little[i] = data;
				normal[i] = 0;
			} else {
				little[i] = 0;
				normal[i] = data;
			}
			x.add(mSports.get(i).getWeekTime());
		}

		y.add(little);
		y.add(normal);

		XYMultipleSeriesDataset dataset = buildDataset(titles, y);
		// The color order matches titles: the first color is for totals below the threshold.
		int[] colors = new int[] { getColor(R.color.color_e89), getColor(R.color.color_cbe) };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, true);
		setChartSettings(renderer);
		view = ChartFactory.getBarChartView(act, dataset, renderer, BarChart.Type.STACKED);

	}

	/**
	 * 
	 * @Title: buildDataset
	 * @Description: 用于存储要显示点的X坐标和Y坐标
	 * @param @param titles
	 * @param @param yValues
	 * @param @return 设定文件
	 * @return XYMultipleSeriesDataset 返回类型
	 * @throws
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			double[] v = yValues.get(i);
			int seriesLength = v.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(v[k]);
			}
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	// 根据显示的点的颜色以及样式来进行渲染
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, boolean fill) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			// 设置点上的文字是否显示
			r.setDisplayChartValues(false);
			// 设置点上文字的大小
			r.setChartValuesTextSize(24);
			// 设置点上文字与点的间距
			r.setChartValuesSpacing((float) 3);
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setPanEnabled(true);
		renderer.setYAxisMin(0);
		renderer.setXAxisMin(0);
		renderer.setXLabels(7);
		renderer.setXAxisMax(8);
		renderer.setYLabels(5);
		renderer.setYAxisMax(10000);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setFitLegend(true);
		renderer.setPanEnabled(isScrolling, false);
		renderer.setMargins(new int[] { 30, 65, 30, 20 });
		renderer.setBarSpacing(0.5d);
		renderer.setDisplayValues(false);
		renderer.setLabelsTextSize(18);
		renderer.setShowLegend(false);
		renderer.setAxesColor(getColor(R.color.color_63));

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);

		renderer.setMarginsColor(Color.WHITE);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.WHITE);
		renderer.setXLabelsColor(getColor(R.color.color_63));
		renderer.setYLabelsColor(0, getColor(R.color.color_63));
		// Setting 0 turns off the automatic numeric labels, which overrides the earlier
		// setXLabels(7), so only the text labels below are drawn. The seven day labels sit at
		// 1..7, with a blank label at 0 and the axis running 0 to 8, which leaves a gap at each
		// end.
		renderer.setXLabels(0);
		renderer.addXTextLabel(0, " ");
		for (int i = 1; i <= x.size(); i++) {
			renderer.addXTextLabel(i, x.get(i - 1));
		}
		// The Y axis likewise shows only fixed labels every 2000 steps, up to the fixed maximum of
		// 10000.
		renderer.setYLabels(0);
		renderer.addYTextLabel(0, 0 + "步");
		renderer.addYTextLabel(2000, 2000 + "步");
		renderer.addYTextLabel(4000, 4000 + "步");
		renderer.addYTextLabel(6000, 6000 + "步");
		renderer.addYTextLabel(8000, 8000 + "步");
		renderer.addYTextLabel(10000, 10000 + "步");
	}

	public View getView() {
		return view;
	}

	/**
	 * Resolves a color resource through the activity that was passed to the constructor.
	 */
	public int getColor(int id) {
		return act.getResources().getColor(id);
	}

}
