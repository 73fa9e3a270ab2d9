// Stand-in for the AChartEngine CategorySeries: named values that turn into an XYSeries at x = 1, 2, ...
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries xySeries = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			xySeries.add(i + 1, values.get(i));
		}
		return xySeries;
	}
}
