/*
 * Builds a collapsible row for one League: a 40dp header with the league name and a right-aligned
 * arrow, a one-pixel divider, and a hidden container sized to 90% of the screen height. Tapping
 * the header only acts when the Context is a GraphScorePredictionScreen. It then asks that screen
 * to HideEventList, rebuilds an achartengine bar chart of both teams' predicted scores inside the
 * container, and makes the container visible. The chart is rebuilt from the League's
 * comma-separated team and score strings on each open, replacing the renderer fields each time.
 * The constructor sets width and the screen size before initalizeComp runs, because the layout
 * sizes read them.
 */
package com.galdevik.source;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Registers itself as the header's click listener, and onClick reacts only when the clicked view
 * is _titleManager.
 */
final class ScorePredictionField2 extends RelativeLayout implements View.OnClickListener{

	/**
	 * League whose name titles the header and whose team and score strings feed the chart;
	 * getLiveGameEvent also returns it.
	 */
	private League _gameEvent;

	
	/**
	 * Clickable header; onClick compares the clicked view against this reference.
	 */
	private RelativeLayout _titleManager;
	
	/**
	 * Chart container, GONE until the header is tapped; addGraph clears and refills it on each
	 * open, and hideEventList collapses it again.
	 */
	private RelativeLayout _eventListManager;
	

	private Context _mContext;
	/**
	 * Screen size in pixels, filled only when the Context is a GraphScorePredictionScreen;
	 * otherwise both stay 0 and the chart container gets a height of 0.
	 */
	private int _screenHeight;
	private int _screenWidth;
	/**
	 * Width in pixels passed to the constructor, applied to the row and to each inner container.
	 */
	private int width;

	private int index = -1;

	/** Name of months */
	private String mMonth[] = null;

	/** Name of week days */
	private String weekDays[] = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thrusday", "Friday", "Saturday" };

	/** Margin */
	private int margins[] = { 50, 50, 50, 50 };

	private XYSeriesRenderer incomeRenderer;

	private XYSeriesRenderer expenseRenderer;

	private XYSeriesRenderer highestTempLineRenderer;

	private XYSeriesRenderer lowestTempLineRenderer;

	/** Bar renderer of team two scores */
	private XYSeriesRenderer highestTempBarRenderer;

	/** Bar renderer of team one scores */
	private XYSeriesRenderer lowestTempBarRenderer;

	/** Renderer to hold other Renderers */
	private XYMultipleSeriesRenderer multiRenderer;

	/** The main Chart Object */
	private GraphicalView mChart;

