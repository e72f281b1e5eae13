/*
 * List preference driven by three custom XML attributes. wear_sync requests a preference sync to
 * the watch whenever a value is set. is_pro routes clicks through a ProGate, so the list opens
 * only when access is allowed. summary_value shows the chosen entry as the summary, and its
 * listener is installed once, in the constructor.
 */
package net.garrorel.wear.findmyphone.ui.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import net.garrorel.wear.findmyphone.service.WearNotifyService;
import net.garrorel.wear.findmyphone.utils.ProGate;

public class AdvListPreference extends ListPreference {
    private ProGate proGate;
    private boolean showEntryAsSummary;
    private boolean syncWithWear;
    private Context context;

    public AdvListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // All three flags are read from the app's own attribute namespace and default to false
        // when absent.
        syncWithWear = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "wear_sync", false);
        boolean isPro = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "is_pro", false);
        proGate = new ProGate(context, isPro, attrs);
        showEntryAsSummary = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "summary_value", false);
        if (showEntryAsSummary) {
            installChangeListener();
        }
    }

    private void installChangeListener() {
        // Install callback to update the summary text when the value changes
        setOnPreferenceChangeListener(new SummaryUpdateListener(this));
    }

    @Override
    public CharSequence getSummary() {
        // With summary_value set, the summary is the label of the selected entry. It is null when
        // the stored value matches no entry.
        if (!showEntryAsSummary)
            return super.getSummary();
        else
            return super.getEntry();
    }

    @Override
    protected void onClick() {
        // When PRO is required and locked, requireProAccess shows the buy dialog and the list
        // never opens.
        if (proGate.requireProAccess())
            super.onClick();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);

        // The sync is requested only after super.setValue has stored the value.
        if (syncWithWear) {
            WearNotifyService.requestPrefSync(context);
        }
    }
}
