// Stand-in for AChartEngine (org.achartengine): a bar chart holding the dataset, renderer and bar
// type it is given. Nothing is drawn.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }
}
