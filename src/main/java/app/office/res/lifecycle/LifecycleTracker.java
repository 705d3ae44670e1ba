package app.office.res.lifecycle;

/** Counts the editor screens created in this process. */
public class LifecycleTracker {
    public static int created;

    public static void onCreate() {
        created++;
    }
}
