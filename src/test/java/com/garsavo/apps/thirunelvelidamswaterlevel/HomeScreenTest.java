/*
 * Tests the home screen against the test server. The checks cover each dam's level, arrow and
 * update time, offline starts and refreshes, what tapping a dam stores in shared preferences, and
 * the menu, drawer, alert extra and back-button paths. Robolectric only records started
 * activities, so each check reads the next recorded intent instead of a new screen. goOffline
 * clears the active network so that the app's connectivity check fails.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garsavo.apps.thirunelvelidamswaterlevel.news.AgriListActivity;
import com.garsavo.apps.thirunelvelidamswaterlevel.news.NewsListActivity;
import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends AppTest {

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's check sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static Intent nextStarted(MainActivity home) {
        // Each call takes the oldest intent not yet read, or null when none is left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsEachDamsLatestLevelArrowAndTime() {
        MainActivity home = startHome(TWO_READINGS);
        View screen = home.getWindow().getDecorView();

        // TWO_READINGS lists Servalar's newest reading first and Manimuthar's last, so these
        // values show that the latest reading is chosen by time and not by position.
        assertEquals("80.50", textOf(screen, R.id.current_feet_main_servalar));
        assertEquals("69.25", textOf(screen, R.id.current_feet_main_manimuthar));
        assertEquals("100.00", textOf(screen, R.id.current_feet_main_papanasam));
        // The arrows compare the two readings: 80.50 over 80.00 is up, 69.25 under 70.00 is down,
        // and 100.00 twice is no change.
        assertEquals(R.drawable.arrow_up_green, arrowOf(screen, R.id.arrow_servalar));
        assertEquals(R.drawable.arrow_down_red, arrowOf(screen, R.id.arrow_manimuthar));
        assertEquals(R.drawable.no_change, arrowOf(screen, R.id.arrow_papanasam));
        assertEquals("Last updated : 02-12-2026 8:00 AM", textOf(screen, R.id.date_updated_servalar));
        assertEquals("Last updated : 02-12-2026 8:00 AM", textOf(screen, R.id.date_updated_papanasam));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineStartAsksForTheInternet() {
        goOffline();
        // No fetch runs offline: the toast appears and the server gets no request.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Please Connect to the Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, service.getRequestCount());
    }

    @Test
    public void damWithOneReadingWaitsAndTheOthersShow() {
        // Servalar has one reading and Papanasam none, yet Manimuthar's pair still shows. Two
        // toasts appear, and the last one asks the user to wait.
        MainActivity home = startHome(records(
                record("servalar", "80.00", "100", "2026-12-01 18:30:00"),
                record("manimuthaar", "70.00", "90", "2026-12-01 18:30:00"),
                record("manimuthaar", "71.00", "90", "2026-12-02 08:00:00")));
        View screen = home.getWindow().getDecorView();

        assertEquals("Wait for few minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("71.00", textOf(screen, R.id.current_feet_main_manimuthar));
    }

    @Test
    public void refreshFetchesAgainAndAsksForTheInternetOffline() {
        MainActivity home = startHome(TWO_READINGS);
        View screen = home.getWindow().getDecorView();
        // Swapping the answer makes the refresh see a newer Servalar reading that is below the
        // older one.
        answers.put("/records", records(
                record("servalar", "80.50", "120", "2026-12-02 08:00:00"),
                record("servalar", "79.00", "120", "2026-12-03 08:00:00")));

        shadowOf(home).clickMenuItem(R.id.refresh_action);
        waitFor(() -> !home.progressDialog.isShowing());
        assertEquals("79.00", textOf(screen, R.id.current_feet_main_servalar));
        // 79.00 is under 80.50, so the arrow turns down.
        assertEquals(R.drawable.arrow_down_red, arrowOf(screen, R.id.arrow_servalar));

        goOffline();
        shadowOf(home).clickMenuItem(R.id.refresh_action);
        // Offline, refresh only shows a toast: the request count stays at two, one for the start
        // and one for the first refresh.
        assertEquals("Please Check the Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, service.getRequestCount());
    }

    @Test
    public void tappingADamStoresItsRecordsAndOpensItsDetails() throws Exception {
        MainActivity home = startHome(TWO_READINGS);
        SharedPreferences prefs = home.getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);

        // Tapping stores the dam's name as the service spells it, its latest and previous records,
        // and all of its records under the array key.
        home.findViewById(R.id.main_manimuthar_click).performClick();
        assertEquals(DamsTabView.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("manimuthaar", prefs.getString("dam_name", null));
        // objTab2 holds the newer reading and preObjTab2 the older one.
        assertEquals(69.25, new JSONObject(prefs.getString("objTab2", null)).getDouble("current_feet"), 0);
        assertEquals(70.0, new JSONObject(prefs.getString("preObjTab2", null)).getDouble("current_feet"), 0);
        assertEquals(2, new JSONArray(prefs.getString("manimuthar_array", null)).length());

        home.findViewById(R.id.btn_papanasam).performClick();
        assertEquals(DamsTabView.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("papanasam", prefs.getString("dam_name", null));
        // Papanasam's two levels are equal, so only the update time shows that the later record
        // was stored.
        assertEquals("2026-12-02 08:00:00", new JSONObject(prefs.getString("objTab2", null)).getString("updated_date"));
    }

    @Test
    public void withNoRecordsTheDamsCannotBeOpened() {
        // An empty array leaves no record to store, so the taps neither open the details nor show
        // a toast.
        MainActivity home = startHome(records());

        home.findViewById(R.id.main_servalar_click).performClick();
        home.findViewById(R.id.btn_papanasam).performClick();
        assertNull(nextStarted(home));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void damsNewsOpensTheNewsListAndRefreshes() {
        MainActivity home = startHome(TWO_READINGS);

        shadowOf(home).clickMenuItem(R.id.action_damsnews);
        // The menu item also fetches the records again, which is the second request; the news list
        // is only recorded, so it sends none.
        assertEquals(NewsListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        waitFor(() -> !home.progressDialog.isShowing());
        assertEquals(2, service.getRequestCount());
    }

    @Test
    public void agriButtonOpensTheAgriList() {
        MainActivity home = startHome(TWO_READINGS);

        home.findViewById(R.id.btn_agri).performClick();
        assertEquals(AgriListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void alertExtraOpensItsListAtOnce() {
        // Being offline shows that the extra opens the list even when no fetch can run.
        goOffline();
        for (String alert : new String[]{"news", "agri"}) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("alert", alert);
            MainActivity home = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            Class<?> list = alert.equals("news") ? NewsListActivity.class : AgriListActivity.class;
            assertEquals(list.getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void drawerItemsDoTheirJobs() {
        MainActivity home = startHome(TWO_READINGS);
        NavigationView drawer = (NavigationView) home.findViewById(R.id.navigation_view);

        drawer.getMenu().performIdentifierAction(R.id.share, 0);
        // Share starts a chooser, so the shared text sits inside its EXTRA_INTENT.
        Intent shared = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));

        drawer.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals("market://details?id=" + home.getPackageName(), nextStarted(home).getDataString());
        // With checkActivities on, Robolectric throws when no activity handles an intent, so the
        // market link fails and the app's toast shows. It is turned off again before the next
        // items.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        drawer.getMenu().performIdentifierAction(R.id.about_garsavo, 0);
        assertEquals(AboutGarsavoScrolling.class.getName(), nextStarted(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.disclaimer, 0);
        assertEquals(DisclaimerScrolling.class.getName(), nextStarted(home).getComponent().getClassName());

        // Home starts a new MainActivity and finishes this one.
        drawer.getMenu().performIdentifierAction(R.id.home, 0);
        assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity home = startHome(TWO_READINGS);

        // Back opens a confirmation dialog instead of closing.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Closing Application", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the button posts before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
