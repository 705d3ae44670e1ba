package office.docview.engine;

import android.graphics.Rect;

import app.quavarel.PageSurfaceView;

/**
 * Receives text changes and exposes the page surface view.
 */
public interface DocViewHost {

    void onTextChange(Rect rect, String str1, String[] str2);


    PageSurfaceView getSurfaceView();
}
