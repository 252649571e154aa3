/*
 * Gives a timestamp down to the millisecond for file names, and hands a file path to the media
 * picker library's refreshSystemMedia.
 */
package bian.sheng.san.util;

import android.content.Context;

import com.doris.media.picker.utils.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    public static void refreshSystemMedia(Context context, String path) {
        MediaUtils.refreshSystemMedia(context, path);
    }
}
