/*
 * Activity that shows one Jalali month on a fixed grid of 42 day cells and steps by a month, a
 * year or ten years. Only year and month are state, and showMonth redraws everything from them.
 * The weekday of the month's first day comes from converting day 1 to Gregorian and asking
 * GregorianCalendar. Tapping a filled cell ends the activity with the chosen date.
 */
package org.evlavio.mobileinsurance.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.evlavio.mobileinsurance.R;

/**
 * Jalali date picker. Opens on the month of extra "SELECTED_DATE" ("yyyy/MM/dd", today's when
 * unreadable) and returns the tapped day in "JALALI_DATE".
 */
public class JalaliCalendar extends Activity implements View.OnClickListener {

	/**
	 * Display names of the twelve months, indexed by month - 1.
	 */
	static final String[] MONTHS = { "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
			"\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
			"\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
			"\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc",
			"\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f" };

	/**
	 * month is 1 to 12 whenever showMonth runs, because onClick wraps it back into range before
	 * redrawing.
	 */
	int year, month;
	TextView month_view, year_view;
	TextView[] days = new TextView[42];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cal);

		String date = getIntent().getStringExtra("SELECTED_DATE");
		// Only the year and month of the date are used; the regex makes sure both parse as
		// numbers, and the day part is ignored.
		if (date == null || !date.matches("\\d{4}/(0[1-9]|1[0-2])/\\d{2}"))
			date = Utility.getToday();
		year = Integer.parseInt(date.substring(0, 4));
		month = Integer.parseInt(date.substring(5, 7));

		month_view = (TextView) findViewById(R.id.month);
		year_view = (TextView) findViewById(R.id.year);
		int[] ids = { R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6,
				R.id.day7, R.id.day8, R.id.day9, R.id.day10, R.id.day11, R.id.day12, R.id.day13,
				R.id.day14, R.id.day15, R.id.day16, R.id.day17, R.id.day18, R.id.day19, R.id.day20,
				R.id.day21, R.id.day22, R.id.day23, R.id.day24, R.id.day25, R.id.day26, R.id.day27,
				R.id.day28, R.id.day29, R.id.day30, R.id.day31, R.id.day32, R.id.day33, R.id.day34,
				R.id.day35, R.id.day36, R.id.day37, R.id.day38, R.id.day39, R.id.day40, R.id.day41 };
		for (int i = 0; i < 42; i++) {
			days[i] = (TextView) findViewById(ids[i]);
			days[i].setOnClickListener(this);
		}
		int[] moves = { R.id.prev_month, R.id.next_month, R.id.prev_year, R.id.next_year,
				R.id.prev_10_years, R.id.next_10_years };
		for (int i = 0; i < moves.length; i++)
			findViewById(moves[i]).setOnClickListener(this);

		showMonth();
	}

	/**
	 * Lays the month's days on the grid, Saturday first.
	 */
	public void showMonth() {
		month_view.setText(MONTHS[month - 1]);
		year_view.setText(String.valueOf(year));

		String[] g = Utility.JalaliToGregorian(year + "/" + Utility.addZeroBefore(month) + "/01")
				.split("/");
		Calendar cal = new GregorianCalendar(Integer.parseInt(g[0]), Integer.parseInt(g[1]) - 1,
				Integer.parseInt(g[2]));
		// SATURDAY is 7 and SUNDAY 1, so this gives Saturday 0 to Friday 6.
		int first = cal.get(Calendar.DAY_OF_WEEK) % 7;
		// Months 1 to 6 have 31 days and 7 to 11 have 30; month 12 has 30 in a leap year and 29
		// otherwise.
		int length = month <= 6 ? 31 : month <= 11 ? 30 : Utility.isJalaliLeapYear(year) ? 30 : 29;

		for (int i = 0; i < 42; i++) {
			// Cell i holds day i - first + 1. For example, first = 3 puts day 1 in cell 3, and a
			// 31-day month ends in cell 33; the latest start, 6, still ends in cell 36, inside the
			// 42 cells.
			int day = i - first + 1;
			if (day >= 1 && day <= length) {
				days[i].setText(String.valueOf(day));
				days[i].setEnabled(true);
			} else {
				days[i].setText("");
				days[i].setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev_month:
			month--;
			break;
		case R.id.next_month:
			month++;
			break;
		case R.id.prev_year:
			year--;
			break;
		case R.id.next_year:
			year++;
			break;
		case R.id.prev_10_years:
			year -= 10;
			break;
		case R.id.next_10_years:
			year += 10;
			break;
		default:
			String day = ((TextView) v).getText().toString();
			// Any other id is a day cell; an empty, disabled one is ignored.
			if (day.equals(""))
				return;
			Intent intent = new Intent();
			// addZeroBefore pads month and day, so the result has the same yyyy/MM/dd form this
			// picker accepts on input.
			intent.putExtra("JALALI_DATE", year + "/" + Utility.addZeroBefore(month) + "/"
					+ Utility.addZeroBefore(Integer.parseInt(day)));
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// A month step can leave 0 or 13, and this wrap moves into the neighbouring year; year
		// steps never change the month.
		if (month < 1) {
			month = 12;
			year--;
		} else if (month > 12) {
			month = 1;
			year++;
		}
		showMonth();
	}
}
