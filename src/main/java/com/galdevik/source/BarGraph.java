/*
 * Turns a list of TopPredictors into an AChartEngine bar chart. Each score is parsed as an int
 * into one category series, which is wrapped in a multi-series dataset and drawn with a single red
 * renderer whose x positions carry the predictor names.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;

import java.util.Vector;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarGraph{

	public BarChart getIntent(Context context,Vector<TopPredictors> topPredictorStore){

		//Y-Axis
        int size = topPredictorStore.size();
		int[] y=new int[size];
		for(int i=0;i<size;i++)
		{
			TopPredictors tp = topPredictorStore.elementAt(i);
			
			// Integer.parseInt throws NumberFormatException for a non-numeric score, and the
			// exception escapes getIntent.
			y[i]=Integer.parseInt(tp.getScore());
		}

		//Y-axis data points	
		CategorySeries series = new CategorySeries("");
		for(int i=0;i<y.length;i++){
		
			// Bar i sits at x = i+1, matching the text labels added below.
			series.add("Bar"+(i+1), y[i]);
		}
		
		//Dataset holding the bar series
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		dataSet.addSeries(series.toXYSeries());

		//Format
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.RED);
		renderer.setDisplayChartValues(true);
		renderer.setChartValuesSpacing((float)5.5);
		renderer.setLineWidth((float)10.5);
		
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		mRenderer.addSeriesRenderer(renderer);
		mRenderer.setChartTitle("Top Five Predictions");
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setShowLegend(true);
		mRenderer.setShowGridX(true);
		mRenderer.setShowGridY(true);
		mRenderer.setBarSpacing(0.5);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		// The axes are fixed to x from 0 to 5 and y up to 50. More than five predictors, or scores
		// above 50, fall outside the first view, though panning is enabled.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(5);
		mRenderer.setYAxisMax(50);
		
		// Numeric x labels are turned off, so only the predictor names appear under the bars.
		mRenderer.setXLabels(0);
		for(int i=0;i<size;i++)
		{
			TopPredictors tp = topPredictorStore.elementAt(i);
			mRenderer.addXTextLabel(i+1, tp.getName());
		}
		
		mRenderer.setPanEnabled(true, true);

		BarChart chart = new BarChart(dataSet, mRenderer, BarChart.Type.DEFAULT );

		
		return chart;
	}

}
