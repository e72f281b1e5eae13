/*
 * Checks that the buy label shows the old price struck through only while a fetched sale is
 * running. A PriceServer on a free local port serves the sale file from a temporary folder and
 * receives the app's HTTP requests through the proxy properties. The locale is forced to US so
 * prices format with a dollar sign. Both settings are undone after each test.
 */
package net.garrorel.wear.findmyphone.cloud;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import java.nio.file.Files;
import java.util.Locale;

import net.garrorel.wear.findmyphone.utils.PriceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import priceserver.PriceServer;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private PriceServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through server.port().
        server = new PriceServer(0, dir.getRoot().toPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        Locale.setDefault(Locale.US);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Locale.setDefault(locale);
    }

    private Spannable labelAfterSale(long start, long end) throws Exception {
        Files.writeString(dir.getRoot().toPath().resolve("get_sale.json"),
                "{\"start\": " + start + ", \"end\": " + end + ", \"old_prices\": \"us;2990000\"}");
        // The service runs on the test thread; its intent is never read, so null is passed.
        Robolectric.setupService(CloudMessageService.class).onHandleIntent(null);
        return PriceManager.buildPriceLabel(ctx, true, false);
    }

    @Test
    public void saleStrikesOldPrice() throws Exception {
        // Before any sale is stored, only the current price shows.
        assertEquals("Buy PRO $1.99", PriceManager.buildPriceLabel(ctx, true, false).toString());
        long now = System.currentTimeMillis();
        Spannable label = labelAfterSale(now - 1000, now + 60000);
        assertEquals("Buy PRO $2.99 $1.99", label.toString());
        StrikethroughSpan[] spans = label.getSpans(0, label.length(), StrikethroughSpan.class);
        assertEquals(1, spans.length);
        assertEquals("$2.99", label.subSequence(label.getSpanStart(spans[0]), label.getSpanEnd(spans[0])).toString());
        // A sale that has ended and one that has not started both leave the label without the old
        // price, even though each is stored.
        assertEquals("Buy PRO $1.99", labelAfterSale(now - 60000, now - 1000).toString());
        assertEquals("Buy PRO $1.99", labelAfterSale(now + 60000, now + 120000).toString());
    }
}
