package app.database;

import android.text.TextUtils;

import app.core.res.StringRes;
import office.viewer.AppState;
import office.viewer.EmptyState;
import office.viewer.InterceptListener;
import office.viewer.IntentProvider;

/**
 * All members are static switches. Every registry-backed getter assumes
 * AppState.getInstance().registry and its config are non-null.
 */
public class AppFeatures extends AppBase {
    /**
     * When this is false, several getters ignore config. Touch, search, search panel, jump and
     * auto-save report true, the annotation handler reports absent, and the header mode is 0.
     */
    public static boolean featureEnabled = true;
    public static final AppFeatures.Vendor vendor = AppFeatures.Vendor.DALRINEX;
    /**
     * Fixed at class load from vendor. It is VIEWER only for the two viewer vendor values, so the
     * vendor set above yields EDITOR.
     */
    public static final AppFeatures.ViewMode mode = vendor == Vendor.BLACKBERRY_VIEWER || vendor == Vendor.KB_VIEWER ? ViewMode.VIEWER : ViewMode.EDITOR;
    public static boolean isSupportedDevice() { return true; }
    public static boolean isPinned() { return false; }
    public static boolean isTouchEnabled() { return featureEnabled? AppState.getInstance().registry.config.touchEnabled : true; }
    public static boolean isNotificationEnabled() { return true; }
    public static boolean isUsingTabs() { return false; }
    public static boolean isAutoHide() { return true; }
    /**
     * True only if a provider is set and it yields a SAVEAS intent. createIntent runs again on
     * every call.
     */
    public static boolean hasSaveAsButton() { return AppState.getInstance().registry.intentProvider != null && AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.SAVEAS) != null; }
    public static boolean isLaunchBlocked() { return false; }
    public static boolean hasTrialListener() { return AppState.getInstance().registry.trialListener != null; }
    /**
     * Forwards to the intercept listener only when typeJS is 0 or 1. Any other type, or no
     * listener, returns false without calling it.
     */
    public static boolean dispatchEvent(boolean isJS, int typeJS, boolean hasTypedEvent, Object typedEvent) {
        InterceptListener listener = AppState.getInstance().registry.interceptor;
        if (listener != null) {
            EmptyState state = new EmptyState();
            if (typedEvent instanceof String) {
                String text = (String) typedEvent;
            }
            if (typeJS != 0 && typeJS != 1)
                state = null;
            if (state != null) {
                return listener.onEvent(isJS, state);
            }
        }

        return false;
    }
    public static boolean isScrollEnabled() { return AppState.getInstance().registry.config.scrollEnabled; }
    public static boolean isZoomable() { return true; }
    public static boolean isPageNumberShown() { return AppState.getInstance().registry.config.pageNumberShown; }
    public static boolean isHidden() { return false; }
    public static boolean isAutoFit() { return true; }
    public static boolean hasPrintHandler() { return AppState.getInstance().registry.printHandler != null; }
    public static boolean isLandscapeLocked() { return false; }
    public static boolean isZoomEnabled() { return true; }
    /**
     * Same presence rule as hasSaveAsButton, applied to the SAVE intent.
     */
    public static boolean hasSaveButton() { return AppState.getInstance().registry.intentProvider != null && AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.SAVE) != null; }
    public static boolean isSyncEnabled() { return true; }
    public static boolean isAnimated() { return true; }
    public static boolean isTablet() { return false; }
    public static boolean isFormFillEnabled() { return AppState.getInstance().registry.config.formFillEnabled; }
    public static int getAppNameResId() { return StringRes.app_name; }
    public static boolean isPasswordRequired() { return false; }
    public static boolean isRemote() { return false; }
    public static boolean isSearchPanelEnabled() { return featureEnabled? AppState.getInstance().registry.config.searchPanelEnabled : true; }
    @Deprecated
    public static boolean isLegacyMode() { return false; }
    public static boolean isCompressed() { return false; }
    /**
     * Same presence rule as hasSaveAsButton, applied to the PDFEXPORT intent.
     */
    public static boolean hasPdfExportButton() { return AppState.getInstance().registry.intentProvider != null && AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.PDFEXPORT) != null; }
    public static boolean isRestricted() { return false; }
    public static boolean isDebugBuild() { return false; }
    public static boolean isPrintable() { return true; }
    public static boolean isNonEnabledMode() { return !featureEnabled; }
    public static boolean isCustomizable() { return true; }
    public static boolean isFormsLocked() {
        return false;
    }
    public static boolean isOutlineShown() { return false; }
    public static boolean isReflowable() { return false; }
    public static boolean isDarkTheme() { return false; }
    public static boolean isImageCaptureEnabled() {
        return true;
    }
    public static boolean isAnnotatable() { return false; }
    public static boolean isSignatureEnabled() {
        return AppState.getInstance().registry.config.signatureEnabled;
    }
    public static boolean isHorizontal() { return false; }
    public static String getDefaultPath() { return null; }
    public static boolean isSticky() { return false; }
    public static boolean isThumbnailShown() { return false; }
    public static boolean isPartial() { return false; }
    public static boolean isJumpEnabled() { return featureEnabled? AppState.getInstance().registry.config.jumpEnabled : true; }
    public static boolean isCloud() { return false; }
    public static boolean isFullPageMode() { return false; }
    public static int getDefaultMode() { return -1; }
    /**
     * Returns the listener's answer for BACKKEY, or false when no listener is registered.
     */
    public static boolean handleBackKey() {
        InterceptListener listener = AppState.getInstance().registry.interceptor;
        if (listener != null)
            return listener.onTypedEvent(InterceptListener.InterceptType.BACKKEY, true, null);
        else
            return false;
    }
    public static boolean isBetaBuild() { return false; }
    public static boolean isKiosk() { return false; }
    public static String getFileProviderPath() {
        return AppState.getInstance().registry.config.strUserFileProviderPath;
    }
    public static boolean isKeepScreenOn() { return true; }
    public static boolean hasAnnotationHandler() {
        return featureEnabled && AppState.getInstance().registry.config.annotationHandler != null;
    }
    /**
     * Does nothing when no intercept listener is registered. The listener's result is discarded.
     */
    public static void sendPrint() {
        InterceptListener listener = AppState.getInstance().registry.interceptor;
        if (listener != null)
            listener.onTypedEvent(InterceptListener.InterceptType.PRINT, true, null);
    }
    public static boolean isSecure() { return false; }
    public static boolean isEncrypted() { return false; }
    /**
     * Same presence rule as hasSaveAsButton, applied to the BACK intent.
     */
    public static boolean hasBackButton() { return AppState.getInstance().registry.intentProvider != null && AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.BACK) != null; }
    public static boolean isPhone() { return false; }
    public static boolean isSelectable() { return false; }
    public static boolean isLowMemory() { return false; }
    public static boolean isSharingBlocked() { return false; }
    public static String getBaseUrl() {
        return AppState.getInstance().registry.config.baseUrl;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no initial text.
     */
    public static boolean hasInitialText() {
        return !TextUtils.isEmpty(AppState.getInstance().registry.config.initialText);
    }
    /** The vendor switch as read under other names and types. */
    public interface Config {}
    public interface FeatureConfig {}
    public interface Variant {}
    public static final AppFeatures.Vendor defaultConfig = vendor, config = vendor, SAVE_ONLY_CONFIG = vendor, IS_MULTI_WINDOW = vendor;
    public static final AppFeatures.ViewMode variant = mode;
    public static boolean persistent = false;
    public static boolean forceAutoSaveSetting = false;
    public static AppFeatures getInstance() { return null; }
    public static boolean isWatermarked() { return AppState.getInstance().hasWatermark(); }
    public static boolean isOverseasPrintProductVer() { return false; }
    public static boolean isLocked() { return false; }
    public static boolean isEventDispatchEnabled() { return featureEnabled && AppState.getInstance().registry.interceptor != null; }
    public static void resetState() { }
    public static void prepareLicenseCheck() { }
    /** Vendor hooks called at these points; this vendor does nothing in them. */
    public static void ensureInitialized() { } public static void load() { } public static void clearPendingEvent() { }
    public static void clearSharedFiles() { } public static void collapseToolbar() { } public static void dismissPopup() { }
    public static void enoughOverlayView() { } public static void finishHandler() { } public static void notifyInputError() { }
    public static void notifyMenuAction() { } public static void onBackKey() { } public static void onDocumentClosed() { }
    public static void onHomeResumed() { } public static void onHyperlinkChecked() { } public static void onLoadComplete() { }
    public static void onOpenFailed() { } public static void onSaveSelected() { } public static void onSheetProtected() { }
    public static void onThumbnailRequested() { } public static void onTouchReleased() { } public static void onUnsupportedEdit() { }
    public static void onVideoLookup() { } public static void prepareDocumentSave() { } public static void refreshConfig() { }
    public static void refreshHandlers() { } public static void refreshStorageState() { } public static void resetEditState() { }
    public static void resetModifiedState() { } public static void resetSaveState() { } public static void syncState() { }
    public static void updateTheme() { } public static void updateClipboard(boolean shared, int type, boolean append, String data) { }
    public static boolean isEditLocked() { return false; } public static boolean isTitleHidden() { return false; }
    public static boolean hasPendingAction() { return false; } public static boolean hasPendingEvent() { return false; }
    public static boolean isCameraUnavailable() { return false; } public static boolean isClipboardShared() { return false; }
    public static boolean isFinishOnBack() { return false; } public static boolean isOleSupported() { return true; }
    public static boolean isPopupShowing() { return false; } public static boolean useAccountUserName() { return false; }
    public static boolean useCustomBackAction() { return false; } public static boolean useExternalBackIntent() { return false; }
    public static boolean useSaveDialog() { return true; }
    public static boolean ignoreSavedViewMode = false, isRecentDisabled = false;
    public static final AppFeatures.Vendor CURRENT_VENDOR = vendor, VENDOR = vendor, defaultVendor = vendor, vendorConfig = vendor;
    public static final class Companion { }
    public static final Companion Companion = new Companion();
    public static void onLicenseConfirmed() { }
    public enum Vendor implements Config, FeatureConfig {
        DEFAULT,
        DEFAULT_SDK,
        POLARIS_Office_TRIAL,
        ACRONIS,
        ACOSTA,
        AIRWATCH_OFFICE,
        BLACKBERRY,
        BLACKBERRY_VIEWER,
        CHECKPOINT,
        CITRIX,
        CITRIX_SDK,
        DELL,
        DOORAY,
        E_JAN,
        EBF,
        DALRINEX,
        FUJI,
        GIGATRUST,
        GOLDMANSACHS,
        IBM,
        IBM_MAAS360_OFFICE,
        IONIC_OFFICE,
        JISU,
        KB_VIEWER,
        MARKANY,
        MOBILEIRON,
        MOBILEIRON_DT,
        MOBILEIRON_SDK,
        MOBILITYLAB_OFFICE,
        NTT,
        SOFTCAMP,
        SOPHOS,
        SYNCPLICITY,
        VERADOCS,
        VIRTUALSOLUTION,
        END_OF_LIST;
    }
    public enum ViewMode implements Variant {
        EDITOR,
        VIEWER;
    }
    public static boolean isOpenReadOnly() { return AppState.getInstance().registry.config.openReadOnly; }
    public static boolean isExperimental() { return false; }
    public static int getDefaultPageCount() { return 0; }
    public static String getDefaultLabel() { return null; }
    public static String[] getSupportedLanguages() { return AppState.getInstance().registry.config.supportedLanguages; }
    public static boolean isDebugTracing() { return false; }
    /**
     * Calls finishHandler.onAction only if a handler is set. TrackedFragment calls this on every
     * resume.
     */
    public static void runPendingAction() {
        if (AppState.getInstance().registry.finishHandler != null) {
            AppState.getInstance().registry.finishHandler.onAction();
        }
    }
    public static boolean isAutoRotate() { return AppState.getInstance().registry.config.autoRotate; }
    /**
     * Depends only on the compile-time vendor, never on config.
     */
    public static boolean isViewerMode() { return mode == ViewMode.VIEWER; }
    public static boolean isTabsEnabled() { return AppState.getInstance().registry.config.tabsEnabled; }
    public static boolean isPersistent() { return true; }
    public static boolean isEditing() { return false; }
    public static boolean isPreviewOnly() { return false; }
    public static boolean isHighContrast() { return false; }
    public static boolean isAccessible() { return true; }
    public static boolean isGestureLocked() { return false; }
    public static boolean isReadingMode() { return AppState.getInstance().registry.config.readingMode; }
    /**
     * Evaluates to !featureEnabled: false while features are enabled, true otherwise.
     */
    public static boolean isViewerOnly() { return featureEnabled? false : !featureEnabled; }
    public static boolean isFavorite() { return false; }
    public static boolean isRotationSupported() { return true; }
    public static boolean isReadingModeDisabled() { return false; }
    public static boolean isMarkupEnabled() { return AppState.getInstance().registry.config.markupEnabled; }
    public static boolean isNavigationEnabled() { return AppState.getInstance().registry.config.navigationEnabled; }
    public static boolean isDirty() { return false; }
    public static boolean isSaveOnExit() { return AppState.getInstance().registry.config.saveOnExit; }
    public static boolean isShareEnabled() { return AppState.getInstance().registry.config.shareEnabled; }
    public static boolean isPasswordProtected() { return AppState.getInstance().registry.config.passwordProtected; }
    /**
     * Always returns the same value as isNonEnabledMode.
     */
    public static boolean isReadOnlyFallback() { return !featureEnabled; }
    public static boolean isLocalFile() { return true; }
    public static boolean isTouchFriendly() { return true; }
    public static boolean isEmbedded() { return false; }
    public static boolean isPrintAllowed() { return AppState.getInstance().registry.config.printAllowed; }
    public static boolean hasDocumentHandler() { return AppState.getInstance().registry.officeLifecycle != null; }
    public static boolean isCopyAllowed() { return AppState.getInstance().registry.config.copyAllowed; }
    public static boolean isBookmarkEnabled() { return false; }
    public static boolean isEditEnabled() { return AppState.getInstance().registry.config.editEnabled; }
    public static boolean hasPrimaryHandler() { return AppState.getInstance().registry.primaryHandler != null; }
    public static boolean isSplitView() { return false; }
    public static boolean hasSecondaryHandler() { return AppState.getInstance().registry.menuProvider != null; }
    public static boolean hasTertiaryHandler() { return AppState.getInstance().registry.tertiaryHandler != null; }
    public static boolean isLegacyViewer() { return false; }
    public static boolean hasClipboardPath() { return AppState.getInstance().registry.config.strUserClipboardPath != null; }
    public static boolean isAutoSaveEnabled() { return featureEnabled? AppState.getInstance().registry.config.autoSaveEnabled : true; }
    public static boolean hasUpdateHandler() { return AppState.getInstance().hasFileIo(); }
    public static boolean hasSaveFolderPath() { return AppState.getInstance().registry.config.strUserSaveRootFolderPath != null; }
    public static boolean hasFinishHandler() { return AppState.getInstance().registry.finishHandler != null; }
    public static boolean hasBrowserRootPath() { return AppState.getInstance().registry.config.strUserBrowserRootPath != null; }
    public static boolean isSearchEnabled() { return featureEnabled? AppState.getInstance().registry.config.searchEnabled : true; }
    public static boolean isFullScreen() { return AppState.getInstance().registry.config.fullScreen; }
    public static boolean hasThumbnailFolderPath() { return AppState.getInstance().registry.config.strUserThumbnailFolderPath != null; }
    public static boolean hasEventHandler() { return AppState.getInstance().registry.interceptor != null; }
    /**
     * Returns 1 only when featureEnabled and config.headerShown are both true; otherwise it
     * returns 0.
     */
    public static int getHeaderMode() { return featureEnabled? AppState.getInstance().registry.config.headerShown ? 1 : 0 : 0; }
}
