/*
 * Callback that PriceFetcher invokes after new prices and their version are stored.
 */
package net.garrorel.wear.findmyphone.utils;

public interface PriceUpdateListener {
    void onPricesUpdated();
}
