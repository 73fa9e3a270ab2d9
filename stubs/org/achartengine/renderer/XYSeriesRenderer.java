// Stand-in for the AChartEngine XYSeriesRenderer: the point and line settings of one XY series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private boolean fillPoints;
	private float lineWidth = 1;
	private PointStyle pointStyle;

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * The style is ignored; this stub always draws points as circles.
	 */
	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}
}
