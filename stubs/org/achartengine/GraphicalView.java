// Stand-in for the AChartEngine GraphicalView: a plain view that draws the chart's title, its series
// ("Bar" series as bars, others as points joined by lines), their values and the x text labels,
// remembers which point was touched last, and pans the x range with a drag when the renderer allows it.
package org.achartengine;

import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Unlike AChartEngine's GraphicalView, which draws an AbstractChart, this stub draws the dataset
 * itself.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final String[] types;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SeriesSelection selection;
	private float lastTouchX;

	/**
	 * AChartEngine's constructor is public and takes a Context and an AbstractChart; this one is
	 * package-private and takes the dataset, renderer and series types directly.
	 */
	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.types = types;
	}

	/** The series and point under the last touch, or null if the touch was on no point. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return selection;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			selection = findSelection(event.getX(), event.getY());
		} else if (action == MotionEvent.ACTION_MOVE && renderer.isPanXEnabled() && getWidth() > 0) {
			Plot plot = new Plot();
			double shift = (lastTouchX - event.getX()) / (plot.right - plot.left) * (plot.maxX - plot.minX);
			renderer.setXAxisMin(plot.minX + shift);
			renderer.setXAxisMax(plot.maxX + shift);
			invalidate();
		}
		lastTouchX = event.getX();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Plot plot = new Plot();
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0) {
			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(renderer.getChartTitleTextSize());
			canvas.drawText(title, getWidth() / 2f,
					renderer.getMargins()[0] + renderer.getChartTitleTextSize(), paint);
		}

		if (renderer.isShowAxes()) {
			paint.setColor(renderer.getAxesColor());
			paint.setStrokeWidth(1);
			canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
			canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
		}

		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			drawSeries(canvas, plot, i);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getXLabelsColor());
		paint.setTextSize(renderer.getLabelsTextSize());
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			if (!plot.showsX(label.getKey())) {
				continue;
			}
			String[] lines = label.getValue().split("\n");
			for (int k = 0; k < lines.length; k++) {
				canvas.drawText(lines[k], plot.px(label.getKey()),
						plot.bottom + 2 + renderer.getLabelsTextSize() * 1.2f * (k + 1), paint);
			}
		}
	}

	private void drawSeries(Canvas canvas, Plot plot, int index) {
		XYSeries series = dataset.getSeriesAt(index);
		SimpleSeriesRenderer seriesRenderer = rendererAt(index);
		paint.setColor(seriesRenderer == null ? Color.BLUE : seriesRenderer.getColor());
		if (isBar(index)) {
			paint.setStyle(Paint.Style.FILL);
			for (int k = 0; k < series.getItemCount(); k++) {
				if (plot.showsX(series.getX(k))) {
					canvas.drawRect(plot.bar(series.getX(k), series.getY(k)), paint);
				}
			}
		} else {
			paint.setStrokeWidth(seriesRenderer instanceof XYSeriesRenderer
					? ((XYSeriesRenderer) seriesRenderer).getLineWidth() : 1);
			for (int k = 0; k < series.getItemCount(); k++) {
				float x = plot.px(series.getX(k));
				float y = plot.py(series.getY(k));
				canvas.drawCircle(x, y, 3, paint);
				if (k > 0) {
					canvas.drawLine(plot.px(series.getX(k - 1)), plot.py(series.getY(k - 1)), x, y, paint);
				}
			}
		}

		if (seriesRenderer != null && seriesRenderer.isDisplayChartValues()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(seriesRenderer.getChartValuesTextSize());
			for (int k = 0; k < series.getItemCount(); k++) {
				if (plot.showsX(series.getX(k))) {
					float top = Math.min(plot.py(series.getY(k)), plot.py(0));
					canvas.drawText(format(series.getY(k)), plot.px(series.getX(k)),
							top - seriesRenderer.getChartValuesSpacing(), paint);
				}
			}
		}
	}

	private SeriesSelection findSelection(float touchX, float touchY) {
		if (getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		Plot plot = new Plot();
		int buffer = renderer.getSelectableBuffer();
		for (int i = dataset.getSeriesCount() - 1; i >= 0; i--) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				double x = series.getX(k);
				double y = series.getY(k);
				if (!plot.showsX(x)) {
					continue;
				}
				boolean hit;
				if (isBar(i)) {
					RectF area = plot.bar(x, y);
					area.inset(-buffer, -buffer);
					hit = area.contains(touchX, touchY);
				} else {
					hit = Math.hypot(touchX - plot.px(x), touchY - plot.py(y)) <= buffer;
				}
				if (hit) {
					return new SeriesSelection(i, k, x, y);
				}
			}
		}
		return null;
	}

	private SimpleSeriesRenderer rendererAt(int index) {
		return index < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(index) : null;
	}

	private boolean isBar(int index) {
		return index >= types.length || "Bar".equals(types[index]);
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** The plot area of the current size and the value ranges it shows. */
	private final class Plot {
		final float left;
		final float top;
		final float right;
		final float bottom;
		final double minX;
		final double maxX;
		final double minY;
		final double maxY;

		Plot() {
			int[] margins = renderer.getMargins();
			String title = renderer.getChartTitle();
			float titleHeight = title == null || title.length() == 0 ? 0
					: renderer.getChartTitleTextSize() * 1.5f;
			int labelLines = 0;
			for (String label : renderer.getXTextLabels().values()) {
				labelLines = Math.max(labelLines, label.split("\n").length);
			}
			left = margins[1];
			right = Math.max(left + 1, getWidth() - margins[3]);
			top = margins[0] + titleHeight;
			bottom = Math.max(top + 1, getHeight() - margins[2]
					- labelLines * renderer.getLabelsTextSize() * 1.2f - 4);

			double dataMinX = Double.MAX_VALUE;
			double dataMaxX = -Double.MAX_VALUE;
			double dataMinY = 0;
			double dataMaxY = 0;
			for (int i = 0; i < dataset.getSeriesCount(); i++) {
				XYSeries series = dataset.getSeriesAt(i);
				for (int k = 0; k < series.getItemCount(); k++) {
					dataMinX = Math.min(dataMinX, series.getX(k));
					dataMaxX = Math.max(dataMaxX, series.getX(k));
					dataMinY = Math.min(dataMinY, series.getY(k));
					dataMaxY = Math.max(dataMaxY, series.getY(k));
				}
			}
			if (dataMinX > dataMaxX) {
				dataMinX = 0;
				dataMaxX = 0;
			}
			double x0 = Double.isNaN(renderer.getXAxisMin()) ? dataMinX - 1 : renderer.getXAxisMin();
			double x1 = Double.isNaN(renderer.getXAxisMax()) ? dataMaxX + 1 : renderer.getXAxisMax();
			double y0 = Double.isNaN(renderer.getYAxisMin()) ? dataMinY : renderer.getYAxisMin();
			double y1 = Double.isNaN(renderer.getYAxisMax()) ? dataMaxY : renderer.getYAxisMax();
			minX = x0;
			maxX = x1 > x0 ? x1 : x0 + 1;
			minY = y0;
			maxY = y1 > y0 ? y1 : y0 + 1;
		}

		boolean showsX(double x) {
			return x >= minX && x <= maxX;
		}

		float px(double x) {
			return (float) (left + (x - minX) / (maxX - minX) * (right - left));
		}

		/** Values outside the y range are held at its edge. */
		float py(double y) {
			double held = Math.max(minY, Math.min(maxY, y));
			return (float) (bottom - (held - minY) / (maxY - minY) * (bottom - top));
		}

		RectF bar(double x, double y) {
			float half = renderer.getBarWidth() > 0 ? renderer.getBarWidth() / 2
					: Math.max(1f, (float) ((right - left) / (maxX - minX) / 4));
			float center = px(x);
			float valueY = py(y);
			float baseY = py(0);
			return new RectF(center - half, Math.min(valueY, baseY), center + half,
					Math.max(valueY, baseY));
		}
	}
}
