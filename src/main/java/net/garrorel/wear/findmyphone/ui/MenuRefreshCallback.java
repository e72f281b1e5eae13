/*
 * Forwards PriceManager updates to MainActivity by invalidating its menu, so onCreateOptionsMenu
 * rebuilds the buy label. An exception is logged, not rethrown.
 */
package net.garrorel.wear.findmyphone.ui;

import android.util.Log;

import net.garrorel.wear.findmyphone.utils.PriceUpdateListener;

class MenuRefreshCallback implements PriceUpdateListener {

    final MainActivity activity;

    MenuRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPricesUpdated() {
        try {
            activity.invalidateOptionsMenu();
        } catch (Exception e) {
            Log.e("mPriceUpdateCallBack", "Fatal error " + e.getMessage());
        }
    }
}
