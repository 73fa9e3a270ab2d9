// Replacement for the DateTimePicker widget: a small working date-and-time picker view. It shows
// either a DatePicker or a TimePicker, with two buttons above to switch between them.
package com.ptashek.widgets.datetimepicker;

import java.util.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class DateTimePicker extends LinearLayout {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button dateButton;
	private Button timeButton;

	public DateTimePicker(Context context) {
		super(context);
		build(context);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	private void build(Context context) {
		setOrientation(VERTICAL);

		LinearLayout switches = new LinearLayout(context);
		switches.setOrientation(HORIZONTAL);
		dateButton = new Button(context);
		dateButton.setText("Date");
		timeButton = new Button(context);
		timeButton.setText("Time");
		switches.addView(dateButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		switches.addView(timeButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		addView(switches, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		addView(datePicker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(timePicker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDate();
			}
		});
		timeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTimeView();
			}
		});

		reset();
		showDate();
	}

	/** Puts both pickers at the given time (to the minute). */
	public void setDateTime(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
	}

	/** Shows the time part. */
	public void setTimeView() {
		datePicker.setVisibility(View.GONE);
		timePicker.setVisibility(View.VISIBLE);
		dateButton.setEnabled(true);
		timeButton.setEnabled(false);
	}

	private void showDate() {
		timePicker.setVisibility(View.GONE);
		datePicker.setVisibility(View.VISIBLE);
		dateButton.setEnabled(false);
		timeButton.setEnabled(true);
	}

	/** The date and time the pickers show, seconds at zero. */
	public long getDateTimeMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getHour(), timePicker.getMinute(), 0);
		return calendar.getTimeInMillis();
	}

	/** Back to now. */
	public void reset() {
		setDateTime(System.currentTimeMillis());
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}
}
