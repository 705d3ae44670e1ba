/*
 * Holds static storage directory strings and derives per-feature folders from a root chosen once.
 * UserPaths fixes rootPath and tempWebPath in its static initializer, using the user office root
 * or else fallbackPath. Its getters append folder names, or return user-configured paths when the
 * matching AppFeatures check is true. The outer static fields must be assigned before UserPaths is
 * first used, because the initializer copies fallbackPath at that moment.
 */
package app.storage;

import android.net.Uri;
import android.os.Environment;

import app.database.AppFeatures;
import app.database.ListableFile;
import office.viewer.AppState;

public class StoragePaths {

	public static String defaultPath;
	public static String secondaryPath;
	public static String cachePath;
	public static String documentsBasePath;
	public static String rootPath;
	public static String tempWebPath;
	public static String fallbackPath;
	
	public static class PathEntry {
		public int state = 0;
        public String name;

        /**
         * The name is left empty whatever path is passed, and state starts at 0.
         */
        public PathEntry(String path) {
            // the URI is built but not kept
            Uri.fromFile(new ListableFile(path));
            this.name = "";
        }
	}
		
	public static class UserPaths {
        public static String rootPath;
        @Deprecated
        public static final String tempWebPath;

        static {
            // Runs once, on first use of UserPaths: a user root such as "/data/office" becomes
            // "/data/office/" and tempWebPath becomes "/data/office/.temp_web/". Later changes to
            // the registry or to fallbackPath are not picked up.
            AppFeatures.isDarkTheme();
            String path;
            // user-defined office root when set, otherwise the fallback path
            if (AppState.getInstance().registry.info.strUserOfficeRootPath != null) {
                path = AppState.getInstance().registry.info.strUserOfficeRootPath;
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
            } else {
                path = fallbackPath;
            }
            rootPath = path;
            tempWebPath = rootPath + ".temp_web/";
        }

        /**
         * Folder names are appended without a separator, relying on rootPath ending in a slash, as
         * it does when taken from the user root.
         */
        public static String getTempUiPath() { 
            return rootPath + "temp_ui";
        }

        public static String getTempEnginePath() {
            return rootPath + "temp_engine";
        }

        /**
         * Returns the user browser root with a trailing slash added when missing, otherwise
         * documentsBasePath followed by "Documents/".
         */
        public static String getBrowserPath() {
            AppFeatures.isDarkTheme();
            if (AppFeatures.hasBrowserRootPath()) {
                String path = AppState.getInstance().registry.info.strUserBrowserRootPath;
                return !path.endsWith("/") ? path + "/" : path;
            }
            return documentsBasePath + Environment.DIRECTORY_DOCUMENTS + "/";
        }

        public static String getPrintPath() {
            AppFeatures.isOverseasPrintProductVer();
            return rootPath + "print";
        }

        /**
         * A configured save folder gets the same trailing-slash handling as the browser path;
         * otherwise saving goes to getBrowserPath().
         */
        public static String getSavePath() {
            if (AppFeatures.hasSaveFolderPath()) {
                String path = AppState.getInstance().registry.info.strUserSaveRootFolderPath;
                return !path.endsWith("/") ? path + "/" : path;
            }
            return getBrowserPath();
        }

        public static String getSecondaryPath() {
		    return secondaryPath;
        }

        public static String getRecoveryPath() {
            return rootPath + "recovery";
        }

        /**
         * The user clipboard path gets the literal suffix "-no sub"; otherwise the result is a
         * clipboard folder under rootPath.
         */
        public static String getClipboardPath() {
            return AppFeatures.hasClipboardPath() ?
                AppState.getInstance().registry.info.strUserClipboardPath + "-no sub" :
                rootPath + "clipboard";
        }

        /**
         * Unlike the browser and save paths, the user thumbnail path is returned without adding a
         * trailing slash.
         */
        public static String getThumbnailPath() {
            return AppFeatures.hasThumbnailFolderPath() ?
                AppState.getInstance().registry.info.strUserThumbnailFolderPath :
                rootPath + "thumbnail";
        }
    }
}
