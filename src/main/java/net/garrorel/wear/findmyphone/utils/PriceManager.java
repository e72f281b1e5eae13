/*
 * Keeps per-country prices in private shared preferences, "Prices" for current prices and
 * "OldPrices" for pre-sale ones, and turns them into display strings. parsePrices stores a
 * semicolon list of country and value pairs, fed by PriceFetcher or saveOldPrices. lookupPrice
 * reads the entry for the device country, falling back to US and then to a fixed string.
 * buildPriceLabel joins the buy text, a struck-through old price during an active sale, and the
 * current price.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;

import net.garrorel.wear.findmyphone.R;
import net.garrorel.wear.findmyphone.cloud.PromoMessage;

import org.json.JSONException;

public class PriceManager {

    /**
     * Guards the parse-and-commit block and the read in lookupPrice, so a lookup does not
     * interleave with a batch write.
     */
    private final static Object lock = new Object();

    /**
     * Holds the most recently started fetcher.
     */
    private static PriceFetcher updater = null;

    static boolean parsePrices(SharedPreferences.Editor editor, String data) {
        // Spaces are stripped first, so "US; 990000" and "US;990000" parse alike.
        data = data.replace(" ", "");
        if (data.length() > 0) {
            String[] prices = data.split(";");
            // An empty list or an odd count is rejected with nothing written; "US;990000;DE" has
            // three parts and returns false.
            if (prices.length > 0 && prices.length % 2 == 0) {
                synchronized (lock) {
                    for (int i = 0; i < prices.length / 2; i++) {
                        try {
                            // Even parts are upper-cased country keys and odd parts are the
                            // values, so "us;990000;de;890000" stores US=990000 and DE=890000. A
                            // value that is not a number is logged and skipped, and the rest are
                            // still stored.
                            editor.putLong(prices[2 * i].toUpperCase().trim(), Long.valueOf(prices[2 * i + 1].trim()));
                        } catch (Exception e) {
                            Log.e("Prices", "Error in prices " + e.getMessage());
                        }
                    }
                    editor.commit();
                }

                // True means the shape was right, even if every value failed to parse.
                return true;
            }
        }

        return false;
    }

    static int getVersion(final SharedPreferences prefs) {
        return prefs.getInt("version", 0);
    }

    static void putVersion(final SharedPreferences.Editor editor, int version) {
        editor.putInt("version", version);
        editor.commit();
    }

    private static String formatPrice(final Locale locale, final long price) {
        // Stored values are millionths of the currency unit. For example, 990000 becomes 0.99 and
        // is formatted with the locale's currency symbol, giving "$0.99" for Locale.US.
        return NumberFormat.getCurrencyInstance(locale).format(price / 1000000.0D);
    }

    public static Spannable buildPriceLabel(final Context ctx, boolean withSale, boolean upperCase) {
        // build buttonText
        final String buyLabel = ctx.getString(R.string.action_buy, "");
        final int priceLabelStartPosition = buyLabel.length();
        String price = PriceManager.getPrice(ctx);
        String oldPrice = "";

        if (withSale) {
            try {
                 // The old price is shown only while the stored promo is active. Unreadable promo
                 // data is logged, and the label then shows the current price alone.
                 PromoMessage data = new PromoMessage(PromoMessage.getStoredData(ctx));
                 if (data.isActiveNow()) {
                     oldPrice = PriceManager.getOldPrice(ctx);
                 }
            } catch (JSONException e) {
                Log.w("Prices", "SaleData exception " + e.toString());
            }
        }

        // With a buy text of "Buy ", an old price of "$1.99" and a price of "$0.99", the label is
        // "Buy $1.99 $0.99" and the strike runs from 4 to 9.
        String label = buyLabel + oldPrice + (oldPrice.isEmpty() ? "" : " ") + price;
        Spannable buttonText = new SpannableString(upperCase ? label.toUpperCase() : label);
        if (!oldPrice.isEmpty()) {
            buttonText.setSpan(new StrikethroughSpan(), priceLabelStartPosition, priceLabelStartPosition + oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return buttonText;
    }

    public static void saveOldPrices(final Context ctx, String data) {
        final SharedPreferences prefs = ctx.getSharedPreferences("OldPrices", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Old prices use the same pair format as current prices but go into "OldPrices".
        parsePrices(editor, data);
    }

    public static String getOldPrice(final Context ctx) {
        return lookupPrice(ctx, "OldPrices");
    }

    public static String getPrice(final Context ctx) {
        return lookupPrice(ctx, "Prices");
    }

    private static String lookupPrice(final Context ctx, final String storage) {
        long result = 0;
        Locale locale = Locale.getDefault();
        synchronized (lock) {
            final SharedPreferences prefs = ctx.getSharedPreferences(storage, Context.MODE_PRIVATE);
            // Keys are upper-case country codes, matching how parsePrices stores them.
            result = prefs.getLong(locale.getCountry().toUpperCase(), 0);
            if (result == 0) {
                // try to use US default case
                locale = Locale.US;
                result = prefs.getLong(locale.getCountry().toUpperCase(), 0);
            }
        }

        try {
            // A zero or negative value counts as missing.
            if (result > 0) return formatPrice(locale, result);
        } catch (Exception e) {
            Log.w("Prices", String.format("formatPriceData for country %s with exception %s", locale.getCountry(), e.getMessage()));
        }

        Log.w("Prices", "Failed to get price for country " + Locale.getDefault().getCountry().toString());
        // This fixed string is used when neither the device country nor US has a usable price, or
        // when formatting fails.
        return "$1.99";
    }

    public static void startUpdate(final Context ctx, PriceUpdateListener listener) {
        // Each call starts a new thread; earlier ones are not stopped.
        updater = new PriceFetcher(ctx, listener);
        updater.start();
    }
}
