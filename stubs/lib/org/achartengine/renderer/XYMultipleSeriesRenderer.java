// Stand-in for AChartEngine (org.achartengine): the settings of an XY chart (axes, labels,
// margins, colours, panning), held as given; nothing is drawn.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Setters only store their values here, while AChartEngine's renderer also has getters, such as
 * getXAxisMin, that its charts read.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private double[] panLimits;
    private double xAxisMin;
    private double xAxisMax;
    private double yAxisMin;
    private double yAxisMax;
    private int xLabels;
    private int yLabels;
    private Paint.Align xLabelsAlign;
    private Paint.Align yLabelsAlign;
    private boolean fitLegend;
    private int[] margins;
    private double barSpacing;
    private boolean displayValues;
    private float labelsTextSize;
    private boolean showLegend = true;
    private int axesColor;
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private int marginsColor;
    private boolean showGrid;
    private int gridColor;
    private int xLabelsColor;
    private int yLabelsColor;
    private String xTitle;
    private float axisTitleTextSize;
    private float legendTextSize;
    private boolean inScroll;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void setPanEnabled(boolean enabled) {
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        panXEnabled = enabledX;
        panYEnabled = enabledY;
    }

    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setFitLegend(boolean fit) {
        fitLegend = fit;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setDisplayValues(boolean display) {
        displayValues = display;
    }

    public void setLabelsTextSize(float textSize) {
        labelsTextSize = textSize;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /** Only one Y axis here; the index is the axis number. */
    public void setYLabelsColor(int index, int color) {
        // The index is ignored, so each call overwrites the single colour, while AChartEngine
        // keeps a separate Y label colour for each scale.
        yLabelsColor = color;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setAxisTitleTextSize(float textSize) {
        axisTitleTextSize = textSize;
    }

    public void setLegendTextSize(float textSize) {
        legendTextSize = textSize;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }
}
