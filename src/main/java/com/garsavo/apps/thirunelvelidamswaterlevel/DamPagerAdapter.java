/*
 * Supplies the tab pages for a ViewPager by mapping each tab position to a new fragment instance,
 * with the tab count fixed by the caller.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A pager adapter that returns a fragment corresponding to one of the tabs.
 */
class DamPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    public DamPagerAdapter(FragmentManager fm, int pagecount) {
        super(fm);
        pageCount = pagecount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DamDetailsFragment2();
            case 1:
                return new DamDetailsFragment3();
            case 2:
                return new DamDetailsFragment4();
            case 3:
                return new DamDetailsFragment();
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
