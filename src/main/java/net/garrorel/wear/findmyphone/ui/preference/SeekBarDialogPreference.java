/*
 * Integer preference edited with a seek bar inside a dialog, with an icon beside it.
 * onCreateDialogView finds the views and loads the stored value into currentValue.
 * onBindDialogView then applies max and progress. onProgressChanged writes each new position to
 * storage at once, so a value is kept even if the dialog is dismissed without confirming.
 * onSetInitialValue seeds currentValue before the dialog opens, and opening is gated by ProGate.
 */
package net.garrorel.wear.findmyphone.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.utils.ProGate;

public class SeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private SeekBar seekBar;
	/**
	 * Only currentValue has an initializer here; defaultValue and maxValue are set from attributes
	 * in the constructor.
	 */
	private int defaultValue, maxValue, currentValue = 0;
	private ImageView iconView;
	private int iconResource;
    private ProGate proGate;

	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(R.layout.seekbar_dialog);

        boolean isPro = attrs.getAttributeBooleanValue("http://schemas.garrorel.net/apk/res/android", "is_pro", false);
        proGate = new ProGate(context, isPro, attrs);
        // These come from the standard android namespace. defaultValue falls back to 0, max to
        // 100, and the icon to a built-in drawable.
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        iconResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", R.drawable.ic_lock_silent_mode_off);
	}

	/**
	 * Initialize the seekbar value.
	 */
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		// Set max before adjusting values
		seekBar.setMax(maxValue);
		seekBar.setProgress(currentValue);
	}

    @Override
    protected void onClick() {
        if (proGate.requireProAccess())
            super.onClick();
    }

	/**
	 * Define our own dialog view
	 */
	@Override
	protected View onCreateDialogView() {
		View v = super.onCreateDialogView();
		iconView = (ImageView) v.findViewById(R.id.image);
		seekBar = (SeekBar) v.findViewById(R.id.seek);
		iconView.setImageResource(iconResource);
		seekBar.setOnSeekBarChangeListener(this);

		if (shouldPersist()) {
			// Reloading here picks up any value persisted since onSetInitialValue ran.
			currentValue = getPersistedInt(this.defaultValue);
		}
		
		// Max goes before progress because setProgress clamps to the current max. With max 200 and
		// a stored 150, setting progress first under the default max of 100 would show 100.
		seekBar.setMax(this.maxValue);

		seekBar.setProgress(currentValue);
		return v;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (shouldPersist()) {
			// This also runs for the programmatic setProgress calls above (fromUser false), which
			// rewrite the value already stored.
			persistInt(progress);
		}
		// The listener's return value is not checked, so it cannot veto a value already persisted.
		callChangeListener(new Integer(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		
		if (restore) {
			// With persistence off there is nothing to restore, so the value starts at 0.
			currentValue = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		} else {
			// The default must be an Integer here; the cast fails for other types.
			currentValue = (Integer) defaultValue;
		}
	}	
}