 public ScorePredictionField2(Context context, League pi1, int w, int h) {
		super(context);
		_gameEvent = pi1;
		_mContext = context;


		if (_mContext instanceof GraphScorePredictionScreen) {
			GraphScorePredictionScreen scr = (GraphScorePredictionScreen) _mContext;

			Display d = scr.getWindowManager().getDefaultDisplay();
			_screenWidth = d.getWidth();
			_screenHeight = d.getHeight();
		}

		width = w;

		// TableRow layout params, so the row is sized for a TableRow parent; only w is applied and
		// the height wraps content.
		TableRow.LayoutParams tl = new TableRow.LayoutParams(w,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(tl);

		// Runs last because initalizeComp and getEventListManager read width and _screenHeight,
		// which are assigned above.
		initalizeComp();
	}

	
	
	
	/**
	 * Nests the views in this order: this, a horizontal LinearLayout, a RelativeLayout of the
	 * given width, then a vertical LinearLayout holding header, divider and chart container. An
	 * exception is printed and leaves the row partly or wholly empty.
	 */
	private void initalizeComp() {

		try {

			LinearLayout ll = new LinearLayout(_mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			RelativeLayout rightManager = new RelativeLayout(_mContext);
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			rightManager.setLayoutParams(param3);

			

			LinearLayout vfm = new LinearLayout(_mContext);
			vfm.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			vfm.setLayoutParams(param4);

			_titleManager = getTitleManager();
			_titleManager.setOnClickListener(this);
			vfm.addView(_titleManager);
			vfm.addView(getHorizontalLine());

			_eventListManager = getEventListManager();
			 // Starts hidden; only onClick makes it visible.
			 _eventListManager.setVisibility(RelativeLayout.GONE);
			 vfm.addView(_eventListManager);

			rightManager.addView(vfm);

		   

			ll.addView(rightManager);

			this.addView(ll);

		} catch (Exception e) {
			System.out.println("Exception: " + e + " ::ScorePredictionField2::onClick");
		}

	}

	/**
	 * Creates the empty, light-coloured chart container; openChart adds its children later.
	 */
	private RelativeLayout getEventListManager() {
		RelativeLayout hfm = new RelativeLayout(_mContext);
		hfm.setBackgroundColor(Color.rgb(255, 245, 238));
		

		// Takes 90% of the screen height in pixels. For example, 800 px gives 720 px.
		int h = _screenHeight * 90 / 100;

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(width, h);
		hfm.setLayoutParams(param3);

		return hfm;
	}

	
	/**
	 * Clearing the container first makes its child count zero, so the check below passes on every
	 * call. Each open therefore builds a new chart from the current League strings instead of
	 * adding a second one.
	 */
	private void addGraph() {

		_eventListManager.removeAllViews();
		
			System.out.println("chartContainer.getChildCount() = "+_eventListManager.getChildCount());
			if(_eventListManager.getChildCount()==0)
			{
		     openChart();
		     System.out.println("chartContainer.getChildCount()_1 = "+_eventListManager.getChildCount());
			}
		
	}
	
	/**
	 * Builds a bar chart of the predicted scores of both teams for every match
	 * of the league and adds it to the event list container.
	 */
	public void openChart() {
		// Each of the four League strings goes through ResponseParser.replaceStr with "[" and ""
		// and is then split on commas; a string such as "A,B" splits into {A, B}.
		String teamOneName = _gameEvent.getTeamOne();
		teamOneName = ResponseParser.replaceStr(teamOneName, "[", "");
		String[] teamOneNameArray = teamOneName.split(",");
		
		
		String teamTwoName = _gameEvent.getTeamTwo();
		teamTwoName = ResponseParser.replaceStr(teamTwoName, "[", "");
		String[] teamTwoNameArray = teamTwoName.split(",");
		
		String scoreOne = _gameEvent.getScoreOne();
		scoreOne = ResponseParser.replaceStr(scoreOne, "[", "");
		String[] scoreOneArray = scoreOne.split(",");
		
		String scoreTwo = _gameEvent.getScoreTwo();
		scoreTwo = ResponseParser.replaceStr(scoreTwo, "[", "");
		String[] scoreTwoArray = scoreTwo.split(",");
		
		// The number of team-one names sets the match count. The other three arrays need at least
		// this many entries, or the indexing below throws, and each score must parse as an int.
		// Such an exception reaches the catch in onClick before the container is made visible.
		int size = teamOneNameArray.length;

		int days[] = new int[size];
		
		// Scores of team one and team two for every match
		double lowestTemp[] = new double[size];
		double highestTemp[] = new double[size];
		
		
		for (int i = 0; i < size; i++) {
			// days holds 0 to size-1 and is read only for its length in the loops below.
			days[i] = i;
			lowestTemp[i] = Integer.parseInt(scoreOneArray[i]);
			highestTemp[i] = Integer.parseInt(scoreTwoArray[i]);
		}

		// Series of team one scores
		XYSeries lowestTempSeries = new XYSeries("Team One");

		// Series of team two scores
		XYSeries highestTempSeries = new XYSeries("Team Two");

		
		// Every match takes two X units; team two's bar sits just right of team one's
		for(int i=0,j=0;i<days.length;i++,j+= 2)
		{
			// For example, i = 1 puts team one's bar at x = 2 and team two's at x = 2.9.
			lowestTempSeries.add(j,lowestTemp[i]);
			highestTempSeries.add((j+0.9),highestTemp[i]);

		}

		/** Creating a dataset to hold each series */
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		// achartengine pairs series and series renderers by position, so team two is series 0 and
		// highestTempBarRenderer must be added first below.
		dataset.addSeries(highestTempSeries);
		dataset.addSeries(lowestTempSeries);

		// Each call creates a new renderer object, so a reopened chart starts from these settings
		// again.
		setLowestTempBarRenderer();

		setHighestTempBarRenderer();

		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		setMultiRenderer(size);

		// Label every match with the names of both teams
		for(int i=0,j=1;i<days.length;i++,j+= 2)
		{
			// The label's x is j - 0.5 with j = 2i + 1, which is 2i + 0.5, midway between the two
			// bars; for i = 1, "A\nVs\nB" sits at 2.5.
			String str = teamOneNameArray[i]+"\nVs\n"+teamTwoNameArray[i];
			multiRenderer.addXTextLabel((j-0.5), str);

		}

		multiRenderer.addSeriesRenderer(highestTempBarRenderer);
		multiRenderer.addSeriesRenderer(lowestTempBarRenderer);

		LinearLayout chartContainer = new LinearLayout(_mContext);
		// One "Bar" type per series, in dataset order; the view goes into a new LinearLayout
		// inside the container.
		mChart = ChartFactory.getCombinedXYChartView(
				_mContext, dataset, multiRenderer, new String[] { "Bar", "Bar" });
		chartContainer.addView(mChart);
		_eventListManager.addView(chartContainer);
	}

	/**
	 * To set the bar renderer of team one
	 */
	private void setLowestTempBarRenderer() {

		lowestTempBarRenderer = new XYSeriesRenderer();
		lowestTempBarRenderer.setColor(Color.RED);
		lowestTempBarRenderer.setFillPoints(true);
		lowestTempBarRenderer.setLineWidth(1.0f);
		lowestTempBarRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
		lowestTempBarRenderer.setChartValuesTextSize(10f);
		// Each predicted score is drawn as text at size 10 on its bar, aligned right.
		lowestTempBarRenderer.setDisplayChartValues(true);

	}

	/**
	 * To set the bar renderer of team two
	 */
	private void setHighestTempBarRenderer() {

		highestTempBarRenderer = new XYSeriesRenderer();
		highestTempBarRenderer.setColor(Color.BLUE);
		highestTempBarRenderer.setFillPoints(true);
		highestTempBarRenderer.setLineWidth(1.0f);
		highestTempBarRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);
		highestTempBarRenderer.setChartValuesTextSize(10f);
		highestTempBarRenderer.setDisplayChartValues(true);

	}

	/**
	 * To set the Multi renderer
	 */
	private void setMultiRenderer(int size) {

		// Creating a Chart Multiple Renderer to customize the plotting
		multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setChartTitle("Score Predictions");
		multiRenderer.setXTitle("");
		multiRenderer.setYTitle("");

		// A minimum of -1 leaves one unit of room left of the first bar at x = 0.
		multiRenderer.setXAxisMin(-1.0);

		// The maximum is the match count, not the last bar position: with 3 matches the view spans
		// -1 to 3 while the last bars lie at 4 and 4.9, reached by panning along X. The Y range
		// below is fixed at 0 to 8 and does not follow the parsed scores.
		multiRenderer.setXAxisMax(size);

		// set the Y axis minimum value
		multiRenderer.setYAxisMin(0);
		// set the Y axis maximum value
		multiRenderer.setYAxisMax(8);

		multiRenderer.setLabelsTextSize(8f);
		multiRenderer.setLegendTextSize(10f);
		multiRenderer.setAxisTitleTextSize(10f);

		// Margins to accomodate Axis label
		// top, left, bottom, right
		multiRenderer.setMargins(margins);

		multiRenderer.setChartTitleTextSize(11f);
		// A transparent background and a zero-alpha margin colour let the row's own background
		// show through the whole chart.
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.TRANSPARENT);
		multiRenderer.setMarginsColor(android.graphics.Color
				.argb(0, 255, 0, 0));
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);

