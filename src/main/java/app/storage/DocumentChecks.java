/*
 * Static checks used around document handling. They test whether a document outside the doc, xls
 * and ppt formats is free of engine-reported protection, and whether auto-save is on given the
 * locale and stored settings. They also cover simple feature and extension tests.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.database.AppFeatures;
import app.settings.SettingsStore;
import office.viewer.AppState;

import com.privenex.office.evengine.EvInterface;

import java.util.Locale;

public class DocumentChecks {
    
    public static boolean enabled = false;
    public static boolean protectedPending = false;
    
    /**
     * Returns true only for an extension other than doc, xls or ppt whose engine status has
     * neither bit set. For example status 0x24 gives false and 0x01 gives true.
     */
    public static boolean checkProtection(String extension) {
        final boolean isOfficeFormat = isOfficeFormat(extension);
        boolean result = false;
        if (!isOfficeFormat) {
            int status = EvInterface.getInterface().IGetBWPProtectStatusInfo();
            boolean isProtected = false;
            // protection flags 0x4 and 0x20 reported by the engine
            if ((status & 4) == 4) {
                isProtected = true;
            } else if ((status & 0x20) == 32) {
                isProtected = true;
            }
            
            if (!isProtected) {
                AppFeatures.isRotationSupported();
                result = true;
            }
        }
        return result;
    }

    /**
     * The default is true when the device locale's country equals that of Locale.US. With
     * forceAutoSaveSetting on, setting 136 is first overwritten with the configured default, so
     * the stored value wins over the locale.
     */
    public static boolean checkLocaleFeature(final Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        boolean isUseEvAutoSaveByDefault = country.equals(Locale.US.getCountry());
        if (AppFeatures.forceAutoSaveSetting) {
            SettingsStore prefs = SettingsStore.getInstance();
            prefs.putBoolean(context, 136, AppState.getInstance().registry.info.autoSaveDefault);
        }
        return SettingsStore.getInstance().getBoolean(context, 136, isUseEvAutoSaveByDefault);
    }

    
    public static boolean isFeatureOn() {
        return AppFeatures.isAutoSaveEnabled();
    }
    
    /**
     * Exact, case-sensitive match: "DOC" or ".doc" gives false, and so does null.
     */
    public static boolean isOfficeFormat(String extension) {
        return (TextUtils.equals(extension, "doc")) || 
                (TextUtils.equals(extension, "xls")) || 
                (TextUtils.equals(extension, "ppt"));
    }

    public static boolean isAllowed() {
        return !AppFeatures.isViewerMode();
    }
}
