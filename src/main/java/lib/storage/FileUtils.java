package lib.storage;

import android.content.Context;

import java.io.File;

/** Where the app keeps its own files (its external files folder), and whether a file is there. */
public class FileUtils {
    public static String getRootPath(Context context) {
        return context.getExternalFilesDir(null) + File.separator;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
