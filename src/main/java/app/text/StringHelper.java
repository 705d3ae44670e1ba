/*
 * Static helpers that build strings and write them to the log through UiUtils. The builder helpers
 * return a StringBuilder so callers can keep appending, as the log lines in BaseApplication do.
 * The log helpers build a message and pass it, with a tag, to one UiUtils log level. The methods
 * at the end delegate to the ones above.
 */
package app.text;

import app.ui.style.UiUtils;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;


public class StringHelper {
    public static float scaleOffset(float value, float base, float scale, float offset) {
        // Shifts value by base, scales it, then adds offset. For example, value 5, base 2, scale 3
        // and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - base) * scale + offset;
    }

    public static int getTextLength(EditText editText) {
        return editText.getText().toString().length();
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder concatWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static StringBuilder buildMixedString(String prefix, int number, String middle, int number2, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(middle).append(number2).append(suffix);
    }

    public static StringBuilder concatTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void logStackTrace() {
        UiUtils.logStackTrace(new Throwable().getStackTrace());
    }

    /**
     * Changes the caller's builder by appending the absolute path and the separator, then logs the
     * whole builder through logError.
     */
    public static void appendFilePath(java.io.File file, StringBuilder builder, String separator, String tag) {
        builder.append(file.getAbsolutePath());
        builder.append(separator);
        UiUtils.logError(tag, builder.toString());
    }

    /**
     * Logs prefix + number through UiUtils.logDebug; for example, "count=" and 3 log count=3.
     */
    public static void logInfoWithInt(String prefix, int number, String tag) {
        UiUtils.logDebug(tag, prefix + number);
    }

    /**
     * Goes through UiUtils.logInfo, not logDebug.
     */
    public static void logDebugWithInt(String prefix, int number, String tag) {
        UiUtils.logInfo(tag, prefix + number);
    }

    public static void logInfoMixed(String prefix, int number, String middle, int number2, String tag) {
        UiUtils.logDebug(tag, prefix + number + middle + number2);
    }

    /**
     * Also logs through logInfo; the boolean is appended as true or false.
     */
    public static void logDebugWithBool(String prefix, boolean value, String tag) {
        UiUtils.logInfo(tag, prefix + value);
    }

    public static int indexOfChar(EditText editText, int ch, int fromIndex) {
        // Returns -1 when ch does not occur at or after fromIndex. For example, text a,b with ch
        // ',' and fromIndex 0 gives 1.
        return editText.getText().toString().indexOf(ch, fromIndex);
    }

    /**
     * Appends to the caller's builder and logs it; the builder keeps the appended value
     * afterwards.
     */
    public static void appendIntAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        UiUtils.logDebug(tag, builder.toString());
    }

    public static void appendMixed(StringBuilder builder, int number, String middle, int number2, String suffix) {
        builder.append(number);
        builder.append(middle);
        builder.append(number2);
        builder.append(suffix);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // String concatenation writes null for a missing adapter, layout manager or context
        // instead of throwing. The builder keeps the appended text.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    /**
     * DialogHostFragment uses this for its saved-state keys; for example, android:dialog_ and 5
     * give android:dialog_5.
     */
    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static String appendSubstring(String source, int startIndex, StringBuilder builder) {
        // substring throws StringIndexOutOfBoundsException when startIndex is negative or past the
        // end. For example, report.doc from index 7 appends doc.
        builder.append(source.substring(startIndex));
        return builder.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThree(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    /**
     * Changes the builder and returns its full contents, not just the two appended strings.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    // The same helpers under the names other callers use.
    public static StringBuilder newBuilder(String prefix) { return startBuilder(prefix); }
    public static StringBuilder builder(String prefix) { return startBuilder(prefix); }
    public static StringBuilder mixedBuilder(String prefix, int number, String suffix) { return concatWithInt(prefix, number, suffix); }
    public static StringBuilder joinBuilder(String first, String second) { return concatTwo(first, second); }
    public static String concat(String first, String second) { return concatStrings(first, second); }
    public static String appendStrings(StringBuilder builder, String first, String second) { return appendTwo(builder, first, second); }
    public static void logStack() { logStackTrace(); }
    /**
     * Each of these four names leads to appendFilePath, which changes the builder and logs at
     * error level.
     */
    public static void logFileMessage(java.io.File file, StringBuilder builder, String separator, String tag) { appendFilePath(file, builder, separator, tag); }
    public static void appendFileAndLog(java.io.File file, StringBuilder builder, String separator, String tag) { appendFilePath(file, builder, separator, tag); }
    public static void logAppended(java.io.File file, StringBuilder builder, String separator, String tag) { appendFilePath(file, builder, separator, tag); }
    public static void logWithObject(java.io.File file, StringBuilder builder, String separator, String tag) { appendFilePath(file, builder, separator, tag); }
    /**
     * These three all reach logInfoWithInt and so log at debug level.
     */
    public static void logWithValue(String prefix, int number, String tag) { logInfoWithInt(prefix, number, tag); }
    public static void logWithInt(String prefix, int number, String tag) { logInfoWithInt(prefix, number, tag); }
    public static void logCode(String prefix, int number, String tag) { logInfoWithInt(prefix, number, tag); }
    /**
     * Reaches logDebugWithBool, which logs at info level.
     */
    public static void logWithBoolean(String prefix, boolean value, String tag) { logDebugWithBool(prefix, value, tag); }
    /**
     * Unlike logBuilderWithInt, it accepts any Object and appends it directly before logging at
     * debug level.
     */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) { UiUtils.logDebug(tag, builder.append(value).toString()); }
    public static void logBuilderWithInt(StringBuilder builder, int value, String tag) { appendIntAndLog(builder, value, tag); }
    public static void logConcat(String prefix, int number, String middle, int number2, String tag) { logInfoMixed(prefix, number, middle, number2, tag); }
    public static void logWithTwoInts(String prefix, int number, String middle, int number2, String tag) { logInfoMixed(prefix, number, middle, number2, tag); }
}
