package com.privenex.sdk;

/**
 * The host's settings for the office screens, kept in ListenerRegistry.userConfig. The host writes
 * the one-letter switches and the font paths (M); the screens read the named switches and paths.
 */
public class IUserConfig {
    public boolean a, b, c, g, i, j, k, q, r, s, t, u, v, y, z, N;
    public String[] M;

    public boolean touchEnabled = true, scrollEnabled = true, pageNumberShown = true, navigationEnabled = true,
            jumpEnabled = true, searchEnabled = true, searchPanelEnabled = true;
    public boolean editEnabled, copyAllowed, pasteEnabled, printAllowed, shareEnabled, formFillEnabled, signatureEnabled,
            markupEnabled, trackChanges = true, bookmarkEnabled, bookmarkMenuEnabled, annotationEnabled, annotListEnabled,
            showAnnotation, optionalMenuEnabled, textAssistEnabled, showSaveLocation, saveLocationEnabled, onlineVideo,
            videoInsertEnabled, movieEnabled, penEnabled, protectionCheck, autoSaveEnabled, autoSaveDefault, saveOnExit,
            reopenOnFail, openReadOnly, readingMode, fullScreen, headerShown, autoRotate, tabsEnabled, passwordProtected,
            persistent, deleteTempPath;
    public String authorName, baseUrl, initialText;
    public String strUserOfficeRootPath, strUserBrowserRootPath, strUserBrowserRootUri, strUserSaveRootFolderPath,
            strUserClipboardPath, strUserThumbnailFolderPath, strUserFileProviderPath;
    public String[] supportedLanguages;
    public Object annotationHandler;
    public UserOption userOption = new UserOption();

    public static class UserOption {
    }
}
