package android.support.v4.c;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Stand-in for the support library's gesture detector, over the platform's. */
public class a {
    private final GestureDetector detector;

    public a(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    /** Handled? */
    public boolean a(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
