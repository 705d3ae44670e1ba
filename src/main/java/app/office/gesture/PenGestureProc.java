/*
 * Extends DocGestureProc so that the current object editor is drawn, depending on the action mode
 * and document type, before the base scroll bars. drawOverlay draws the editState editor in FIND
 * and lasso modes and for document types 1, 2, 3 and 6. In document type 3 it gives an object of
 * type 16 its own overlay instead, and for unlisted modes it returns early with no overlay at all.
 * onDoubleTapOrLongPressUp reports every such up as handled and, outside pen, TTS and edit-panning
 * modes, asks the inline popup to update when the edited object is of type 3.
 */
package app.office.gesture;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.doc.session.EditorMode;
import app.editor.caret.InlinePopup;
import app.editor.overlay2.ObjectEditor;
import app.quavarel.PageSurfaceView;

public class PenGestureProc extends DocGestureProc {


    public PenGestureProc(PageSurfaceView view) {
        super(view);
    }

    @Override
    public void drawOverlay(Canvas canvas, final PageSurfaceView sheetView) {
        // True for document types 1, 2, 3 and 6. It decides both whether lasso editing is drawn
        // and whether the editor is drawn in the normal modes.
        boolean isChart = view.getDocInfo().docType == 2 ||
                view.getDocInfo().docType == 1 ||
                view.getDocInfo().docType == 3||
                view.getDocInfo().docType == 6;

        drawing:
        {
            // Leaving the labeled block goes on to the base scroll bars, while a plain return
            // skips them, so only the modes listed here reach the base drawing.
            switch (view.getActionMode()) {
                case FIND:
                case PEN_LASSO:
                    // FIND draws nothing of its own in document type 2, but the base bars are
                    // still considered afterwards.
                    if (view.getActionMode() == EditorMode.FIND && view.getDocInfo().docType == 2) {
                        break drawing;
                    }
                    ObjectEditor editor = editState;
                    if (editor == null) {
                        break drawing;
                    }
                    boolean drawState = (editor != null && editor.getObjectType() == 11) || editState.getObjectType() == 12 || isChart;
                    // In lasso mode, an object of type 6 is not drawn in document types 1, 2, 3 or
                    // 6, because for that object type drawState reduces to isChart.
                    if (drawState && view.getActionMode() == EditorMode.PEN_LASSO && editState.getObjectType() == 6) {
                        break drawing;
                    }
                    editState.drawEditor(canvas, sheetView);
                    break drawing;
                case PEN_PANNING:
                    break drawing;
                case NORMAL:
                case PAGE_MOVE:
                case SHEET_CHART_DATA_RANGE:
                case SHEET_RESIZE_TABLE:
                    // These modes fall through to the document-type checks below.
                    break;
                default:
                    return;
            }

            // In document type 3, an object of type 16 draws only its own overlay. Any other
            // object has its scroll reset to 0 and is then drawn as the editor below.
            if (editState != null && view.getDocInfo().docType == 3) {
                if (editState.getObjectType() == 16) {
                    editState.drawOverlay(canvas);
                    break drawing;
                }
                editState.resetScroll(0);
            }
            if (isChart && editState != null) {
                editState.drawEditor(canvas, sheetView);
            }
        }

        super.drawOverlay(canvas, sheetView);
    }

    @Override
    public boolean onDoubleTapOrLongPressUp(MotionEvent event) {
        EditorMode pageMove = EditorMode.PAGE_MOVE;
        EditorMode find = EditorMode.FIND;
        // Pen, TTS and edit-panning modes skip the popup update; the result is true in every case.
        if (view.getActionMode() != EditorMode.PEN_DRAW &&
                view.getActionMode() != EditorMode.PEN_HIGHLIGHT &&
                view.getActionMode() != EditorMode.PEN_RULER &&
                view.getActionMode() != EditorMode.PEN_LASSO &&
                view.getActionMode() != EditorMode.PEN_EREASE &&
                view.getActionMode() != EditorMode.TTS &&
                view.getActionMode() != EditorMode.EDIT_PANNING) {
            if (view.getActionMode() != find && view.getActionMode() != pageMove
                    || view.getActionMode() != find && view.getActionMode() != pageMove) {
                if (editState.getObjectType() == 3) {
                    ((InlinePopup) sheetView).scheduleUpdate();
                }
                return true;
            }
            if (editState.getObjectType() == 3) {
                ((InlinePopup) sheetView).scheduleUpdate();
            }
        }
        return true;
    }

}
