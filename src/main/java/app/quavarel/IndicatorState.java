package app.quavarel;

/**
 * Whether the zoom indicator is on screen; RedrawController sets it.
 */
public class IndicatorState {
    public static boolean visible;
}
