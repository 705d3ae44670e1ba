/*
 * Holds the file name, URL and type of one file and can log them on one line.
 */
package com.dalrinex.m.drmviewer.drm;

import android.util.Log;

public class LinkFileInfo {
    public static int LINK_FILE = 1;
    public static int READ_FILE = 2;
    /**
     * The constructor does not set this, so debugPrint logs 0 until it is assigned.
     */
    public int keyId;
    public String FileName;
    public String URL;
    public int FileType;

    public LinkFileInfo(String FileName, String url, int fileType) {
        this.FileName = FileName;
        URL = url;
        FileType = fileType;
    }

    public void debugPrint() {
        Log.i("LinkFileInfo", String.format("%d, %s, %s, %d", keyId, FileName, URL, FileType));
    }
}
