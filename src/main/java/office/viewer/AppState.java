/*
 * Process-wide holder for the ListenerRegistry of host hooks, the load flag, the timestamp and the
 * service data, created lazily by getInstance or get. The file I/O and watermark queries only
 * check whether the registry holds the matching handler.
 */
package office.viewer;

public class AppState {

    public ListenerRegistry registry;
    public boolean loaded;
    public long timestamp;
    public final ServiceData serviceData = new ServiceData();

    /** Service state handed in by a host; pinLockInfo set skips the launcher's file access check. */
    public static class ServiceData { public Object pinLockInfo; }

    public static AppState instance;

    public static synchronized AppState getInstance() {
        if(instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public AppState() {
        loaded = false;
        timestamp = 0;
        registry = new ListenerRegistry();
    }


    public boolean hasFileIo() {
        return registry.fileIo != null;
    }

    public static AppState get() {
        return getInstance();
    }

    public boolean useMemoryFiles() {
        // Memory files are in use exactly when a FileIoHandler is registered.
        return hasFileIo();
    }

    public boolean hasWatermark() {
        return registry.watermarkProvider != null;
    }


}
