// Stand-in for AChartEngine (org.achartengine): a plain view that keeps its chart; it draws
// nothing of it.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.BarChart;

public class GraphicalView extends View {

    private final BarChart chart;

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
    }

    public BarChart getChart() {
        return chart;
    }

    public void repaint() {
        postInvalidate();
    }
}
