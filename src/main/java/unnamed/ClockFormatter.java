/*
 * Holds one shared set of patterns and formatted results. A widget sets its context and patterns,
 * calls update for hour and minute or updateDate for month, day and weekday, then reads the
 * getters. Patterns stay until the next setter call, so each widget must set its own before
 * updating. A getter returns null until its update has run.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the current time and date, in the context's locale, with the patterns that the widget
 * being drawn sets. One instance is shared by all widgets.
 */
public class ClockFormatter {
	private static final ClockFormatter instance = new ClockFormatter();

	private Context context;
	private String hourPattern = "HH";
	private String minutePattern = "mm";
	private String monthPattern = "MMM";
	private String dayPattern = "d";
	private String weekdayPattern = "EEE";
	private String hour;
	private String minute;
	private String month;
	private String day;
	private String weekday;

	public static ClockFormatter getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setTimePattern(String hourPattern, String minutePattern) {
		this.hourPattern = hourPattern;
		this.minutePattern = minutePattern;
	}

	/** No widget shows the year, so its pattern is not kept. */
	public void setDatePattern(String monthPattern, String dayPattern, String yearPattern) {
		this.monthPattern = monthPattern;
		this.dayPattern = dayPattern;
	}

	public void setWeekdayPattern(String weekdayPattern) {
		this.weekdayPattern = weekdayPattern;
	}

	/**
	 * Hour and minute come from one Date, so they cannot straddle a minute boundary; at 14:05, the
	 * patterns HH and mm give 14 and 05.
	 */
	public void update() {
		Date now = new Date(System.currentTimeMillis());
		hour = format(hourPattern, now);
		minute = format(minutePattern, now);
	}

	public void updateDate() {
		Date now = new Date(System.currentTimeMillis());
		month = format(monthPattern, now);
		day = format(dayPattern, now);
		weekday = format(weekdayPattern, now);
	}

	private String format(String pattern, Date date) {
		// Reads the locale from the context, so setContext must be called before either update.
		return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(date);
	}

	public String getHour() {
		return hour;
	}

	public String getMinute() {
		return minute;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

	public String getWeekday() {
		return weekday;
	}
}
