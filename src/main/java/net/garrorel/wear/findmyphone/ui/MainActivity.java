/*
 * Settings screen and main menu. onCreate picks which preference set to show from the launching
 * intent's data URI and runs rating and version bookkeeping. When pro is not unlocked it also
 * starts price updates and delayed cloud messaging. It then pushes the current preferences to the
 * watch. The buy item, labelled with a price, appears only without pro. MenuRefreshCallback and
 * onResume rebuild the menu so price and unlock changes show up. Other menu items run a test
 * alarm, share, feedback, what's new and the about dialog.
 */
package net.garrorel.wear.findmyphone.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.cloud.CloudMessageService;
import net.garrorel.wear.findmyphone.purchase.PurchaseActivity;
import net.garrorel.wear.findmyphone.purchase.ProStore;
import net.garrorel.wear.findmyphone.service.AlarmService;
import net.garrorel.wear.findmyphone.service.WearNotifyService;
import net.garrorel.wear.findmyphone.utils.FeedbackSender;
import net.garrorel.wear.findmyphone.utils.PriceManager;
import net.garrorel.wear.findmyphone.utils.PriceUpdateListener;
import net.garrorel.wear.findmyphone.utils.StoreLinks;

public class MainActivity extends AppCompatActivity {

    /**
     * Handed to PriceManager, which calls it when prices arrive so the buy label is rebuilt.
     */
    private PriceUpdateListener menuCallback = new MenuRefreshCallback(this);

    /**
     * Returns the data URI as text, or "" when the intent has no data: calling toString on the
     * null result throws, and the catch keeps the empty default.
     */
    private String getDataUri() {
        String dataUri = "";

        try {
            dataUri = getIntent().getData().toString();
        } catch (Exception e) {
            // ignored
        }

        return dataUri;
    }

    private String getIntentTitle() {
        // Falls back to the activity's current title when the extra is absent.
        return getIntent().getExtras().getString("net.garrorel.wear.findmyphone.title", (String) getTitle());
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-empty URI marks a sub-screen, which gets an up arrow and a title taken from the
        // intent.
        if (getDataUri().length() > 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getIntentTitle());
        }

        setContentView(R.layout.activity_settings);

        // On recreation the framework restores the fragment already added, so adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            SettingsFragment meta = new SettingsFragment();
            // "watch" and "phone" select their own preference sets; any other value, including "",
            // shows the main set.
            meta.setPrefType(getDataUri());

            getFragmentManager().beginTransaction().add(R.id.container, meta).commit();
        }

        RateAppDialog.checkRateDialog(this);
        // Stores the current version code on every launch.
        WhatsNewDialog.saveVersion(this);

        if (!ProStore.isProUnlocked(this)) {
            PriceManager.startUpdate(this, menuCallback);
            // Cloud messaging starts after a 3000 ms delay.
            CloudMessageService.scheduleStart(this, 3000L);
        }

        // Runs on every creation, so the watch gets the current settings each time this screen
        // opens.
        WearNotifyService.requestPrefSync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);

        if (ProStore.isProUnlocked(this)) {
            menu.removeItem(R.id.action_buy);
        } else {
            MenuItem menuItem = menu.findItem(R.id.action_buy);
            menuItem.setTitle(PriceManager.buildPriceLabel(this, true, false));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_buy:
                Intent purchaseActivityIntent = new Intent(MainActivity.this, PurchaseActivity.class);
                purchaseActivityIntent.putExtra("BuyReason", "main_menu");
                startActivity(purchaseActivityIntent);
                break;
            case R.id.action_test:
                // Sends the same start command the watch triggers, so the full alarm runs,
                // including AlarmActivity.
                AlarmService.sendCommand(this, 0);
                break;
            case android.R.id.home:
                this.finish();
                break;

            case R.id.action_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text,
                        StoreLinks.getWebStoreUrl(this)));
                startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
                break;
            case R.id.action_feedback:
                FeedbackSender.sendFeedback(this, getString(R.string.action_feedback),
                        "Find My Phone feedback", "", "");
                break;
            case R.id.action_whats_new:
                WhatsNewDialog.showWhatsNew(this);
                break;
            case R.id.action_about:
                showAboutDialog();
                break;
            default:
                // Items not handled above go to the framework.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showAboutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.action_about);

        TextView msg = new TextView(this);
        int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        msg.setPadding(margin, margin, margin, margin);

        // Stays empty if package info cannot be read; the text then starts with "Version: " and a
        // newline.
        String version = "";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        }
        version = "Version: " + version + "\n";

        SpannableString message = new SpannableString(version + this.getText(R.string.about_text));
        // Email addresses become links, and LinkMovementMethod below makes them tappable.
        Linkify.addLinks(message, Linkify.EMAIL_ADDRESSES);
        msg.setText(message);
        msg.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setView(msg);
        builder.setNeutralButton(R.string.ok, null);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu on each resume removes the buy item after an unlock in
        // PurchaseActivity.
        invalidateOptionsMenu();
    }
}
