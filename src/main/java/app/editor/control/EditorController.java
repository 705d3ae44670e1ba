/*
 * Builds the editing setup for a document fragment: each constructor lets the base class make a
 * default crop helper, then calls the init method matching the fragment's static type. Every init
 * method creates the transform-info overlay and a fragment-specific gesture handler fed with the
 * fragment's gesture popup, and ends with setupEditor, which swaps in a docType-specific object
 * editor and installs the gesture on the document view. Object point updates then pass through
 * onObjectPoints, which also toggles sheet editing, and release tears down the overlay after the
 * base helper.
 */
package app.editor.control;

import app.docview.helper.DocViewHelper;
import app.docview.helper.WordViewerFragment;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.gesture.EditGestureProc;
import app.editor.gesture.EditGestureProc2;
import app.editor.gesture.ViewerFragment2;
import app.editor.headerfooter.TextEditTouchHandler;
import app.editor.headerfooter.WordViewFragment;
import app.editor.overlay.TransformInfoView;
import app.editor.overlay2.ObjectEditor;
import app.office.drawing.overlay.DocGestureHandler;
import app.office.drawing.overlay.PptObjectPainter;
import app.office.drawing.overlay.SheetObjectPainter;
import app.office.gesture.TouchGestureHandler;
import app.pdf.editor.PdfEditorFragment;
import app.sheet.cf.SheetFragment;
import app.sheet.gesture.SheetActionBar;
import app.sheet.gesture.SheetMainGestureHandler;
import app.slide.ui.PptGestureProc;
import app.slide.ui.PptMainFragment;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * 按文档 Fragment 类型创建编辑手势与对象编辑器的控制器。
 */
public class EditorController extends BaseEditorController implements ConfigUpdatable {

    /**
     * Set by every init method and cleared in release.
     */
    public TransformInfoView transformView;
    /**
     * Concrete type depends on the constructor used and on any subclass override of the init
     * methods.
     */
    public TouchGestureHandler editorGesture;

    /**
     * The init methods are public and overridable, so a subclass override runs here during super
     * construction, before any subclass field initializer.
     */
    public EditorController(WordViewerFragment document) {
        super(document);
        initSheetDocument(document);
    }

    public EditorController(PdfEditorFragment document) {
        super(document);
        initWordDocument(document);
    }

    public EditorController(ViewerFragment2 document) {
        super(document);
        initPdfDocument(document);
    }

    public EditorController(SheetFragment document) {
        super(document);
        initHwpDocument(document);
    }

    public EditorController(PptMainFragment document) {
        super(document);
        initCellDocument(document);
    }

    public EditorController(WordViewFragment document) {
        super(document);
        initShapeDocument(document);
    }

    /**
     * initDocument casts the fragment to ViewerFragment, so another fragment type throws
     * ClassCastException on this path.
     */
    public EditorController(DocumentFragmentBase fragmentBase) {
        super(fragmentBase);

        initDocument(fragmentBase);
    }

    @Override
    public void release() {
        super.release();

        // Removing all children detaches the inflated transform-info views from the activity's
        // frame before the references are dropped.
        if (null != transformView) {
            transformView.activity = null;
            transformView.parentLayout.removeAllViews();
            transformView.parentLayout = null;
            transformView = null;
        }
    }

    @Override
    public void updateConfigInfo() {
        // Fails fast when no gesture handler exists yet.
        if (editorGesture == null) {
            throw new NullPointerException();
        }

        // The config is read from the engine singleton on every call, so calling again refreshes
        // the handler's copy.
        editorGesture.configInfo = EvInterface.getInterface().EV().getConfigInfo();
    }

    public void initDocument(DocumentFragmentBase fragmentBase) {
        transformView = new TransformInfoView(fragmentBase);
        editorGesture = new DocGestureHandler(fragmentBase.documentView);
        editorGesture.setSheetView(((ViewerFragment) fragmentBase).createGesturePopup());
        setupEditor();
    }

    public void initSheetDocument(WordViewerFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new DocViewHelper(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    public void initWordDocument(PdfEditorFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new EditGestureProc(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    public void initPdfDocument(ViewerFragment2 document) {
        transformView = new TransformInfoView(document);
        editorGesture = new EditGestureProc2(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    public void initHwpDocument(SheetFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new SheetMainGestureHandler(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    public void initCellDocument(PptMainFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new PptGestureProc(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    public void initShapeDocument(WordViewFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new TextEditTouchHandler(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    /**
     * Must run after editorGesture is assigned, since it gives the gesture the new editor and
     * installs the gesture on the document view.
     */
    public void setupEditor() {
        // 文档类型 3、2 使用专用的对象编辑器，其余使用通用编辑器
        if (host.docInfo.docType == 3) {
            editorHelper = new PptObjectPainter(host);
        } else if (host.docInfo.docType == 2) {
            editorHelper = new SheetObjectPainter(host);
        } else {
            editorHelper = new ObjectEditor(host.getActivity(), host, host.documentView);
        }
        // The cast requires the chosen helper to be an ObjectEditor; otherwise ClassCastException
        // is thrown before the gesture is installed.
        editorGesture.setEditState((ObjectEditor) editorHelper);
        ((EvBaseView) host.documentView).setGesture(editorGesture);
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
        // The base call hands the points to the editor helper first; the object type is read only
        // afterwards.
        super.onObjectPoints(points);

        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE info = points.ptObjRange;

        // Object type 10 on a non-OLE docType 2 document turns sheet editing off; any other type
        // may turn it back on.
        if (editorHelper.getObjectType() == 10) {
            // The casts assume a docType 2 host is a SheetFragment whose current tool is a
            // SheetActionBar.
            if (!host.docInfo.isOle && host.docInfo.docType == 2) {
                ((SheetActionBar) ((SheetFragment) host).getCurrentTool()).setEditEnabled(false);
            }
        } else {
            if (!host.docInfo.isOle && host.docInfo.docType == 2) {
                boolean eve = ((SheetFragment) host).isTopPanelShown();
                boolean isNewDoc = host.docInfo.isNewDoc;
                boolean editing = ((SheetFragment) host).editing;

                // Editing is re-enabled only when all three flags are false; with the top panel
                // shown, for example, the action bar keeps its current state.
                if (eve == false && isNewDoc == false && editing == false) {
                    ((SheetActionBar) ((SheetFragment) host).getCurrentTool()).setEditEnabled(true);
                }
            }
        }
    }
}
