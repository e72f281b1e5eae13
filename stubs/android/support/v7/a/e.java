package android.support.v7.a;

import android.app.Activity;

/** Stand-in for the support library's action bar activity, over the platform's action bar. */
public class e extends Activity {
    /** The action bar. */
    public a g() {
        return new a(getActionBar());
    }
}
