/* Replacement for the media picker library's MediaUtils (not served by any registry here): tells
 * the system media store about new files and removes deleted audio from it. */
package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;

/** Media store helpers. */
public final class MediaUtils {

    private static final String TAG = "MediaUtils";

    private MediaUtils() {
    }

    /** Scans {@code path} so the file shows in media apps. */
    public static void refreshSystemMedia(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }

    /** Removes the audio entry whose file is {@code path} from the media store. */
    public static void deleteAudio(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        try {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[] {path});
        } catch (SecurityException e) {
            Log.w(TAG, "No permission to delete " + path + " from the media store", e);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot delete " + path + " from the media store", e);
        }
    }
}
