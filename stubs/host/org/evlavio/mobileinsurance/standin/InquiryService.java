/*
 * Part of the server stand-in: the Inquiry SOAP service that WebInquiry calls (method "inquiry",
 * namespace http://tempuri.org/, parameter "input"). The input is one ";"-separated request as
 * LifeInquiry ("L"), BodyInquiry ("B") and ThirdPersonInquiry ("T") build it; one that does not
 * parse is a SOAP fault. Amounts are whole rials. "N" is a field the form left out (read as 0).
 *
 * The tariff (this stand-in's own, simple):
 * L  birth date; months between payments (1, 3, 6, 12; 0 = single payment); first premium;
 *    regular premium; premium increase %; basic capital; capital increase %; years.
 *    age = this Jalali year - birth year. Year t (0 .. years-1) pays the regular premium
 *    12/months times (raised by the premium increase % each year; the first premium is added in
 *    year 0), less the risk cost capital_t * (age + t) / 10000 (capital_t raised by the capital
 *    increase % each year), and the fund grows by 15%, 20% or 25% a year.
 *    Reply "capital of the last year:fund at 15%:fund at 20%:fund at 25%".
 * B  value = car value + factory accessories + 1.5 * non-factory accessories (in millions; the
 *    car value may hold a fraction, as "455.75").
 *    rate by group 0..4: 1.2%, 1.5%, 1.8%, 2.5%, 1.4%; +0.1% per type index, +0.2% per usage
 *    index, +0.05% per year of the car's age (0 for a new car; the date type is 1 for a Jalali
 *    year, 0 for a Gregorian one); each of covers 1..6 +0.1%, the special cover +0.3%; theft
 *    cover 0, 1, 2: +0.3%, +0.5%, none. premium = value * rate, then +10% per claim of the main
 *    and of the extra risks, -10% per claim-free year (with a previous policy), -5% per preset
 *    group discount index or else the typed discount %; installments (pay type 0) +5%;
 *    calculation 1 (daily) * days/365, 2 (short time) * 1.2 * days/365, days from start to end.
 * T  base by group: 0 car 3,000,000 + 500,000 per type index; 1 truck 4,000,000 + 700,000 per
 *    type index; 2 bus 5,000,000 + 150,000 per seat of capacity; 3 motorcycle 1,000,000 +
 *    300,000 per type index; 4, 5 3,500,000. +2% per usage index, +1% per year of age past 10
 *    (the date type is 0 for a Jalali year, 1 for a Gregorian one), +15% per life cover index,
 *    +10% per financial cover index, +10% per trailer (of the count index + 1), +10% per
 *    financial and +20% per bodily claim, -5% per claim-free year; no insurance so far: +1
 *    base for more than a year without insurance, else base * days without insurance / 365;
 *    installments (pay type 1) +5%; calculation as for B.
 */
package org.evlavio.mobileinsurance.standin;

import java.util.Calendar;

import org.evlavio.mobileinsurance.util.Utility;

public class InquiryService {

	public static final String URL = "http://203.0.113.10:90/Inquiry/InquiryService.php?WSDL";

	static void register(StandInServer server) {
		server.soap(URL, "inquiry", params -> price(params.get("input")));
	}

	/** Prices one request; throws when it does not parse. */
	public static String price(String input) {
		String[] f = input.split(";", -1);
		if (f[0].equals("L") && f.length == 9)
			return life(f);
		if (f[0].equals("B") && f.length == 24)
			return String.valueOf(body(f));
		if (f[0].equals("T") && f.length == 23)
			return String.valueOf(thirdParty(f));
		throw new IllegalArgumentException("bad request " + input);
	}

	static String life(String[] f) {
		int age = jalaliYear() - Integer.parseInt(date(f[1]).substring(0, 4));
		int months = Integer.parseInt(f[2]);
		double first = Long.parseLong(f[3]);
		double regular = Long.parseLong(f[4]);
		double premiumRate = Integer.parseInt(f[5]) / 100.0;
		double capital = Long.parseLong(f[6]);
		double capitalRate = Integer.parseInt(f[7]) / 100.0;
		int years = Integer.parseInt(f[8]);
		double[] growth = { 0.15, 0.20, 0.25 };
		double[] fund = new double[3];
		for (int t = 0; t < years; t++) {
			double paid = (months == 0 ? 0 : regular * 12 / months) + (t == 0 ? first : 0);
			double cost = capital * (age + t) / 10000;
			for (int i = 0; i < 3; i++)
				fund[i] = Math.max(0, (fund[i] + paid - cost) * (1 + growth[i]));
			regular *= 1 + premiumRate;
			if (t < years - 1)
				capital *= 1 + capitalRate;
		}
		return Math.round(capital) + ":" + Math.round(fund[0]) + ":" + Math.round(fund[1]) + ":"
				+ Math.round(fund[2]);
	}

