/*
 * Hosts the dam details as swipeable pages. The pager gets one page per tab declared in the
 * layout, and two listeners keep the selected tab and the shown page in step in both directions.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.garsavo.apps.tirunelvelidamswaterlevel.R;

/**
 * The details of the dam stored under "btn_click_pref", in four tabs. Its pages set the title.
 */
public class DamsTabView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dams_tab_view);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count is read from the tabs already in the layout, so tabs added later would
        // not add pages.
        viewPager.setAdapter(new DamPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));

        // A swipe selects its tab, and tapping a tab turns the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
