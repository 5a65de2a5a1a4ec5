/*
 * Drives the three insurance inquiry forms, the calendar and select-box pickers and the Result
 * screen through Robolectric, reaching each form from Main as a logged-in user. Each test starts a
 * StandInServer whose SOAP "inquiry" handler records every request's fields in sent and answers
 * with InquiryService.price. Background AsyncTask work is held back: the overridden executor parks
 * it in background, and inquire starts it on threads only after Result has been built, then polls
 * until the first result row shows. The form, pick and calendar helpers follow started intents by
 * hand and feed each picker's answer back to the form with receiveResult.
 */
package org.evlavio.mobileinsurance.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.general.Inquiry;
import org.evlavio.mobileinsurance.general.Main;
import org.evlavio.mobileinsurance.standin.InquiryService;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.evlavio.mobileinsurance.standin.Store;
import org.evlavio.mobileinsurance.util.JalaliCalendar;
import org.evlavio.mobileinsurance.util.Result;
import org.evlavio.mobileinsurance.util.SelectBox;
import org.evlavio.mobileinsurance.util.Utility;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The inquiry jobs, each started from Main's inquiry button. */
@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

	/**
	 * Created fresh for each test in startServer and stopped in stopServer, so handlers and stored
	 * data never carry over between tests.
	 */
	StandInServer server;
	/** WebInquiry's background work, run when the test lets it (after Result is up). */
	List<Runnable> background = new ArrayList<Runnable>();
	/** The requests that reached the inquiry service, split into their fields. */
	List<String[]> sent = new ArrayList<String[]>();

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		server.soap(InquiryService.URL, "inquiry", params -> {
			// The -1 limit keeps trailing empty fields, so a field's index stays fixed even when
			// the last fields of the input are blank; the third-party test reads fields 13 and 14
			// this way.
			sent.add(params.get("input").split(";", -1));
			return InquiryService.price(params.get("input"));
		});
		// Every paused AsyncTask's background part becomes a Runnable in background instead of
		// running; nothing reaches the server until inquire starts them, so without that step
		// Result would never fill.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Drains the activity's queue of started intents in order, dropping those for other classes,
	 * and returns the first one for next. Drained intents are gone, so a second call for the same
	 * class needs a new start; the test fails if none is found.
	 */
	static Intent started(Activity activity, Class<?> next) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			if (intent.getComponent().getClassName().equals(next.getName()))
				return intent;
		throw new AssertionError(next.getSimpleName() + " was not started");
	}

	static <T extends Activity> ActivityController<T> form(int button, Class<T> form) {
		// Type "1" with Store.USER opens Main as a normal user; the controller, not just the
		// activity, is returned so a test can pause and resume the form.
		Main main = Robolectric.buildActivity(Main.class,
				new Intent().putExtra("Type", "1").putExtra("Username", Store.USER)).setup().get();
		Ui.tap(main, R.id.inquiry);
		Inquiry menu = Robolectric.buildActivity(Inquiry.class, started(main, Inquiry.class)).setup().get();
		Ui.tap(menu, button);
		return Robolectric.buildActivity(form, started(menu, form)).setup();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void toast(Activity form, String message) {
		// Used while the form still fails validation, so each call checks which rule the current
		// input breaks first.
		Ui.tap(form, R.id.inquiry_button);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Opens the field's picker, taps the option and OK, and hands the answer back. */
	static void pick(Activity form, int field, int option) {
		Ui.tap(form, field);
		Intent request = started(form, SelectBox.class);
		SelectBox box = Robolectric.buildActivity(SelectBox.class, request).setup().get();
		((LinearLayout) box.findViewById(R.id.select_box)).getChildAt(option).performClick();
		Ui.tap(box, R.id.ok);
		// Robolectric does not route the picker's result back on its own, so the result code and
		// intent are handed to the form here.
		shadowOf(form).receiveResult(request, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
	}

	/** Opens the field's calendar, moves to the month and taps the day. */
	static JalaliCalendar calendar(Activity form, int field, int year, int month, int day) {
		Ui.tap(form, field);
		Intent request = started(form, JalaliCalendar.class);
		String shown = request.getStringExtra("SELECTED_DATE");
		// Mirrors the calendar's own start: it opens on the field's SELECTED_DATE when that is a
		// valid date, otherwise on today, and the helper needs the same start month to count
		// moves.
		if (!Utility.isCorrectDate(shown))
			shown = Utility.getToday();
		JalaliCalendar cal = Robolectric.buildActivity(JalaliCalendar.class, request).setup().get();
		// Signed number of months from the shown month to the target. For a shown 1403/05 and
		// target 1380/01: (1380 - 1403) * 12 + 1 - 5 = -280, which the loops below turn into two
		// prev_10_years taps (leaving -40), three prev_year taps (leaving -4) and four prev_month
		// taps.
		int months = (year - Integer.parseInt(shown.substring(0, 4))) * 12 + month
				- Integer.parseInt(shown.substring(5, 7));
		// Largest steps first keep the tap count small; each loop leaves months strictly inside
		// the range of the next, smaller step.
		for (; months >= 120; months -= 120)
			Ui.tap(cal, R.id.next_10_years);
		for (; months <= -120; months += 120)
			Ui.tap(cal, R.id.prev_10_years);
		for (; months >= 12; months -= 12)
			Ui.tap(cal, R.id.next_year);
		for (; months <= -12; months += 12)
			Ui.tap(cal, R.id.prev_year);
		for (; months > 0; months--)
			Ui.tap(cal, R.id.next_month);
		for (; months < 0; months++)
			Ui.tap(cal, R.id.prev_month);
		// Confirms the navigation landed on the right year before a day is tapped; a wrong count
		// would otherwise pick a day in another year silently.
		assertEquals(String.valueOf(year), text(cal, R.id.year));
		dayCell(cal, day).performClick();
		// Tapping a day alone sets the calendar's result, so no OK tap is needed before handing it
		// back.
		shadowOf(form).receiveResult(request, shadowOf(cal).getResultCode(), shadowOf(cal).getResultIntent());
		return cal;
	}

	static TextView dayCell(Activity cal, int day) {
		// The month grid is 42 cells, six weeks of seven, with ids day0 to day41 looked up by
		// name; blank cells before the first day never match, so the first cell with the number is
		// that day.
		for (int i = 0; i < 42; i++) {
			TextView cell = (TextView) cal.findViewById(cal.getResources().getIdentifier("day" + i, "id",
					cal.getPackageName()));
			if (cell.getText().toString().equals(String.valueOf(day)))
				return cell;
		}
		throw new AssertionError("no day " + day);
	}

	/** Taps inquiry on a valid form, lets WebInquiry reach the stand-in, and returns Result. */
	Result inquire(Activity form) throws InterruptedException {
		Ui.tap(form, R.id.inquiry_button);
		// Result is only started when the form passes every check, so started fails the test if
		// validation still stops the inquiry.
		Result result = Robolectric.buildActivity(Result.class, started(form, Result.class)).setup().get();
		for (Runnable task : background)
			new Thread(task).start();
		// Polls because the reply arrives from those threads; result0 turns visible only once an
		// answer is shown.
		Ui.until(() -> result.findViewById(R.id.result0).getVisibility() == View.VISIBLE);
		return result;
	}

	static int thisYear() {
		// The first four characters of Utility.getToday are the year, the same part the calendar
		// helper reads.
		return Integer.parseInt(Utility.getToday().substring(0, 4));
	}

	@Test
	public void menuOpensTheThreeForms() {
		assertTrue(form(R.id.life_inquiry, LifeInquiry.class).get() instanceof LifeInquiry);
		assertTrue(form(R.id.body_inquiry, BodyInquiry.class).get() instanceof BodyInquiry);
		assertTrue(form(R.id.third_person_inquiry, ThirdPersonInquiry.class).get() instanceof ThirdPersonInquiry);
	}

	@Test
	public void lifeInquiryChecksEachRuleThenShowsFourAmounts() throws Exception {
		LifeInquiry life = form(R.id.life_inquiry, LifeInquiry.class).get();
		int year = thisYear();
		// A birth date 80 years back breaks the age rule, the first check the form makes.
		calendar(life, R.id.birth_date_value, year - 80, 1, 1);
		toast(life, "سن بايد بين 0 و 70 سال باشد");
		calendar(life, R.id.birth_date_value, year - 30, 5, 10);
		assertEquals((year - 30) + "/05/10", text(life, R.id.birth_date_value));
		toast(life, "مبلغ حق بيمه منظم پرداختي بايد وارد شود");
		// Option 2 of the payment way fills the regular premium with 1,200,000, shown grouped by
		// thousands.
		pick(life, R.id.premium_payment_way_value, 2);
		assertEquals("1,200,000", text(life, R.id.regular_payable_premium_value));
		toast(life, "مبلغ حق بيمه اوليه بايد وارد شود");
		Ui.type(life, R.id.first_premium_value, "5000000");
		assertEquals("5,000,000", text(life, R.id.first_premium_value));
		toast(life, "سرمايه پايه فوت بايد وارد شود");
		Ui.type(life, R.id.basic_decease_wealth_value, "5000000");
		toast(life, "مدت بيمه نامه بايد وارد شود");
		Ui.type(life, R.id.policy_duration_value, "3");
		// Picking the capital increase rate before raising the premium rate breaks the rule that
		// the first must not exceed the second; option 3 of the premium rate then shows 15.
		pick(life, R.id.decease_wealth_yearly_increase_rate_value, 2);
		toast(life, "نرخ افزایش سالانه سرمایه بايد كوچكتر مساوي نرخ افزايش سالانه حق بيمه باشد");
		pick(life, R.id.premium_yearly_increase_rate_value, 3);
		assertEquals("15", text(life, R.id.premium_yearly_increase_rate_value));
		// A ten-year-old insured falls in the youngest age band, which limits the capital increase
		// rate.
		calendar(life, R.id.birth_date_value, year - 10, 1, 1);
		toast(life, "اگر سن بیمه شده بین 0 تا 15 سال باشد نرخ افزایش سالانه سرمایه بايد 0 يا 5 باشد");
		calendar(life, R.id.birth_date_value, year - 30, 1, 1);
		Ui.tap(life, R.id.inquiry_button);
		// With a 30-year-old and these amounts the next check answers with a toast naming
		// 2,000,000,000; only that figure is matched.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("2,000,000,000"));
		Ui.type(life, R.id.basic_decease_wealth_value, "100000000");
		// A three-year policy is now below the minimum term the toast names.
		toast(life, "مدت بیمه نامه حداقل 5 سال می باشد");
		Ui.type(life, R.id.policy_duration_value, "45");
		// 30 years of age plus 45 years of policy is 75, above the 71 the toast allows.
		toast(life, "مجموع سن بیمه شده و مدت بیمه نامه حداکثر 71 سال می تواند باشد");
		Ui.type(life, R.id.policy_duration_value, "20");
		// 1,000,000 is under the 1,200,000 minimum regular premium the toast quotes.
		Ui.type(life, R.id.regular_payable_premium_value, "1000000");
		toast(life, "مبلغ حق بيمه منظم پرداختي بايد حداقل 1,200,000 ريال باشد");
		Ui.type(life, R.id.regular_payable_premium_value, "2000000");

		Result result = inquire(life);
		for (int id : new int[] { R.id.result0, R.id.result1, R.id.result2, R.id.result3 })
			assertTrue(text(result, id).matches("[0-9,]+ ريال"));
		// the stand-in's capital of the last year: 100,000,000 raised by 10% for 19 years
		assertEquals("611,590,904 ريال", text(result, R.id.result3));
	}

	@Test
	public void bodyInquirySwapsListsTogglesAndChecksThenShowsAPrice() throws Exception {
		BodyInquiry body = form(R.id.body_inquiry, BodyInquiry.class).get();
		String[] types = body.getResources().getStringArray(R.array.b_barkesh_v_types);
		// Picking a group resets the type to the first entry of that group's type list and the
		// usage to the first entry of the matching usage list.
		pick(body, R.id.auto_group, 1);
		assertEquals(types[0], text(body, R.id.auto_type));
		assertEquals(body.getResources().getStringArray(R.array.b_barkesh_do_ton_v_usages)[0], text(body, R.id.auto_usage));
		// A new type swaps the usage list while the group stays.
		pick(body, R.id.auto_type, 2);
		assertEquals(body.getResources().getStringArray(R.array.b_barkesh_bishtar_az_panj_v_usages)[0], text(body, R.id.auto_usage));
		pick(body, R.id.auto_group, 3);
		assertEquals(body.getResources().getStringArray(R.array.b_motor_v_types)[0], text(body, R.id.auto_type));
		// The motor group has no usage list, so usage shows "..." and is disabled; picking group 0
		// enables it again.
		assertEquals("...", text(body, R.id.auto_usage));
		assertFalse(body.findViewById(R.id.auto_usage).isEnabled());
		pick(body, R.id.auto_group, 0);
		assertTrue(body.findViewById(R.id.auto_usage).isEnabled());

		// zero_kilo toggles: the first tap disables the date type and build year, the second
		// enables them again.
		Ui.tap(body, R.id.zero_kilo);
		assertFalse(body.findViewById(R.id.noe_tarikh).isEnabled());
		assertFalse(body.findViewById(R.id.sal_sakht).isEnabled());
		Ui.tap(body, R.id.zero_kilo);
		assertTrue(body.findViewById(R.id.sal_sakht).isEnabled());
		// bimename_sal_ghabl toggles the expiry date and the main risks off, and back on with a
		// second tap.
		Ui.tap(body, R.id.bimename_sal_ghabl);
		assertFalse(body.findViewById(R.id.tarikh_engheza).isEnabled());
		assertFalse(body.findViewById(R.id.khatarat_asli).isEnabled());
		Ui.tap(body, R.id.bimename_sal_ghabl);
		assertTrue(body.findViewById(R.id.khatarat_ezafi).isEnabled());
		// check7 also checks check1 and disables check6, while check4 stays usable.
		Ui.tap(body, R.id.check7);
		assertTrue(((CheckBox) body.findViewById(R.id.check1)).isChecked());
		assertFalse(body.findViewById(R.id.check6).isEnabled());
		assertTrue(body.findViewById(R.id.check4).isEnabled());
		// Discount option 1 disables the other discount field; option 0 enables it again.
		pick(body, R.id.takhfif, 1);
		assertFalse(body.findViewById(R.id.takhfif_sayer).isEnabled());
		pick(body, R.id.takhfif, 0);
		assertTrue(body.findViewById(R.id.takhfif_sayer).isEnabled());

		// noe_tarikh switches the build year between the two date systems, changing the title and
		// the year format the check expects.
		Ui.tap(body, R.id.noe_tarikh);
		assertEquals("سال ساخت خودرو(20xx)", text(body, R.id.sal_sakht_title));
		toast(body, "سال ساخت بايد بصورت **20 باشد");
		Ui.tap(body, R.id.noe_tarikh);
		toast(body, "سال ساخت بايد بصورت **13 باشد");
		// A four-digit year in the restored system passes the format check, so the value check
		// comes next.
		Ui.type(body, R.id.sal_sakht, "1395");
		toast(body, "ارزش خودرو بايد وارد شود");
		Ui.type(body, R.id.bedun_fabrik, "455750000");
		assertEquals("455,750,000", text(body, R.id.bedun_fabrik));
		// Clearing the expiry date makes it fail its check.
		Ui.type(body, R.id.tarikh_engheza, "");
		toast(body, "لطفا تاريخ انقضا را بطور صحيح وارد كنيد");
		calendar(body, R.id.tarikh_engheza, thisYear(), 1, 1);
		// A start date typed without zero-padded month and day is refused by the start-date check.
		Ui.type(body, R.id.tarikh_shoru, "1403/1/1");
		toast(body, "لطفا تاريخ  شروع را بطور صحيح وارد كنيد");
		// Choosing a start date fills the end date with the same month and day one year later.
		calendar(body, R.id.tarikh_shoru, thisYear(), 2, 1);
		assertEquals((thisYear() + 1) + "/02/01", text(body, R.id.tarikh_payan));
		Ui.type(body, R.id.tarikh_payan, "1404/1/1");
		toast(body, "لطفا تاريخ پايان را بطور صحيح وارد كنيد");
		calendar(body, R.id.tarikh_payan, thisYear() + 1, 2, 1);
		// A new car leaves its build year empty.
		Ui.type(body, R.id.sal_sakht, "");
		// The third tap of zero_kilo makes the car new again, so the empty build year is accepted.
		Ui.tap(body, R.id.zero_kilo);
		Ui.type(body, R.id.fabrik, "3000000000");

		Result result = inquire(body);
		assertTrue(text(result, R.id.result0).matches("[0-9,]+ ريال"));
		// The body inquiry shows one amount only; the other result rows stay gone.
		assertEquals(View.GONE, result.findViewById(R.id.result1).getVisibility());
		// new car, date type, year, value and factory accessories, the amounts in millions
		assertEquals("1;N;N;455.75;3000", String.join(";", Arrays.copyOfRange(sent.get(0), 4, 9)));
	}

	@Test
	public void thirdPartyInquirySwapsListsCountsDaysAndChecksThenShowsAPrice() throws Exception {
		ActivityController<ThirdPersonInquiry> controller = form(R.id.third_person_inquiry, ThirdPersonInquiry.class);
		ThirdPersonInquiry third = controller.get();
		// On opening, the day count runs from today to the same day next year.
		assertEquals(String.valueOf(Utility.getDaysBetween(Utility.getToday(), Utility.getNextYear(Utility.getToday()))),
				text(third, R.id.days));
		pick(third, R.id.auto_group, 3);
		assertEquals(third.getResources().getStringArray(R.array.t_motor_v_types)[0], text(third, R.id.auto_type));
		assertEquals(third.getResources().getStringArray(R.array.t_motor_v_usages)[0], text(third, R.id.auto_usage));
		// Group 4 has no type or usage list, so type shows "..." and usage is disabled.
		pick(third, R.id.auto_group, 4);
		assertEquals("...", text(third, R.id.auto_type));
		assertFalse(third.findViewById(R.id.auto_usage).isEnabled());
		// Group 2 enables the capacity field, which the inquiry later needs.
		pick(third, R.id.auto_group, 2);
		assertTrue(third.findViewById(R.id.auto_capacity).isEnabled());
		assertEquals(third.getResources().getStringArray(R.array.t_autocar_v_types)[0], text(third, R.id.auto_type));

		calendar(third, R.id.tarikh_shoru, thisYear(), 1, 1);
		calendar(third, R.id.tarikh_payan, thisYear(), 2, 1);
		// The day count is recomputed on resume, not when the dates change, hence the pause and
		// resume; from the first of month 1 to the first of month 2 it is 31.
		controller.pause().resume();
		assertEquals("31", text(third, R.id.days));

		Ui.tap(third, R.id.yadak);
		// yadak toggles the count field on and off.
		assertTrue(third.findViewById(R.id.tedad_yadak).isEnabled());
		// Checked again after a count was picked, it shows and sends the first count.
		pick(third, R.id.tedad_yadak, 2);
		Ui.tap(third, R.id.yadak);
		Ui.tap(third, R.id.yadak);
		assertEquals(third.getResources().getStringArray(R.array.onetonine)[0], text(third, R.id.tedad_yadak));
		// sefr_kilo disables the build year and the date type; a second tap enables them.
		Ui.tap(third, R.id.sefr_kilo);
		assertFalse(third.findViewById(R.id.product_year).isEnabled());
		assertFalse(third.findViewById(R.id.date).isEnabled());
		Ui.tap(third, R.id.sefr_kilo);
		toast(third, "لطفا سال ساخت را وارد كنيد");
		// A two-digit year is refused; 1390 passes.
		Ui.type(third, R.id.product_year, "13");
		toast(third, "لطفا سال ساخت خودرو را بطور صحيح وارد كنيد");
		Ui.type(third, R.id.product_year, "1390");
		// bimename_takonun disables the previous policy and its expiry and enables the
		// days-without-policy field, which must then be filled.
		Ui.tap(third, R.id.bimename_takonun);
		assertFalse(third.findViewById(R.id.bimename_sale_ghabl).isEnabled());
		assertFalse(third.findViewById(R.id.tarikh_engheza).isEnabled());
		assertTrue(third.findViewById(R.id.ruzhaye_faghed_bimename).isEnabled());
		Ui.type(third, R.id.ruzhaye_faghed_bimename, "");
		toast(third, "لطفا تعداد روزهاي فاقد بيمه نامه را وارد كنيد");
		// This option disables the days field, so its empty value no longer stops the inquiry.
		Ui.tap(third, R.id.bishaz_1sal_faghed_bimename);
		assertFalse(third.findViewById(R.id.ruzhaye_faghed_bimename).isEnabled());
		// The second tap restores the previous-policy fields, so the expiry date is checked again.
		Ui.tap(third, R.id.bimename_takonun);
		assertTrue(third.findViewById(R.id.tarikh_engheza).isEnabled());
		Ui.type(third, R.id.tarikh_engheza, "");
		toast(third, "لطفا تاريخ انقضا را بطور صحيح وارد كنيد");
		calendar(third, R.id.tarikh_engheza, thisYear(), 1, 1);
		Ui.type(third, R.id.tarikh_payan, "1404/1/1");
		toast(third, "لطفا تاريخ پايان را بطور صحيح وارد كنيد");
		calendar(third, R.id.tarikh_payan, thisYear(), 2, 1);
		pick(third, R.id.khesarat_mali, 0);
		// With only damage option 0 and no bodily option, the form asks for at least one of the
		// two.
		toast(third, "حداقل یك خسارت مالی یا بدنی باید انتخاب شود");
		pick(third, R.id.khesarat_badani, 1);
		// khesarat enables the claim-free years and disables the bodily damage picker.
		Ui.tap(third, R.id.khesarat);
		assertTrue(third.findViewById(R.id.salhaye_adam_khesarat).isEnabled());
		assertFalse(third.findViewById(R.id.khesarat_badani).isEnabled());
		Ui.type(third, R.id.auto_capacity, "30");

		Result result = inquire(third);
		assertTrue(text(result, R.id.result0).matches("[0-9,]+ ريال"));
		// Fields 13 and 14 of the first request must read 1 and 0; the rechecked spare option
		// sends its first count.
		assertEquals("1;0", sent.get(0)[13] + ";" + sent.get(0)[14]);
	}

	@Test
	public void calendarOpensOnTheFieldsDateMovesAndFillsTheField() {
		LifeInquiry life = form(R.id.life_inquiry, LifeInquiry.class).get();
		// The target is reached from today by the month count in calendar, however far away today
		// is.
		calendar(life, R.id.birth_date_value, 1403, 12, 30);
		assertEquals("1403/12/30", text(life, R.id.birth_date_value));

		// Reopening starts the calendar on the field's date, not on today.
		Ui.tap(life, R.id.birth_date_value);
		JalaliCalendar cal = Robolectric.buildActivity(JalaliCalendar.class, started(life, JalaliCalendar.class)).setup().get();
		assertEquals("1403", text(cal, R.id.year));
		assertEquals("اسفند", text(cal, R.id.month));
		// The next month after the last month rolls into the first month of the next year.
		Ui.tap(cal, R.id.next_month);
		assertEquals("1404", text(cal, R.id.year));
		assertEquals("فروردین", text(cal, R.id.month));
		Ui.tap(cal, R.id.prev_year);
		// Farvardin 1403 began on a Wednesday, the fifth cell of a Saturday-first week.
		assertEquals("1", text(cal, R.id.day4));
		// Cell 3 stays blank before the first day; day 31 lands in cell 4 + 30 = 34.
		assertEquals("", text(cal, R.id.day3));
		assertEquals("31", text(cal, R.id.day34));
		Ui.tap(cal, R.id.next_10_years);
		assertEquals("1413", text(cal, R.id.year));
		Ui.tap(cal, R.id.prev_10_years);
		// After ten years forward and back, one prev_month from the first month of 1403 rolls back
		// to the last month of 1402.
		Ui.tap(cal, R.id.prev_month);
		assertEquals("1402", text(cal, R.id.year));
		assertEquals("اسفند", text(cal, R.id.month));
		// A day tap sets the result with JALALI_DATE and RESULT_OK and finishes the calendar at
		// once.
		dayCell(cal, 29).performClick();
		assertEquals("1402/12/29", shadowOf(cal).getResultIntent().getStringExtra("JALALI_DATE"));
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		assertTrue(cal.isFinishing());

		// An empty SELECTED_DATE is not a valid date, so the calendar opens on today's year.
		JalaliCalendar today = Robolectric.buildActivity(JalaliCalendar.class,
				new Intent().putExtra("SELECTED_DATE", "")).setup().get();
		assertEquals(Utility.getToday().substring(0, 4), text(today, R.id.year));
	}

	@Test
	public void selectBoxReturnsTheTappedOptionAndResultClosesOrTimesOut() {
		LifeInquiry life = form(R.id.life_inquiry, LifeInquiry.class).get();
		Ui.tap(life, R.id.premium_payment_way_value);
		Intent request = started(life, SelectBox.class);
		SelectBox box = Robolectric.buildActivity(SelectBox.class, request).setup().get();
		LinearLayout options = (LinearLayout) box.findViewById(R.id.select_box);
		// The payment way offers five options; the current one, first at the start, is shown blue.
		assertEquals(5, options.getChildCount());
		assertEquals(Color.BLUE, ((TextView) options.getChildAt(0)).getCurrentTextColor());
		options.getChildAt(3).performClick();
		// Tapping another option moves the blue mark and turns the old one white; nothing is
		// returned before OK.
		assertEquals(Color.BLUE, ((TextView) options.getChildAt(3)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) options.getChildAt(0)).getCurrentTextColor());
		Ui.tap(box, R.id.ok);
		// The answer carries the option index under OPTION, -1 meaning none.
		assertEquals(3, shadowOf(box).getResultIntent().getIntExtra("OPTION", -1));
		shadowOf(life).receiveResult(request, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
		assertEquals(life.getString(R.string.yearly), text(life, R.id.premium_payment_way_value));
		// Option 3 is the yearly payment and sets the regular premium to 2,000,000, where option 2
		// gave 1,200,000.
		assertEquals("2,000,000", text(life, R.id.regular_payable_premium_value));

		// Result is built directly with CLASS "L" and no request running; close finishes it.
		Result closed = Robolectric.buildActivity(Result.class, new Intent().putExtra("CLASS", "L")).setup().get();
		Ui.tap(closed, R.id.close);
		assertTrue(closed.isFinishing());

		// With CLASS "T" and no background work, no answer ever comes, so only the countdown
		// moves.
		Result waiting = Robolectric.buildActivity(Result.class, new Intent().putExtra("CLASS", "T")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// After 30 seconds the countdown has started, shown as less than 60.
		assertTrue(Integer.parseInt(text(waiting, R.id.seconds)) < 60);
		// After 61 seconds in all, the screen shows the timeout message and hides the countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("متاسفانه پاسخي دريافت نشد. لطفا پس از چند دقيقه دوباره استعلام بگيريد", text(waiting, R.id.title0));
		assertEquals(View.INVISIBLE, waiting.findViewById(R.id.seconds).getVisibility());
	}
}
