/*
 * Subclass of StatFs that only passes the path to it and adds no behavior.
 */
package app.database;

import android.os.StatFs;

public class FileSystemStats extends StatFs {
    public FileSystemStats(String path) {
        super(path);
    }
}
