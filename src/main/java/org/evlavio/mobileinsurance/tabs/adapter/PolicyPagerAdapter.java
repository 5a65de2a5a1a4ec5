/*
 * FragmentPagerAdapter for the two Policy pages: index 0 and 1 map to the active and expired
 * fragments, and getCount fixes the count at 2.
 */
package org.evlavio.mobileinsurance.tabs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.evlavio.mobileinsurance.tabs.ActivePolicy;
import org.evlavio.mobileinsurance.tabs.ExpiredPolicy;

/**
 * Pages of Policy: page 0 the active policies, page 1 the expired ones.
 */
public class PolicyPagerAdapter extends FragmentPagerAdapter {

	public PolicyPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new ActivePolicy();
		case 1:
			return new ExpiredPolicy();
		}
		// Reached only for an index above 1, which the pager never requests.
		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
