/*
 * Tabbed activity for eight info pages. A FragmentPagerAdapter supplies one fragment per index,
 * and the ActionBar tabs follow the pager both ways: selecting a tab moves the pager, and swiping
 * selects the tab. The order of the tabs array must match the switch in getItem and the count of
 * 8, or titles and pages fall out of step.
 */
package org.evlavio.mobileinsurance.general;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.tabs.Auto;
import org.evlavio.mobileinsurance.tabs.Engineering;
import org.evlavio.mobileinsurance.tabs.Events;
import org.evlavio.mobileinsurance.tabs.Fire;
import org.evlavio.mobileinsurance.tabs.Health;
import org.evlavio.mobileinsurance.tabs.Life;
import org.evlavio.mobileinsurance.tabs.Responsibility;
import org.evlavio.mobileinsurance.tabs.Transport;

/**
 * The eight info pages, built like Policy: the ActionBar tabs and the ViewPager are kept in step
 * both ways. Each tab is titled with its page's first title.
 */
@SuppressLint("NewApi")
public class Introduction extends FragmentActivity implements ActionBar.TabListener {

	private ViewPager viewPager;
	private ActionBar actionBar;
	/**
	 * Tab titles in page order; entry i labels page i, so a new page needs an entry here, a case
	 * in getItem and a higher getCount.
	 */
	private int[] tabs = { R.string.a_t1, R.string.l_t1, R.string.f_t1, R.string.h_t1,
			R.string.eng_t1, R.string.r_t1, R.string.t_t1, R.string.e_t1 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);

		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		viewPager.setAdapter(new IntroductionPagerAdapter(getSupportFragmentManager()));
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Each tab's position equals its index in tabs, and onTabSelected uses that position
		// directly as the page number.
		for (int tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(getString(tab_name))
					.setTabListener(this));
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting the tab calls onTabSelected, which sets the pager to the page it
				// already shows, so the two listeners do not keep calling each other.
				actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public class IntroductionPagerAdapter extends FragmentPagerAdapter {

		public IntroductionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// FragmentPagerAdapter calls this only the first time a page is needed and later
			// reattaches the fragment it kept.
			switch (index) {
			case 0:
				return new Auto();
			case 1:
				return new Life();
			case 2:
				return new Fire();
			case 3:
				return new Health();
			case 4:
				return new Engineering();
			case 5:
				return new Responsibility();
			case 6:
				return new Transport();
			case 7:
				return new Events();
			}
			// Reached only for an index outside 0 to 7, which getCount keeps the pager from asking
			// for.
			return null;
		}

		@Override
		public int getCount() {
			return 8;
		}
	}
}
