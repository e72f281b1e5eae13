package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the wearable support library's dismiss overlay: once shown, a tap closes the activity. */
public class DismissOverlayView extends FrameLayout implements View.OnClickListener {
    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(0xCC000000);
        setOnClickListener(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        ((Activity) getContext()).finish();
    }
}
