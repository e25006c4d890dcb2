/*
 * Shares files with other apps as content URIs built by getUri, granting read access on each
 * intent. Both share methods always go through startChooser, so the user picks the target app.
 * getUri is also public for callers that build their own intents.
 */
package photoalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares files with other apps through the app's FileProvider
 * (authority: package name + ".fileprovider").
 */
public class ShareUtils {

    public static void shareSingleImage(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // FileProvider throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /**
     * An empty list still opens the chooser, with an empty stream list.
     */
    public static void shareMultipleVideo(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(getUri(context, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static void startChooser(Context context, Intent intent) {
        // A null title leaves the chooser with its default heading.
        Intent chooser = Intent.createChooser(intent, null);
        // A context that is not an Activity has no task to start the chooser in.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