	static long body(String[] f) {
		int group = Integer.parseInt(f[1]);
		int type = Integer.parseInt(f[2]);
		int usage = Integer.parseInt(f[3]);
		boolean newCar = f[4].equals("1");
		int age = newCar ? 0 : carAge(f[6], f[5].equals("1"));
		double value = (Double.parseDouble(f[7]) + Long.parseLong(f[8]) + 1.5 * Long.parseLong(f[9])) * 1000000;
		boolean lastYear = f[10].equals("1");
		if (lastYear)
			date(f[11]);
		double rate = new double[] { 1.2, 1.5, 1.8, 2.5, 1.4 }[group] + 0.1 * type + 0.2 * usage + 0.05 * age;
		String[] covers = f[16].split(":");
		for (int i = 0; i < 6; i++)
			rate += covers[i].equals("1") ? 0.1 : 0;
		rate += f[17].equals("1") ? 0.3 : 0;
		rate += new double[] { 0.3, 0.5, 0 }[Integer.parseInt(f[15])];
		double premium = value * rate / 100;
		premium *= 1 + 0.1 * (number(f[12]) + number(f[13]));
		if (lastYear)
			premium *= 1 - 0.1 * number(f[14]);
		int preset = Integer.parseInt(f[22]);
		premium *= 1 - (preset > 0 ? 0.05 * preset : number(f[23]) / 100.0);
		if (f[19].equals("0"))
			premium *= 1.05;
		return Math.round(term(premium, Integer.parseInt(f[18]), f[20], f[21]));
	}

	static long thirdParty(String[] f) {
		int group = Integer.parseInt(f[2]);
		int type = Integer.parseInt(f[4]);
		double base;
		if (group == 0)
			base = 3000000 + 500000 * type;
		else if (group == 1)
			base = 4000000 + 700000 * type;
		else if (group == 2)
			base = 5000000 + 150000 * Integer.parseInt(f[3]);
		else if (group == 3)
			base = 1000000 + 300000 * type;
		else
			base = 3500000;
		int age = f[8].equals("1") ? 0 : carAge(f[9], f[10].equals("0"));
		double factor = 1 + 0.02 * Integer.parseInt(f[5]) + 0.01 * Math.max(0, age - 10)
				+ 0.15 * Integer.parseInt(f[11]) + 0.10 * Integer.parseInt(f[7])
				+ (f[13].equals("1") ? 0.10 * (Integer.parseInt(f[14]) + 1) : 0)
				+ 0.10 * number(f[6]) + 0.20 * number(f[12]) - 0.05 * number(f[15]);
		double premium = base * factor;
		if (!f[17].equals("N"))
			date(f[17]);
		if (f[19].equals("1"))
			premium += f[20].equals("1") ? base : base * number(f[21]) / 365;
		if (f[22].equals("1"))
			premium *= 1.05;
		return Math.round(term(premium, Integer.parseInt(f[1]), f[18], f[16]));
	}

	/** The yearly premium for calculation type 0, pro rata by days for 1, and 1.2 times that for 2. */
	static double term(double premium, int calcType, String start, String end) {
		int days = Utility.getDaysBetween(date(start), date(end));
		if (calcType == 1)
			return premium * days / 365;
		if (calcType == 2)
			return premium * 1.2 * days / 365;
		return premium;
	}

	static int carAge(String year, boolean jalali) {
		int built = Integer.parseInt(year);
		int now = jalali ? jalaliYear() : Calendar.getInstance().get(Calendar.YEAR);
		return Math.max(0, now - built);
	}

	static int jalaliYear() {
		return Integer.parseInt(Utility.getToday().substring(0, 4));
	}

	static int number(String field) {
		return field.equals("N") ? 0 : Integer.parseInt(field);
	}

	static String date(String field) {
		if (!Utility.isCorrectDate(field))
			throw new IllegalArgumentException("bad date " + field);
		return field;
	}
}
