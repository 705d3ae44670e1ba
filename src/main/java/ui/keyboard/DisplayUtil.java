package ui.keyboard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.util.Locale;

import app.storage.StoragePaths;
import app.editor.headerfooter.BasePageLayoutActivity;

/** Screen, density, locale, input-event and view helpers shared by the office screens. */
public class DisplayUtil {
    /** Click guard: a click counts only while clickAllowed; resetClickState opens it again. */
    public static boolean clickAllowed = true;
    public static boolean enabled = true;
    public static boolean keyboardShown = false;
    private static boolean printing = false;

    // --- density ---
    public static float density(Context c) { return c.getResources().getDisplayMetrics().density; }
    public static int dpToPx(Context c, float dp) { return Math.round(dp * density(c)); }
    public static int dpToPx(float dp) { return Math.round(dp * Resources.getSystem().getDisplayMetrics().density); }
    public static int dpToPixel(Context c, float dp) { return dpToPx(c, dp); }
    public static int dpToPixels(Context c, float dp) { return dpToPx(c, dp); }
    public static int dipToPixel(Context c, float dp) { return dpToPx(c, dp); }
    public static int dipToPx(Context c, float dp) { return dpToPx(c, dp); }
    public static int dpToPxInt(Context c, float dp) { return dpToPx(c, dp); }
    public static int dpToIntPx(Context c, float dp) { return dpToPx(c, dp); }
    public static int dpToPxHeight(Context c, float dp) { return dpToPx(c, dp); }
    public static int toPixels(Context c, float dp) { return dpToPx(c, dp); }
    public static float dpToPxFloat(Context c, float dp) { return dp * density(c); }
    public static float dpToPxF(Context c, float dp) { return dp * density(c); }
    public static float dpToPixelsF(Context c, float dp) { return dp * density(c); }
    public static float dpToPixelFloat(Context c, float dp) { return dp * density(c); }
    public static float spToPx(Context c, float sp) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, c.getResources().getDisplayMetrics()); }
    public static int pxToDp(float px) { return Math.round(px / Resources.getSystem().getDisplayMetrics().density); }
    public static float getDensity(Context c) { return density(c); }
    public static float getDensity(Resources r) { return r.getDisplayMetrics().density; }
    public static int getDpi(Context c) { return c.getResources().getDisplayMetrics().densityDpi; }
    public static int getScreenDpi(Resources r) { return r.getDisplayMetrics().densityDpi; }
    public static float getRowHeight(Context c) { return dpToPxFloat(c, 20f); }
    public static int getOutlineCellWidth(Context c) { return dpToPx(c, 20f); }
    public static int getBottomOffset(int toolbarHeight) { return toolbarHeight; }

    // --- twips (1440 a inch) ---
    public static int toTwips(float inchesOrCm) { return Math.round(inchesOrCm * 1440f); }
    public static float twipsToInches(int twips) { return twips / 1440f; }
    public static float twipsToCm(int twips) { return twips * 2.54f / 1440f; }

    // --- screen ---
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }
    public static int screenWidth(Context c) { return getScreenWidth(c); }
    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }
    public static int smallestWidthDp(Context c) { return c.getResources().getConfiguration().smallestScreenWidthDp; }
    public static boolean isTablet(Context c) { return smallestWidthDp(c) >= 600; }
    public static boolean isTabletDevice(Context c) { return isTablet(c); }
    public static boolean isTabletLayout(Context c) { return isTablet(c); }
    public static boolean isTabletMode(Context c) { return isTablet(c); }
    public static boolean isLargeScreen(Context c) { return isTablet(c); }
    public static boolean isWideScreen(Context c) { return isTablet(c); }
    public static boolean isPanelMode(Context c) { return isTablet(c); }
    public static boolean isPhone(Context c) { return !isTablet(c); }
    public static boolean isPhoneMode(Activity a) { return isSeparateScreen(a); }
    public static boolean isPhoneLayout(Context c) { return !isTablet(c); }
    public static boolean isSinglePane(Activity a) { return isSeparateScreen(a); }
    public static boolean isPopupMode(Context c) { return !isTablet(c); }
    public static boolean useSmallMemoLayout(Context c) { return !isTablet(c); }
    public static boolean isSmallScreen(Context c) { return smallestWidthDp(c) < 360; }
    public static boolean isCompact(Context c) { return isSmallScreen(c); }
    public static boolean isCompactScreen(Context c) { return isSmallScreen(c); }
    public static boolean isCompactDisplay(Context c) { return isSmallScreen(c); }
    public static boolean isNarrowScreen(Context c) { return isSmallScreen(c); }
    public static boolean isLandscape(Context c) { return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE; }
    /** True where a fragment has its own screen (an activity of its own), false inside a document screen's dialog. */
    public static boolean isSeparateScreen(Activity a) { return !(a instanceof BasePageLayoutActivity); }
    public static boolean isStandaloneScreen(Activity a) { return isSeparateScreen(a); }
    public static boolean shouldRelayout(Activity a) { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && a.isInMultiWindowMode(); }
    public static boolean isFullScreenMode(Activity a) { return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0; }
    public static int getScreenType(Context c) { return isTablet(c) ? 1 : 0; }
    public static int getDisplayType(Resources r) { return r.getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0; }
    public static int getScreenAngle(Resources r) { return r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0; }
    public static int getScreenRotation(Resources r) { return getScreenAngle(r); }
    public static int getOpenFormat(Resources r) { return getDisplayType(r); }
    public static int getConfigCode(Resources r) { return r.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK; }
    public static boolean isDarkMode(Context c) { return (c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES; }
    public static int getStatusBarHeight(Window w) {
        Resources r = w.getContext().getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    // --- window ---
    public static void applyWindowColor(Window w, int color) { w.setStatusBarColor(color == 0 ? Color.BLACK : color); }
    public static void setStatusBarColor(Window w, int color) { applyWindowColor(w, color); }
    public static void setWindowMode(Window w, int color) { applyWindowColor(w, color); }
    public static void applyOrientation(Window w, int orientation) { setFullScreen(w, orientation == Configuration.ORIENTATION_LANDSCAPE); }
    public static void applyWindowOrientation(Window w, int orientation) { applyOrientation(w, orientation); }
    public static void hideStatusBar(Window w, int orientation) { applyOrientation(w, orientation); }
    private static void setFullScreen(Window w, boolean on) {
        if (on) w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    public static void setFullScreen(Activity a, boolean on) { setFullScreen(a.getWindow(), on); }
    public static void setDisplayFlag(Activity a, boolean on) { setKeepScreenOn(a, on); }
    public static void setKeepScreenOn(Activity a, boolean on) {
        if (on) a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    public static void setPrintingState(Activity a, boolean on) { printing = on; lockOrientation(a, on); }
    public static void lockOrientation(Activity a, boolean lock) {
        a.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    public static void lockScreenOrientation(Activity a, boolean lock) { lockOrientation(a, lock); }

    // --- locale ---
    public static int getLocaleType(Locale l) { return l == null ? 0 : l.getLanguage().hashCode(); }
    public static int getLocaleType(Resources r) { return getLocaleType(r.getConfiguration().locale); }
    public static int getLocaleId(Locale l) { return getLocaleType(l); }
    public static int getLocaleGroup(Locale l) { return getLocaleType(l); }
    public static int getCurrentLocaleType(Resources r) { return getLocaleType(r); }
    public static int getResourcesLocaleType(Resources r) { return getLocaleType(r); }
    public static int getLanguageType(Resources r) { return getLocaleType(r); }
    /** 1 for Korea, else 0. */
    public static int getCountryCode(Resources r) { return "KR".equals(r.getConfiguration().locale.getCountry()) ? 1 : 0; }
    public static boolean isRtl(Locale l) { return TextUtils.getLayoutDirectionFromLocale(l) == View.LAYOUT_DIRECTION_RTL; }
    public static boolean isRtlLocale(Locale l) { return isRtl(l); }

    // --- platform ---
    public static boolean isMarshmallowOrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
    public static boolean isAndroidQOrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; }
    public static boolean isAndroid10Plus() { return isAndroidQOrLater(); }
    public static boolean isScopedStorage() { return isAndroidQOrLater(); }
    public static boolean isUriSupported() { return isAndroidQOrLater(); }
    public static boolean isUriPathSupported() { return isAndroidQOrLater(); }
    public static boolean isAbsolutePathAccessBlocked() { return isAndroidQOrLater(); }
    public static boolean isPathRestricted() { return isAndroidQOrLater(); }
    public static boolean isFileUriBlocked() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
    public static boolean shouldBlockFileAccess() { return isFileUriBlocked(); }
    public static boolean isRestrictedMode() { return false; }
    public static boolean isClipDataSupported() { return true; }
    public static boolean supportsClipData() { return true; }
    public static boolean supportsMultiWindow() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; }
    public static boolean supportsCustomInsertionMenu() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
    public static boolean isMenuAdjustable() { return true; }
    public static boolean isTtsDisabled(Context c) { return false; }
    public static boolean useNoteTitle(Context c) { return false; }
    public static boolean isPageAllocatable(Context c) { return isTablet(c); }
    public static boolean isGalleryAvailable(PackageManager pm) {
        return new Intent(Intent.ACTION_PICK).setType("image/*").resolveActivity(pm) != null;
    }
    public static boolean isInForeground(Context c) {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
    public static String getVersionName(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // --- clicks ---
    public static void resetClickState() { clickAllowed = true; }
    public static void refresh() { resetClickState(); }
    public static void prepareClick(View v) { clickAllowed = v != null && v.isEnabled(); }

    // --- keyboard ---
    public static void hideKeyboard(View v) {
        if (v == null) return;
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        keyboardShown = false;
    }
    public static void hideKeyboardState() { keyboardShown = false; }
    public static boolean isKeyboardVisible(Context c) { return keyboardShown; }

    // --- input events: the engine's HID flags ---
    public static int getMetaState(KeyEvent e, int def) { return e == null ? def : e.getMetaState(); }
    public static int getMetaState(MotionEvent e, int def) { return e == null ? def : e.getMetaState(); }
    public static int getPointerData(MotionEvent e, int def) { return e == null ? def : e.getToolType(0); }
    public static int getPenType(MotionEvent e, int def) { return getPointerData(e, def); }
    public static int getPointerState(MotionEvent e, int def) { return e == null ? def : e.getButtonState(); }
    public static int getEventFlags(MotionEvent e, int def) { return e == null ? def : e.getFlags(); }
    public static int getTouchFlags(MotionEvent e, int def) { return getEventFlags(e, def); }
    public static int getSourceFlags(MotionEvent e, int def) { return e == null ? def : e.getSource(); }
    public static int getPressure(MotionEvent e, int def) { return e == null ? def : Math.round(e.getPressure() * 1000); }

    // --- text ---
    public static boolean isBlankRange(CharSequence s, int start, int end) {
        for (int i = start; i < end; i++) if (!Character.isWhitespace(s.charAt(i))) return false;
        return true;
    }
    public static boolean isCjkBlock(Character.UnicodeBlock b) {
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || b == Character.UnicodeBlock.HANGUL_SYLLABLES
                || b == Character.UnicodeBlock.HIRAGANA || b == Character.UnicodeBlock.KATAKANA
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || b == Character.UnicodeBlock.HANGUL_JAMO;
    }
    /** Drops the control characters from source[start, end). */
    public static String sanitize(CharSequence source, int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) if (!Character.isISOControl(source.charAt(i))) sb.append(source.charAt(i));
        return sb.toString();
    }
    /** The last count characters of the changed text, after the before characters it replaced. */
    public static String getModifiedText(String text, int before, int count) {
        return count < text.length() ? text.substring(text.length() - count) : text;
    }
    public static String encodeKey(String s) { return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE); }
    public static boolean isValidPath(String path) { return !TextUtils.isEmpty(path) && new java.io.File(path).exists(); }

    // --- content ---
    public static StoragePaths.PathEntry findPathEntry(ContentResolver resolver, String uri) {
        if (uri == null) return null;
        StoragePaths.PathEntry entry = new StoragePaths.PathEntry(Uri.parse(uri).getPath());
        entry.name = resolver.getType(Uri.parse(uri));
        return entry;
    }
    public static StoragePaths.PathEntry getMediaInfo(ContentResolver resolver, String uri) { return findPathEntry(resolver, uri); }

    // --- views ---
    public static void detachView(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }
    public static void removeFromParent(View v) { detachView(v); }
    public static void refresh(View v) { if (v != null) { v.requestLayout(); v.invalidate(); } }
    /** Clears the drawables and listeners of a view tree so that its bitmaps can be freed. */
    public static void releaseView(View v) {
        if (v == null) return;
        Drawable bg = v.getBackground();
        if (bg != null) bg.setCallback(null);
        if (v instanceof ImageView) ((ImageView) v).setImageDrawable(null);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) releaseView(g.getChildAt(i));
        }
    }
    public static void releaseViewTree(View v) { releaseView(v); }
    public static void releaseViews(View v) { releaseView(v); }
    public static void releaseRootView(View v) { releaseView(v); }
    public static void recycleView(View v) { releaseView(v); }
    public static void recycleViews(View v) { releaseView(v); }
    public static void unbindDrawables(View v) { releaseView(v); }
    public static void unbindView(View v) { releaseView(v); }
}
