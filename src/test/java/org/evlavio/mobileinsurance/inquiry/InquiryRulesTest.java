/*
 * Checks the calculations the inquiry screens rely on: Jalali and Gregorian date conversion, leap
 * years and day counts in Utility, and comma grouping of amounts. It also checks LifeInquiry's
 * limits on capital, duration and premium. InquiryService.price takes a request whose fields are
 * split by semicolons and whose first field picks L, B or T, and it returns the price, or
 * colon-separated values for life. Malformed requests must throw a RuntimeException.
 */
package org.evlavio.mobileinsurance.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.standin.InquiryService;
import org.evlavio.mobileinsurance.util.Utility;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the inquiry jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class InquiryRulesTest {

	@Test
	public void jalaliGregorianConversionsAndDayCounts() {
		assertEquals("2024/03/20", Utility.JalaliToGregorian("1403/01/01"));
		assertEquals("2025/03/21", Utility.JalaliToGregorian("1404/01/01"));
		// 1403 is a leap year, so its last day is 1403/12/30 (2025/03/20) and the year has 366
		// days.
		assertEquals("2024/03/19", Utility.JalaliToGregorian("1402/12/29"));
		assertEquals("2023/12/22", Utility.JalaliToGregorian("1402/10/01"));
		assertEquals("1403/01/01", Utility.GregorianToJalali("2024/03/20"));
		assertEquals("1403/12/30", Utility.GregorianToJalali("2025/03/20"));
		assertEquals("1402/10/01", Utility.GregorianToJalali("2023/12/22"));
		assertTrue(Utility.isJalaliLeapYear(1403));
		assertFalse(Utility.isJalaliLeapYear(1404));
		assertEquals(31, Utility.getDaysBetween("1403/01/01", "1403/02/01"));
		assertEquals(30, Utility.getDaysBetween("1403/07/10", "1403/08/10"));
		assertEquals(366, Utility.getDaysBetween("1403/01/01", "1404/01/01"));
		assertEquals(365, Utility.getDaysBetween("1404/01/01", "1405/01/01"));
		// 1403/12/01 to 1404/01/15 counts the 30 days of that leap year's last month plus 14,
		// which gives 44.
		assertEquals(44, Utility.getDaysBetween("1403/12/01", "1404/01/15"));
	}

	@Test
	public void commas() {
		// Digits are grouped in threes from the right, and an empty string stays empty.
		assertEquals("300,000", Utility.addComma("300000"));
		assertEquals("1,200,000", Utility.addComma("1200000"));
		assertEquals("2,000,000,000", Utility.addComma("2000000000"));
		assertEquals("12,345,678,901", Utility.addComma("12345678901"));
		assertEquals("", Utility.addComma(""));
		assertEquals("2000000000", Utility.removeComma("2,000,000,000"));
		assertEquals("75", Utility.removeComma("75"));
	}

	@Test
	public void lifeRules() {
		LifeInquiry life = Robolectric.buildActivity(LifeInquiry.class).setup().get();
		// With 3 the limit is 50,000,000: that amount passes and one more fails. With 40,
		// 9,999,999 fails, so there is a lower bound as well.
		assertTrue(life.checkBasicDeceaseWealthValueValidation(3, "50,000,000"));
		assertFalse(life.checkBasicDeceaseWealthValueValidation(3, "50,000,001"));
		assertTrue(life.checkBasicDeceaseWealthValueValidation(10, "100,000,000"));
		assertTrue(life.checkBasicDeceaseWealthValueValidation(15, "150,000,000"));
		assertFalse(life.checkBasicDeceaseWealthValueValidation(20, "400,000,001"));
		assertTrue(life.checkBasicDeceaseWealthValueValidation(40, "2,000,000,000"));
		assertFalse(life.checkBasicDeceaseWealthValueValidation(40, "9,999,999"));
		assertFalse(life.checkBasicDeceaseWealthValueValidation(40, ""));

		// The same duration is typed into its field before each check with that value.
		Ui.type(life, R.id.policy_duration_value, "5");
		assertTrue(life.checkPolicyDurationValidation(66, "5"));
		assertFalse(life.checkPolicyDurationValidation(67, "5"));
		Ui.type(life, R.id.policy_duration_value, "4");
		assertFalse(life.checkPolicyDurationValidation(20, "4"));
		assertFalse(life.checkPolicyDurationValidation(20, ""));

		// The smallest premium depends on the payment way: way 0 needs 300,000, way 4 accepts "0",
		// and an empty amount always fails.
		assertFalse(life.checkPaymentWayAndRegularPremiumRelation("299,999", 0));
		assertTrue(life.checkPaymentWayAndRegularPremiumRelation("300,000", 0));
		assertFalse(life.checkPaymentWayAndRegularPremiumRelation("749,999", 1));
		assertTrue(life.checkPaymentWayAndRegularPremiumRelation("1,200,000", 2));
		assertFalse(life.checkPaymentWayAndRegularPremiumRelation("1,999,999", 3));
		assertTrue(life.checkPaymentWayAndRegularPremiumRelation("0", 4));
		assertFalse(life.checkPaymentWayAndRegularPremiumRelation("", 4));
	}

	@Test
	public void standInParsesAndPricesEachRequest() {
		String today = Utility.getToday();
		// The request's birth date is built 30 years before the current Jalali year.
		int year = Integer.parseInt(today.substring(0, 4));
		String next = Utility.getNextYear(today);

		// a single premium of 1,000,000 for one year, no capital: the fund grows by 15, 20, 25%
		assertEquals("0:1150000:1200000:1250000",
				InquiryService.price("L;" + (year - 30) + "/01/01;0;1000000;0;0;0;0;1"));
		// With a capital of 10,000,000 the first value is that capital, and the three values after
		// it must rise.
		String[] life = InquiryService.price("L;" + (year - 30) + "/01/01;1;0;300000;5;10000000;0;10").split(":");
		assertEquals("10000000", life[0]);
		assertTrue(Long.parseLong(life[1]) < Long.parseLong(life[2]) && Long.parseLong(life[2]) < Long.parseLong(life[3]));

		// a new car of 100 million in group 0, nothing else: 1.2%
		String body = "B;0;0;0;1;N;N;100;0;0;0;N;N;N;0;2;0:0:0:0:0:0;0;0;1;" + today + ";" + next + ";0;0";
		assertEquals("1200000", InquiryService.price(body));
		// Changing that field to 0 gives 1,260,000, which is 5% on top of the 1,200,000.
		assertEquals("1260000", InquiryService.price(body.replace(";0;1;" + today, ";0;0;" + today)));
		// A value of 140 gives 1,680,000, the same 1.2% of 140 million.
		assertEquals("1680000", InquiryService.price(body.replace(";1;N;N;100;", ";1;N;N;140;")));

		// a new car of group 0 type 0, no claims, paid in cash for a year: the base 3,000,000
		String third = "T;0;0;N;0;0;0;0;1;N;N;0;0;0;N;N;" + next + ";" + today + ";" + today + ";0;0;N;0";
		assertEquals("3000000", InquiryService.price(third));
		// The three variants give 9,500,000, 3,600,000 (20% more) and 3,150,000 (5% more).
		assertEquals("9500000", InquiryService.price(third.replace("T;0;0;N;", "T;0;2;30;")));
		assertEquals("3600000", InquiryService.price(third.replace(";0;0;0;N;N;" + next, ";0;1;0;N;N;" + next)));
		assertEquals("3150000", InquiryService.price(third.substring(0, third.length() - 1) + "1"));

		// fail throws an AssertionError, which the RuntimeException catch below does not catch, so
		// a bad request that returns a price fails the test.
		for (String bad : new String[] { "L;1370/01/01;12", "B;" + today, "T;0;0;N;0;0;0;0;1;N;N;0;0;0;N;N;x;x;x;0;0;N;0",
				"X;1" })
			try {
				InquiryService.price(bad);
				fail(bad);
			} catch (RuntimeException expected) {
			}
	}
}
