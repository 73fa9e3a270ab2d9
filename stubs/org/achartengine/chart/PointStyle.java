// Stand-in for the AChartEngine PointStyle: the point shapes the app names.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE here; AChartEngine defines more shapes.
	 */
	CIRCLE
}
