package com.privenex.sdk;

/**
 * The host's settings for the office screens, kept in ListenerRegistry.userConfig. The host writes
 * the one-letter switches and the font paths (M); the screens read the named switches and paths.
 */
public class IUserConfig {
    public boolean a, b, c, g, i, j, k, q, r, s, t, u, v, y, z, N;
    public String[] M;

    /*
     * Nothing assigns the named switches: each keeps the default below. A switch whose readers offer a
     * row, button or job of the screens when it is on defaults on; pageNumberShown hides the hyperlink
     * items wherever it is read, so it is off. A switch whose readers change how a document opens or
     * behaves instead (the engine call log, full screen, reading mode, the external clipboard, a temp
     * path deleted, ...) stays off. One read both ways (openReadOnly, editEnabled) takes the value under
     * which the screens offer what they hold; printAllowed, read only by the bar's direct switch to
     * editing (ActionBarController.showActionBar), is off, as that switch shows the edit side only so.
     */
    public boolean touchEnabled = true, scrollEnabled = true, jumpEnabled = true, searchEnabled = true,
            searchPanelEnabled = true, editEnabled = true, copyAllowed = true, pasteEnabled = true,
            shareEnabled = true, markupEnabled = true, trackChanges = true, bookmarkEnabled = true,
            bookmarkMenuEnabled = true, annotationEnabled = true, annotListEnabled = true, optionalMenuEnabled = true,
            textAssistEnabled = true, showSaveLocation = true, saveLocationEnabled = true, onlineVideo = true,
            videoInsertEnabled = true, movieEnabled = true, penEnabled = true, autoSaveEnabled = true, saveOnExit = true,
            openReadOnly = true, tabsEnabled = true;
    public boolean pageNumberShown, printAllowed, navigationEnabled, formFillEnabled, signatureEnabled, showAnnotation,
            protectionCheck, autoSaveDefault, reopenOnFail, readingMode, fullScreen, headerShown, autoRotate,
            passwordProtected, persistent, deleteTempPath;
    public String authorName, baseUrl, initialText;
    public String strUserOfficeRootPath, strUserBrowserRootPath, strUserBrowserRootUri, strUserSaveRootFolderPath,
            strUserClipboardPath, strUserThumbnailFolderPath, strUserFileProviderPath;
    public String[] supportedLanguages;
    public Object annotationHandler;
    public UserOption userOption = new UserOption();

    public static class UserOption {
    }
}
