// Stand-in for AChartEngine (org.achartengine): a bar chart holding the dataset it is given.
// Nothing is drawn.
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        // The renderer and type are dropped; AChartEngine's BarChart keeps them for drawing.
        this.dataset = dataset;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }
}
