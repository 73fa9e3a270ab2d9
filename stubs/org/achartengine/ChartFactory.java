// Stand-in for the AChartEngine ChartFactory: makes the chart view of a combined XY chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * types[i] ("Bar", "Line", ...) is the chart type of series i; the dataset, the renderer and the
	 * types must have one entry per series.
	 */
	public static GraphicalView getCombinedXYChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
		if (dataset == null || renderer == null || types == null
				|| dataset.getSeriesCount() != renderer.getSeriesRendererCount()
				|| dataset.getSeriesCount() != types.length) {
			throw new IllegalArgumentException(
					"Dataset, renderer and types should be not null and have the same number of series");
		}
		return new GraphicalView(context, dataset, renderer, types);
	}
}
