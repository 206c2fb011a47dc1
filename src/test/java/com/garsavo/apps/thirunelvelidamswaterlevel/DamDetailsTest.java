/*
 * Tests the dam details screen. Each test starts the home screen against the test server and taps
 * a dam, then builds DamsTabView from the intent the tap recorded, since Robolectric records
 * started activities instead of launching them. The checks cover the first page's values, arrows
 * and period changes, the two reading lists, tab and pager syncing, and the about page's toggled
 * section and link buttons.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DamDetailsTest extends AppTest {

    /**
     * Fifteen daily Servalar readings: the level rises by 0.5 ft a day to 87.00, the inflow falls
     * by 10 to 60.
     */
    static String fifteenDays() {
        List<String> servalar = new ArrayList<>();
        // Day 1 gives level 80.0 and inflow 200, and day 15 gives level 87.0 and inflow 60;
        // String.valueOf writes the levels with one decimal, as "80.0".
        for (int day = 1; day <= 15; day++) {
            servalar.add(record("servalar", String.valueOf(79.5 + day * 0.5), String.valueOf(210 - day * 10),
                    String.format("2026-12-%02d 08:00:00", day)));
        }
        return records(servalar.toArray(new String[0]));
    }

    /**
     * Taps the dam on the home screen and starts the details it opens.
     */
    DamsTabView openDetails(String recordsAnswer, int damButtonId) {
        MainActivity home = startHome(recordsAnswer);
        home.findViewById(damButtonId).performClick();
        // The click only records the intent, so the details activity is built here from that
        // intent.
        Intent details = shadowOf(home).getNextStartedActivity();
        DamsTabView tabs = Robolectric.buildActivity(DamsTabView.class, details).setup().get();
        // Idling lets the pager create its fragments and run posted work before the checks.
        idle();
        return tabs;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView readingsOf(DamsTabView tabs, Class<?> page) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // Uses an exact class match rather than instanceof, so DamDetailsFragment4, a
            // subclass, is never returned when DamDetailsFragment3 is asked for.
            if (fragment.getClass() == page) {
                // getView is non-null only for pages whose views have been created.
                return (ListView) fragment.getView().findViewById(R.id.readings_list);
            }
        }
        throw new AssertionError(page + " is not shown");
    }

    @Test
    public void firstTabShowsTheReadingAndThePeriodsSetTheTrend() {
        DamsTabView tabs = openDetails(fifteenDays(), R.id.btn_servalar);
        View page = tabs.getWindow().getDecorView();

        assertEquals("Servalar Dam", tabs.getTitle().toString());
        assertEquals("87.00", textOf(page, R.id.feet));
        assertEquals("( 55.77 %)", textOf(page, R.id.percentageinfeet));
        assertEquals("60", textOf(page, R.id.inflow));
        assertEquals("40", textOf(page, R.id.outflow));
        assertEquals("[ 15-12-2026 8:00 AM ] நிலவரப்படி", textOf(page, R.id.date_updated));
        // The level rose from 86.5 to 87.0 and the inflow fell from 70 to 60. Holding is always
        // 1000, so storage shows no change.
        assertEquals(R.drawable.arrow_up_green, arrowOf(page, R.id.arrow_details_feet));
        assertEquals(R.drawable.arrow_down_red, arrowOf(page, R.id.arrow_details_inflow));
        assertEquals(R.drawable.no_change, arrowOf(page, R.id.arrow_details_storage));
        assertEquals(tabs.getString(R.string.servalar_general_details1), textOf(page, R.id.static_details1));

        Spinner periods = (Spinner) page.findViewById(R.id.spinner);
        // Each change is the latest 87.00 minus an older level: 2.0 is four daily steps of 0.5,
        // 4.5 is nine steps, and 7.0 is fourteen, back to the first reading.
        String[] changes = {"2.0", "4.5", "7.0"};
        for (int period = 0; period < 3; period++) {
            periods.setSelection(period);
            // Idling lets the spinner's selection listener run before the text is read.
            idle();
            assertEquals(changes[period], textOf(page, R.id.lastdata));
            assertEquals(R.drawable.arrow_up_green, arrowOf(page, R.id.arrow_details));
        }
    }

    @Test
    public void withoutAPreviousReadingTheCurrentValuesStillShow() {
        DamsTabView tabs = openDetails(records(record("papanasam", "71.50", "30", "2026-12-01 18:30:00")),
                R.id.btn_papanasam);
        View page = tabs.getWindow().getDecorView();

        assertEquals("71.50", textOf(page, R.id.feet));
        assertEquals("( 50.00 %)", textOf(page, R.id.percentageinfeet));
        assertEquals("[ 01-12-2026 6:30 PM ] நிலவரப்படி", textOf(page, R.id.date_updated));
        // With a single reading there is nothing to compare against, so the level arrow stays
        // empty.
        assertNull(((ImageView) page.findViewById(R.id.arrow_details_feet)).getDrawable());
    }

    @Test
    public void levelAndInflowTabsListTheReadingsNewestFirst() {
        // main_servalar_click opens the same details as btn_servalar in the first test.
        DamsTabView tabs = openDetails(fifteenDays(), R.id.main_servalar_click);
        TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);

        // Selecting a tab must turn the pager, through the listener that DamsTabView adds.
        tabLayout.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());

        // Both list fragments have views at this point, so each can be read without being shown.
        ListView levels = readingsOf(tabs, DamDetailsFragment3.class);
        assertEquals(15, levels.getAdapter().getCount());
        WaterLevelItem newest = (WaterLevelItem) levels.getAdapter().getItem(0);
        assertEquals("15-12-2026 8:00 AM    87.00", newest.getLabel());
        assertEquals("up", newest.getTrend());
        // 0.50 is 87.00 minus 86.50, while the previous level keeps Java's double text "86.5".
        assertEquals("0.50", newest.getDifference());
        assertEquals("86.5", newest.getPreviousLevel());
        // Row 14 is the oldest reading, compared with itself.
        assertEquals("same", ((WaterLevelItem) levels.getAdapter().getItem(14)).getTrend());
        assertEquals(R.drawable.arrow_upward_green_less, arrowOf(levels.getChildAt(0), R.id.arrow));

        // Inflow rows use the same label format, so 60 shows as "60.00", and 60 minus 70 gives
        // "-10.00" with a down trend.
        WaterLevelItem newestInflow = (WaterLevelItem) readingsOf(tabs, DamDetailsFragment4.class).getAdapter().getItem(0);
        assertEquals("15-12-2026 8:00 AM    60.00", newestInflow.getLabel());
        assertEquals("down", newestInflow.getTrend());
        assertEquals("-10.00", newestInflow.getDifference());

        // Turning the pager must select the tab, which is the other direction of the link.
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void aboutTabOpensItsSectionsAndLinks() {
        DamsTabView tabs = openDetails(TWO_READINGS, R.id.btn_manimuthar);
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
        // Idling after the turn to page 3 lets the about page be created before its views are
        // looked up.
        idle();
        View about = tabs.findViewById(R.id.content_about_dam);

        // The about text starts hidden, and each tap on the title toggles it.
        assertEquals(View.GONE, about.getVisibility());
        tabs.findViewById(R.id.title_about_dam).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());
        assertEquals(tabs.getString(R.string.about_manimuthar), textOf(tabs.getWindow().getDecorView(), R.id.content_about_dam));
        tabs.findViewById(R.id.title_about_dam).performClick();
        assertEquals(View.GONE, about.getVisibility());

        int[] buttons = {R.id.btn_wiki, R.id.btn_weather, R.id.btn_govtweb, R.id.btn_booking};
        String[] addresses = {tabs.getString(R.string.wiki_manimuthar), tabs.getString(R.string.weather_manimuthar),
                "http://india-wris.nrsc.gov.in/wrpinfo/index.php?title=Manimuthar_Medium_Irrigation_Project_JI02564",
                "https://www.booking.com/"};
        // Each button must start WebviewBrowser with an address that begins with the expected one;
        // startsWith allows for text appended after it.
        for (int i = 0; i < buttons.length; i++) {
            tabs.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(tabs).getNextStartedActivity();
            assertEquals(WebviewBrowser.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS).startsWith(addresses[i]));
        }
    }
}
