/*
 * Parses the sale JSON, with every field required, and answers whether the sale is running now;
 * the raw JSON is kept in the "Sale" preferences under "data".
 */
package net.garrorel.wear.findmyphone.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sale as the server sends it: {"start": ms, "end": ms, "old_prices": "us;2990000;..."}, the
 * period in milliseconds since the epoch and the prices before the sale.
 */
public class PromoMessage {
    final long start;
    final long end;
    final String oldPrices;

    public PromoMessage(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        start = data.getLong("start");
        end = data.getLong("end");
        oldPrices = data.getString("old_prices");
    }

    /** The last sale fetched by CloudMessageService; "" when none. */
    public static String getStoredData(Context ctx) {
        return ctx.getSharedPreferences("Sale", Context.MODE_PRIVATE).getString("data", "");
    }

    static void storeData(Context ctx, String json) {
        // commit writes synchronously, so the data is on disk before CloudMessageService
        // continues.
        ctx.getSharedPreferences("Sale", Context.MODE_PRIVATE).edit().putString("data", json).commit();
    }

    public boolean isActiveNow() {
        long now = System.currentTimeMillis();
        // Start is inclusive and end exclusive: with start 1000 and end 5000, a now of 1000 is
        // active and a now of 5000 is not.
        return start <= now && now < end;
    }
}
