/*
 * Static helpers for the rest of the app: screen measurements, number and date string formatting,
 * Jalali/Gregorian conversion and day arithmetic, input validators, and Android tasks such as
 * toasts, calendar reminders, copying a bundled database to external storage and checking network
 * and Play services. Dates travel between methods as "yyyy/MM/dd" strings. getToday and
 * getYesterday format the Gregorian clock date and pass it to GregorianToJalali,
 * getAgeFromBirthDate reads getToday, and getDaysBetween combines getNumOfPassedDays with
 * isJalaliLeapYear. The validators return small integer codes for badly shaped input. copyDbFile
 * keeps a FORCE_COPY flag in shared preferences between calls.
 */
package org.evlavio.mobileinsurance.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.evlavio.mobileinsurance.R;

/**
 * this is a utility class which contains several methods for several purposes
 * 
 */
@SuppressLint("SimpleDateFormat")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Utility {

	static String ClassName = "";

	/**
	 * a public method to measure the width of the device's screen
	 * 
	 * @param activity
	 *            , the activity which is supposed to call the method
	 * @return width in dp scale as a double
	 */
	public static double getWidth(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The result is the pixel width divided by density * 160, the logical dots per inch. For
		// example, 1080 pixels at density 3.0 gives 1080 / 480 = 2.25.
		double density = dm.density * 160.0f;
		return dm.widthPixels / density;
	}

	/**
	 * a public method to measure the width of the device's screen
	 * 
	 * @param activity
	 *            , the activity which is supposed to call the method
	 * @return width in pixel scale as a double
	 */
	public static double getWidthPixel(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * a public method to measure the height of the device's screen
	 * 
	 * @param activity
	 *            , the activity which is supposed to call the method
	 * @return height in dp scale as a double
	 */
	public static double getHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Same computation as getWidth, applied to the pixel height.
		double density = dm.density * 160.0f;
		return dm.heightPixels / density;
	}

	/**
	 * a public method to measure the height of the device's screen
	 * 
	 * @param activity
	 *            , the activity which is supposed to call the method
	 * @return height in pixel scale as a double
	 */
	public static double getHeightPixel(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * a public method to add ',' symbol to each three digit of a number
	 * 
	 * 
	 * @param input
	 *            , the string which contains the numeric part
	 * @return string containing the string with ',' symbol added
	 */
	public static String addComma(String input) {

		// The grouping pattern puts a comma after every three digits, so formatting 1345678 gives
		// "1,345,678".
		NumberFormat formatter = new DecimalFormat("###,###,###,###");
		// Null, empty and the literal "anyType{}" all give an empty string instead of a parse
		// error.
		if (input == null || input.equals("") || input.equals("anyType{}"))
			return "";
		// Inputs of up to seven characters are parsed as an int directly. Any non-digit character
		// throws NumberFormatException.
		if (input.length() <= 7)
			return formatter.format(Integer.parseInt(input));
		// Longer inputs have their six low digits split off and both halves recurse, so each
		// parseInt stays small. A "1" is put before the low part so its leading zeros survive
		// formatting, and substring(1) drops it again. For example, "12345678" becomes "12" +
		// ",345,678", and "10000005" becomes "10" + ",000,005".
		return addComma(input.substring(0, input.length() - 6))
				+ addComma("1" + input.substring(input.length() - 6))
						.substring(1);
	}

	/**
	 * a public method to remove every ',' symbol of a string
	 * 
	 * @param input
	 *            , the string which contains the numeric part
	 * @return string containing the string with ',' symbol removed
	 */
	public static String removeComma(String input) {

		String output = "";
		// Splitting on the comma and joining the pieces removes every comma. Trailing empty pieces
		// that split drops hold no characters, so nothing else is lost. Null input throws
		// NullPointerException.
		String[] parts = input.split(",");
		for (String part : parts) {
			output += part;
		}
		return output;
	}

	/**
	 * a public method to remove every ' ' symbol of a string
	 * 
	 * @param input
	 *            , the string which contains the string part
	 * @return string containing the string with ' ' symbol removed
	 */
	public static String removeSpace(String input) {

		String output = "";
		// Same split-and-join as removeComma, on single spaces only, so tabs and other whitespace
		// stay.
		String[] parts = input.split(" ");
		for (String part : parts) {
			output += part;
		}
		return output;
	}

	/**
	 * a public method to remove every '/' symbol of a string
	 * 
	 * @param input
	 *            , the string which contains the string part
	 * @return string containing the string with '/' symbol removed
	 */
	public static String removeSlash(String input) {
		String output = "";
		String[] parts = input.split("/");
		for (String part : parts) {
			// Each piece also goes through removeUnderline, so both slashes and underscores
			// disappear. intDateToStringDate relies on this to strip its own placeholders.
			output += removeUnderline(part);
		}
		return output;

	}

	/**
	 * a public method to remove every '_' symbol of a string
	 * 
	 * @param input
	 *            , the string which contains the string part
	 * @return string containing the string with '_' symbol removed
	 */
	public static String removeUnderline(String input) {
		String output = "";
		// Same split-and-join as removeComma, on underscores.
		String[] parts = input.split("_");
		for (String part : parts) {
			output += part;
		}
		return output;

	}

	/**
	 * a public method to change an string date concluding digits only to a
	 * formatted date with seperation symbols
	 * 
	 * @param input
	 *            , the string date which contains digits only
	 * @return string date containing the string date in formatted manner
	 * 
	 *         for example "13920506" will be converted to "1392/05/06"
	 */

	public static String intDateToStringDate(String input) {
		// Stripping slashes and underscores first means a partly formatted value such as
		// "1392/0_/__" comes back as "13920" and is masked again, so the method can run on every
		// edit.
		String s = removeSlash(input);
		// Lengths 0 to 8 are padded with underscores to the "yyyy/MM/dd" mask; for example,
		// "13920" becomes "1392/0_/__". Every branch produces ten characters, so once one branch
		// applies, none of the later length checks match.
		if (s.length() == 0)
			s = "____/__/__";
		if (s.length() == 1)
			s += "___/__/__";
		if (s.length() == 2)
			s += "__/__/__";
		if (s.length() == 3)
			s += "_/__/__";
		if (s.length() == 4)
			s += "/__/__";
		if (s.length() == 5)
			s = s.substring(0, 4) + "/" + s.substring(4) + "_/__";
		if (s.length() == 6)
			s = s.substring(0, 4) + "/" + s.substring(4) + "/__";
		if (s.length() == 7)
			s = s.substring(0, 4) + "/" + s.substring(4, 6) + "/"
					+ s.substring(6) + "_";
		if (s.length() == 8)
			s = s.substring(0, 4) + "/" + s.substring(4, 6) + "/"
					+ s.substring(6);
		// Inputs longer than eight characters come back with slashes and underscores removed and
		// no mask applied.
		return s;
	}

	/**
	 * a public method returning the integer quotient of a division
	 * 
	 * @param a
	 *            : is numerator , b : is denominator
	 * @return quotient of numerator divided by denominator
	 */
	public static int div(int a, int b) {
		// Integer division truncates toward zero, and a zero divisor throws ArithmeticException.
		return a / b;
	}

	/**
	 * a public method to get an integer containing a digit or two digits and
	 * add 0 before digit
	 * 
	 * @param number
	 *            , the integer needed to be added 0 before
	 * @return string containing the string digit with 0 before
	 */
	public static String addZeroBefore(int number) {
		// Pads one-digit values to two characters, so 7 gives "07" and 12 gives "12". This is used
		// for the month and day of converted dates.
		if (number < 10)
			return ("0" + number);
		else
			return (number + "");
	}

	/**
	 * a public function in order to change date which is based on Jalali
	 * calendar to corresponding date according to Gregorian calendar
	 */
	public static String JalaliToGregorian(String get_date) {

		// The year is read from characters 0-3, the month from 5-6 and the day from index 8 on,
		// whatever characters stand between them.
		int j_y = Integer.parseInt(get_date.substring(0, 4));
		int j_m = Integer.parseInt(get_date.substring(5, 7));
		int j_d = Integer.parseInt(get_date.substring(8));
		int gy;
		int gm;
		int gd;
		int jy;
		int jm;
		int jd;
		int g_day_no;
		int j_day_no;
		int i;
		int[] g_days_in_month = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
				31 };
		int[] j_days_in_month = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30,
				29 };
		// Days are counted from the start of Jalali year 979, with zero-based month and day, so
		// 979/01/01 has count 0.
		jy = j_y - 979;
		jm = j_m - 1;
		jd = j_d - 1;
		// Whole years give 365 days each, plus 8 leap days per full 33-year cycle, plus div(jy %
		// 33 + 3, 4) within the current cycle. For "1403/01/01", jy is 424, which gives 154760 +
		// 12 * 8 + 7 = 154863.
		j_day_no = 365 * jy + div(jy, 33) * 8 + div(jy % 33 + 3, 4);
		// Adds the lengths of the completed Jalali months. At most 11 months are completed, so the
		// 29-day last entry is never summed.
		for (i = 0; i < jm; ++i) {
			j_day_no += j_days_in_month[i];
		}

		// Adding 79 moves to a count from 1600/01/01, the Gregorian start used below. The example
		// becomes 154863 + 0 + 79 = 154942.
		g_day_no = j_day_no + jd + 79;

		// Removes whole 400-year cycles. 154942 / 146097 = 1, so gy becomes 2000 and 8845 days
		// remain.
		gy = 1600 + 400 * (div(g_day_no, 146097)); /*
													 * 146097 = 365*400 + 400/4
													 * - 400/100 + 400/400
													 */
		g_day_no = g_day_no % 146097;

		// The first century of a cycle has 36525 days and the others 36524. Once past the first, a
		// count of 365 or more gets a day added back, because that century's first year has no 29
		// February. This keeps the following 1461-day steps aligned.
		if (g_day_no >= 36525) /* 36525 = 365*100 + 100/4 */
		{
			g_day_no--;
			gy += 100 * (div(g_day_no, 36524)); /*
												 * 36524 = 365*100 + 100/4 - 100/
												 * 100
												 */
			g_day_no = g_day_no % 36524;

			if (g_day_no >= 365)
				g_day_no++;
		}

		// Removes whole 4-year blocks. 8845 / 1461 = 6, so gy becomes 2024 and 79 days remain.
		gy += 4 * (div(g_day_no, 1461)); /* 1461 = 365*4 + 4/4 */
		g_day_no = g_day_no % 1461;

		// The first year of a block has 366 days. Past it, one day is dropped and the rest splits
		// into 365-day years. With 79 days this branch is skipped.
		if (g_day_no >= 366) {
			g_day_no--;
			gy += (div(g_day_no, 365));
			g_day_no = (g_day_no) % 365;
		}

		// February gets 29 days in a Gregorian leap year before the month walk. The array is
		// local, so every call starts again from 28.
		if ((gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0)
			g_days_in_month[1] = 29;
		// Subtracts month lengths until the remainder fits. Here 79 - 31 - 29 = 19 leaves i = 2,
		// so the example returns "2024/03/20".
		for (i = 0; g_day_no >= g_days_in_month[i]; i++) {
			g_day_no -= g_days_in_month[i];
		}
		gm = i + 1;
		gd = g_day_no + 1;

		return gy + "/" + addZeroBefore(gm) + "/" + addZeroBefore(gd);
	}

	/**
	 * a public function in order to change date which is based on Gregorian
	 * calendar to corresponding date according to Jalali calendar
	 */
	public static String GregorianToJalali(String g_date) {

		// Parses the year, month and day by position, the same way JalaliToGregorian does.
		int g_y = Integer.parseInt(g_date.substring(0, 4));
		int g_m = Integer.parseInt(g_date.substring(5, 7));
		int g_d = Integer.parseInt(g_date.substring(8));
		int gy;
		int gm;
		int gd;
		int jy;
		int jm;
		int jd;
		int g_day_no;
		int j_day_no;

		int j_np;
		int i;
		int[] g_days_in_month = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
				31 };
		int[] j_days_in_month = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30,
				29 };
		// Counts from 1600/01/01, with zero-based month and day.
		gy = g_y - 1600;
		gm = g_m - 1;
		gd = g_d - 1;

		// Adds 365 days per year plus the leap days of the earlier years, using the 4, 100 and 400
		// rules. For "2024/03/20", gy is 424, which gives 154760 + 106 - 5 + 2 = 154863.
		g_day_no = 365 * gy + div(gy + 3, 4) - div(gy + 99, 100)
				+ div(gy + 399, 400);

		// Adds the completed months with February counted as 28 days, so the example adds 31 + 28
		// = 59.
		for (i = 0; i < gm; ++i) {
			g_day_no += g_days_in_month[i];
		}
		// A leap year past February gets its extra day here, and then the day of the month is
		// added. The example reaches 154863 + 59 + 1 + 19 = 154942.
		if (gm > 1 && ((gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0)))
			/* leap and after Feb */
			g_day_no++;
		g_day_no += gd;

		// Removes the same 79-day offset, giving a count from 979/01/01 of 154863.
		j_day_no = g_day_no - 79;

		// 12053 is 33 * 365 + 8, one 33-year cycle with its 8 leap days. 154863 holds 12 cycles,
		// with 10227 days left over.
		j_np = div(j_day_no, 12053);
		j_day_no = j_day_no % 12053;

		// Each cycle adds 33 years and each 1461-day block adds 4 more. 10227 / 1461 = 7, so jy =
		// 979 + 396 + 28 = 1403 with 0 days left.
		jy = 979 + 33 * j_np + 4 * (div(j_day_no, 1461));

		j_day_no %= 1461;

		// The first year of a block has 366 days. Past it, that extra day is dropped and the rest
		// splits into 365-day years.
		if (j_day_no >= 366) {
			jy += (div(j_day_no - 1, 365));
			j_day_no = (j_day_no - 1) % 365;
		}

		// Walks the Jalali month lengths but stops at the twelfth month, so counts from 336 upward
		// stay in month 12, even past its 29 listed days. The example stops at once and returns
		// "1403/01/01".
		for (i = 0; i < 11 && j_day_no >= j_days_in_month[i]; ++i) {
			j_day_no -= j_days_in_month[i];
		}
		jm = i + 1;
		jd = j_day_no + 1;
		return jy + "/" + addZeroBefore(jm) + "/" + addZeroBefore(jd);
	}

	/**
	 * a public function in order to get age of a person from his/her birthdate
	 * 
	 * @param BirthDate
	 *            , a string contains a date
	 * @return age in the form of an integer
	 */
	public static int getAgeFromBirthDate(String BirthDate) {

		// get today's date
		String today = getToday();

		// take the first four digits of today's date which equals to current
		// year
		String today_y = today.substring(0, 4);

		// get born year
		String birth_y = BirthDate.substring(0, 4);

		// calculate the age of the person
		int age = Integer.parseInt(today_y) - Integer.parseInt(birth_y);

		// Only the year parts are compared, so the result is today's Jalali year minus the birth
		// year, whatever the month and day. BirthDate must start with a four-digit Jalali year.
		return age;

	}

	/**
	 * a public function aimed to return the ID of a customer's policies from
	 * the ID string used in preferences class
	 * 
	 * @param input
	 *            , the ID combined with many other details which is saved in
	 *            preference
	 * @return the ID itself
	 */
	public static int getID(String input) {
		int id;
		// Uses the text before the first hyphen. A "..." placeholder maps to 0, and any other
		// non-number throws NumberFormatException.
		String[] parts = input.split("-");
		if (parts[0].equals("..."))
			id = 0;
		else
			id = Integer.parseInt(parts[0]);
		return id;
	}

	/**
	 * a public function aimed to return the row value of a customer's policies
	 * from the ID string used in preferences class
	 * 
	 * @param input
	 *            , the ID combined with many other details which is saved in
	 *            preference
	 * @return the row value
	 */
	public static int getRow(String input) {
		int row;
		// Uses the text before the first underscore and parses everything from index 31 on as the
		// row. A prefix of 31 characters or fewer gives 0.
		String[] parts = input.split("_");
		if (parts[0].length() <= 31)
			row = 0;
		else
			row = Integer.parseInt(parts[0].substring(31));
		return row;
	}

	/**
	 * a public function used to check whether a date is in correct format or
	 * not.
	 * 
	 * @param date
	 *            , the date in string format which is supposed to be checked
	 * @return true if it has a correct format, false if it is not correct
	 */
	public static boolean isCorrectDate(String date) {
		// Checks only the shape: ten characters with slashes at indexes 4 and 7. The other
		// characters are not checked, so "abcd/ef/gh" passes.
		return date.length() == 10 && date.charAt(4) == '/'
				&& date.charAt(7) == '/';
	}

	/**
	 * a public method used to detect whether an EditText class is not empty
	 * 
	 * @param et
	 *            , the instance of an EditText class
	 * @return true if it is not empty or false if it is
	 */
	public static boolean isNotEmpty(EditText et) {
		return !et.getText().toString().equals("")
				&& et.getText().toString() != null;
	}

	/**
	 * a public method used to detect whether an EditText class is filled with a
	 * four digit number or not
	 * 
	 * @param et
	 *            , the instance of an EditText class
	 * @return true if it the EditText class has four digits, otherwise false
	 */
	public static boolean isFourDigits(EditText et) {
		// Counts characters, not digits, so any four characters pass.
		return et.getText().toString().length() == 4;
	}

	/**
	 * a public method used to detect whether a year string has four characters
	 * 
	 * @param year
	 *            , the string which is supposed to be a four digit year
	 * @return true if it has four characters, otherwise false
	 */
	public static boolean isCompleteYearFormat(String year) {
		return year.length() == 4;
	}

	/**
	 * a public method aimed to divide a long string that is suppose to be
	 * displayed in a small Textview into several lines to avoid having one-line
	 * texts that exceed the borders of a Textview
	 * 
	 * @param input
	 *            , the string which is supposed to be wrapped into several
	 *            lines
	 * @param lineSize
	 *            , the maximum amount of characters in a line
	 * @return the string with the agreed restriction
	 */
	public static String wrapString(String input, int lineSize) {
		String output;
		if (input.length() > lineSize) {
			int i = lineSize;
			// The search for a space starts at index lineSize. The input is longer than lineSize
			// here, so that index always exists.
			while (i > 0 && input.charAt(i) != ' ')
				i--;
			// No space to break at: the line is cut at lineSize.
			if (i == 0)
				i = lineSize;
			// The space stays at the start of the next piece, so wrapString("ab cd ef", 4) gives
			// "ab", " cd" and " ef" on three lines. A remainder whose only space is at index 0 is
			// cut at lineSize instead.
			output = input.substring(0, i)
					+ "\n"
					+ wrapString(input.substring(i, input.length()), lineSize);
			return output;
		} else {
			output = input;
			return output;
		}
	}

	/**
	 * a public method aimed to provide today's date in Shamsi
	 * 
	 * @return string of date today
	 */
	public static String getToday() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Formats the device's current date as Gregorian "yyyy/MM/dd" in the default time zone,
		// the layout GregorianToJalali parses. The Jalali form of that date is returned.
		return GregorianToJalali(sdf.format(date));
	}

	/**
	 * a public method aimed to offer yesterday's date
	 * 
	 * @return string contains yesterday's date
	 */
	public static String getYesterday() {
		// Currently today
		Calendar cal = Calendar.getInstance();

		// Subtract 1
		cal.add(Calendar.DATE, -1);

		// Still Gregorian
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Calendar.add rolls back across month and year boundaries before the conversion to
		// Jalali.
		return GregorianToJalali(sdf.format(cal.getTime()));
	}

	/**
	 * a public method aimed to get the day before a Gregorian calendar date
	 * 
	 * @param date
	 *            , the data string in Gregorian format
	 * @return the date of the previous day in Gregorian format
	 */
	public static String getGregorianLastDayOf(String date) {

		String parts[] = date.split("/");

		// GregorianCalendar months are zero-based, hence the - 1. add then handles rollover, so
		// "2024/03/01" gives "2024/02/29". The result stays Gregorian and is zero-padded.
		Calendar cal = new GregorianCalendar(Integer.parseInt(parts[0]),
				Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		cal.add(Calendar.DATE, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		return sdf.format(cal.getTime());

	}

	/**
	 * a public method aimed to recognize date of one week before a Gregorian
	 * calendar date
	 * 
	 * @param date
	 *            , a string containing Gregorian date
	 * @return a string contains the date of one week before input
	 */
	public static String getGregorianLastWeekOf(String date) {

		String parts[] = date.split("/");

		// Same parsing as getGregorianLastDayOf, stepping back seven days instead, so "2024/03/05"
		// gives "2024/02/27".
		Calendar cal = new GregorianCalendar(Integer.parseInt(parts[0]),
				Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		cal.add(Calendar.DATE, -7);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		return sdf.format(cal.getTime());

	}

	/**
	 * a public method used to return the date consisting of a year after the
	 * date given
	 * 
	 * @param date
	 *            , the date supposed to be increased by a year
	 * @return a string containing new date aftr a year
	 */
	public static String getNextYear(Date date) {

		// setYear changes the caller's Date object itself, so the passed date is one year later
		// after the call. The same later date is returned in Jalali form.
		date.setYear(date.getYear() + 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return GregorianToJalali(sdf.format(date));
	}

	/**
	 * a public method used to return the date consisting of a year after the
	 * date given
	 * 
	 * @param date
	 *            , the date supposed to be increased by a year
	 * @return a string containing new date aftr a year
	 */
	public static String getNextYear(String date) {
		String[] parts = date.split("/");
		// Adds one to the year and keeps the month and day text as given, so "1402/12/29" gives
		// "1403/12/29". Nothing is validated, so any calendar's string works.
		int next_year = Integer.parseInt(parts[0]) + 1;
		return next_year + "/" + parts[1] + "/" + parts[2];
	}

	/**
	 * a public method aimed to check whether an input year in Shamsi format is
	 * intercalary or not
	 * 
	 * @param year
	 *            , the input intercalary year is supposed to be discovered
	 * @return true for one intercalaryyear and false for non-intercalary year
	 * */
	public static boolean isJalaliLeapYear(int year) {

		int baseLeapYear = 1354;
		int A = year - baseLeapYear;
		// Leap years are the listed offsets within a 33-year cycle counted from 1354. For 1403 the
		// offset is 49 % 33 = 16, a leap year, and for 1402 it is 15, which is not. Java's
		// remainder is negative for years before 1354, so there only offsets divisible by 33
		// match.
		return (A % 33 == 0) || (A % 33 == 4) || (A % 33 == 8)
				|| (A % 33 == 12) || (A % 33 == 16) || (A % 33 == 21)
				|| (A % 33 == 25) || (A % 33 == 29);

	}

	/**
	 * a public method is aimed to recognize whether a date contains a bigger
	 * date or not
	 * 
	 * @param date1
	 *            , the first date which is supposed to be bigger
	 * @param date2
	 *            , the second part which is supposed to be smaller
	 * @return true if the first part is bigger ,and false if it is not the case
	 */

	public static boolean isGreater(String date1, String date2) {

		int date1Values[] = new int[3];
		int date2Values[] = new int[3];

		String[] parts1 = date1.split("/");
		String[] parts2 = date2.split("/");

		date1Values[0] = Integer.parseInt(parts1[0]);
		date1Values[1] = Integer.parseInt(parts1[1]);
		date1Values[2] = Integer.parseInt(parts1[2]);

		date2Values[0] = Integer.parseInt(parts2[0]);
		date2Values[1] = Integer.parseInt(parts2[1]);
		date2Values[2] = Integer.parseInt(parts2[2]);

		// Compares year, then month, then day, all as numbers. Equal dates return true, so this is
		// a greater-or-equal test. "1403/5/1" and "1403/05/01" compare as equal.
		return date1Values[0] >= date2Values[0]
				&& (date1Values[0] != date2Values[0]
						|| date1Values[1] >= date2Values[1] && (date1Values[1] != date2Values[1] || date1Values[2] >= date2Values[2]));

	}

	/**
	 * a public method aimed to count the days of the year that have passed
	 * until a date
	 * 
	 * @param date
	 *            , the date in Shamsi format
	 * @return number of passed days of the year until date
	 * 
	 *         passed days are calculated like this: Month 1 : 31 days Month 2 :
	 *         31 days Month 3 : 31 days Month 4 : 31 days Month 5 : 31 days
	 *         Month 6 : 31 days Month 7 : 30 days Month 8 : 30 days Month 9 :
	 *         30 days Month 10 : 30 days Month 11 : 30 days Month 12 : 29 or 30
	 *         days
	 */
	public static int getNumOfPassedDays(String date) {
		String[] dateParts = date.split("/");
		// Only the month and day are read and the year is ignored, so the twelfth month counts the
		// same in leap and common years.
		int month = Integer.parseInt(dateParts[1]);
		int day = Integer.parseInt(dateParts[2]);
		int numOfDays;

		// The first six months have 31 days, giving 186 days before month 7, and both branches
		// agree for month 7. For example, "1403/08/10" gives 186 + 30 + 10 = 226.
		if (month <= 7) {
			numOfDays = (month - 1) * 31 + day;
		} else {
			numOfDays = 186 + (month - 7) * 30 + day;
		}

		return numOfDays;

	}

	/**
	 * a public method aimed to calculate the number of days between two dates
	 * using getNumOfPassedDays
	 * 
	 * @param start
	 *            , the older date which would be subtracted from the newer date
	 * @param end
	 *            , the newer date that it's seniority is asked
	 * @return the number of days which have passed between the two dates
	 */
	public static int getDaysBetween(String start, String end) {

		String[] startParts = start.split("/");
		String[] endParts = end.split("/");

		int startYear = Integer.parseInt(startParts[0]);
		int endYear = Integer.parseInt(endParts[0]);
		int dif;
		// Across years, the result is the days left in the start year, plus 365 or 366 for each
		// whole year in between, plus the end date's day number. From "1402/12/29" to "1403/01/01"
		// that is (365 - 365) + 0 + 1 = 1.
		if (startYear != endYear) {

			int daysOfYearsBetween = 0;
			for (int i = startYear + 1; i < endYear; i++) {
				if (isJalaliLeapYear(i)) {
					daysOfYearsBetween += 366;
				} else {
					daysOfYearsBetween += 365;
				}
			}

			boolean isLeap = isJalaliLeapYear(startYear);
			int daysLeftInStartYear = isLeap ? 366 - getNumOfPassedDays(start) : 365
					- getNumOfPassedDays(start);
			dif = daysLeftInStartYear + getNumOfPassedDays(end) + daysOfYearsBetween;
		} else {
			// Within one year the result is a difference of day numbers, which is negative when
			// end comes before start.
			dif = getNumOfPassedDays(end) - getNumOfPassedDays(start);

		}

		return dif;

	}

	/**
	 * a public method aimed to detect the number of pixels in a dp of current
	 * density of presence device
	 * 
	 * @return float number
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The scale factor from dp to pixels, for example 2.0 on a 320 dpi display.
		return metrics.density;
	}

	/**
	 * a public method to detect whether device is online or not
	 * 
	 * @param activity
	 *            , the instance of the activity class that is supposed to check
	 *            the device's availibity for online connection or not
	 * @return true if device is connecting to the Internet or false if not
	 */
	public static boolean isOnline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked, and a network that is still connecting already
		// counts as online. With no active network, getActiveNetworkInfo returns null and the
		// method returns false.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;

		}
		return false;
	}

	/**
	 * a public method which capsulizes the creation, customization and display
	 * of Toasts which would be shown to the user of the application
	 * 
	 * @param activity
	 *            , the activity class that calls this method
	 * @param message
	 *            , the information message in string format which would be
	 *            shown
	 * @param icon
	 *            , the drawable id of image associated with the message
	 */
	public static void showToast(final Activity activity, final String message,
			final int icon) {

		// Full-width layout parameters for the toast's root view.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final Toast toast = Toast.makeText(activity, message,
				Toast.LENGTH_LONG);

		// These casts expect the default toast view to be a LinearLayout whose first child is the
		// message TextView. Any other layout throws ClassCastException here.
		LinearLayout toastLayout = (LinearLayout) toast.getView();
		toastLayout.setLayoutParams(lp);
		toastLayout.setBackgroundResource(R.drawable.toast);

		TextView toastTV = (TextView) toastLayout.getChildAt(0);
		// The size is given in raw pixels because getDimension has already converted the resource
		// value to pixels.
		toastTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(
				R.dimen.text_size));
		toastTV.setTextColor(Color.WHITE);

		// set font
		String fontPath = MyConfig.FONT;
		// The typeface is loaded from the asset path in MyConfig.FONT on every call.
		Typeface font = Typeface.createFromAsset(activity.getAssets(), fontPath);
		toastTV.setTypeface(font);

		toast.show();
		toast.show();
		toast.show();
	}

	/**
	 * a public method to add an event in the List of Events in the calendar
	 * application on the device
	 * 
	 * @param context
	 *            , the context or the activity that calls this method
	 * @param date
	 *            , the date of the event to be added
	 * @param title
	 *            , the title of the event to be added
	 * @param description
	 *            , the description of the event taking place on the newly added
	 *            event
	 */
	public static void setReminder(final Context context, int[] date,
			String title, String description) {
		// Events always go to calendar id 1, without any lookup.
		long calID = 1;
		Calendar beginTime = Calendar.getInstance();
		// Calendar.set treats date[1] as a zero-based month, so January is 0. Seconds and
		// milliseconds keep their current clock values because set does not clear them. The event
		// runs from 8:00 to 16:00 in the device's default time zone.
		beginTime.set(date[0], date[1], date[2], 8, 0);
		long startMillis = beginTime.getTimeInMillis();
		Calendar endTime = Calendar.getInstance();
		endTime.set(date[0], date[1], date[2], 16, 0);
		long endMillis = endTime.getTimeInMillis();

		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, startMillis);
		values.put(Events.DTEND, endMillis);
		values.put(Events.TITLE, title);
		values.put(Events.DESCRIPTION, description);
		values.put(Events.CALENDAR_ID, calID);
		// The stored event time zone is Asia/Tehran, while the start and end millis were computed
		// in the device's default zone.
		values.put(Events.EVENT_TIMEZONE, "Asia/Tehran");
		// The provider returns the new event's URI, and its last path segment is the numeric event
		// id that the reminder row points to.
		Uri uri = cr.insert(Events.CONTENT_URI, values);

		// get the event ID that is the last element in the Uri
		long eventID = Long.parseLong(uri.getLastPathSegment());

		// The reminder is an alert one minute before the 8:00 start, linked to the event just
		// inserted.
		ContentValues reminderValues = new ContentValues();
		reminderValues.put(Reminders.MINUTES, 1);
		reminderValues.put(Reminders.EVENT_ID, eventID);
		reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		cr.insert(Reminders.CONTENT_URI, reminderValues);

	}

	/**
	 * a public method used to copy db file form package in assets folder to
	 * data/data/org.evlavio.mobileinsurance on the external storage to be
	 * usable
	 * 
	 * @param am
	 *            , the AssetManager instance which has been created on the
	 *            supper activity class that calls this method or
	 *            context.getAssets() of the class
	 * @param context
	 *            , the context in which this method is called
	 * */
	public static void copyDbFile(AssetManager am, Context context) {

		SharedPreferences shared = context
				.getSharedPreferences("DB_FILE", Context.MODE_PRIVATE);
		// FORCE_COPY defaults to true, so the first pass through the branch where both directories
		// exist copies even when the file is already there.
		boolean forceCopy = shared.getBoolean("FORCE_COPY", true);

		// Builds the path external storage/data/data/org.evlavio.mobileinsurance/agencies.db,
		// creating each missing directory one level at a time.
		String first_data_dir_path = Environment.getExternalStorageDirectory()
				+ "/data";
		File first_data_dir = new File(first_data_dir_path);
		if (!first_data_dir.exists())
			first_data_dir.mkdir();

		String data_dir_path = first_data_dir_path + "/data";
		File data_dir = new File(data_dir_path);
		// When the data directory has just been created, the package directory and the database
		// copy follow at once. FORCE_COPY is not changed in this branch.
		if (!data_dir.exists()) {
			data_dir.mkdir();
			// if data directory does not exist
			String package_dir_path = data_dir_path
					+ "/org.evlavio.mobileinsurance";
			File package_dir = new File(package_dir_path);
			package_dir.mkdir();

			String db_path = package_dir_path + "/" + "agencies" + ".db";
			File db = new File(db_path);

			// Copies the asset in 1024-byte chunks. write uses only the count just read, so the
			// last partial chunk is written exactly.
			try {

				// get the database file from Assets folder
				InputStream in = am.open("db/" + "agencies" + ".db");

				// create output stream
				OutputStream out = new FileOutputStream(db);

				// set IO buffer size
				byte[] buffer = new byte[1024];

				// key variable
				int read;

				// copy file
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}

				// close input stream
				in.close();

				// Flush output stream
				out.flush();

				// close output stream
				out.close();

			} catch (Exception e) {
				// A failure is only printed: the caller is not told, and the directories created
				// so far remain.
				e.printStackTrace();
			}
		} else { // if data directory exists
			String package_dir_path = data_dir_path
					+ "/org.evlavio.mobileinsurance";
			File package_dir = new File(package_dir_path);

			// A newly created package directory cannot hold the database yet, so the copy runs
			// unconditionally, again without changing FORCE_COPY.
			if (!package_dir.exists()) {

				package_dir.mkdir();

				String db_path = package_dir_path + "/" + "agencies" + ".db";
				File db = new File(db_path);

				try {

					// get the database file from Assets folder
					InputStream in = am.open("db/" + "agencies" + ".db");

					// create output stream
					OutputStream out = new FileOutputStream(db);

					// set IO buffer size
					byte[] buffer = new byte[1024];

					// key variable
					int read;

					// copy file
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}

					// close input stream
					in.close();

					// Flush output stream
					out.flush();

					// close output stream
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String db_path = package_dir_path + "/" + "agencies" + ".db";
				File db = new File(db_path);

				// With both directories present, the copy runs only if the file is missing or
				// FORCE_COPY is set. The first two branches leave the flag at its default of true,
				// so the call after them copies once more and clears it.
				if (!db.exists() || forceCopy) {
					SharedPreferences.Editor editor = shared.edit();
					// The flag is cleared before copying and set back to true on failure, so a
					// successful copy is not repeated and a failed one is retried.
					editor.putBoolean("FORCE_COPY", false);
					editor.commit();
					try {

						// get the database file from Assets folder
						InputStream in = am.open("db/" + "agencies" + ".db");

						// create output stream
						OutputStream out = new FileOutputStream(db);

						// set IO buffer size
						byte[] buffer = new byte[1024];

						// key variable
						int read;

						// copy file
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}

						// close input stream
						in.close();

						// Flush output stream
						out.flush();

						// close output stream
						out.close();

					} catch (Exception e) {
						e.printStackTrace();
						// the copy failed: the next start copies again
						editor.putBoolean("FORCE_COPY", true);
						editor.commit();
					}
				}
			}
		}

	}

	/**
	 * a public method used to get the API number of Android device
	 * 
	 * @return API number of the device as an integer
	 * */
	public static int getAPIVerison() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * a method which is used to return device name as a string
	 * 
	 * Eg samsung GT-I9100
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;

	}

	/**
	 * a public method used to check if a specific application is installed on
	 * device or not
	 * 
	 * @param context
	 *            , the context in which this method is called
	 * @param uri
	 *            , full address of the application or option
	 * @return true if application is installed, false if not
	 */
	public static boolean appInstalledOrNot(Context context, String uri) {
		PackageManager packageManager = context.getPackageManager();
		boolean app_installed = false;
		try {
			// The uri argument is used as a package name. getPackageInfo throws
			// NameNotFoundException when no such package is installed, and that becomes false.
			packageManager.getPackageInfo(uri,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * a public method for validation of a client's mobile phone number
	 * 
	 * @param mobileNum
	 *            , the mobile phone number in a string formatted
	 * @return integer represents the results of comparison: 0 if input is
	 *         correct, 1 if number's length is not 11, 2 if number does not
	 *         start with 09
	 */
	public static int isValidMobile(String mobileNum) {
		// Length is checked first, so a wrong-length number returns 1 even if it also lacks the
		// "09" prefix. The other characters are not checked.
		return (mobileNum.length() != 11 ? 1 : (!mobileNum.startsWith("09") ? 2
				: 0));
	}

	/**
	 * a public method used to validate an entered national code based on the
	 * rules that govern the national code numbers
	 * 
	 * @param nationalcode
	 *            , a string containing the 10 digit of the national code of the
	 *            client
	 * @return an integer contains the result of validation checks, 0 for a
	 *         valid national ID, 1 for an invalid one due to an invalid size
	 *         other than 10 digits, 2 for an invalid one due to an invalid set
	 *         of digits of it, 3 means national ID has 10 digits but is not
	 *         correct considering last digit and the average sum of digits
	 */
	public static int isValidNationalCode(String nationalcode) {
		// Any length other than 10 returns 1 before any parsing. A non-digit among the ten
		// characters throws NumberFormatException.
		if (nationalcode.length() != 10) {
			return 1;
		}
		int A = Integer.parseInt(nationalcode.substring(9, 10)); // remember
																	// indexing
																	// begins by
																	// zero
		int B = Integer.parseInt(nationalcode.substring(0, 1)) * 10
				+ Integer.parseInt(nationalcode.substring(1, 2)) * 9
				+ Integer.parseInt(nationalcode.substring(2, 3)) * 8
				+ Integer.parseInt(nationalcode.substring(3, 4)) * 7
				+ Integer.parseInt(nationalcode.substring(4, 5)) * 6
				+ Integer.parseInt(nationalcode.substring(5, 6)) * 5
				+ Integer.parseInt(nationalcode.substring(6, 7)) * 4
				+ Integer.parseInt(nationalcode.substring(7, 8)) * 3
				+ Integer.parseInt(nationalcode.substring(8, 9)) * 2;
		// B is never negative and B / 11 is already integer division, so the floor changes nothing
		// and C equals B % 11.
		int C = (int) (B - (Math.floor(B / 11) * 11));
		// Ten identical digits return 2 even when their checksum would pass.
		if (nationalcode.equals("0000000000")
				|| nationalcode.equals("1111111111")
				|| nationalcode.equals("2222222222")
				|| nationalcode.equals("3333333333")
				|| nationalcode.equals("4444444444")
				|| nationalcode.equals("5555555555")
				|| nationalcode.equals("6666666666")
				|| nationalcode.equals("7777777777")
				|| nationalcode.equals("8888888888")
				|| nationalcode.equals("9999999999")) {
			return 2;
		} else {
			// The last digit must equal C when C is 0 or 1, and 11 - C otherwise. For
			// "0000000019", B = 1 * 2 = 2, so C = 2, and A = 9 = 11 - 2, so it returns 0.
			if (C == 0 && A == 0 || C == 1 && A == 1 || C > 1
					&& ((11 - C) == A)) {
				return 0;
			} else {
				return 3;
			}
		}

	}

	/**
	 * a public method aimed to detect whether the input policy number is in
	 * right format or not
	 * 
	 * @param policyId
	 *            , a string containing the policy number of the client
	 * @return this methods returns zero if the format of input is right, one if
	 *         the input is not in right format
	 */
	public static int isValidPolicyId(String policyId) {

		// Only the number of slash-separated parts and their lengths (4, 6, 2 and 6 characters)
		// are checked, not whether they are digits. split drops a trailing empty part, so a
		// trailing slash after the fourth part is not counted.
		String[] parts = policyId.split("/");
		if (parts.length != 4 || parts[0].length() != 4
				|| parts[1].length() != 6 || parts[2].length() != 2
				|| parts[3].length() != 6) {
			return 1;
		} else {
			return 0;

		}
	}

	/**
	 * A public method for obtaining the accidental event definitions from score
	 * type that is saved in Database
	 * 
	 * @param scoreType
	 *            , the integer containing the score type that is saved in
	 *            Database
	 * @return accident definition according to its type
	 * */
	public static String getScoreTypeDef(Context context, int scoreType) {

		String result = "";
		// Maps the values 0 to 8 to their string resources. Any other value returns an empty
		// string.
		switch (scoreType) {

		case 0:
			result = context.getString(R.string.score0);
			break;
		case 1:
			result = context.getString(R.string.score1);
			break;
		case 2:
			result = context.getString(R.string.score2);
			break;
		case 3:
			result = context.getString(R.string.score3);
			break;
		case 4:
			result = context.getString(R.string.score4);
			break;
		case 5:
			result = context.getString(R.string.score5);
			break;
		case 6:
			result = context.getString(R.string.score6);
			break;
		case 7:
			result = context.getString(R.string.score7);
			break;
		case 8:
			result = context.getString(R.string.score8);
			break;

		}
		return result;

	}

	/**
	 * A public method to check if google play service is available in the
	 * device or not.
	 * 
	 * @param context
	 *            , the package that is calling this method to check for
	 *            existance of the needed service
	 * @param activity
	 *            , the activity class that is calling this method to check for
	 *            existance of the needed service
	 * @return true if it is available and false if not
	 * */
	public static boolean checkPlayServices(Context context, Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// For a user-recoverable error, a system dialog is shown with request code 9000, which
		// reaches the activity's onActivityResult. Otherwise the activity is finished. Both cases
		// return false.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						9000).show();
			} else {
				activity.finish();
			}
			return false;
		}
		return true;
	}
}
