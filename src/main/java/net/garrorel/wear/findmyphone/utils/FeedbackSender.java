/*
 * Builds a mailto intent to the address found in the about text and lets the user choose the mail
 * app.
 */
package net.garrorel.wear.findmyphone.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import java.util.regex.Matcher;

import net.garrorel.wear.findmyphone.R;

public class FeedbackSender {

    /**
     * Opens a chooser, under title, for an e-mail to the support address that about_text shows;
     * text is the e-mail's body and cc, when not empty, its copy address.
     */
    public static void sendFeedback(Activity activity, String title, String subject, String text, String cc) {
        // The first e-mail-shaped substring of about_text is used, so the address lives only in
        // that string resource.
        Matcher address = Patterns.EMAIL_ADDRESS.matcher(activity.getString(R.string.about_text));
        address.find();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address.group()));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // cc must not be null; an empty cc adds no copy.
        if (!cc.isEmpty()) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
