package app.database;

/**
 * Process-wide static flag. It stays false until something sets it.
 */
public class DebugFlags {
    public static boolean flag;
}
