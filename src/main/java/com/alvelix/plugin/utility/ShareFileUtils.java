package com.alvelix.plugin.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareFileUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the system share sheet with the text, and with the image when imagePath names a
     * readable file that the FileProvider can hand over.
     */
    public static void shareImage(Context context, String imagePath, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).canRead()) {
            try {
                // The authority must match the provider declared as the package name plus
                // ".fileprovider".
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                // This grant lets the receiving app read the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                // The file lies outside the provider's paths, so only the text is shared.
            }
        }
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs NEW_TASK, or
            // startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
