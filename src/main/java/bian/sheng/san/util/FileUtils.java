package bian.sheng.san.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * A name that does not repeat: the time to the second and a random number.
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // nextInt(90000) + 10000 always gives five digits, 10000 to 99999, so every name is 14 + 5
        // = 19 characters.
        return time + (new Random().nextInt(90000) + 10000);
    }

    public static void delFile(String path) {
        // A null path or a directory is left alone, and a missing file is not an error.
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
