/*
 * Robolectric tests of MainActivity's settings screens, options menu and rate dialog. With no
 * intent, start() shows the root screen holding the volume preference; data watch or phone plus a
 * title extra shows that sub-screen with up navigation. click() taps preferences by title, menu()
 * picks an options item on a fresh activity and returns the activity it started, and rate() starts
 * a fresh activity and returns the rate dialog only if it is showing. The rate dialog is timed by
 * the first-launch date kept in the rate_app preferences.
 */
package net.garrorel.wear.findmyphone.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.purchase.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private static final String PKG = "net.garrorel.wear.findmyphone", DATE = "date_first_launch";
    private Application app;

    @Before
    public void reset() {
        BillingHelper.setBoughtByTest(null);
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity start(Intent i) {
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /**
     * Casts the fragment in the container, because the preferences live on its screen.
     */
    private PreferenceScreen screen(MainActivity a) {
        return ((PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.container)).getPreferenceScreen();
    }

    /**
     * Taps every preference whose title matches, then idles the main looper so that the dialog or
     * activity start it posts takes effect.
     */
    private void click(PreferenceScreen s, String title) {
        for (int i = 0; i < s.getPreferenceCount(); i++)
            if (title.equals(s.getPreference(i).getTitle())) s.onItemClick(null, null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent menu(int id) {
        MainActivity a = start(null);
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(id));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void entriesOpenWatchAndPhoneScreens() {
        MainActivity main = start(null);
        assertNotNull(screen(main).findPreference("volume"));
        // The root screen shows no up arrow.
        assertEquals(0, main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Each case holds the intent data, the screen title and a key found only on that screen.
        String[][] cases = {{"watch", "Watch alert", "alarm_intensity"}, {"phone", "Where is my watch", "phone_ntf"}};
        for (String[] c : cases) {
            click(screen(main), c[1]);
            Intent i = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(c[0], i.getDataString());
            MainActivity sub = start(i);
            assertEquals(c[1], sub.getTitle());
            assertNotEquals(0, sub.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            assertNotNull(screen(sub).findPreference(c[2]));
            assertNull(screen(sub).findPreference("volume"));
            // Home on a sub-screen finishes it.
            sub.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(sub.isFinishing());
        }
    }

    @Test
    public void seekBarStoresValueAndListShowsEntry() {
        click(screen(start(null)), "Volume");
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek)).setProgress(37);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(37, p.getInt("volume", 0));

        PreferenceScreen watch = screen(start(new Intent().setData(android.net.Uri.parse("watch"))
                .putExtra(PKG + ".title", "W")));
        // The list summary shows the entry for the stored value: Normal by default, and choosing
        // item 2 stores high and shows High.
        assertEquals("Normal", watch.findPreference("alarm_intensity").getSummary());
        click(watch, "Vibration intensity");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("high", p.getString("alarm_intensity", null));
        assertEquals("High", watch.findPreference("alarm_intensity").getSummary());
    }

    @Test
    public void menuItemsShareAndDialogs() {
        MainActivity a = start(null);
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        // Checks the menu order; the buy item shows $1.99 when no price is stored.
        String[] titles = {"Buy PRO $1.99", "Test alarm", "Share", "Send feedback", "What's new", "About"};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], m.getItem(i).getTitle().toString());
        assertEquals(titles.length, m.size());

        // Share starts a chooser wrapping an ACTION_SEND whose text links to the app's store page.
        Intent send = menu(R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PKG));

        a.onOptionsItemSelected(m.findItem(R.id.action_whats_new));
        assertEquals("What's new", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        a.onOptionsItemSelected(m.findItem(R.id.action_about));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        // The About text starts with the version line.
        assertTrue(((TextView) shadowOf(about).getView()).getText().toString().startsWith("Version: 1.0\n"));
    }

    @Test
    public void feedbackMailsSupport() {
        // Feedback starts a chooser around a SENDTO mail intent with a fixed subject.
        Intent chooser = menu(R.id.action_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@findmyphone.example", mail.getDataString());
        assertEquals("Find My Phone feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private SharedPreferences rp() {
        return app.getSharedPreferences("rate_app", 0);
    }

    private AlertDialog rate() {
        start(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null unless the latest alert dialog is showing and titled Rate the app, so any other
        // dialog counts as no rate dialog.
        return d != null && d.isShowing() && "Rate the app".equals(shadowOf(d).getTitle().toString()) ? d : null;
    }

    private void fiveDaysOn() {
        // 432000000 ms is 5 × 86400000 ms, one day each. Moving the first-launch date back by it
        // makes five days seem to have passed.
        rp().edit().putLong(DATE, rp().getLong(DATE, 0) - 432000000L).commit();
    }

    private void answer(int which) {
        // Requires the rate dialog to be showing, because rate() returns null otherwise.
        rate().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateDialogFiveDaysAfterFirstLaunchLaterAndNever() {
        // The first start shows nothing and records the first-launch date.
        assertNull(rate());
        assertTrue(rp().getLong(DATE, 0) > 0);
        fiveDaysOn();
        // Later hides the dialog until five more days pass, when it shows again. Never keeps it
        // away even after another five days.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertNull(rate());
        fiveDaysOn();
        answer(DialogInterface.BUTTON_NEGATIVE);
        fiveDaysOn();
        assertNull(rate());
    }

    @Test
    public void rateNowOpensStoreOnce() {
        // A first-launch time of 1 ms is long past, so the dialog shows at the next start.
        rp().edit().putLong(DATE, 1).commit();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Rating opens the market link once, and the dialog does not come back.
        assertEquals("market://details?id=" + PKG, shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(rate());
    }
}
