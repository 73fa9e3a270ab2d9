// Stand-in for the AChartEngine SeriesSelection: which series and point of a chart was touched.
package org.achartengine.model;

public class SeriesSelection {

	private final int seriesIndex;
	/**
	 * This stub has no getter for it; AChartEngine's SeriesSelection offers getPointIndex.
	 */
	private final int pointIndex;
	private final double xValue;
	private final double value;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.xValue = xValue;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
