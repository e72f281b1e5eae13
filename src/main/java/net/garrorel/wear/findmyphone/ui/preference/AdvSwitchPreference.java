/*
 * Switch preference with the same is_pro and wear_sync attributes as AdvListPreference. ProGate
 * blocks both the click and any attempt to turn the switch on while PRO is locked. Every
 * setChecked call then requests a sync to the watch if wear_sync is set.
 */
package net.garrorel.wear.findmyphone.ui.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import net.garrorel.wear.findmyphone.service.WearNotifyService;
import net.garrorel.wear.findmyphone.utils.ProGate;

public class AdvSwitchPreference extends SwitchPreference {
    private ProGate proGate;
    private boolean syncWithWear;
    private Context context;

    public AdvSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        syncWithWear = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "wear_sync", false);
        boolean isPro = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "is_pro", false);
        proGate = new ProGate(context, isPro, attrs);
    }

    @Override
    protected void onClick() {
        if (proGate.requireProAccess())
            super.onClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Turning off is always allowed; only turning on checks the gate.
        if (checked && !proGate.requireProAccess()) {
            // Going through true first makes false a real change. The stored value is therefore
            // written as false and the switch is redrawn unchecked, even if it was already false.
            super.setChecked(true);
            super.setChecked(false);
        } else {
            super.setChecked(checked);
        }

        // This runs on every call, including blocked ones, so the sync follows the resulting
        // value.
        if (syncWithWear) {
            WearNotifyService.requestPrefSync(context);
        }
    }
}
