/*
 * Builds a single-series bar chart of steps placed by time of day. The constructor pads an empty
 * input with one zero-step point a minute ahead, then copies the list. initData creates the
 * holders and the renderer, and loadData turns the points into x/y arrays, builds the dataset,
 * applies the settings and creates the view. The visible window is the two-hour slot that holds
 * the current time, and it can be panned horizontally across the whole day. refushView only
 * repaints the existing view.
 */
package com.norretia.hmp.doctor.diabetes.view.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;

import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.CurvePoint;
import com.norretia.hmp.doctor.diabetes.utils.SportTimeTool;
import com.norretia.hmp.doctor.diabetes.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SportRecordBarView {
	
	/**
	 * Offset in seconds for the placeholder point: 60 * 1000 ms puts it one minute after now.
	 */
	private static final int TIME_VALUE = 60;

	private static final int TIME_CHOU = 1;
	public Activity act;
	
	private static final long HOUR_TIME=60*60*1000;
	/**
	 * 数据提供者
	 */
	public ArrayList<CurvePoint> curveLists = new ArrayList<CurvePoint>();
	
	/**
	 * 表中线的条数
	 */
	public String[] titles;
	/**
	 * X坐标
	 */
	public  List<double[]> x;

	/**
	 * 内容
	 */
	public  List<double[]> y;
	
	/**
	 * 内容
	 */
	public  List<Date[]> dy;

	/**
	 * 线的颜色
	 */
	public int[] colors;
	/**
	 * 点的样式
	 */
	public PointStyle[] styles;
	public XYMultipleSeriesRenderer renderer;
	public XYMultipleSeriesDataset dataset;
	public GraphicalView view;

	/**
	 * 
	 * @param activity
	 * @param dataList
	 *            为空时补一个当前时间的0点
	 */
	public SportRecordBarView(Activity activity, List<CurvePoint> dataList) {
		// The placeholder is added to the caller's own list as well as to curveLists.
		if(dataList.size()==0){
		CurvePoint point=new CurvePoint();
		point.setxPoint("0");
		point.setTime(TimeUtil.FormatDateToString(System.currentTimeMillis()+TIME_VALUE*1000, "HH:mm"));
		point.setLongTime(System.currentTimeMillis()+TIME_VALUE*1000);
		point.setyPoint(0);
		point.setDate_time(TimeUtil.FormatToday(System.currentTimeMillis()+TIME_VALUE*1000));
		dataList.add(point);
		}
		this.act = activity;
		this.curveLists.clear();
		this.curveLists.addAll(dataList);
		// initData must run before loadData, which needs titles, x, y and renderer to exist.
		initData();
		// 获取简介数据
		loadData();
	}

	/**
	 * Appends to the current points rather than replacing them.
	 */
	public void setCurveList(ArrayList<CurvePoint> curveLists) {
		this.curveLists.addAll(curveLists);
	}

	public void addCurvePoint(CurvePoint curvePoint) {
		this.curveLists.add(curvePoint);
	}

	private void initData() {

		// 分数的题目
		titles = new String[] { " " };
		// 横线的内容
		x = new ArrayList<double[]>();

		y = new ArrayList<double[]>();
		dy = new ArrayList<Date[]>();
		// 给表创造一个容器
		colors = new int[] { getColor(R.color.red_light_txt_color) };// 线的颜色
		styles = new PointStyle[] { PointStyle.POINT };// 点的样式
		renderer = buildRenderer(colors, styles, true);
	}

	public void loadData() {
		setPoint(curveLists);
		dataset = buildDataset(titles, x, y);
		setChartSettings(renderer, "", Color.GRAY, Color.WHITE);
		view = ChartFactory.getBarChartView(act, dataset, renderer,
				BarChart.Type.DEFAULT);
	}

	/**
	 * 
	* @Title: setPoint 
	* @Description: 将数据点放入到Line中
	* @param @param curveLists 设定文件 
	* @return void 返回类型 
	* @throws
	 */
	private void setPoint(ArrayList<CurvePoint> curveLists) {
		// Parallel arrays filled in one loop, so they share length and order. x comes from
		// SportTimeTool.getTimePoint, on the same 0–1440 scale that the axis uses.
		double[] xDouble = new double[curveLists.size()];
		double[] yDouble = new double[curveLists.size()];
		Date[] dyDate = new Date[curveLists.size()];
		for (int i = 0; i < curveLists.size(); i++) {
			CurvePoint cp = curveLists.get(i);

			xDouble[i] = SportTimeTool.getInstance().getTimePoint(cp.getLongTime());
			yDouble[i] = cp.getyPoint();
			// dy keeps each point's timestamp as a Date, in the same order as x and y.
			dyDate[i] = new Date((cp.getLongTime()));
		}
		this.x.add(xDouble);
		this.y.add(yDouble);
		this.dy.add(dyDate);
	}

	/**
	 * 
	* @Title: buildDataset 
	* @Description: 用于存储要显示点的X坐标和Y坐标
	* @param @param titles
	* @param @param xValues
	* @param @param yValues
	* @param @return 设定文件 
	* @return XYMultipleSeriesDataset 返回类型 
	* @throws
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Only the first series is charted. xValues supplies each bar's minute of day, and y values
		// are read by the same index.
		XYSeries series = new XYSeries(titles[0]);
		double[] v = xValues.get(0);
		double[] vals = yValues.get(0);

		int seriesLength = v.length;
		for (int k = 0; k < seriesLength; k++) {
			// Each bar pairs x and y values at the same index.
			series.add(v[k], vals[k]);
		}
		dataset.addSeries(series);

		return dataset;
	}

	/* 根据显示的点的颜色以及样式来进行渲染 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles, boolean fill) {
		// One series renderer is added per color, and initData passes a single color to match the
		// single series.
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

	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String xTitle, int axesColor, int labelsColor) {
		renderer.setXTitle(xTitle);
		renderer.setAxisTitleTextSize(16);
		renderer.setLegendTextSize(14);
		renderer.setLabelsTextSize(14);
		// The full-day range 0..1440 is only a default: the constructor guarantees at least one
		// point, so the two-hour branch always sets the window.
		int startT=0;
		int endT=1440;
		if(curveLists.size()>0){
			// 按当前时间取所在的两小时区间
			Calendar calendar = Calendar.getInstance();
			// Minutes since midnight. Example: 14:35 gives 14*60+35 = 875, which falls in
			// 840..960, so the window shows 14:00 to 16:00. Each slot is 120 minutes wide.
			endT=calendar.get(Calendar.HOUR_OF_DAY)*60+calendar.get(Calendar.MINUTE);
			if (endT>=00&& endT<120) {
				startT=0;
				endT=120;
			}else if (120<=endT&& endT<240) {
				startT=120;
				endT=240;
			}else if (240<=endT&& endT<360) {
				startT=240;
				endT=360;
			}else if (360<=endT&& endT<480) {
				startT=360;
				endT=480;
			}else if (480<=endT&& endT<600) {
				startT=480;
				endT=600;
			}else if (600<=endT&& endT<720) {
				startT=600;
				endT=720;
			}else if (720<=endT&& endT<840) {
				startT=720;
				endT=840;
			}else if (840<=endT&& endT<960) {
				startT=840;
				endT=960;
			}else if (960<=endT&& endT<1080) {
				startT=960;
				endT=1080;
			}else if (1080<=endT&& endT<1200) {
				startT=1080;
				endT=1200;
			}else if (1200<=endT&& endT<1320) {
				startT=1200;
				endT=1320;
			}else if (1320<=endT&& endT<1440) {
				startT=1320;
				endT=1440;
			}
		}
		renderer.setXAxisMin(startT);
		renderer.setXAxisMax(endT);
		renderer.setYAxisMin(0);
		// The Y range is fixed at 0..320, matching the four text labels every 80 steps set below.
		renderer.setYAxisMax(320);

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);

		renderer.setAxesColor(getColor(R.color.color_63));
		renderer.setXLabelsColor(getColor(R.color.color_63));
		renderer.setYLabelsColor(0, getColor(R.color.color_63));
		renderer.setShowGrid(false);
		renderer.setGridColor(Color.DKGRAY);
		// Panning stays within 0..1440 on the x axis. setPanEnabled(true, false) allows horizontal
		// movement only.
		renderer.setPanLimits(new double[] { 0, 24 * 60, 0, 24 * 60 });
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setShowLegend(false);
		renderer.setYLabels(4);
		renderer.setFitLegend(true);
		renderer.setPanEnabled(true, false);
		renderer.setMargins(new int[] { 20, 40, 0, 30 });
		renderer.setBarSpacing(0.3f);
		renderer.setInScroll(true);
		// Turns off automatic X labels so that only the hourly text labels are drawn. Label i sits
		// at i*60 and shows the time of getCurrrentDayZero plus i hours, for i from 0 to 24.
		renderer.setXLabels(0);
		for (CurvePoint item : curveLists) {
			if (item.getTime()!=null) {
				int timePoint=SportTimeTool.getInstance().getTimePoint(item.getLongTime());
			}
		}
		long startTime=SportTimeTool.getInstance().getCurrrentDayZero();
		for (int i = 0; i <= 24; i++) {
			if (i % 1 == 0) {
				renderer.addXTextLabel(i * 60, TimeUtil.getTimeForHourMin(i*HOUR_TIME+startTime));
			}
		}
		// The Y axis likewise shows only the fixed step labels.
		renderer.setYLabels(0);
		renderer.addYTextLabel(80, "80步");
		renderer.addYTextLabel(160, "160步");
		renderer.addYTextLabel(240, "240步");
		renderer.addYTextLabel(320, "320步");
	}

	public GraphicalView getView() {
		return view;
	}

	/**
	 * Repaints the existing view without rebuilding the dataset or the renderer.
	 */
	public GraphicalView refushView() {
		view.repaint();
		return view;
	}

	public int getColor(int id) {
		return act.getResources().getColor(id);
	}

}
