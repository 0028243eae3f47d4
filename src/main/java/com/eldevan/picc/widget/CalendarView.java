/*
 * Draws a six-week month grid with weekday headers, greys out days before today, marks today and a
 * selected date range, and turns taps into selections reported to a listener. Each onDraw rebuilds
 * the 42 cell day numbers from currentDate in updateDays, then drawDays and the cell loop paint
 * marks and text. A press is mapped to a cell by selectAt and committed on release. One Calendar
 * instance is shared by every method and repointed before each use, and CalendarStyle must be
 * sized by onLayout before anything is drawn.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements View.OnTouchListener {
	private static final String LOG_TAG = "anCalendar";

	private SimpleDateFormat dateFormat;
	/**
	 * Cell index of the current press, or -1 when there is none.
	 */
	private int downIndex = -1;

	private Date selectedStartDate;// 选择的开始日期
	private Date selectedEndDate;// 选择的结束日期

	private Date lastCellDate;
	private Date today;// 当前时间
	private Date firstCellDate;
	private Date currentDate;
	/**
	 * Day-of-month numbers for the 6×7 cells in row-major order: trailing days of the previous
	 * month, then the current month, then leading days of the next month.
	 */
	private int[] dayNumbers = new int[42];
	/**
	 * Index of the current month's day 1; cells before it belong to the previous month.
	 */
	private int firstDayOffset;
	/**
	 * Index just past the current month's last day; cells from here on belong to the next month.
	 */
	private int monthEndIndex;
	private Date downDate;
	/**
	 * In multi-select mode, true after a tap has set a range end, so the next tap starts a new
	 * single-day selection.
	 */
	private boolean rangeStartPending = false;

	private CalendarStyle style;
	private Calendar calendar;

	private OnItemClickListener listener;
	private boolean selectMore = false;
	private int weekStartType = Calendar.MONDAY;
	/**
	 * Today as (year*100 + 0-based month)*100 + day, rebuilt on each draw.
	 */
	private String todayKey;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context) {
		super(context);
		init();
	}

	private void selectAt(float x, float y) {

		// Presses in the header band select nothing.
		if (y > style.paddingTop + style.headerHeight) {
			// Reduces to column floor(x / cellWidth) plus seven times row floor((y - grid top) /
			// cellHeight); x 250 with cellWidth 100 and y 130 below the header with cellHeight 60
			// give column 2, row 2, index 16.
			downIndex = (int) (Math.floor(x / style.cellWidth) + 1)
					+ ((int) (Math.floor((y -( style.paddingTop + style.headerHeight))
							/ Float.valueOf(style.cellHeight)) + 1) - 1) * 7
					- 1;
			Log.d(LOG_TAG, "downIndex:" + downIndex);
			// Cells outside the month take their month from one step back or forward of
			// currentDate.
			calendar.setTime(currentDate);
			if (isPrevMonth(downIndex)) {
				calendar.add(Calendar.MONTH, -1);
			} else if (isNextMonth(downIndex)) {
				calendar.add(Calendar.MONTH, 1);
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[downIndex]);
			downDate = calendar.getTime();
		}
		invalidate();
	}

	private void findRange(int start, int end, Calendar calendar,
			int[] selectedIndex) {
		for (int i = start; i < end; i++) {
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[i]);
			Date d = calendar.getTime();
			// compareTo == 0 needs equal milliseconds, so a match needs the same time of day as
			// the cell dates, which take theirs from currentDate.
			if (d.compareTo(selectedStartDate) == 0) {
				selectedIndex[0] = i;
			}
			if (d.compareTo(selectedEndDate) == 0) {
				selectedIndex[1] = i;
				// Stops once the end is found, so the start must come at or before it in the scan.
				break;
			}
		}
	}

	/**
	 * Marks the pressed cell first, then circles every visible cell of the selected range.
	 */
	private void drawDays(Canvas canvas) {

		if (downDate != null) {
			drawMark(canvas, downIndex, style.rangeColor);
		}

		// Skips when the range lies wholly outside the visible cells; it relies on updateDays
		// having just set firstCellDate and lastCellDate.
		if (selectedEndDate.before(firstCellDate)
				|| selectedStartDate.after(lastCellDate)) {
			return;
		}

		int[] selectedIndex = { -1, -1 };
		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, -1);
		// Scans the previous-month cells, then the month's own cells, then the next month's, with
		// the calendar moved to each block's month, stopping once the end is found.
		findRange(0, firstDayOffset, calendar, selectedIndex);
		if (selectedIndex[1] == -1) {
			calendar.setTime(currentDate);
			findRange(firstDayOffset, monthEndIndex, calendar, selectedIndex);
		}
		if (selectedIndex[1] == -1) {
			calendar.setTime(currentDate);
			calendar.add(Calendar.MONTH, 1);
			findRange(monthEndIndex, 42, calendar, selectedIndex);
		}
		// A range that starts before the first cell or ends after the last one is clipped to the
		// grid edges.
		if (selectedIndex[0] == -1) {
			selectedIndex[0] = 0;
		}
		if (selectedIndex[1] == -1) {
			selectedIndex[1] = 41;
		}

		for (int i = selectedIndex[0]; i <= selectedIndex[1]; i++) {
			drawMark(canvas, i, style.todayColor);
		}
	}

	private void drawMark(Canvas canvas, int index, int color) {
		int col = getColumn(index);
		int row = getRow(index);
		style.circlePaint.setColor(color);

		// Top-left of the cell inside its grid line. The circle is centred in the cell, 4 px
		// lower, with a radius of a third of the cell height, and the shared circlePaint takes a
		// new colour on each call.
		float x = style.cellWidth * (col - 1) + style.lineWidth;
		float y = style.paddingTop + style.headerHeight + style.cellHeight
				* (row - 1) + style.lineWidth;

		canvas.drawCircle((2 * x + style.cellWidth - style.lineWidth) / 2,
				(2 * y + style.cellHeight - style.lineWidth) / 2 + 4,
				(style.cellHeight - style.lineWidth) / 3, style.circlePaint);
	}

	private void drawDayText(Canvas canvas, int index, String text, int color) {
		int col = getColumn(index);
		int row = getRow(index);
		style.dayPaint.setColor(color);
		// Baseline sits at three quarters of the cell height, and x centres the measured text in
		// its column.
		float y = style.paddingTop + style.headerHeight + style.cellHeight
				* (row - 1) + 3 * (style.cellHeight) / 4;
		float x = style.cellWidth * (col - 1)
				+ (style.cellWidth - style.dayPaint.measureText(text)) / 2;
		canvas.drawText(text, x, y, style.dayPaint);
	}

	private boolean isPrevMonth(int index) {
		return index < firstDayOffset;
	}

	private boolean isNextMonth(int index) {
		return index >= monthEndIndex;
	}

	private boolean isInMonth(int index) {
		return index >= firstDayOffset & index < monthEndIndex;
	}

	/**
	 * Both helpers give 1-based positions; index 16 is column 3, row 3.
	 */
	private int getColumn(int index) {
		return index % 7 + 1;
	}

	private int getRow(int index) {
		return index / 7 + 1;
	}

	private void init() {
		today = new Date();
		// The selection starts as a single day, today, which shares currentDate's time of day.
		selectedStartDate = selectedEndDate = currentDate = today;
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		calendar = Calendar.getInstance();
		calendar.setTime(currentDate);

		style = new CalendarStyle();
		style.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(style.backgroundColor);

		setOnTouchListener(this);
	}

	private void updateDays() {
		calendar.setTime(currentDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// the day of the week for this date
		int weekday = calendar.get(Calendar.DAY_OF_WEEK); // 目前日期是一周的第几天

		Log.d(LOG_TAG, "day in week:" + weekday);

		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Moving Sunday to 8 means that with
		// weekStartType MONDAY (2), Monday gives offset 0 and Sunday offset 6; a month starting on
		// Wednesday (4) gets offset 2.
		if (weekday == 1) {
			weekday += 7;
		}

		firstDayOffset = weekday - weekStartType;
		int day = 1;
		dayNumbers[firstDayOffset] = day;
		if (firstDayOffset > 0) {
			// Day 0 rolls back to the previous month's last day, and the preceding cells count
			// down from there.
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			for (int i = firstDayOffset - 1; i >= 0; i--) {
				dayNumbers[i] = day;
				day--;
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
		}

		// The calendar now points at cell 0: the previous month's day shown there, or this month's
		// day 1 when the offset is 0.
		firstCellDate = calendar.getTime();

		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, 1);
		// Next month's day 0 is this month's last day, so its number is the month's length.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		int monthlen = calendar.get(Calendar.DAY_OF_MONTH);

		for (int i = 1; i < monthlen; i++) {
			dayNumbers[firstDayOffset + i] = i + 1;
		}

		// Offset 2 and a 31-day month give monthEndIndex 33, and cells 33..41 hold 1..9.
		monthEndIndex = firstDayOffset + monthlen;
		for (int i = firstDayOffset + monthlen; i < 42; i++) {
			dayNumbers[i] = i - (firstDayOffset + monthlen) + 1;
		}

		// The calendar is on this month's last day, and one day forward reaches the next month,
		// where cell 41's number lies. When the month itself reaches cell 41, it stays in this
		// month.
		if (monthEndIndex < 42) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
		lastCellDate = calendar.getTime();
	}

	public String prevMonth() {
		downIndex = -1;
		calendar.setTime(currentDate);
		// Calendar.add keeps the day but clamps it to the target month's length, so currentDate
		// can move to a smaller day number.
		calendar.add(Calendar.MONTH, -1);
		currentDate = calendar.getTime();
		invalidate();
		return getYearAndmonth();
	}

	public String nextMonth() {
		downIndex = -1;
		calendar.setTime(currentDate);
		calendar.add(Calendar.MONTH, 1);
		currentDate = calendar.getTime();
		invalidate();
		return getYearAndmonth();
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	/**
	 * Returns the shared calendar's time, which drawing and touch handling keep repointing, rather
	 * than a stored date.
	 */
	public Date getCalendatData() {
		return calendar.getTime();
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	/**
	 * Year and 1-based month without padding; 0-based month 2 yields a "-3" suffix.
	 */
	public String getYearAndmonth() {
		calendar.setTime(currentDate);
		return calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(LOG_TAG, "onDraw");
		// Header baseline at three quarters of the header height, with each label centred in its
		// column.
		float headerY = style.paddingTop + 3 * style.headerHeight / 4;
		for (int col = 0; col < style.weekLabels.length; col++) {
			float x = style.cellWidth * col
					+ (style.cellWidth - style.headerPaint
							.measureText(style.weekLabels[col])) / 2;
			canvas.drawText(style.weekLabels[col], x, headerY,
					style.headerPaint);
		}

		// Must run before drawDays and the cell loop, which read the day numbers, offsets and edge
		// dates it sets.
		updateDays();

		drawDays(canvas);

		calendar.setTime(currentDate);
		// Month keys are year*100 + 0-based month, and day keys add *100 + day. Both order by date
		// as integers because month and day stay below 100.
		String curYearMonth = "" + (calendar.get(Calendar.YEAR) * 100
				+ calendar.get(Calendar.MONTH));

		String curMonthDay = "" + ((calendar.get(Calendar.YEAR) * 100
				+ calendar.get(Calendar.MONTH)) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH));
		calendar.setTime(today);
		String todayYearMonth = "" + (calendar.get(Calendar.YEAR) * 100
				+ calendar.get(Calendar.MONTH));
		todayKey = "" + ((calendar.get(Calendar.YEAR) * 100
				+ calendar.get(Calendar.MONTH)) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH));
		
		int todayIndex;
		// The calendar is on today here, so today's cell is the offset plus today's day minus one.
		if (curYearMonth.equals(todayYearMonth)) {
			todayIndex = firstDayOffset + calendar.get(Calendar.DAY_OF_MONTH)
					- 1;
		} else {
			todayIndex = -1;
		}
		for (int i = 0; i < 42; i++) {

			int textColor;
			textColor = style.primaryTextColor;

			// The whole grid is greyed and unmarked when currentDate's day key is before today's,
			// as with months browsed back from today.
			if(Integer.parseInt(curMonthDay)>=Integer.parseInt(todayKey)){
				if (isPrevMonth(i)) {
					
					// Previous-month cells are greyed when the shown month is today's month or
					// earlier.
					if (Integer.parseInt(curYearMonth) <= Integer
							.parseInt(todayYearMonth)) {
						textColor = style.disabledTextColor;
					}
				} else if (isNextMonth(i)) {
				} else if (isInMonth(i)) {

					if (todayIndex != -1 && i < todayIndex) {
						textColor = style.disabledTextColor;
					}
				}

				// Today gets a filled mark with background-coloured text. While a press is active,
				// every other cell is overdrawn with a background-coloured circle, hiding range
				// marks so only the pressed cell stands out.
				if (todayIndex != -1 && i == todayIndex) {
					textColor = style.backgroundColor;
					drawMark(canvas, i, style.selectedColor);
				} else if (i != downIndex && downIndex != -1) {
					drawMark(canvas, i, style.backgroundColor);
				}
	
				drawDayText(canvas, i, "" + dayNumbers[i], textColor);
				// Redraws the pressed cell's number in the background colour over its mark.
				if (i == downIndex) {
					drawDayText(canvas, downIndex, ""
							+ dayNumbers[downIndex], style.backgroundColor);
				}
				
			}else{
				drawDayText(canvas, i, "" + dayNumbers[i],
						style.disabledTextColor);
			}

			
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(LOG_TAG,
				"[onLayout] changed:" + (changed ? "new size" : "not change")
						+ " left:" + l + " top:" + t + " right:" + r
						+ " bottom:" + b);
		// Paints and cell sizes are rebuilt only when the size changes, and drawing depends on
		// them having been built.
		if (changed) {
			style.initPaints();
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent specs are ignored: the view is always the full screen width and a third of the
		// screen height, so a 1920 px tall screen gives 640.
		style.width = getResources().getDisplayMetrics().widthPixels;
		style.height = getResources().getDisplayMetrics().heightPixels * 2 / 6;

		int measureWidth = MeasureSpec
				.makeMeasureSpec(style.width, MeasureSpec.EXACTLY);
		int measureHeight = MeasureSpec.makeMeasureSpec(style.height,
				MeasureSpec.EXACTLY);
		setMeasuredDimension(measureWidth, measureHeight);
		// With EXACTLY specs, View.onMeasure records these same sizes.
		super.onMeasure(measureWidth, measureHeight);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selectAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Only a release after a press inside the grid commits a selection.
			if (downDate != null) {

				String downDateInt = dateFormat.format(downDate);
				// Compares against today. yyyyMMdd numbers order by date, and the same day
				// counts as future.
				String calendarDataInt = dateFormat.format(today);
				boolean futureDate;
				if (Integer.parseInt(downDateInt) < Integer
						.parseInt(calendarDataInt)) {
					futureDate = false;
				} else {
					futureDate = true;
				}

				if (selectMore) {
					// Taps alternate. One sets the range end (or moves the start back when the tap
					// is earlier) and notifies the listener; the next resets to a single day
					// without notifying.
					if (!rangeStartPending) {
						if (downDate.before(selectedStartDate)) {
							selectedEndDate = selectedStartDate;
							selectedStartDate = downDate;
						} else {
							selectedEndDate = downDate;
						}

						rangeStartPending = true;
						if (listener != null) {
							listener.OnItemClick(selectedStartDate,
									selectedEndDate, downDate, futureDate);
						}
					} else {
						selectedStartDate = selectedEndDate = downDate;
						rangeStartPending = false;
					}
				} else {
					selectedStartDate = selectedEndDate = downDate;
					if (listener != null) {
						listener.OnItemClick(selectedStartDate, selectedEndDate,
								downDate, futureDate);
					}
				}
				// Clears the press so the next draw shows only the selection.
				downDate = null;
				downIndex = -1;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			downDate = null;
			downIndex = -1;
			invalidate();
			break;
		}
		// Consuming every event keeps the later events of the gesture coming to this listener.
		return true;
	}

	public void setCalendarData(Date date) {
		calendar.setTime(date);
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否是多选日期开关
	 * 
	 * @param mutil
	 */
	public void setSelectMore(boolean mutil) {
		selectMore = mutil;
	}

	public interface OnItemClickListener {
		public abstract void OnItemClick(Date selectedStartDate,
				Date selectedEndDate, Date downDate, boolean futureDate);
	}

	private class CalendarStyle {
		public float density;
		public int width;
		public int height;

		public float paddingTop;
		public float headerHeight;
		public float cellWidth;
		public float cellHeight;
		public float lineWidth;
		public int backgroundColor = Color.parseColor("#FFFFFF");

		private int primaryTextColor = Color.BLACK;
		private int secondaryTextColor = Color.parseColor("#666666");
		private int disabledTextColor = Color.parseColor("#CCCCCC");

		public int selectedColor = Color.parseColor("#99CCFF");
		public int rangeColor = Color.parseColor("#CCFFFF");
		public int todayColor = Color.RED;

		public Paint linePaint;
		public Paint textPaint;
		public Paint headerPaint;
		public Paint dayPaint;
		public Paint fillPaint;
		public Paint circlePaint;
		public Path gridPath;

		/**
		 * Monday-to-Sunday labels; initPaints swaps in the array that matches weekStartType.
		 */
		public String[] weekLabels = new String[] { "周一", "周二", "周三", "周四",
				"周五", "周六", "周日" };
		public String[] weekLabelsSunFirst = new String[] { "周日", "周一", "周二",
				"周三", "周四", "周五", "周六" };
		public String[] weekLabelsMonFirst = new String[] { "周一", "周二", "周三",
				"周四", "周五", "周六", "周日" };

		public void initPaints() {

			if (weekStartType == Calendar.SUNDAY) {
				weekLabels = weekLabelsSunFirst;
			} else if (weekStartType == Calendar.MONDAY) {
				weekLabels = weekLabelsMonFirst;
			}

			// The header takes 0.91 of a seventh of the height, and six equal rows share the rest.
			// A height of 700 gives a header of 91 and cells 101.5 high, while cellWidth is a
			// seventh of the width.
			float h1 = height / 7.0f;
			paddingTop = 0;
			headerHeight = (float) (0.7 * (h1 + 0.3f * h1));
			cellHeight = (height - paddingTop - headerHeight) / 6.0f;
			cellWidth = width / 7.0f;

			linePaint = new Paint();
			linePaint.setColor(disabledTextColor);
			linePaint.setStyle(Paint.Style.STROKE);

			// Half a density-independent pixel, but at least 1 px.
			lineWidth = (float) (0.5 * density);
			if (lineWidth < 1.0f) {
				lineWidth = 1.0f;
			}

			linePaint.setStrokeWidth(lineWidth);

			textPaint = new Paint();
			textPaint.setColor(primaryTextColor);
			textPaint.setAntiAlias(true);
			float tsize = cellHeight * 0.4f;
			Log.d(LOG_TAG, "text size:" + tsize);
			textPaint.setTextSize(tsize);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);

			headerPaint = new Paint();
			headerPaint.setColor(primaryTextColor);
			headerPaint.setAntiAlias(true);
			headerPaint.setTextSize(headerHeight * 0.6f);
			headerPaint.setTypeface(Typeface.DEFAULT_BOLD);

			dayPaint = new Paint();
			dayPaint.setColor(primaryTextColor);
			dayPaint.setAntiAlias(true);
			dayPaint.setTextSize(cellHeight * 0.5f);
			dayPaint.setTypeface(Typeface.DEFAULT_BOLD);

			// Top line, header bottom line, lines between the six rows and lines between the seven
			// columns.
			gridPath = new Path();
			gridPath.rLineTo(width, 0);
			gridPath.moveTo(0, paddingTop + headerHeight);
			gridPath.rLineTo(width, 0);

			for (int i = 1; i < 6; i++) {
				gridPath.moveTo(0, paddingTop + headerHeight + i * cellHeight);
				gridPath.rLineTo(width, 0);

				gridPath.moveTo(i * cellWidth, paddingTop);
				gridPath.rLineTo(0, height - paddingTop);
			}
			gridPath.moveTo(6 * cellWidth, paddingTop);
			gridPath.rLineTo(0, height - paddingTop);

			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			fillPaint.setColor(secondaryTextColor);
			
			
			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setStyle(Paint.Style.FILL);
			// drawMark overwrites this colour before each circle.
			circlePaint.setColor(todayColor);
		}
	}
}
