/*
 * Carries one HTTP download's URL, file name, save path, temporary file name, total size and
 * login-before-download flag, all as public fields filled in by the constructor.
 */
package com.dalrinex.m.drmviewer.drm;

/**
 * HttpFileInfo
 */
public class HttpFileInfo {
    public String URL;
    public String FileName;
    public String SavePath;
    public String TempFileName;
    public int TotalSize;
    public int isLoginBeforeDownload;
    /**
     * The constructor does not set this, so it stays 0 until it is assigned directly.
     */
    public int keyId;

    public HttpFileInfo(String url, String fileName, String savePath, String tempFileName, int totalSize, int isLoginBeforeDownload) {
        URL = url;
        FileName = fileName;
        SavePath = savePath;
        TempFileName = tempFileName;
        TotalSize = totalSize;
        this.isLoginBeforeDownload = isLoginBeforeDownload;
    }

    public void debugPrint() {
    }

}
