/*
 * Tests price fetching against PriceServer, a local HTTP server on a free port. It serves files
 * from a temporary folder and is set as the HTTP proxy, so the app's plain-HTTP price request
 * reaches it. The served get_price.json holds country;micros pairs and a version. The fetch stores
 * them in the Prices preferences, and the buy menu title formats the price for the default locale.
 */
package net.garrorel.wear.findmyphone.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;

import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import priceserver.PriceServer;

@RunWith(RobolectricTestRunner.class)
public class PricesTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private PriceServer server;

    @Before
    public void start() throws Exception {
        server = new PriceServer(0, dir.getRoot().toPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Only plain HTTP uses these properties; stop() clears them along with restoring the
        // default locale.
        System.setProperty("http.proxyPort", "" + server.port());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Locale.setDefault(locale);
    }

    private void serve(String json) throws Exception {
        Files.writeString(dir.getRoot().toPath().resolve("get_price.json"), json);
    }

    private static String buyTitle(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_buy).getTitle().toString();
    }

    @Test
    public void startShowsCountryPrice() throws Exception {
        serve("{\"prices\": \"us;2490000;de;1790000\", \"price_version\": 1}");
        Locale.setDefault(Locale.GERMANY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prices = ctx.getSharedPreferences("Prices", 0);
        // The fetch started by the activity runs off the test thread, so the test polls for up to
        // 100 × 50 ms = 5 s until a version is stored.
        for (int i = 0; i < 100 && prices.getInt("version", 0) == 0; i++) Thread.sleep(50);
        // 1790000 micros is 1,79 in German format; the non-word character allows whatever space
        // the locale puts before the euro sign.
        assertTrue(buyTitle(activity).matches("Buy PRO 1,79\\W€"));
        Locale.setDefault(Locale.FRANCE);
        // France has no stored price, so the US price 2490000 shows as $2.49.
        assertEquals("Buy PRO $2.49", buyTitle(activity));
        serve("{\"prices\": \"us;990000\", \"price_version\": 1}");
        // A new answer with the same version 1 changes nothing and must not call the callback;
        // stored country codes are upper-cased.
        new PriceFetcher(ctx, () -> fail()).run();
        assertEquals(Map.of("US", 2490000L, "DE", 1790000L, "version", 1), prices.getAll());
    }

    @Test
    public void badAnswerStoresNothing() throws Exception {
        Locale.setDefault(Locale.US);
        // The bad answers are not JSON, lack prices, or have an odd-length list. Each stores
        // nothing and leaves the default $1.99 label.
        for (String bad : new String[]{"<html>", "{\"price_version\": 2}", "{\"prices\": \"us;1;de\", \"price_version\": 2}"}) {
            serve(bad);
            new PriceFetcher(ctx, () -> fail()).run();
            assertTrue(ctx.getSharedPreferences("Prices", 0).getAll().isEmpty());
            assertEquals("Buy PRO $1.99", PriceManager.buildPriceLabel(ctx, true, false).toString());
        }
    }
}
