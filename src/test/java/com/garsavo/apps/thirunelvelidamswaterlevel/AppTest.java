/*
 * Base for the app tests. Each test gets its own MockWebServer, whose dispatcher looks up the
 * request path in answers. The server's address goes into the system property that ApiClient
 * reads, so the app's next fetch reaches it. The helpers build record JSON, read text and arrow
 * resources off views, and drive the main looper while the app fetches on another thread.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.apps.thirunelvelidamswaterlevel.network.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app against a water-level service on this machine that answers each path with the
 * body a test puts in answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh server and map.
     */
    final MockWebServer service = new MockWebServer();
    final Map<String, String> answers = new HashMap<>();

    @Before
    public void startService() throws IOException {
        service.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key is the full path with any query string, for example
                // "/news?category=agri".
                String body = answers.get(request.getPath());
                // Paths with no answer get a 404 rather than an empty body.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        service.start();
        // The address ends in "/" as Retrofit requires, and a new port makes ApiClient rebuild its
        // Retrofit.
        System.setProperty(ApiClient.BASE_URL_SETTING, service.url("/").toString());
    }

    @After
    public void stopService() throws IOException {
        service.shutdown();
    }

    static String record(String dam, String feet, String inflow, String recordedAt) {
        // Values are JSON strings, as WaterLevelRecord holds them. Outflow and holding are fixed,
        // so every reading has outflow 40 and storage never changes.
        return "{\"dam_name\": \"" + dam + "\", \"current_feet\": \"" + feet + "\", \"in_flow\": \"" + inflow
                + "\", \"out_flow\": \"40\", \"current_holding\": \"1000\", \"updated_date\": \"" + recordedAt + "\"}";
    }

    static String records(String... records) {
        // With no arguments this gives an empty records array.
        return "{\"records\": [" + String.join(", ", records) + "]}";
    }

    /**
     * Two readings a dam, not in time order: Servalar rises, Manimuthar falls, Papanasam stays.
     */
    static final String TWO_READINGS = records(
            record("servalar", "80.50", "120", "2026-12-02 08:00:00"),
            record("servalar", "80.00", "100", "2026-12-01 18:30:00"),
            record("manimuthaar", "70.00", "90", "2026-12-01 18:30:00"),
            record("manimuthaar", "69.25", "80", "2026-12-02 08:00:00"),
            record("papanasam", "100.00", "60", "2026-12-01 18:30:00"),
            record("papanasam", "100.00", "60", "2026-12-02 08:00:00"));

    static String textOf(View screen, int textId) {
        return ((TextView) screen.findViewById(textId)).getText().toString();
    }

    static int arrowOf(View screen, int arrowId) {
        return shadowOf(((ImageView) screen.findViewById(arrowId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idles the main looper until done holds, while the app's fetch runs on its own thread.
     */
    static void waitFor(BooleanSupplier done) {
        // Allows ten seconds before failing. The condition is checked before each sleep, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs work posted to the main thread, such as the fetch's results, so the
            // condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the home screen as the launcher does and waits for its first fetch.
     */
    MainActivity startHome(String recordsAnswer) {
        // The answer is stored first because setup starts the fetch.
        answers.put("/records", recordsAnswer);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !home.progressDialog.isShowing());
        return home;
    }
}
