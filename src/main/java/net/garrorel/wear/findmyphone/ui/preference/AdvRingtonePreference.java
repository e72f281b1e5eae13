/*
 * Ringtone picker whose click is routed through a ProGate. When is_pro is true and PRO is locked,
 * the buy dialog appears instead of the picker.
 */
package net.garrorel.wear.findmyphone.ui.preference;

import android.content.Context;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

import net.garrorel.wear.findmyphone.utils.ProGate;

public class AdvRingtonePreference extends RingtonePreference {
    private ProGate proGate;

    public AdvRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        boolean isPro = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "is_pro", false);
        proGate = new ProGate(context, isPro, attrs);
    }

    @Override
    protected void onClick() {
        if (proGate.requireProAccess())
            super.onClick();
    }
}
