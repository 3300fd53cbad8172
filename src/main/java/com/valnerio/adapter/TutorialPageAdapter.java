/*
 * Supplies three tutorial pages to a ViewPager, creating a new TutorialFragment1, 2 or 3 for pages
 * 0, 1 and 2.
 */
package com.valnerio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valnerio.fragments.TutorialFragment1;
import com.valnerio.fragments.TutorialFragment2;
import com.valnerio.fragments.TutorialFragment3;

import java.util.List;

public class TutorialPageAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> mFragments;
	
	public TutorialPageAdapter(FragmentManager fm) {
		super(fm);
		
	}
	
	@Override
	public Fragment getItem(int index) {
		
		Fragment returnFragment = null;
		// FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
		// fragment for that page; getCount of 3 keeps the index within 0 to 2, and any other index
		// returns null.
		switch (index) {
		case 0:
			returnFragment = new TutorialFragment1();
			break;
			
		case 1:
			returnFragment = new TutorialFragment2();
			break;
			
		case 2:
			returnFragment = new TutorialFragment3();
			break;
			
		default:
			break;
		}
		return returnFragment;
	}
	
	
	
	@Override
	public int getCount() {
		return 3;
	}

}
