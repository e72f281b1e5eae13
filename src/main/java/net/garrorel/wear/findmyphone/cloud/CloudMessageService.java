/*
 * Downloads the sale description from the server when started and parses it as a PromoMessage.
 * Only if parsing succeeds does it store the raw JSON and hand the old prices to PriceManager.
 * scheduleStart queues a later start through AlarmManager.
 */
package net.garrorel.wear.findmyphone.cloud;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;

import net.garrorel.wear.findmyphone.utils.Downloader;
import net.garrorel.wear.findmyphone.utils.PriceManager;

/**
 * Fetches the current sale from the server, keeps it for PromoMessage.getStoredData and its old
 * prices for PriceManager.
 */
public class CloudMessageService extends IntentService {

    public CloudMessageService() {
        super("CloudMessageService");
    }

    /** Starts the service after delay milliseconds. */
    public static void scheduleStart(Context context, long delay) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent each time, so a new
        // schedule replaces any earlier pending one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                new Intent(context, CloudMessageService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME counts from boot and does not wake the device; a due start runs once
        // the device is awake.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        byte[] data = Downloader.downloadBytes("http://api.findmyphone.example/findmyphone/get_sale.php");
        // No answer keeps the sale stored before, which ends with its period.
        if (data == null)
            return;

        String json = new String(data);
        try {
            // Parsing comes first, so malformed data throws before anything is stored and the
            // previous sale stays.
            PromoMessage promo = new PromoMessage(json);
            PromoMessage.storeData(this, json);
            PriceManager.saveOldPrices(this, promo.oldPrices);
        } catch (JSONException e) {
            Log.w("CloudMessageService", "Bad sale data " + json);
        }
    }
}
