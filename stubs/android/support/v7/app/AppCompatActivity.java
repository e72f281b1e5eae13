/*
 * Never returns null, unlike AppCompat.
 */
package android.support.v7.app;

import android.app.Activity;

/** Stand-in for the support library's action bar activity, over the platform's action bar. */
public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
