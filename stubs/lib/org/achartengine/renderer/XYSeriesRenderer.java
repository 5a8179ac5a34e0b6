// Stand-in for AChartEngine (org.achartengine): how one series is drawn (held, not drawn).
package org.achartengine.renderer;

/**
 * This class only stores the values its setters get, while AChartEngine's version also reads them
 * back, for example through getColor.
 */
public class XYSeriesRenderer {

    private boolean displayChartValues;
    private float chartValuesTextSize;
    private float chartValuesSpacing;
    private int color;

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setChartValuesTextSize(float textSize) {
        chartValuesTextSize = textSize;
    }

    public void setChartValuesSpacing(float spacing) {
        chartValuesSpacing = spacing;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
