/*
 * Connects engine view callbacks to the document view. When the surface size is known, it
 * initializes the engine and notifies the document callback. It then sets colours and the
 * thumbnail page count, and opens the document at that size. Save results update the view's
 * document info. The constructor registers this object as the view's surface listener, and most
 * other engine callbacks are empty.
 */
package office.docview.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.doc.session.DocumentCallback;
import app.quavarel.PageSurfaceView;
import app.quavarel.SizeListener;
import app.docs.DocTypeManager;
import app.doc.session.DocumentEvent;
import app.doc.res.ColorRes;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class DocViewEngineListener implements SizeListener, EvListener.EngineViewListener, ViewMarker {

    public Context context;
    public EvBaseView view;
    public EvInterface engine;

    /**
     * The view must already hold its document info and FPS counter when the first size change
     * arrives.
     */
    public DocViewEngineListener(Context context, EvBaseView view, EvInterface engine) {
        this.context = context;
        this.view = view;
        this.engine = engine;

        // Connect the view to this listener
        view.setSurfaceListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // The whole sequence runs on every size change, so a resize initializes and opens the
        // document again at the new size.
        engine.IInitialize(w, h, 200);

        DocumentCallback callback = view.openInfoInterface;
        if (callback != null) {
            callback.postEvent(DocumentEvent.ON_INITIALIZED, 0, 0, 0, 0);
        }

        EV.PROPERTIES evEnginePropertis;
        Resources res = context.getResources();

        // Properties are read from the engine, edited and written back, so fields not set here are
        // passed back as read.
        evEnginePropertis = engine.IGetProperties();

        evEnginePropertis.byPageEdgeWidth = 0;
        evEnginePropertis.dwBgColor = res.getColor( ColorRes.doc_bg_color );
        evEnginePropertis.dwEdgeColor = res.getColor( ColorRes.doc_edge_color );
        evEnginePropertis.dwOutlineColor = res.getColor( ColorRes.doc_outline_color );

        // Format 15 makes 20 thumbnail pages; every other format makes 100.
        if ( view.getDocInfo().formatId == 15 ) {
            evEnginePropertis.nMakeThumbnailPages = 20;
        } else {
            evEnginePropertis.nMakeThumbnailPages = 100;
        }

        engine.ISetProperties(evEnginePropertis);

        int isLand = 0;
        if ( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            isLand = 1;
        }

        int configCode = DisplayUtil.getConfigCode(context.getResources());
        PageSurfaceView.FpsCounter fpsc = view.getFPS();
        System.currentTimeMillis();
        // FPS 카운터가 없으면 진행할 수 없다.
        if ( fpsc == null )
        {
            throw new NullPointerException();
        }

        // The URI path is set only when supported and fileUri is non-null, and always before IOpen.
        if ( DisplayUtil.isUriSupported() ) {
            if ( view.getDocInfo().fileUri != null ) {
                engine.ISetUriPath(view.getDocInfo().path, view.getDocInfo().fileUri.toString());
            }
        }

        // Opening comes last, after the properties and the optional URI path, with 1 passed for
        // landscape and 0 otherwise.
        engine.IOpen(view.getDocInfo().path, w, h, 0, configCode, isLand, view.getDocInfo().rootPath, view.getDocInfo().bookmarkPath);
    }


    @Deprecated
    @Override
    public void onLoadComplete(int nTotalPages) {
        EvInterface mEvInterface = EvInterface.getInterface();
        int mEvPageMode = view.getDocInfo().viewMode;
        // Switches the engine to view mode 1 at the view's bitmap size.
        mEvInterface.IChangeViewMode(1, view.getBitmapWidth(), view.getBitmapHeight(), 1, 1, 1);
    }
    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objInfo)
    {
        // Forwards the engine's object outline points to the gesture processor's edit state.
        view.getGestureProc().editState.updateObjectPoints(objInfo);
    }
    @Override
    public void onSaveDoc(int result) {
        // isLocked is cleared for every result, including failures.
        view.getDocInfo().isLocked = false;
        // 저장 후 경로(tempName)와 그 형식을 문서 정보에 반영한다.
        if ( view.getDocInfo().isSaved) {
            view.getDocInfo().path = view.getDocInfo().tempName;
            // The type is computed from tempName before it is cleared, so these steps must stay in this
            // order.
            view.getDocInfo().formatId = DocTypeManager.getInstance().getDocTypeByPath(view.getDocInfo().tempName);
            view.getDocInfo().tempName = null;
            // isSaved is cleared so a later save result leaves the path alone unless the flag is
            // set again.
            view.getDocInfo().isSaved = false;
        }
    }

    /**
     * These notifications are accepted and ignored; only onTerminate logs.
     */
    @Override public void GiveWarning(int i) {}
    @Override public void onCloseDoc() {}
    @Override public void onCoreNotify(int i) {}
    @Override public void onEditCopyCut(int i, int i1, int i2, String s, String s1, int i3) {}
    @Deprecated @Override public void onLoadFail(int i) { }
    @Deprecated @Override public void onOpenComplete() {}
    @Override public void onPageMove(int i, int i1, int i2) {}
    @Override public void onSearchMode(int i, int i1, int i2, int i3) {}
    @Deprecated @Override public void onTotalLoadComplete() {}
    @Override public void onTerminate() {
        UiUtils.logError("DocViewFileFunction", "onTerminate");
    }
}
