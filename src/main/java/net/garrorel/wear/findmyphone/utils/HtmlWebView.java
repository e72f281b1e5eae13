/*
 * WebView whose constructors all turn off the cache, so content always loads fresh; setContent
 * renders an HTML string directly.
 */
package net.garrorel.wear.findmyphone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HtmlWebView extends WebView {
    public HtmlWebView(Context context) {
        super(context);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public HtmlWebView(Context context, String htmlData) {
        super(context);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setContent(htmlData);
    }

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public void setContent(String htmlData) {
        // The string is rendered as a UTF-8 text/html document, with a null base URL and no
        // history URL.
        loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }
}
