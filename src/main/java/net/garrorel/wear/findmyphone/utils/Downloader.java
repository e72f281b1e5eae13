/*
 * Fetches a URL with a plain HTTP GET and returns the whole body as a byte array. It returns null
 * on a 204 reply, any other non-200 status, or any exception. The connection is disconnected on
 * every path.
 */
package net.garrorel.wear.findmyphone.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    public static byte[] downloadBytes(final String url_str) {
        // This stays null unless a 200 response is read to the end.
        byte[] data = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(url_str);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // 204 means the server had nothing to send; null is returned without logging.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                connection.disconnect();
            } else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();
                // The body is copied in 4096-byte chunks until read returns -1 at end of stream,
                // so the body can be any length that fits in memory.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    arrayBuffer.write(buffer, 0, bytesRead);
                }
                is.close();
                arrayBuffer.close();
                data = arrayBuffer.toByteArray();

                connection.disconnect();
            } else {
                // The status code and message are logged together with the URL.
                Log.e("HttpHelper", "Can't download url(" + url_str + "), rc = "
                        + connection.getResponseCode()
                        + "(" + connection.getResponseMessage() + ")");
                connection.disconnect();
            }
        } catch (Exception e) {
            // The exception is passed as the throwable argument, so its stack trace goes to the
            // log.
            Log.e("HttpHelper", "getOnlineData exception %s", e);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return data;
    }
}
