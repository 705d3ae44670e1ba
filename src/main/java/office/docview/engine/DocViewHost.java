/*
 * Host contract reporting text changes with suggestions and exposing its page surface view.
 */
package office.docview.engine;

import android.graphics.Rect;

import app.quavarel.PageSurfaceView;

public interface DocViewHost {

    void onTextChange(Rect rect, String word, String[] suggestions);


    PageSurfaceView getSurfaceView();
}
