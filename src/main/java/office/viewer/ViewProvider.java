package office.viewer;

import android.view.View;

/**
 * Kept in ListenerRegistry.viewProvider. It creates a view for the requested type.
 */
public interface ViewProvider {
    public enum ViewType {
        LAYOUT,
        ETC,
    }

    public View createView(ViewType type);
}
