/*
 * Robolectric tests of PRO gating and purchase. Locked preferences on MainActivity lead to the
 * purchase screen, PurchaseActivity unlocks PRO only for a paid purchase, and App.onCreate
 * restores an earlier purchase. Each step is checked against the hits AnalyticsTracker records.
 * BillingHelper.setBoughtByTest decides what the billing flow reports and is cleared after each
 * test.
 */
package net.garrorel.wear.findmyphone.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.Menu;


import java.util.List;
import java.util.Map;

import net.garrorel.wear.findmyphone.App;
import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.ui.MainActivity;
import net.garrorel.wear.findmyphone.utils.AnalyticsTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The tracker's shared hit list, cleared in setUp so hits from earlier tests cannot match.
     */
    private List<Map<String, String>> hits;

    @Before
    public void setUp() {
        hits = AnalyticsTracker.getTracker(app).hits;
        hits.clear();
    }

    @After
    public void tearDown() {
        BillingHelper.setBoughtByTest(null);
    }

    private static Menu menu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private boolean tracked(String action, String label) {
        for (Map<String, String> hit : hits) {
            // A hit matches when its "&ea" and "&el" entries equal the given action and label.
            if (action.equals(hit.get("&ea")) && label.equals(hit.get("&el"))) return true;
        }
        return false;
    }

    @Test
    public void lockedPreferenceOffersProAndUnlockedOneOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.container)).getPreferenceScreen();

        // While PRO is locked, clicking the ringtone preference opens a dialog offering PRO
        // instead of the picker, and nothing starts until its buy button is clicked.
        screen.findPreference("ringtone").performClick(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("BUY PRO $1.99", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the posted click handling finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), buy.getComponent().getClassName());
        // The preference key is passed on as the purchase reason.
        assertEquals("ringtone", buy.getStringExtra("BuyReason"));

        SwitchPreference flash = (SwitchPreference) screen.findPreference("flash");
        flash.setChecked(true);
        // A locked switch refuses the change, both on screen and in its stored value.
        assertFalse(flash.isChecked());
        assertFalse(flash.getSharedPreferences().getBoolean("flash", true));

        // After unlocking, the same preferences act normally: the switch checks, and the ringtone
        // preference opens the system picker.
        ProStore.setProUnlocked(activity, true);
        flash.setChecked(true);
        assertTrue(flash.isChecked());
        screen.findPreference("ringtone").performClick(screen);
        assertEquals("android.intent.action.RINGTONE_PICKER",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void purchaseUnlocksProOnlyWhenPaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(menu(main).findItem(R.id.action_buy));
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(tracked("read about PRO license", "buyreason_main_menu"));

        // No bought order is set, so this purchase fails: a toast appears, PRO stays locked, the
        // screen stays open and the menu still offers PRO.
        purchase.findViewById(R.id.buy).performClick();
        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ProStore.isProUnlocked(app) || purchase.isFinishing());
        assertNotNull(menu(main).findItem(R.id.action_buy));

        // With an order reported as bought, the click unlocks PRO and closes the screen. It
        // records the purchase and a transaction with that order id, and the buy item leaves the
        // menu.
        BillingHelper.setBoughtByTest("order-7");
        purchase.findViewById(R.id.buy).performClick();
        assertTrue(ProStore.isProUnlocked(app) && purchase.isFinishing());
        assertTrue(tracked("PRO license purchased", "buyreason_main_menu"));
        assertTrue(hits.stream().anyMatch(h -> "transaction".equals(h.get("&t")) && "order-7".equals(h.get("&ti"))));
        assertNull(menu(main).findItem(R.id.action_buy));
    }

    @Test
    public void appStartRestoresABoughtLicenceSilently() {
        // Without a bought order, start-up leaves PRO locked.
        app.onCreate();
        assertFalse(ProStore.isProUnlocked(app));

        BillingHelper.setBoughtByTest("order-1");
        // With a bought order, start-up unlocks PRO and tracks the restore.
        app.onCreate();
        assertTrue(ProStore.isProUnlocked(app));
        assertTrue(tracked("PRO license restored", "PRO license restored"));
    }
}
