/*
 * Exposes only home-as-up, unlike the library's bar.
 */
package android.support.v7.app;

/** Stand-in for the support library's action bar, over the platform's. */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
