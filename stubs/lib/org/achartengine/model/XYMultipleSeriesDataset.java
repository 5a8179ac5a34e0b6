// Stand-in for AChartEngine (org.achartengine): the series of one chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries xySeries) {
        series.add(xySeries);
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
