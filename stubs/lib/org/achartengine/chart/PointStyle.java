// Stand-in for AChartEngine (org.achartengine): point styles of a series.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