		multiRenderer.setBarSpacing(1);
		multiRenderer.setBarWidth(10);

		// With zoom buttons hidden, panning along X is how bars past the initial range come into
		// view.
		multiRenderer.setZoomButtonsVisible(false);

		// Panning along the X axis only
		multiRenderer.setPanEnabled(true, false);

		multiRenderer.setAxesColor(Color.BLACK);
		multiRenderer.setGridColor(Color.BLACK);
		multiRenderer.setLabelsColor(Color.BLACK);
		multiRenderer.setYLabelsColor(0, Color.BLACK);
		multiRenderer.setXLabelsColor(Color.BLACK);

		// No numeric X labels, so the X axis shows only the team-name text labels that openChart
		// adds.
		multiRenderer.setXLabels(0);

	}

	
	/**
	 * Header height is 40dp converted to pixels for the current density; the title is centred and
	 * the arrow sits at the right.
	 */
	private RelativeLayout getTitleManager() {

			RelativeLayout hfm = new RelativeLayout(_mContext);
			

		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		hfm.setLayoutParams(param3);

		hfm.addView(getTitleLabel(_gameEvent.getName(), false,
				Color.rgb(50, 46, 46)));
		hfm.addView(getHandImageField());

		return hfm;
	}

	
	
	/**
	 * Builds the bold ">" marker: a TextView centred vertically at the right of a 79dp-wide
	 * container, which is itself aligned to the parent's right with a 15 px right margin.
	 */
	private RelativeLayout getHandImageField() {
		TextView label = new TextView(_mContext);
		label.setText(">    ");
		label.setTextColor(Color.rgb(50, 46, 46));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("15"));
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		label.setLayoutParams(param);

		
		RelativeLayout imageManager = new RelativeLayout(_mContext);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 79,
				getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(w,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		param1.setMargins(0, 5, 15, 5);

		imageManager.setLayoutParams(param1);

		imageManager.addView(label);
		
		
		return imageManager;
	}
	
	
	/**
	 * Builds a full-width row holding one empty label container of the given height.
	 */
	private RelativeLayout createDetailManager1(int height) {
		RelativeLayout mainRL = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainRL.setLayoutParams(param3);

		LinearLayout hfm = new LinearLayout(_mContext);
		hfm.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hfm.setLayoutParams(param);

		
		
		hfm.addView(getLabelManager("", height, Color.BLACK));
		

		mainRL.addView(hfm);
		return mainRL;

	}
	
	/**
	 * Wraps a label from getLabel1 in a RelativeLayout of the given height with 5 px margins on
	 * every side.
	 */
	private RelativeLayout getLabelManager(String text, int height, int color) {
		RelativeLayout rl = new RelativeLayout(_mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		param.setMargins(5, 5, 5, 5);
		rl.setLayoutParams(param);
		rl.addView(getLabel1(text, color));
		return rl;
	}
	
	
	private TextView getLabel1(String text, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("14"));
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 5, 5, 5);

		label.setLayoutParams(param);
		return label;
	}
	
	

	

	/**
	 * Bold 14sp title, centred both ways in its RelativeLayout parent, with 2 px side margins.
	 */
	private TextView getTitleLabel(String text, boolean right, int color) {
		TextView label = new TextView(_mContext);
		label.setText(text);
		label.setTextColor(color);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, new Float("14"));
		label.getTypeface();
		label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		param.setMargins(2, 0, 2, 0);

		label.setLayoutParams(param);
		return label;
	}

	
	

	/**
	 * One-pixel-tall, full-width strip used as the divider under the header.
	 */
	private LinearLayout getHorizontalLine() {
		LinearLayout line = new LinearLayout(_mContext);
		LinearLayout.LayoutParams tl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(tl);
		line.setBackgroundColor(Color.rgb(50, 46, 46));
		return line;
	}

		
	League getLiveGameEvent() {
		return _gameEvent;
	}

	/**
	 * Collapses the chart container; its chart stays attached until the next addGraph clears it.
	 */
	void hideEventList() {
		_eventListManager.setVisibility(RelativeLayout.GONE);
	}

	@Override
	public void onClick(View v) {
		try
		{
	    // Acts only on header clicks, and only inside a GraphScorePredictionScreen; anywhere else
	    // a tap does nothing.
	    if (v == _titleManager) {
	    	
	    	System.out.println("_titleManager1 = "+_titleManager);
			if (_mContext instanceof GraphScorePredictionScreen) {
				
				System.out.println("_titleManager2 = "+_titleManager);
				GraphScorePredictionScreen scr = (GraphScorePredictionScreen) _mContext;
			
			    // HideEventList runs before this container is made visible, so after the call this
			    // field shows its new chart whatever the screen hid. If addGraph throws, the
			    // visibility line is skipped.
			    scr.HideEventList();
			    addGraph();
			    _eventListManager.setVisibility(RelativeLayout.VISIBLE);
			    
			}
	    }
		}catch (Exception e) {
			System.out.println("Exception: " + e + " ::ScorePredictionField2::onClick");
		}
		
	}
	
	
	
}
