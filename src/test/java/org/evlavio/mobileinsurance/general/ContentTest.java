/*
 * Opens the content screens the way a logged-in user reaches them, by tapping a button on Main and
 * building whatever Main starts. The screens covered are Introduction, News, Map, Buy and
 * ContactUs. start seeds the LOGIN preferences and runs a StandInServer that feeds news, agencies
 * and messages. text reads a TextView's text by id. withText searches a view tree for text, which
 * lets the map test find markers and their detail fields without knowing their ids.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.map.Map;
import org.evlavio.mobileinsurance.model.NewsModel;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.evlavio.mobileinsurance.standin.Store;
import org.evlavio.mobileinsurance.util.MyJustifiedTextView;
import org.evlavio.mobileinsurance.util.Utility;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
		// commit() writes synchronously, so the username is stored before any screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", 0).edit()
				.putString("Username", Store.USER).putString("Type", "1").commit();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opens Main as the logged-in user, taps one of its buttons and opens what it starts. */
	static Activity fromMain(int button) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class)
				.putExtra("Type", "1").putExtra("Username", Store.USER);
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		// Main starts CheckForUpdates as soon as it is created, so the queue is cleared to make
		// the next started intent the one the button started.
		shadowOf(main).clearNextStartedActivities();
		Ui.tap(main, button);
		// If the button starts nothing this is null, and the lookup below throws.
		Intent next = shadowOf(main).getNextStartedActivity();
		try {
			// The started activity is built from Main's own intent, so its extras carry over.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches depth-first and returns the first TextView whose text contains the given text as a
	 * substring, or null if none does.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void introductionShowsEightJustifiedPages() throws Exception {
		Activity intro = fromMain(R.id.introduction);
		assertEquals(Introduction.class, intro.getClass());
		assertEquals(8, intro.getActionBar().getTabCount());
		assertEquals(intro.getString(R.string.f_t1), intro.getActionBar().getTabAt(2).getText());

		LinearLayout auto = (LinearLayout) intro.findViewById(R.id.auto_layout);
		// The auto page holds ten children, the first being a justified title that uses the shared
		// text size.
		assertEquals(10, auto.getChildCount());
		MyJustifiedTextView title = (MyJustifiedTextView) auto.getChildAt(0);
		assertEquals(intro.getString(R.string.a_t1), title.getText().toString());
		assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, title.getJustificationMode());
		assertEquals(intro.getResources().getDimension(R.dimen.text_size), title.getTextSize(), 0.01);

		// Choosing tab 5 moves the ViewPager, and the page's layout is polled for because it is
		// created only when the page is built.
		intro.getActionBar().setSelectedNavigationItem(5);
		Ui.until(() -> intro.findViewById(R.id.responsibility_layout) != null);
		assertEquals(5, ((ViewPager) intro.findViewById(R.id.pager)).getCurrentItem());
		LinearLayout responsibility = (LinearLayout) intro.findViewById(R.id.responsibility_layout);
		// The eleventh child of the responsibility page is its sub-point text with ". " in front
		// of it.
		assertEquals(". " + intro.getString(R.string.r_sp2_1),
				((TextView) responsibility.getChildAt(10)).getText().toString());

		// Under each title its own paragraph: the second, and the third where there is one.
		int[][] pages = { { 1, R.id.life_layout, R.string.l_p2, R.string.l_p3 },
				{ 2, R.id.fire_layout, R.string.f_p2, R.string.f_p3 }, { 3, R.id.health_layout, R.string.h_p2, 0 },
				{ 7, R.id.events_layout, R.string.e_p2, R.string.e_p3 } };
		for (int[] page : pages) {
			intro.getActionBar().setSelectedNavigationItem(page[0]);
			// page is a fresh variable on each pass, so the lambda can capture it.
			Ui.until(() -> intro.findViewById(page[1]) != null);
			LinearLayout layout = (LinearLayout) intro.findViewById(page[1]);
			assertEquals(intro.getString(page[2]), ((TextView) layout.getChildAt(3)).getText().toString());
			if (page[3] != 0)
				assertEquals(intro.getString(page[3]), ((TextView) layout.getChildAt(5)).getText().toString());
		}
	}

	@Test
	public void newsListsTheServersItems() throws Exception {
		Activity news = fromMain(R.id.news);
		ListView list = (ListView) news.findViewById(R.id.list);
		// The server's three news items arrive after the screen opens, and populateItems then lays
		// out rows so getChildAt can return them.
		Ui.until(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		View first = list.getChildAt(0);
		NewsModel item = (NewsModel) list.getAdapter().getItem(0);
		assertEquals("تخفیف بیمه بدنه", text(first, R.id.news_title));
		assertEquals(Store.jalali(0), text(first, R.id.news_date));
		assertEquals(item.getNewsSummary(), text(first, R.id.news_text));
		// Clicking the item shows its full text, and a second click goes back to the summary.
		first.findViewById(R.id.news_layout).performClick();
		assertEquals(item.getNewsText(), text(first, R.id.news_text));
		first.findViewById(R.id.news_layout).performClick();
		assertEquals(item.getNewsSummary(), text(first, R.id.news_text));
		// The image loader hands out its responses in batches, 100 ms apart.
		ImageView thumbnail = (ImageView) first.findViewById(R.id.thumbnail);
		Ui.until(() -> {
			// Each poll moves the main looper 100 ms ahead, so the next batch of image responses
			// is delivered.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return thumbnail.getDrawable() != null;
		});

		// With the server stopped, a fresh News screen must show the no_connection toast; the
		// earlier screen is used only to read the string.
		server.stop();
		fromMain(R.id.news);
		Ui.until(() -> news.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void mapMarksEachAgency() throws Exception {
		// Splash copies the database on every launch.
		Utility.copyDbFile(RuntimeEnvironment.getApplication().getAssets(), RuntimeEnvironment.getApplication());
		Map map = (Map) fromMain(R.id.map);
		// The map fragment shares its id with the view looked up below, so withText searches
		// inside the map's view tree.
		GoogleMap googleMap = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
		View mapView = map.findViewById(R.id.map);
		// An agency from the copied database must show up as text in the map view.
		assertNotNull(withText(mapView, "نمایندگی اصفهان"));

		Ui.tap(map, R.id.satellite);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());
		Ui.tap(map, R.id.none);
		assertEquals(GoogleMap.MAP_TYPE_NONE, googleMap.getMapType());

		// Clicking an agency's text fills the detail fields with that agency's id, name and phone
		// numbers.
		withText(mapView, "نمایندگی شمال").performClick();
		assertEquals("102", text(mapView, R.id.agency_id));
		assertEquals("نمایندگی شمال", text(mapView, R.id.agency_name));
		assertEquals("02122000002", text(mapView, R.id.office1));
		assertEquals("09121000002", text(mapView, R.id.mobile1));
	}

	@Test
	public void buyOpensEachPageInTheBrowser() {
		Activity buy = fromMain(R.id.buy);
		int[] buttons = { R.id.buy_third_person, R.id.buy_fire, R.id.buy_events };
		// This array is matched to buttons by index, so both arrays must keep the same order.
		String[] pages = { "https://www.third-party-shop.example/SelectInsurance.aspx?Id=1&t=1#PersonCursor",
				"https://payment.insurer.example/firepolicy/", "https://payment.insurer.example/accident" };
		for (int i = 0; i < 3; i++) {
			Ui.tap(buy, buttons[i]);
			Intent browser = shadowOf(buy).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(pages[i], browser.getDataString());
		}
	}

	@Test
	public void contactUsStoresTheMessage() throws Exception {
		Activity contact = fromMain(R.id.contact);
		// An empty message gets a toast, and nothing is sent to the server.
		Ui.tap(contact, R.id.register_message);
		assertEquals("لطفا پیام خود را بنویسید", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.messages.size());

		Ui.type(contact, R.id.name, "مریم");
		Ui.type(contact, R.id.message, "نمایندگی تازه کجاست؟");
		Ui.tap(contact, R.id.register_message);
		Ui.until(() -> "پیام شما با موفقیت ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
		// A stored message is an array that holds the username at index 0, the name at index 2 and
		// the text at index 3.
		String[] message = server.store.messages.get(0);
		assertEquals(Store.USER, message[0]);
		assertEquals("مریم", message[2]);
		assertEquals("نمایندگی تازه کجاست؟", message[3]);

		// The toast is cleared so the wait below cannot be met by the success toast from the
		// earlier send.
		ShadowToast.reset();
		// The held-back answer "1" must still give the success toast after the ContactUs screen is
		// destroyed.
		AccountsTest.leaveWhileTheReplyWaits(server, "contactUs", "1", ContactUs.class,
				left -> Ui.type(left, R.id.message, "سلام"), R.id.register_message);
		Ui.until(() -> "پیام شما با موفقیت ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
	}
}
