/*
 * Reuses EditorController's construction and release but overrides all seven init methods to build
 * a different gesture handler for each fragment type. Because the base constructors call these
 * overrides during super construction, the handler chosen here is the one installed. Each override
 * keeps the base order: transform-info overlay first, then the gesture with its popup, and
 * setupEditor last, which needs editorGesture already set.
 */
package app.editor.control;

import app.docview.helper.TouchDocHelper;
import app.docview.helper.WordViewerFragment;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.gesture.EditScrollGestureProc;
import app.editor.gesture.ViewGestureProc;
import app.editor.gesture.ViewerFragment2;
import app.editor.headerfooter.EditGestureListener;
import app.editor.headerfooter.WordViewFragment;
import app.editor.overlay.TransformInfoView;
import app.pdf.editor.PdfEditorFragment;
import app.pdf.editor.PdfViewGestureHandler;
import app.sheet.cf.SheetFragment;
import app.sheet.gesture.SheetEditGestureHandler;
import app.slide.ui.PptMainFragment;
import app.slide.ui.SlideEditGestureHandler;

/**
 * 与 {@link EditorController} 相同，但为各文档类型使用另一组手势处理器。
 */
public class ShapeEditorController extends EditorController {

    /**
     * Constructors only forward; the class declares no fields, so overrides running before this
     * body read no uninitialized state.
     */
    public ShapeEditorController(WordViewerFragment document) {
        super(document);
    }

    public ShapeEditorController(PdfEditorFragment document) {
        super(document);
    }

    public ShapeEditorController(ViewerFragment2 document) {
        super(document);
    }

    public ShapeEditorController(SheetFragment document) {
        super(document);
    }

    public ShapeEditorController(PptMainFragment document) {
        super(document);
    }

    public ShapeEditorController(WordViewFragment document) {
        super(document);
    }

    public ShapeEditorController(DocumentFragmentBase fragmentBase) {
        super(fragmentBase);
    }

    /**
     * Like the base version it casts to ViewerFragment for the popup, so the generic constructor
     * still requires that type.
     */
    @Override
    public void initDocument(DocumentFragmentBase fragmentBase) {
        transformView = new TransformInfoView(fragmentBase);
        // Unlike DocGestureHandler in the base class, this handler also receives the fragment
        // itself.
        editorGesture = new ViewGestureProc(fragmentBase, fragmentBase.documentView);
        editorGesture.setSheetView(((ViewerFragment) fragmentBase).createGesturePopup());
        setupEditor();
    }

    @Override
    public void initSheetDocument(WordViewerFragment document) {
        transformView = new TransformInfoView(document);
        // Takes the place of DocViewHelper used by the base class for this fragment type.
        editorGesture = new TouchDocHelper(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    @Override
    public void initWordDocument(PdfEditorFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new PdfViewGestureHandler(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    @Override
    public void initPdfDocument(ViewerFragment2 document) {
        transformView = new TransformInfoView(document);
        // The editor built by setupEditor is still chosen by docType, not by which gesture handler
        // is created here.
        editorGesture = new EditScrollGestureProc(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    @Override
    public void initHwpDocument(SheetFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new SheetEditGestureHandler(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    @Override
    public void initCellDocument(PptMainFragment document) {
        transformView = new TransformInfoView(document);
        editorGesture = new SlideEditGestureHandler(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }

    @Override
    public void initShapeDocument(WordViewFragment document) {
        transformView = new TransformInfoView(document);
        // Takes the place of TextEditTouchHandler used by the base class for this fragment type.
        editorGesture = new EditGestureListener(document, document.documentView);
        editorGesture.setSheetView(document.createGesturePopup());
        setupEditor();
    }
}
