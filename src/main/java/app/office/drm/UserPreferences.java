package app.office.drm;

import app.database.AppFeatures;

/** The protected document's rights as the host registered them. */
public class UserPreferences {
    /** A protected document may be saved over only when the host has enabled editing. */
    public static boolean isDRMSDocumentOverWriteAllowed() {
        return AppFeatures.isEditEnabled();
    }
}
