package com.garterix.video902.ypylibs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garterix.video902.R;

/**
 * Hands a link, a text or an e-mail to another app. A missing app only prints the error.
 */
public class ShareActionUtils {

    public static void goToUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares plain text through the system chooser.
     */
    public static void shareInfo(Context context, String info) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, info);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_menu_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a mail app addressed to "to" with the subject and body filled in.
     */
    public static void shareViaEmail(Context context, String to, String subject, String body) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
