/*
 * Hosts a document view whose gesture popup never repositions or reports itself ready to show. The
 * setup methods depend on each other's fields. initDocument parses the activity's document info
 * and creates the function, lazy loader and loader objects. loadContent reads docInfo.path to
 * build the viewer controller, and initViews then hands that controller and the loader to the
 * document function, so the three need to run in that order. onCreateView finds the engine view,
 * onActivityCreated attaches the gesture handler, object editor and popup to it, and refreshView
 * registers this fragment with the engine while releaseResources clears that registration.
 */
package app.document.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.doc.session.DocumentEvent;
import app.doc.session.DocumentInfo;
import app.doc.session.DocumentState;
import app.docedit.function.DocViewFunction;
import app.docview.ui.ViewerFragment;
import app.document.load.DocumentLoader;
import app.document.toolbar.items.ViewerController;
import app.ui.toolbar.EditorFactory;
import app.editor.caret.InlinePopup;
import app.editor.control.BaseEditorController;
import app.editor.overlay2.ObjectEditor;
import app.office.drawing.overlay.DocGestureHandler;
import app.office.gesture.TouchGestureHandler;
import app.res.IdRes;
import app.res.LayoutIds;
import app.office.viewer.theme.LayoutInflaterHelper;
import ui.keyboard.DisplayUtil;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;

public class DocumentFragment extends app.editor.gesture.ViewerFragment {


    @Override
    public void initViews() {
        DocViewFunction action = this.docFunction;
        ViewerController controller = this.viewerController;

        // A null controller means loadContent has not run yet, and throwing here keeps the
        // document function from being given a null action bar controller.
        if (controller == null) {
            throw new IllegalArgumentException();
        }
        action.actionBarController = controller;
        action.autoSaveHolder = this.documentLoader;
    }

    @Override
    public void handleBackPress() {

        // Back press clears the keyboard state; then, as in the other viewers, it brings a bar hidden by full
        // screen back, or closes this fragment.
        DisplayUtil.hideKeyboardState();
        super.handleBackPress();
    }

    @Override
    public void initDocument() {
        Context context = this.getActivity();
        // The activity is passed both to the parser's constructor and to parse, and the parsed
        // info becomes the session state that loadContent takes the path from.
        DocumentInfo info = new DocumentInfo.DocumentInfoParser(getActivity()).parse(getActivity());
        this.docInfo = new DocumentState(context, info);

        this.docFunction = new DocViewFunction(this);

        this.lazyLoader = new BaseEditorController(this);

        this.documentLoader = new DocumentLoader(this);
    }

    @Override
    public void loadContent() {
        String path = this.docInfo.path;

        this.viewerController = new EditorFactory(this, path);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {

        // documentView and evView are set in onCreateView, which Android calls before
        // onActivityCreated.
        super.onActivityCreated(bundle);

        documentView.setOnCreateContextMenuListener(this);

        // The popup and the object editor are given to the handler before it is set as the view's
        // gesture, so it is complete when installed.
        TouchGestureHandler gesture = new DocGestureHandler(documentView);

        ObjectEditor editor = new ObjectEditor(getActivity(), this, documentView);

        InlinePopup popup = createGesturePopup();

        gesture.setSheetView(popup);

        gesture.setEditState(editor);

        ((EvBaseView) documentView).setGesture(gesture);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This method does not call the base onCreateView, so this layout replaces the base one,
        // and its root must be an OfficeRootFrameLayout so this fragment receives the dispatched
        // touches.
        inflater = LayoutInflaterHelper.getInflater(inflater, this);

        View view = inflater.inflate(LayoutIds.main_view, container, false);

        if (view instanceof OfficeRootFrameLayout) {
            OfficeRootFrameLayout rootView = (OfficeRootFrameLayout)view;
            rootView.setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        documentView = view.findViewById(IdRes.EvBaseView);

        // evView is the same object as documentView, and createGesturePopup passes it to the
        // popup; the cast throws ClassCastException if the found view is not an EvBaseView.
        evView = (EvBaseView)documentView;

        return view;
    }

    @Override
    public void releaseResources() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void refreshView() {

        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public void postEvent(DocumentEvent event, int a, int b, int c, int d, Object... rest) {

        super.postEvent(event, a, b, c, d, rest);
    }

    @Override
    public void OnReadEmbedChart(int a, int b, int c , boolean d) {

    }


    @Override
    public InlinePopup createGesturePopup() {

        // The popup is built once and cached in gestureMenu, so later calls share one instance,
        // and evView must already be set by onCreateView.
        if (gestureMenu == null) {

            gestureMenu = new InlinePopup(this, evView) {
                @Override
                public boolean shouldReposition() { return false; }

                @Override
                public boolean isReadyToShow() { return false; }

                @Override
                public void prepareLayout() { }

                @Override
                public void beforeAction(){}
            };
        }

        return gestureMenu;
    }
    @Override
    public boolean isDocFunctionReady() {
        return true;
    }
}
