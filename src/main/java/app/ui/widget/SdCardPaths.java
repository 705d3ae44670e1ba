package app.ui.widget;

import android.os.Environment;

/** Where removable storage is mounted: the primary external storage and the usual mount roots. */
public class SdCardPaths {
    public static String[] paths = { Environment.getExternalStorageDirectory().getAbsolutePath() };
    public static String[] mountPaths = paths;
    public static String[] altMountPaths = { "/storage/", "/mnt/" };
}
