/*
 * Starts MainActivity under Robolectric against the configured service and waits for its first
 * fetch. It then prints one row per dam with the level text, the arrow's drawable name and the
 * update line, followed by any toast.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of starting the app here, run by the README's start command and not with the
 * tests: builds MainActivity, lets its fetch from the service finish and prints the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null dialog also ends the wait, so a start that creates no dialog does not hang until
        // the timeout.
        AppTest.waitFor(() -> home.progressDialog == null || !home.progressDialog.isShowing());

        View screen = home.getWindow().getDecorView();
        System.out.println("\n== Home screen");
        for (String dam : new String[]{"servalar", "manimuthar", "papanasam"}) {
            ImageView arrow = (ImageView) home.findViewById(idOf(home, "arrow_" + dam));
            // The dam name is padded to 11 columns and the level right-aligned in 8; a missing
            // arrow prints "-".
            System.out.printf("%-11s %8s  %-15s %s%n", dam,
                    AppTest.textOf(screen, idOf(home, "current_feet_main_" + dam)),
                    arrow.getDrawable() == null ? "-" : home.getResources().getResourceEntryName(
                            shadowOf(arrow.getDrawable()).getCreatedFromResId()),
                    AppTest.textOf(screen, idOf(home, "date_updated_" + dam)));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static int idOf(MainActivity home, String name) {
        // getIdentifier returns 0 when no id has that name.
        return home.getResources().getIdentifier(name, "id", home.getPackageName());
    }
}
