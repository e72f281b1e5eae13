/*
 * Background thread that asks the price server for prices, sending the version already stored. On
 * success it writes the prices into the "Prices" preferences through PriceManager, stores the new
 * version and notifies the listener. The JSON reply must hold a "prices" string and an integer
 * "price_version".
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PriceFetcher extends Thread {
    private Context context;
    private PriceUpdateListener listener;

    PriceFetcher(final Context ctx, PriceUpdateListener l) {
        context = ctx;
        listener = l;
    }

    private String downloadPrices(final int version) {
        String url = "http://api.findmyphone.example/findmyphone/get_price.php?" +
                "version=" + version;
        // A failed download yields an empty string, which run treats as nothing to do.
        byte[] data = Downloader.downloadBytes(url);
        if (data == null)
            return "";

        // The reply is decoded with the platform default charset.
        return new String(data);
    }

    @Override
    public void run() {
        final SharedPreferences prefs = context.getSharedPreferences("Prices", Context.MODE_PRIVATE);
        String jsonStr = downloadPrices(PriceManager.getVersion(prefs));

        if (jsonStr.length() != 0) {
            String pricedata;
            int version;
            try {
                JSONObject json = new JSONObject(jsonStr);
                pricedata = json.getString("prices");
                version = json.getInt("price_version");
            } catch (JSONException e) {
                Log.w("Prices", "JSON parsing error " + jsonStr);
                // A malformed reply leaves the stored prices and version untouched.
                return;
            }

            final SharedPreferences.Editor editor = prefs.edit();
            // The version is stored only when the price string had a usable shape. A rejected list
            // keeps the old version, so the next fetch sends it again.
            if (PriceManager.parsePrices(editor, pricedata)) {
                PriceManager.putVersion(prefs.edit(), version);
                // The listener is called on this worker thread, not the main thread, so a listener
                // that touches views must post to the UI thread.
                listener.onPricesUpdated();
                Log.i("Prices", "Prices was successfully updated!");
            }
        }
    }
}
