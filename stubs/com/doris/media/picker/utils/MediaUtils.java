/* Replacement for the media picker's MediaUtils: media store scan and delete. */
package com.doris.media.picker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

public final class MediaUtils {

    public static void refreshSystemMedia(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
        }
    }

    public static void deleteAudio(Context context, String path) {
        if (context != null && path != null) {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[] {path});
        }
    }
}
