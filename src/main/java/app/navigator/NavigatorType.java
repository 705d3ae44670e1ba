package app.navigator;

/** Which navigator the sheet refreshes. */
public enum NavigatorType {
    SHEET
}
