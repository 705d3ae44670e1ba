/*
 * Draws and hit-tests the editing overlay for the object the engine reports as selected: frames,
 * resize and rotation handles, text-marking knobs, the caret knob, sheet range handles and polygon
 * points. updateObjectPoints is where new engine state comes in. It maps the object type to a mode
 * with getObjectCategory, resets that mode's state when the mode changes, and copies coordinates
 * into the inherited holders cropSettings, objectState, handleSet, guideState, cropState,
 * pointInfo and layout. onTouchEvent reads those holders to set cropSettings.hitHandle and to post
 * redraws. drawEditor dispatches on cropSettings.mode to the draw helpers, which use hitHandle to
 * choose pressed or normal icons. The constructor creates the holders and sizes them from icon
 * bitmaps, and drawing always shows whatever the last updateObjectPoints call stored.
 */
package app.editor.overlay2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.Arrays;

import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;
import app.docs.DocTypeHelper;
import app.hyperlink.HyperlinkControl;
import app.quavarel.PageSurfaceView;
import app.res.ColorRes;
import app.res.StringRes;
import app.search.FindReplace;
import app.search.FindReplaceImpl;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.icon.FunctionIconCache;
import app.ui.icon.IconCacheManager;
import app.ui.icon.SheetIconCache;
import app.ui.icon.TextSelectionIconCache;
import app.ui.icon.TouchIconCache;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

/**
 * All selection geometry lives in holders inherited from EditorCropManager, which the constructor
 * creates, and the public fields below add caret, error-marker and touch state on top of them.
 */
public class ObjectEditor extends EditorCropManager implements OverlayMarker, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE {

    // ------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // sub class

    public class ObjectImages {
        /**
         * Normal and pressed keys come in pairs, and drawHandles picks the pressed one while
         * cropSettings.hitHandle names the matching handle.
         */
        public final SheetIconCache.SheetIcon scaleNormal          = SheetIconCache.SheetIcon.SCALE_NORMAL;

        public final SheetIconCache.SheetIcon scalePressed         = SheetIconCache.SheetIcon.SCALE_PRESS;
        public final SheetIconCache.SheetIcon scaleVerticalNormal  = SheetIconCache.SheetIcon.SCALE_VERTICAL_NORMAL;
        public final SheetIconCache.SheetIcon scaleVerticalPressed = SheetIconCache.SheetIcon.SCALE_VERTICAL_PRESSED;
        public final SheetIconCache.SheetIcon selectionNormal      = SheetIconCache.SheetIcon.SELECTION_NORMAL;
        public final SheetIconCache.SheetIcon selectionPressed     = SheetIconCache.SheetIcon.SELECTION_PRESSED;

        /**
         * Used for the type 1 end handle in place of the scale icons once updateObjectPoints has
         * set objectState.startAutofill or endAutofill.
         */
        public final SheetIconCache.SheetIcon autofillNormal       = SheetIconCache.SheetIcon.AUTOFILL_NORMAL;
        public final SheetIconCache.SheetIcon autofillPressed      = SheetIconCache.SheetIcon.AUTOFILL_PRESSED;

        /**
         * Width icons are drawn at objectState.firstHandle for object type 12, and height icons at
         * objectState.secondHandle for type 11.
         */
        public final SheetIconCache.SheetIcon sheetWidthNormal 	= SheetIconCache.SheetIcon.SHEET_WIDTH_NORMAL;
        public final SheetIconCache.SheetIcon sheetWidthPressed 	= SheetIconCache.SheetIcon.SHEET_WIDTH_PRESSED;
        public final SheetIconCache.SheetIcon sheetHeightNormal	= SheetIconCache.SheetIcon.SHEET_HEIGHT_NORMAL;
        public final SheetIconCache.SheetIcon sheetHeightPressed 	= SheetIconCache.SheetIcon.SHEET_HEIGHT_PRESSED;

        /**
         * Every icon in this class goes through the shared icon cache singleton, so repeated draws
         * ask the cache for the same key instead of decoding anew here.
         */
        public final Bitmap loadBitmap(Resources resources, SheetIconCache.SheetIcon icon) {
            return IconCacheManager.getInstance().getIcon(resources, icon);
        }

        /**
         * The constructor reads only this bitmap's width, halves it and stores it in
         * objectState.sheetHalfSize to centre the sheet width and height icons.
         */
        public Bitmap getSheetWidthBitmap(Resources resources) { return loadBitmap(resources, sheetWidthNormal); }

        /**
         * The constructor copies this bitmap's width and height into handleSet.dragStart, which
         * sets both the touch radius and the centring offset of frame handles.
         */
        public Bitmap getScaleBitmap(Resources resources) {
            return loadBitmap(resources, scaleNormal);
        }

        /**
         * Half of this bitmap's width becomes objectState.selectionHalfSize, the offset used to
         * centre the selection and scale icons in drawHandles.
         */
        public Bitmap getSelectionBitmap(Resources resources) {
            return loadBitmap(resources, selectionNormal);
        }
    }

    /**
     * When true, drawEditor skips modes 1 to 5; pen mode 6, mode 7, the polygon points, the caret
     * and the error marker are still drawn.
     */
    public boolean             hidden;
    /**
     * Loaded on first use by drawLineHandles and loaded again if it has been recycled; drawn in
     * place of a line end handle while that end is locked.
     */
    public Bitmap              magneticBitmap;
    /**
     * Null until getImages creates it on first use.
     */
    public ObjectImages 	   images;
    /**
     * Point count of an object of type 112, copied from nObjPointCnt in mode 0; onTouchEvent and
     * drawEditor request pointCount*2 shorts of coordinates into cropState.indices, so the array
     * must hold that many.
     */
    public int                 pointCount;

    // ------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // member fields
    public Point    		   touchPoint = new Point(-1, -1);
    /**
     * Compared with 2, 3 and 5 throughout to vary hit tests and drawing; the starting value 4
     * matches none of those equality checks and takes every "not equal" branch.
     */
    public int                 docType = 4;
    public Rect                dirtyRect = null;
    /**
     * Set by updateCaret when the engine reports a caret. drawEditor draws the caret bar and knob
     * only while it is true, and onTouchEvent returns 1 when the knob is hit.
     */
    public boolean             caretShown = false;
    /**
     * drawEditor draws mode-1 handles only while either anchor array is null or anchorCount is
     * zero or below.
     */
    public int[]               anchorX = null;
    public int[]               anchorY = null;
    public int                 anchorCount = 0;
    /**
     * Four ints: drawEditor reads left and top from entries 0 and 1 and writes right and bottom
     * into entries 2 and 3 from the error icon size; the marker appears only while errorCount is
     * positive and editing is on.
     */
    public int[]               errorRect = null;
    public int                 errorCount = 0;
    /**
     * Chooses the pressed variant of the error icon in drawEditor.
     */
    public boolean             errorPressed = false;
    /**
     * Receives the mode-1 range corners on each update, again after types 48 and 64 may have
     * adjusted them.
     */
    public RectPathHelper      pathHelper = new RectPathHelper();
    /**
     * Distance in pixels between the top edge midpoint and the rotation handle, set once in the
     * constructor from screen density: 90 at 480 dpi, 25 at 160 dpi and 55 for every other
     * density.
     */
    public int		           dpiOffset;

    /**
     * Every holder must exist before updateObjectPoints, onTouchEvent or drawEditor runs, so all
     * of them are created here. Several sizes come from icon bitmaps, so changing an icon asset
     * also changes hit areas and offsets.
     */
    public ObjectEditor(Context context, DocumentCallback session, PageSurfaceView view) {
        super(context, session, view);

        Resources resources = context.getResources();
        cropSettings = new CaretRect();
        cropState = new CropGeometry();
        Bitmap rightBar = IconCacheManager.getInstance().getIcon(resources, TextSelectionIconCache.TextSelectionIcon.SELECTION_BAR);
        // cropState.mode holds the selection bar width in pixels, not a mode number; updateCaret
        // and the mode-3 knob rectangles use it as an overlap offset.
        cropState.mode = rightBar.getWidth();
        Bitmap leftTopNormal = IconCacheManager.getInstance().getIcon(resources,  TextSelectionIconCache.TextSelectionIcon.START_TOP_NORMAL);
        // offset.x and offset.y hold the start knob bitmap's width and height; the mode-3 knob
        // rectangles use them and swap the two for sideways directions.
        cropState.offset.x = leftTopNormal.getWidth();
        cropState.offset.y = leftTopNormal.getHeight();

        handleSet     = new HandleImageSet();
        Bitmap btnRect   = getImages().getScaleBitmap(resources);
        // Half of dragStart.x plus 5 is the touch radius for frame handles in modes 2 and 6, and
        // half of each axis centres the corner icons.
        handleSet.dragStart.x = btnRect.getWidth();
        handleSet.dragStart.y = btnRect.getHeight();

        guideState = new GuideState();
        // Line ends in mode 4, adjust handles in mode 4 and polygon points share this size for
        // their touch squares and icon centring.
        guideState.handleSize = handleSet.dragStart.x;

        objectState = new ObjectPoints();

        Bitmap rectSelection = getImages().getSelectionBitmap(resources);
        // Integer division: an icon 45 pixels wide gives a half size of 22.
        objectState.selectionHalfSize = rectSelection.getWidth() / 2;

        Bitmap btnWidth = getImages().getSheetWidthBitmap(resources);
        objectState.sheetHalfSize = btnWidth.getWidth() / 2;

        flags      = new OverlayFlags();
        pointInfo  = new PointInfoBuffer();

        layout     = new HandleLayout();
        // layout.anchor stores the caret knob bitmap size, which updateCaret uses to place the
        // knob for each caret direction.
        Bitmap btnMore = IconCacheManager.getInstance().getIcon(resources, TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_NORMAL);
        layout.anchor.x = btnMore.getWidth();
        layout.anchor.y = btnMore.getHeight();

        // distance of the rotation handle above the object, by screen density
        if(this.context.getResources().getDisplayMetrics().densityDpi == 480)
            dpiOffset = 90;
        else if(this.context.getResources().getDisplayMetrics().densityDpi == 160)
            dpiOffset = 25;
        else
            dpiOffset = 55;
    }

    /**
     * Rotates ptPos about ptCenter by nAngle degrees with the standard 2D rotation; with screen y
     * pointing down, a positive angle turns clockwise. Example: (10,0) about (0,0) by 90 gives
     * about (0,10). A new PointF is returned every time, and the inputs keep their values.
     */
    public static PointF rotatePoint(PointF ptPos, PointF ptCenter, int nAngle) {

        PointF ptResult = null;
        float fOffsetX = ptPos.x - ptCenter.x;
        float fOffsetY = ptPos.y - ptCenter.y;
        double dRadian = (nAngle * Math.PI) / 180;
        ptResult = new PointF();
        ptResult.x = (float) ((fOffsetX * Math.cos(dRadian)) - (fOffsetY * Math.sin(dRadian)) + ptCenter.x);
        ptResult.y = (float) ((fOffsetY * Math.cos(dRadian)) + (fOffsetX * Math.sin(dRadian)) + ptCenter.y);

        return ptResult;
    }

    /**
     * True only for object type 10; isRotatable combines this with the rotation flag that
     * handleSet.touchCount holds.
     */
    public boolean isTextBox() {
        return (cropSettings.objectType == 10);
    }

    /**
     * Answers from the multi-select entries in pointInfo. If every entry is type 16 with grouping
     * enabled, it returns true, even for one entry, and with zero entries isChart stays true, so
     * it also returns true. Otherwise every entry must allow grouping and be neither type 4 nor
     * 16, and there must be more than one. Example: types {5,5}, both enabled, give true; {5}
     * gives false; {5,16} gives false.
     */
    public boolean isGroupSelection() {
        boolean isChart = true;

        for(int i=0; i < pointInfo.size; i++) {
            if(pointInfo.points[i].nObjectType != 16 || pointInfo.points[i].bGroupEnabled == 0){
                isChart = false;
                break;
            }
        }

        if (isChart)
            return true;

        for (int i=0; i < pointInfo.size; i++) {
            if (pointInfo.points[i].bGroupEnabled == 0 || pointInfo.points[i].nObjectType == 4 || pointInfo.points[i].nObjectType == 16) {
                return false;
            }
        }

        if (pointInfo.size > 1) {
            return true;
        }

        return false;
    }

    /**
     * Applies only to type 113, which updateObjectPoints assigns to a multi-selection, and is true
     * as soon as one selected entry has type 10.
     */
    public boolean isMultiWithText() {
        if (cropSettings.objectType != 113) {
            return false;
        }

        final int size = pointInfo.size;
        for(int i=0; i < size; i++) {
            if(pointInfo.points[i].nObjectType == 10){
                return true;
            }
        }

        return  false;
    }

    /**
     * A type-10 object whose rotation flag (handleSet.touchCount, copied from bRotationEnabled in
     * mode 2) is zero cannot rotate. Otherwise every pointInfo entry must allow rotation, and with
     * no entries the loop is skipped and the result is true.
     */
    public boolean isRotatable() {

        if (isTextBox() && handleSet.touchCount == 0)
            return false;

        final int size = pointInfo.size;
        for(int i=0; i < size; i++) {
            if(pointInfo.points[i].bRotationEnabled == 0){
                return false;
            }
        }
        return  true;
    }

    /**
     * Any editor mode value of zero or below counts as not editing; the draw helpers use this to
     * leave out handles, knobs and the caret.
     */
    public boolean isNotEditing() {
        return EvInterface.getInterface().IGetEditorMode() <= 0;
    }

    /**
     * Posts two IHIDAction calls at the same point, first action 0 with 1000 and then action 2,
     * with y moved up by 60 pixels.
     */
    public void sendTouchTap(EvInterface evJni, int x, int y) {
        int tapY = y - 60;

        evJni.IHIDAction(0, x, tapY, 1000, 0, 0);
        evJni.IHIDAction(2, x, tapY, 0, 0, 0);
    }

    /**
     * Builds the caret bar rectangle in layout.bounds and the knob rectangle in layout.margin, and
     * picks the knob icons by direction. A null argument hides the caret and clears hitHandle so
     * that no knob press is kept. Direction 0 is upright: the bar is widened by 2 and centred on
     * nX. Example: nX=100 and nWidth=2 give width 4 and a bar from 98 to 102.
     */
    public void updateCaret(EV.CARET_INFO pCaretInfo) {
        if (pCaretInfo == null) {
            caretShown = false;
            cropSettings.hitHandle = 0;
            return;
        }

        caretShown = true;

        if (pCaretInfo.nDirection == 0)	{
            int width = pCaretInfo.nWidth + 2;
            layout.bounds.set(pCaretInfo.nX - width / 2, pCaretInfo.nY, pCaretInfo.nX - width / 2 + width, pCaretInfo.nY + pCaretInfo.nHeight);
            // The knob is centred on nX, and its top sits cropState.mode pixels above the caret
            // bottom, so it overlaps the bar's lower end.
            layout.margin.set(pCaretInfo.nX - layout.anchor.x / 2, pCaretInfo.nY + pCaretInfo.nHeight - cropState.mode, pCaretInfo.nX	- layout.anchor.x / 2 + layout.anchor.x,
                    pCaretInfo.nY + pCaretInfo.nHeight - cropState.mode + layout.anchor.y);
            layout.normalState = TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_NORMAL;
            layout.pressedState = TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_PRESSED;
        } else {
            // caret height plus 2
            int height = pCaretInfo.nHeight + 2;
            // Sideways caret: the bar is centred vertically on nY, and the knob uses anchor.y as
            // its width and anchor.x as its height.
            layout.bounds.set(pCaretInfo.nX, pCaretInfo.nY - height / 2, pCaretInfo.nX + pCaretInfo.nWidth,	pCaretInfo.nY - height / 2 + height);
            // Direction 1 puts the knob left of nX, overlapping by cropState.mode, and direction 2
            // puts it right of nX+nWidth. Any other non-zero direction leaves the previous knob
            // rectangle and icons in place.
            if(pCaretInfo.nDirection == 1){
                layout.margin.set(pCaretInfo.nX - layout.anchor.y + cropState.mode, pCaretInfo.nY	- layout.anchor.x / 2,
                        pCaretInfo.nX + cropState.mode, pCaretInfo.nY - layout.anchor.x / 2 + layout.anchor.x);
                layout.normalState = TextSelectionIconCache.TextSelectionIcon.CENTER_LEFT_NORMAL;
                layout.pressedState = TextSelectionIconCache.TextSelectionIcon.CENTER_LEFT_PRESSED;
            } else if(pCaretInfo.nDirection == 2){
                layout.margin.set(pCaretInfo.nX + pCaretInfo.nWidth - cropState.mode, pCaretInfo.nY	- layout.anchor.x / 2,
                        pCaretInfo.nX + pCaretInfo.nWidth - cropState.mode + layout.anchor.y, pCaretInfo.nY - layout.anchor.x / 2 + layout.anchor.x);
                layout.normalState = TextSelectionIconCache.TextSelectionIcon.CENTER_RIGHT_NORMAL;
                layout.pressedState = TextSelectionIconCache.TextSelectionIcon.CENTER_RIGHT_PRESSED;
            }
        }
    }

    /**
     * Clears only the holder that belongs to the current cropSettings.mode, then clears the caret
     * layout, the shared cropSettings fields and the flags in every case; mode 0 and modes without
     * a case clear only the shared part. It must run while cropSettings.mode still holds the old
     * mode, which is why updateObjectPoints calls it before assigning the new one.
     */
    public void reset() {
        switch (cropSettings.mode) {
            case 1:
                objectState.rangeStart.set(0, 0);
                objectState.rangeEnd.set(0, 0);
                objectState.secondHandle.set(0, 0);
                objectState.firstHandle.set(0, 0);
                objectState.endHandle.set(0, 0);
                objectState.startAutofill = false;
                objectState.startHandle.set(0, 0);
                objectState.endAutofill = false;
                objectState.markRectCount = 0;
                // The cell rectangles are zeroed along with their count, so drawHandles has
                // nothing left over to fill.
                Arrays.fill(objectState.markRects, (short) 0);
                break;
            case 2:
                handleSet.lastTouch.set(0, 0);
                handleSet.touchOffset.set(0, 0);
                handleSet.pointerCount = 0;
                handleSet.touchCount = 0;
                handleSet.dragging = false;
                // Slots 1 to 9 are the frame handles that updateObjectPoints fills; slot 0 is
                // cleared as well.
                for (int i = 0; i < 10; i++) {
                    handleSet.handlePoints[i].set(0, 0);
                }
                // These counters use -1 for empty instead of 0, so the draw loops guarded by ">
                // 0", such as the adjust handles in drawCropHandles, do not run.
                handleSet.dragHandle = -1;
                handleSet.lastPointer = -1;
                handleSet.pressedHandle = -1;
                handleSet.activePointer = -1;
                break;
            case 3:
                cropState.cropRect.set(0, 0, 0, 0);
                cropState.imageRect.set(0, 0, 0, 0);
                cropState.markCount = 0;
                Arrays.fill(cropState.indices, (short) 0);
                // visible returns to true, and the text-marking knobs show again until a zero
                // object type in updateObjectPoints clears it.
                cropState.visible = true;
                cropState.startTopNormal = TextSelectionIconCache.TextSelectionIcon.START_TOP_NORMAL;
                cropState.startTopPressed = TextSelectionIconCache.TextSelectionIcon.START_TOP_PRESSED;
                cropState.endBottomNormal = TextSelectionIconCache.TextSelectionIcon.END_BOTTOM_NORMAL;
                cropState.endBottomPressed = TextSelectionIconCache.TextSelectionIcon.END_BOTTOM_PRESSED;
                break;
            case 4:
                guideState.startPoint.set(0, 0);
                guideState.endPoint.set(0, 0);
                guideState.editingStart.set(0, 0);
                guideState.editingEnd.set(0, 0);
                guideState.rotateAngle = 0;
                // A count of -1 makes the adjust-handle and connection-point loops run zero times
                // and fails their "> 0" guards.
                guideState.adjustCount = -1;
                guideState.connectionCount = -1;
                guideState.lineStartLocked = -1;
                guideState.lineEndLocked = -1;
                break;
            case 5:
                // With size 0 and no array, every loop over pointInfo is skipped.
                pointInfo.size = 0;
                pointInfo.index = 0;
                pointInfo.points = null;
                break;
        }
        // The caret layout and the shared selection fields are cleared regardless of which mode
        // was active.
        layout.bounds.set(0, 0, 0, 0);
        layout.margin.set(0, 0, 0, 0);
        layout.normalState = TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_NORMAL;
        layout.pressedState = TextSelectionIconCache.TextSelectionIcon.CENTER_BOTTOM_PRESSED;
        cropSettings.objectType = 0;
        cropSettings.objectEditInfo = 0;
        cropSettings.mode = 0;
        cropSettings.hitHandle = 0;
        cropSettings.startPoint.set(0, 0);
        cropSettings.endPoint.set(0, 0);
        cropSettings.objectSize.set(0, 0);
        cropSettings.editingStart.set(0, 0);
        cropSettings.editingEnd.set(0, 0);
        cropSettings.editing = 0;
        flags.locked = false;
        flags.visible = false;
        flags.enabled = false;
        flags.selected = false;
        flags.pressed = false;
        flags.changed = false;
    }

    /**
     * Returns the live holder, not a copy, so callers see every later update, and their writes
     * change this editor's state.
     */
    @Override
    public CaretRect getCropSettings() {
        return cropSettings;
    }

    /**
     * Reports type 512 as 6 and passes every other type through; returns 0 before any settings
     * exist.
     */
    @Override
    public int getObjectType() {
        if (cropSettings == null) return 0;

        if (cropSettings.objectType == 512)
            return 6;

        return cropSettings.objectType;
    }

    /**
     * Main sync point with the engine. Null resets everything. Otherwise the low 12 bits of the
     * object type choose a mode through getObjectCategory. Mode 0 keeps or hides the caret and
     * records only types 112 and 194. Every other mode copies range, editing, clip and flag data
     * into cropSettings and then fills that mode's holder. A selection of more than one object,
     * other than type 1, becomes type 113 in mode 5, or in mode 7 when its mode would have been 6.
     */
    @Override
    public void updateObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoint) {

        // keep the text marking range on the marked rectangles
        if(objectPoint != null && cropState != null && docType == 5 && cropSettings.mode == 3) {
            // Runs before the null check and before the mode switch. For docType 5 in text-marking
            // mode, the engine's range is replaced by the first and last corners of the marked
            // rectangles kept from the previous update. Each rectangle is four shorts, so the last
            // corner sits at markCount*4-2 and -1. Example: markCount 3 reads indices 10 and 11.
            int markCount = cropState.markCount;
            if (markCount > 0) {
                objectPoint.ptObjRange.startPoint.x = cropState.indices[0];
                objectPoint.ptObjRange.startPoint.y = cropState.indices[1];
                objectPoint.ptObjRange.endPoint.x = cropState.indices[ (markCount * 4) - 2 ];
                objectPoint.ptObjRange.endPoint.y = cropState.indices[ (markCount * 4) - 1 ];

                // Unless the start direction is 6, both directions are forced to 0, so case 3
                // below uses the default knob placement.
                if(objectPoint.ptObjRange.startMarkDirection != 6){
                    objectPoint.ptObjRange.startMarkDirection = 0;
                    objectPoint.ptObjRange.endMarkDirection = 0;
                }
            }
        }

        if (objectPoint == null) {
            reset();
            return;
        }

        // Masking with 0xfff drops the flag bits above bit 11; bit 0x1000 is read again later for
        // object type 2.
        int nObjectType = objectPoint.ptObjRange.nObjectType & 0xfff;
        int nMode = getObjectCategory(nObjectType);

        cropSettings.objectEditInfo = objectPoint.ptObjRange.nObjectEditInfo;

        // Type 1 keeps its own type and mode even when several objects are selected.
        if (objectPoint.nMultiObj > 1 && nObjectType != 1) {
            nObjectType = 113;
            if (nMode == 6) {
                nMode = 7;
            } else {
                nMode = 5;
            }
        }

        // Mode 0 means no overlay object. If the caret knob is held (caretShown and hitHandle 1),
        // the caret is refreshed from the engine so a knob drag goes on; otherwise all state is
        // cleared and the caret hidden.
        if (nMode == 0) {
            int tempMode = cropSettings.mode;
            if (caretShown && cropSettings.hitHandle == 1) {
                updateCaret(EvInterface.getInterface().IGetCaretInfo_Editor());
            } else {
                reset();
                updateCaret(null);
            }

            // Set again because reset() above zeroes objectEditInfo.
            cropSettings.objectEditInfo = objectPoint.ptObjRange.nObjectEditInfo;

            // The unmasked type is compared here, so a type carrying bits above 0xfff matches
            // neither case; 112 also records its point count for the polygon drawing in
            // drawEditor.
            switch (objectPoint.ptObjRange.nObjectType) {
                case 112:
                    cropSettings.objectType = 112;
                    pointCount = objectPoint.nObjPointCnt;
                    break;
                case 194:
                    cropSettings.objectType = 194;
                    break;
            }
            return;
        }

        // Any object mode hides the caret.
        caretShown = false;
        // Reset only on a mode change, so hitHandle and the per-mode state survive repeated
        // updates in the same mode during a drag.
        if (cropSettings.mode != nMode) {
            reset();
        }

        DocTypeHelper.setDocType(nObjectType);
        cropSettings.objectType = nObjectType;
        cropSettings.mode = nMode;

        // Raw engine range; modes 1, 2 and 6 derive handles from it, and mode 4 replaces it below
        // with a normalised box.
        cropSettings.startPoint.set(objectPoint.ptObjRange.startPoint.x, objectPoint.ptObjRange.startPoint.y);
        cropSettings.endPoint.set(objectPoint.ptObjRange.endPoint.x, objectPoint.ptObjRange.endPoint.y);
        cropSettings.objectSize.set(objectPoint.ptObjRange.sObjectSize.x, objectPoint.ptObjRange.sObjectSize.y);

        cropSettings.editing = objectPoint.ptObjRange.eEditing;

        cropSettings.editingStart.set(objectPoint.ptObjRange.ptEditingStart.x, objectPoint.ptObjRange.ptEditingStart.y);
        cropSettings.editingEnd.set(objectPoint.ptObjRange.ptEditingEnd.x, objectPoint.ptObjRange.ptEditingEnd.y);

        cropSettings.clipStart.set(objectPoint.ptObjRange.ptClipStart.x, objectPoint.ptObjRange.ptClipStart.y);
        cropSettings.clipEnd.set(objectPoint.ptObjRange.ptClipEnd.x, objectPoint.ptObjRange.ptClipEnd.y);

        // drawEditor clips the mode drawing and the caret to clipStart and clipEnd while this is
        // set.
        if (objectPoint.ptObjRange.bClipEnabled != 0)
            cropSettings.clipEnabled = true;
        else
            cropSettings.clipEnabled = false;

        cropSettings.groupEnabled = objectPoint.ptObjRange.bGroupEnabled;

        // Each flag is set only when its engine attribute equals exactly 1; any other value turns
        // it off.
        flags.setLocked(objectPoint.ptObjRange.GrapAtt.isDML == 1);
        flags.setVisible(objectPoint.ptObjRange.GrapAtt.isSupport3D == 1);
        flags.onVisibilityChanged(objectPoint.ptObjRange.GrapAtt.is2007DocxVML == 1);
        flags.setEnabled(objectPoint.ptObjRange.GrapAtt.isSupport3DBevel == 1);
        flags.setSelected(objectPoint.ptObjRange.GrapAtt.is3D == 1);
        flags.setPressed(objectPoint.ptObjRange.GrapAtt.is3DBevel == 1);
        flags.onPressChanged(objectPoint.ptObjRange.GrapAtt.isSupportBgFillStyle == 1);
        flags.onSelectionChanged(objectPoint.ptObjRange.GrapAtt.isSupportArtisticEffects == 1);
        flags.onEnabledChanged(objectPoint.ptObjRange.GrapAtt.isSupportPerspectiveShadowForPPT == 1);
        flags.onResizeChanged(objectPoint.ptObjRange.GrapAtt.isSupportTxt3DRotate == 1);
        flags.setChanged(objectPoint.ptObjRange.GrapAtt.isODTFrame == 1);

        // Fills the holder for the new mode. Modes without a case here, such as 9, keep only the
        // cropSettings data copied above.
        switch(cropSettings.mode){
            default:
                break;
            case 1:
                // Every mode-1 type first copies the range into objectState and the path helper;
                // types 48 and 64 may adjust it and copy it again.
                objectState.rangeStart.set(cropSettings.startPoint.x, cropSettings.startPoint.y);
                objectState.rangeEnd.set(cropSettings.endPoint.x, cropSettings.endPoint.y);
                pathHelper.updateRect(objectState.rangeStart,	objectState.rangeEnd);

                switch (cropSettings.objectType) {
                    case 1:
                        // Type 1 puts handles at the range end and start and reads ptObjPoint[0]
                        // and [1], so the engine must provide at least two points.
                        objectState.endHandle.set(objectPoint.ptObjRange.endPoint.x,objectPoint.ptObjRange.endPoint.y);
                        objectState.startHandle.set(objectPoint.ptObjRange.startPoint.x,objectPoint.ptObjRange.startPoint.y);
                        objectState.firstPointFlag = (objectPoint.ptObjPoint[0].nObjectType == 9);
                        objectState.secondPointFlag = (objectPoint.ptObjPoint[1].nObjectType == 6);

                        // If either point is of type 4, both autofill flags turn on, which
                        // switches drawHandles to the autofill icons.
                        if (objectPoint.ptObjPoint[0].nObjectType == 4 || objectPoint.ptObjPoint[1].nObjectType == 4) {
                            objectState.startAutofill = true;
                            objectState.endAutofill = true;
                        } else {
                            objectState.startAutofill = false;
                            objectState.endAutofill = false;
                        }
                        break;
                    case 2:
                        // Type 2: endHandle follows the range end, and the two extra handles come
                        // from ptObjPoint, or are parked at (-100,-100) outside the page when the
                        // engine gives no points, so they neither draw on the page nor catch a
                        // touch.
                        objectState.endHandle.set(objectState.rangeEnd.x, objectState.rangeEnd.y);

                        if (objectPoint.nObjPointCnt != 0) {
                            objectState.firstHandle.set(objectPoint.ptObjPoint[0].point.x, objectPoint.ptObjPoint[0].point.y);
                        } else {
                            objectState.firstHandle.set(-100, -100);
                        }

                        if (objectPoint.nObjPointCnt != 0) {
                            objectState.secondHandle.set(objectPoint.ptObjPoint[1].point.x, objectPoint.ptObjPoint[1].point.y);
                        } else {
                            objectState.secondHandle.set(-100, -100);
                        }

                        // Flag bit 0x1000, masked off earlier, marks handle 3 as hit.
                        if ((objectPoint.ptObjRange.nObjectType & 0x1000) != 0)
                            cropSettings.hitHandle = 3;

                        // At most 600 cell rectangles of four shorts each are requested, so
                        // markRects must hold 2400 entries; the engine's return value becomes the
                        // count that drawHandles fills.
                        int nCellMarkingCount = objectPoint.ptObjRange.nMarkingRectCount;
                        if (nCellMarkingCount > 0) {

                            if (nCellMarkingCount > 600)
                                nCellMarkingCount = 600;

                            objectState.markRectCount = EvInterface.getInterface().IGetCellMarkRectInfo(objectState.markRects, nCellMarkingCount * 4);
                        } else {
                            objectState.markRectCount = 0;
                        }
                        break;
                    case 11:
                        // Type 11 sets only secondHandle and type 12 only firstHandle, matching
                        // the height and width icons that drawHandles draws for them.
                        objectState.secondHandle.set(objectPoint.ptObjPoint[0].point.x, objectPoint.ptObjPoint[0].point.y);
                        break;
                    case 12:
                        objectState.firstHandle.set(objectPoint.ptObjPoint[0].point.x, objectPoint.ptObjPoint[0].point.y);
                        break;
                    case 48:
                    case 64:
                        // avoid a zero-width or zero-height range
                        if (cropSettings.startPoint.x == cropSettings.endPoint.x) {
                            cropSettings.startPoint.x -= 2;
                            cropSettings.endPoint.x -= 2;
                        }
                        if (cropSettings.startPoint.y == cropSettings.endPoint.y) {
                            cropSettings.startPoint.y -= 2;
                            cropSettings.endPoint.y -= 2;
                        }
                        // Copied again because startPoint and endPoint may have just been shifted.
                        objectState.rangeStart.set(cropSettings.startPoint.x, cropSettings.startPoint.y);
                        objectState.rangeEnd.set(cropSettings.endPoint.x, cropSettings.endPoint.y);
                        pathHelper.updateRect(objectState.rangeStart, objectState.rangeEnd);
                        break;
                    case 32:
                    case 80:
                        objectState.rangeStart.set(cropSettings.startPoint.x, cropSettings.startPoint.y);
                        objectState.rangeEnd.set(cropSettings.endPoint.x, cropSettings.endPoint.y);
                        pathHelper.updateRect(objectState.rangeStart, objectState.rangeEnd);
                        break;
                }
                break;
            case 2:

                // In mode 2, handleSet keeps shape data: touchCount holds bRotationEnabled,
                // originIndex holds bPureImage, lastTouch and touchOffset hold the frame corners,
                // and pointerCount holds the rotation angle in degrees.
                handleSet.touchCount = objectPoint.ptObjRange.bRotationEnabled;
                handleSet.originIndex = objectPoint.ptObjRange.bPureImage;

                // The editing state chooses the frame. States 0 and 3 use the object range, states
                // 1 and 2 use the editing range, and only state 3 takes nEditingAngle. Any other
                // value keeps the frame and angle from the last update.
                if(cropSettings.editing == 0) {
                    handleSet.lastTouch.set(cropSettings.startPoint.x, cropSettings.startPoint.y);
                    handleSet.touchOffset.set(cropSettings.endPoint.x,	cropSettings.endPoint.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nRotateAngle;
                } else if (cropSettings.editing == 1) {
                    handleSet.lastTouch.set(cropSettings.editingStart.x, cropSettings.editingStart.y);
                    handleSet.touchOffset.set(cropSettings.editingEnd.x, cropSettings.editingEnd.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nRotateAngle;
                } else if (cropSettings.editing == 2) {
                    handleSet.lastTouch.set(cropSettings.editingStart.x, cropSettings.editingStart.y);
                    handleSet.touchOffset.set(cropSettings.editingEnd.x, cropSettings.editingEnd.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nRotateAngle;
                } else if (cropSettings.editing == 3)	{
                    handleSet.lastTouch.set(cropSettings.startPoint.x, cropSettings.startPoint.y);
                    handleSet.touchOffset.set(cropSettings.endPoint.x, cropSettings.endPoint.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nEditingAngle;
                }

                // Corners before rotation; the rotation handle starts dpiOffset pixels above the
                // top edge midpoint.
                PointF leftTop		= new PointF(handleSet.lastTouch.x, handleSet.lastTouch.y);
                PointF rightTop		= new PointF(handleSet.touchOffset.x,	handleSet.lastTouch.y);
                PointF rightBottom	= new PointF(handleSet.touchOffset.x,	handleSet.touchOffset.y);
                PointF leftBottom	= new PointF(handleSet.lastTouch.x, handleSet.touchOffset.y);
                PointF top			= new PointF((leftTop.x + rightTop.x) / 2, leftTop.y - dpiOffset);
                PointF rotateCenter ;
                // Rotates about the frame centre. Example: frame (0,0)-(100,50) at 90 degrees has
                // centre (50,25), and leftTop (0,0) maps to (75,-25).
                if(handleSet.pointerCount != 0) {
                    rotateCenter = new PointF((leftTop.x + rightTop.x) / 2, (rightTop.y + rightBottom.y) / 2);
                    leftTop		= rotatePoint(leftTop, rotateCenter, handleSet.pointerCount);
                    rightTop	= rotatePoint(rightTop, rotateCenter, handleSet.pointerCount);
                    rightBottom	= rotatePoint(rightBottom, rotateCenter, handleSet.pointerCount);
                    leftBottom	= rotatePoint(leftBottom, rotateCenter, handleSet.pointerCount);
                    top			= rotatePoint(top, rotateCenter, handleSet.pointerCount);
                }

                // Edge midpoints are taken after rotation, so they stay on the rotated edges.
                // topLeft is the top edge midpoint, topRight the right one, bottomRight the bottom
                // one and bottomLeft the left one.
                PointF topLeft		= new PointF((leftTop.x + rightTop.x) / 2, (leftTop.y + rightTop.y) / 2);
                PointF topRight		= new PointF((rightTop.x + rightBottom.x) / 2, (rightTop.y + rightBottom.y) / 2);
                PointF bottomRight	= new PointF((rightBottom.x + leftBottom.x) / 2, (rightBottom.y + leftBottom.y) / 2);
                PointF bottomLeft	= new PointF((leftBottom.x + leftTop.x) / 2, (leftBottom.y + leftTop.y) / 2);

                // Slots 1 to 4 are the corners, clockwise from left top; 5 to 8 are the top,
                // right, bottom and left midpoints; 9 is the rotation handle. Adding 0.5 rounds
                // non-negative values to the nearest pixel.
                handleSet.handlePoints[1].set((int) (leftTop.x + 0.5f),		(int) (leftTop.y + 0.5f));
                handleSet.handlePoints[2].set((int) (rightTop.x + 0.5f),	(int) (rightTop.y + 0.5f));
                handleSet.handlePoints[3].set((int) (rightBottom.x + 0.5f),	(int) (rightBottom.y + 0.5f));
                handleSet.handlePoints[4].set((int) (leftBottom.x + 0.5f),	(int) (leftBottom.y + 0.5f));
                handleSet.handlePoints[5].set((int) (topLeft.x + 0.5f),		(int) (topLeft.y + 0.5f));
                handleSet.handlePoints[6].set((int) (topRight.x + 0.5f),	(int) (topRight.y + 0.5f));
                handleSet.handlePoints[7].set((int) (bottomRight.x + 0.5f),	(int) (bottomRight.y + 0.5f));
                handleSet.handlePoints[8].set((int) (bottomLeft.x + 0.5f),	(int) (bottomLeft.y + 0.5f));
                handleSet.handlePoints[9].set((int) (top.x + 0.5f),			(int) (top.y + 0.5f));

                // pressedHandle holds the smart guide count, and drawSmartGuides draws that many
                // lines from startPoints to currentPoints. All 20 slots are copied regardless of
                // the count, so ptSmartGuidesType must have 20 entries.
                handleSet.pressedHandle = objectPoint.nSmartGuidesCnt;

                for(int i = 0; i < 20; i++) {
                    handleSet.pointerIds[i] = objectPoint.ptSmartGuidesType[i].nSmartGuideType;
                    handleSet.startPoints[i].x = objectPoint.ptSmartGuidesType[i].startPoint.x;
                    handleSet.startPoints[i].y = objectPoint.ptSmartGuidesType[i].startPoint.y;
                    handleSet.currentPoints[i].x = objectPoint.ptSmartGuidesType[i].endPoint.x;
                    handleSet.currentPoints[i].y = objectPoint.ptSmartGuidesType[i].endPoint.y;
                }

                // lastPointer holds the adjust-handle count, while handleAnchors receives all 10
                // adjust points; onTouchEvent tests all 10 and reports a hit as 10 plus the index.
                handleSet.lastPointer = objectPoint.ptAdjustHandleCnt;

                for(int i = 0; i < 10; i++) {
                    handleSet.handleAnchors[i].x = objectPoint.ptAdjustHandle[i].point.x;
                    handleSet.handleAnchors[i].y = objectPoint.ptAdjustHandle[i].point.y;
                }

                // The animation order count, the first ten order entries, the animation count and
                // the frame id go into further handleSet fields; ptAnimationOrder must have at
                // least 10 entries.
                handleSet.activeIndex = objectPoint.nAnimationOrderCnt;
                System.arraycopy(objectPoint.ptAnimationOrder, 0, handleSet.handleIds, 0, 10);

                handleSet.dragHandle   = objectPoint.nAnimationCount;
                handleSet.activePointer = objectPoint.ptObjRange.nFrameID;
                // While editing, the adjust count, animation order count and animation count
                // become -1, so drawCropHandles draws no adjust icons during the edit.
                if(cropSettings.editing != 0){
                    handleSet.lastPointer = -1;
                    handleSet.activeIndex = -1;
                    handleSet.dragHandle = -1;
                }
                break;

            case 4:
                // Mode 4: guideState keeps the raw start and end, so the line's direction
                // survives, while cropSettings receives the normalised box.
                guideState.rotateAngle = objectPoint.ptObjRange.nRotateAngle;

                float minX = Math.min(objectPoint.ptObjRange.startPoint.x, objectPoint.ptObjRange.endPoint.x);
                float maxX = Math.max(objectPoint.ptObjRange.startPoint.x, objectPoint.ptObjRange.endPoint.x);
                float minY = Math.min(objectPoint.ptObjRange.startPoint.y, objectPoint.ptObjRange.endPoint.y);
                float maxY = Math.max(objectPoint.ptObjRange.startPoint.y, objectPoint.ptObjRange.endPoint.y);
                PointF startPoint	= new PointF(objectPoint.ptObjRange.startPoint.x,	objectPoint.ptObjRange.startPoint.y);
                PointF endPoint	= new PointF(objectPoint.ptObjRange.endPoint.x,		objectPoint.ptObjRange.endPoint.y);
                PointF rotCenter	= new PointF((minX + maxX) / 2, (minY + maxY) / 2);
                guideState.startPoint.set((int) startPoint.x, (int) startPoint.y);
                guideState.endPoint.set((int) endPoint.x,		(int) endPoint.y);

                // Normalised so that startPoint is the top left. Example: start (50,10) and end
                // (20,40) give (20,10)-(50,40), which isTouchInside and isSelectionHit can use as
                // a Rect.
                cropSettings.startPoint.set((int) minX, (int) minY);
                cropSettings.endPoint.set((int) maxX, (int) maxY);

                minX = Math.min(objectPoint.ptObjRange.ptEditingStart.x,	objectPoint.ptObjRange.ptEditingEnd.x);
                maxX = Math.max(objectPoint.ptObjRange.ptEditingStart.x,	objectPoint.ptObjRange.ptEditingEnd.x);
                minY = Math.min(objectPoint.ptObjRange.ptEditingStart.y,	objectPoint.ptObjRange.ptEditingEnd.y);
                maxY = Math.max(objectPoint.ptObjRange.ptEditingStart.y,	objectPoint.ptObjRange.ptEditingEnd.y);
                PointF edStartPoint		= new PointF(objectPoint.ptObjRange.ptEditingStart.x,	objectPoint.ptObjRange.ptEditingStart.y);
                PointF edEndPoint		= new PointF(objectPoint.ptObjRange.ptEditingEnd.x,	objectPoint.ptObjRange.ptEditingEnd.y);
                PointF edRotCenter		= new PointF((minX + maxX) / 2, (minY + maxY) / 2);
                guideState.editingStart.set((int) edStartPoint.x, (int) edStartPoint.y);
                guideState.editingEnd.set((int) edEndPoint.x,		(int) edEndPoint.y);
                // Smart guides and animation data are copied as in mode 2, but adjust handles go
                // to guideState, where onTouchEvent and drawLineHandles read them.
                handleSet.pressedHandle = objectPoint.nSmartGuidesCnt;

                for(int i = 0; i < 20; i++) {
                    handleSet.pointerIds[i] = objectPoint.ptSmartGuidesType[i].nSmartGuideType;
                    handleSet.startPoints[i].x = objectPoint.ptSmartGuidesType[i].startPoint.x;
                    handleSet.startPoints[i].y = objectPoint.ptSmartGuidesType[i].startPoint.y;
                    handleSet.currentPoints[i].x = objectPoint.ptSmartGuidesType[i].endPoint.x;
                    handleSet.currentPoints[i].y = objectPoint.ptSmartGuidesType[i].endPoint.y;
                }

                guideState.adjustCount = objectPoint.ptAdjustHandleCnt;
                for(int i = 0; i < 10; i++) {
                    guideState.adjustHandles[i].x = objectPoint.ptAdjustHandle[i].point.x;
                    guideState.adjustHandles[i].y = objectPoint.ptAdjustHandle[i].point.y;
                }

                handleSet.activeIndex = objectPoint.nAnimationOrderCnt;
                System.arraycopy(objectPoint.ptAnimationOrder, 0, handleSet.handleIds, 0, 10);
                handleSet.dragHandle    = objectPoint.nAnimationCount;
                handleSet.activePointer = objectPoint.ptObjRange.nFrameID;

                // Connection points and the two end locks decide which connection and magnetic
                // icons drawLineHandles shows.
                guideState.connectionCount = objectPoint.nConnectionPointCnt;
                for(int i = 0; i < 10; i++) {
                    guideState.connectionPoints[i].x = objectPoint.ptConnectionPoint[i].point.x;
                    guideState.connectionPoints[i].y = objectPoint.ptConnectionPoint[i].point.y;
                }

                guideState.lineEndLocked   = objectPoint.ptObjRange.nIsLineEndPointLock;
                guideState.lineStartLocked = objectPoint.ptObjRange.nIsLineStartPointLock;
                break;

            case 5:
            case 7:
                // eEditing is stored as pointInfo.index, which chooses the editing range, the
                // editing angle and the icon set in drawShapeHandles; the entry array is fetched
                // from the engine again on each update.
                pointInfo.size   = objectPoint.nMultiObj;
                pointInfo.index   = objectPoint.ptObjRange.eEditing;
                pointInfo.points = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
                break;

            case 3:
                // Up to 300 marked rectangles of four shorts each are read into cropState.indices,
                // which must hold 1200 entries; the same array also holds the polygon points of
                // type 112.
                int markingCount = objectPoint.ptObjRange.nMarkingRectCount;
                if (markingCount > 0) {

                    if (markingCount > 300)
                        markingCount = 300;

                    cropState.markCount = EvInterface.getInterface().IGetTextMarkRectInfo(cropState.indices, markingCount * 4);
                } else {
                    cropState.markCount = 0;
                }
                int sX = objectPoint.ptObjRange.startPoint.x;
                int sY = objectPoint.ptObjRange.startPoint.y;
                int sDir = objectPoint.ptObjRange.startMarkDirection;

                // For docType 5 the knobs are anchored to the first and last marked rectangles
                // rather than to the engine points, matching the range rewrite at the top of this
                // method.
                if(docType == 5 && cropState.markCount > 0) {
                    sX = cropState.indices[0];
                    sY = cropState.indices[1];
                }

                // Start knob by direction. The default places it above and left of the point,
                // shifted right by cropState.mode. Directions 2, 3 and 4 place it on other sides
                // with width and height swapped. Direction 6 hides the icon and keeps the old
                // cropRect. Example: offset (40,50), mode 4 and point (100,200) give
                // (64,150)-(104,200).
                if (sDir == 3) {
                    cropState.cropRect.set(sX, sY - cropState.offset.x + cropState.mode, cropState.offset.y + sX, sY + cropState.mode);
                    cropState.startTopNormal = TextSelectionIconCache.TextSelectionIcon.RIGHT_TOP_NORMAL;
                    cropState.startTopPressed = TextSelectionIconCache.TextSelectionIcon.RIGHT_TOP_PRESSED;
                } else if (sDir == 2){
                    cropState.cropRect.set(sX - cropState.offset.y, sY - cropState.mode, sX, sY - cropState.mode + cropState.offset.x);
                    cropState.startTopNormal = TextSelectionIconCache.TextSelectionIcon.LEFT_BOTTOM_NORMAL;
                    cropState.startTopPressed = TextSelectionIconCache.TextSelectionIcon.LEFT_BOTTOM_PRESSED;
                } else if (sDir == 4){
                    cropState.cropRect.set(sX - cropState.offset.y, sY - cropState.offset.x + cropState.mode, sX, sY + cropState.mode);
                    cropState.startTopNormal = TextSelectionIconCache.TextSelectionIcon.LEFT_TOP_NORMAL;
                    cropState.startTopPressed = TextSelectionIconCache.TextSelectionIcon.LEFT_TOP_PRESSED;
                } else if (sDir == 6){
                    cropState.startTopPressed = cropState.startTopNormal = TextSelectionIconCache.TextSelectionIcon.NONE;
                } else {
                    cropState.cropRect.set(sX - cropState.offset.x + cropState.mode, sY - cropState.offset.y, sX + cropState.mode, sY);
                    cropState.startTopNormal = TextSelectionIconCache.TextSelectionIcon.START_TOP_NORMAL;
                    cropState.startTopPressed = TextSelectionIconCache.TextSelectionIcon.START_TOP_PRESSED;
                }

                int eX = objectPoint.ptObjRange.endPoint.x;
                int eY = objectPoint.ptObjRange.endPoint.y;
                int eDir = objectPoint.ptObjRange.endMarkDirection;

                if(docType == 5 && cropState.markCount > 0) {
                    eX = cropState.indices[(cropState.markCount * 4) - 2 ];
                    eY = cropState.indices[(cropState.markCount * 4) - 1 ];
                }

                // End knob by direction. The default hangs below the point, shifted left by
                // cropState.mode. Directions 2, 3 and 5 use the swapped size, and 6 hides it.
                if (eDir == 2) {
                    cropState.imageRect.set(eX - cropState.offset.y, eY - cropState.mode, eX, eY - cropState.mode + cropState.offset.x);
                    cropState.endBottomNormal = TextSelectionIconCache.TextSelectionIcon.LEFT_BOTTOM_NORMAL;
                    cropState.endBottomPressed = TextSelectionIconCache.TextSelectionIcon.LEFT_BOTTOM_PRESSED;
                } else if (eDir == 3) {
                    cropState.imageRect.set(eX, eY - cropState.offset.x + cropState.mode, cropState.offset.y + eX, eY + cropState.mode);
                    cropState.endBottomNormal = TextSelectionIconCache.TextSelectionIcon.RIGHT_TOP_NORMAL;
                    cropState.endBottomPressed = TextSelectionIconCache.TextSelectionIcon.RIGHT_TOP_PRESSED;
                } else if (eDir == 5) {
                    cropState.imageRect.set(eX, eY - cropState.mode, cropState.offset.y + eX, eY - cropState.mode + cropState.offset.x);
                    cropState.endBottomNormal = TextSelectionIconCache.TextSelectionIcon.RIGHT_BOTTOM_NORMAL;
                    cropState.endBottomPressed = TextSelectionIconCache.TextSelectionIcon.RIGHT_BOTTOM_PRESSED;
                } else if (eDir == 6) {
                    cropState.endBottomPressed = cropState.endBottomNormal = TextSelectionIconCache.TextSelectionIcon.NONE;
                } else {
                    cropState.imageRect.set(eX - cropState.mode, eY, eX - cropState.mode + cropState.offset.x, cropState.offset.y + eY);
                    cropState.endBottomNormal = TextSelectionIconCache.TextSelectionIcon.END_BOTTOM_NORMAL;
                    cropState.endBottomPressed = TextSelectionIconCache.TextSelectionIcon.END_BOTTOM_PRESSED;
                }

                // A cleared visible flag makes drawEditor use the stronger fill and skip both
                // knobs. docType 5 checks the range type; other documents check the first point's
                // type.
                if (docType == 5) {
                    if (objectPoint.ptObjRange.nObjectType == 0) {
                        cropState.visible = false;
                    }
                }
                else if (objectPoint.ptObjPoint[0].nObjectType == 0) {
                    cropState.visible = false;

                }
                break;

            case 6:

                // Logs the frame corner from before this update, because lastTouch is refreshed
                // only below.
                UiUtils.logDebug("ObjEditor", "eEV_OBJECT_INFRA_PEN ");
                StringHelper.appendAndLog(new StringBuilder().append("X = ").append(handleSet.lastTouch.x).append("   Y = "),
                        handleSet.lastTouch.y, "ObjEditor");
                // Pen mode clears the rotation flag, so onTouchEvent ignores slot 9 and drawEditor
                // draws no stem and no rotation handle.
                handleSet.touchCount = 0;

                // Editing state 3 has no case here, so the frame and angle from the last update
                // remain.
                int typeEditing = cropSettings.editing;
                if (typeEditing == 0)	{
                    handleSet.lastTouch.set(cropSettings.startPoint.x, cropSettings.startPoint.y);
                    handleSet.touchOffset.set(cropSettings.endPoint.x, cropSettings.endPoint.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nRotateAngle;
                } else if (typeEditing == 1) {
                    handleSet.lastTouch.set(cropSettings.editingStart.x, cropSettings.editingStart.y);
                    handleSet.touchOffset.set(cropSettings.editingEnd.x, cropSettings.editingEnd.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nRotateAngle;
                } else if (typeEditing == 2) {
                    handleSet.lastTouch.set(cropSettings.editingStart.x, cropSettings.editingStart.y);
                    handleSet.touchOffset.set(cropSettings.editingEnd.x, cropSettings.editingEnd.y);
                    handleSet.pointerCount = objectPoint.ptObjRange.nRotateAngle;
                }

                // Same corners and midpoints as mode 2 but without rotation; slot 9 is not
                // recomputed here.
                leftTop		= new PointF(handleSet.lastTouch.x, handleSet.lastTouch.y);
                rightTop	= new PointF(handleSet.touchOffset.x,	handleSet.lastTouch.y);
                rightBottom	= new PointF(handleSet.touchOffset.x,	handleSet.touchOffset.y);
                leftBottom	= new PointF(handleSet.lastTouch.x, handleSet.touchOffset.y);

                topLeft		= new PointF((leftTop.x + rightTop.x) / 2, (leftTop.y + rightTop.y) / 2);
                topRight	= new PointF((rightTop.x + rightBottom.x) / 2, (rightTop.y + rightBottom.y) / 2);
                bottomRight	= new PointF((rightBottom.x + leftBottom.x) / 2, (rightBottom.y + leftBottom.y) / 2);
                bottomLeft	= new PointF((leftBottom.x + leftTop.x) / 2, (leftBottom.y + leftTop.y) / 2);

                handleSet.handlePoints[1].set((int) (leftTop.x + 0.5f),		(int) (leftTop.y + 0.5f));
                handleSet.handlePoints[2].set((int) (rightTop.x + 0.5f),	(int) (rightTop.y + 0.5f));
                handleSet.handlePoints[3].set((int) (rightBottom.x + 0.5f),	(int) (rightBottom.y + 0.5f));
                handleSet.handlePoints[4].set((int) (leftBottom.x + 0.5f),	(int) (leftBottom.y + 0.5f));
                handleSet.handlePoints[5].set((int) (topLeft.x + 0.5f),		(int) (topLeft.y + 0.5f));
                handleSet.handlePoints[6].set((int) (topRight.x + 0.5f),	(int) (topRight.y + 0.5f));
                handleSet.handlePoints[7].set((int) (bottomRight.x + 0.5f),	(int) (bottomRight.y + 0.5f));
                handleSet.handlePoints[8].set((int) (bottomLeft.x + 0.5f),	(int) (bottomLeft.y + 0.5f));

                // Guide, adjust and animation data are copied as in mode 2, but the counts are not
                // cleared during editing in this mode.
                handleSet.pressedHandle = objectPoint.nSmartGuidesCnt;

                for(int i = 0; i < 20; i++) {
                    handleSet.pointerIds[i] = objectPoint.ptSmartGuidesType[i].nSmartGuideType;
                    handleSet.startPoints[i].x = objectPoint.ptSmartGuidesType[i].startPoint.x;
                    handleSet.startPoints[i].y = objectPoint.ptSmartGuidesType[i].startPoint.y;
                    handleSet.currentPoints[i].x = objectPoint.ptSmartGuidesType[i].endPoint.x;
                    handleSet.currentPoints[i].y = objectPoint.ptSmartGuidesType[i].endPoint.y;
                }

                handleSet.lastPointer = objectPoint.ptAdjustHandleCnt;

                for(int i = 0; i < 10; i++) {
                    handleSet.handleAnchors[i].x = objectPoint.ptAdjustHandle[i].point.x;
                    handleSet.handleAnchors[i].y = objectPoint.ptAdjustHandle[i].point.y;
                }

                handleSet.activeIndex = objectPoint.nAnimationOrderCnt;
                System.arraycopy(objectPoint.ptAnimationOrder, 0, handleSet.handleIds, 0, 10);

                handleSet.dragHandle   = objectPoint.nAnimationCount;
                handleSet.activePointer = objectPoint.ptObjRange.nFrameID;

                break;
        }
    }

    /**
     * With no object (type 0), the touch is inside only while a handle is held. Otherwise it is
     * inside when the last touch-down lies in the start-end rectangle, during editing states 1 to
     * 3, or while any handle is held. After release touchPoint is (-1,-1), so in practice only the
     * other conditions can match.
     */
    public Boolean isTouchInside() {

        Boolean isInside = false;
        // no object selected
        if (cropSettings.objectType == 0) {
            if(cropSettings.hitHandle > 0) {
                isInside = true;
            } else {
                isInside = false;
            }
        } else {
            Rect rect = new Rect(cropSettings.startPoint.x, cropSettings.startPoint.y, cropSettings.endPoint.x, cropSettings.endPoint.y);
            if (rect.contains(touchPoint.x, touchPoint.y)) {
                isInside = true;
            } else if ((cropSettings.editing == 2) || (cropSettings.editing == 1) || (cropSettings.editing == 3) || (cropSettings.hitHandle > 0)) {
                isInside = true;
            }	else {
                isInside = false;
            }
        }

        return isInside;
    }

    /**
     * Hit-tests a touch against the current mode's handles and stores the result in
     * cropSettings.hitHandle: a press finds a handle and a release clears it. A redraw is posted
     * unless a press missed everything or a release found nothing held. Returns 1 only while the
     * caret knob is held, so the caller can treat the touch as a caret drag.
     */
    public int onTouchEvent(int x, int y, Boolean down) {

        if (down) {
            touchPoint.set(x, y);
        } else {
            touchPoint.set(-1, -1);
        }

        // whether a redraw is requested
        Boolean show     = true;
        if (cropSettings.mode == 0) {
            cropSettings.hitHandle = 0;
        }

        Rect prevRect = new Rect(0, 0, 0, 0);

        switch (cropSettings.mode) {
            case 0:
                cropSettings.hitHandle = 0;
                if (down) {
                    // Each polygon point has a square with half size handleSize/2+5, and the hit
                    // is stored as point index plus 1; when squares overlap, the later point wins.
                    // Example: handleSize 40 gives a 50-pixel square.
                    if (cropSettings.objectType == 112) {
                        final int half = guideState.handleSize / 2 + 5;
                        final short[] indices = cropState.indices;
                        int nCnt = pointCount*2;

                        EvInterface.getInterface().IGetPolygonAnnotInfo(indices, nCnt);

                        for (int i = 0; i < pointCount; i++) {
                            Rect rectDraw = new Rect(indices[i*2], indices[(i*2)+1], indices[i*2], indices[(i*2)+1]);
                            rectDraw.inset(-half, -half);
                            if(rectDraw.contains(x,y)) {
                                cropSettings.hitHandle = i + 1;
                            }
                        }
                    } else {

                        // The caret knob rectangle grows by 5 on each side, and a hit sets 1,
                        // which makes this method return 1.
                        if (caretShown) {
                            Rect rectDraw = new Rect(layout.margin.left, layout.margin.top,	layout.margin.right, layout.margin.bottom);
                            rectDraw.inset(-5, -5);
                            if(rectDraw.contains(x,y)) {
                                cropSettings.hitHandle = 1;
                            }
                        }
                        // A press on nothing posts no redraw.
                        if (cropSettings.hitHandle == 0) {
                            show = false;
                        }
                    }
                } else {
                    // On release, a redraw is posted only if something was held.
                    if (cropSettings.hitHandle >= 1 ) {
                        cropSettings.hitHandle = 0;
                    } else {
                        show = false;
                    }
                }
                break;

            case 1:
                // Type 2 handles get a 50-pixel square and others a 40-pixel one. Tests run in
                // order: first handle (1), second (2), start (3), then end (4).
                final int halfW  = (cropSettings.objectType == 2) ? 25 : 20;
                if (down) {
                    Rect btnStart = new Rect(objectState.firstHandle.x - halfW, objectState.firstHandle.y - halfW, objectState.firstHandle.x + halfW, objectState.firstHandle.y + halfW);
                    Rect btnCenter = new Rect(objectState.secondHandle.x - halfW, objectState.secondHandle.y - halfW, objectState.secondHandle.x + halfW, objectState.secondHandle.y + halfW);
                    Rect btnEnd = new Rect(objectState.endHandle.x - halfW, objectState.endHandle.y - halfW, objectState.endHandle.x + halfW, objectState.endHandle.y + halfW);
                    Rect btnAdjust = new Rect(objectState.startHandle.x - halfW, objectState.startHandle.y - halfW, objectState.startHandle.x + halfW, objectState.startHandle.y + halfW);
                    if (btnStart.contains(x, y)) {
                        cropSettings.hitHandle = 1;
                        prevRect.set(btnStart);
                    } else if (btnCenter.contains(x, y)) {
                        cropSettings.hitHandle = 2;
                        prevRect.set(btnCenter);
                    } else if (btnAdjust.contains(x, y)) {
                        cropSettings.hitHandle = 3;
                        prevRect.set(btnAdjust);
                    } else if (btnEnd.contains(x, y)) {
                        cropSettings.hitHandle = 4;
                        prevRect.set(btnEnd);
                    } else {
                        show = false;
                    }
                } else {
                    if (cropSettings.hitHandle >= 1) {
                        cropSettings.hitHandle = 0;
                    } else {
                        show = false;
                    }
                }
                break;

            case 2:
                // Square half size is half the scale icon width plus 5. Adjust handles are tested
                // first and report 10 plus the index; frame slots 1 to 9 are tried only if none
                // matched, with later slots winning.
                final int halfHW = (handleSet.dragStart.x / 2) + 5;
                if (down) {
                    cropSettings.hitHandle = 0;

                    for (int i = 0; i < 10; i++) {
                        Rect rect = new Rect(  handleSet.handleAnchors[i].x - halfHW, handleSet.handleAnchors[i].y - halfHW,
                                handleSet.handleAnchors[i].x + halfHW, handleSet.handleAnchors[i].y + halfHW);

                        if (rect.contains(x, y)) {
                            cropSettings.hitHandle = i + 10;
                        }
                    }

                    if (cropSettings.hitHandle == 0) {
                        for (int i = 1; i < 10; i++) {
                            Rect btn = new Rect(handleSet.handlePoints[i].x - halfHW, handleSet.handlePoints[i].y - halfHW, handleSet.handlePoints[i].x + halfHW, handleSet.handlePoints[i].y + halfHW);
                            if (btn.contains(x, y)) {
                                cropSettings.hitHandle = i;
                            }
                        }
                    }

                    // Slot 9 cannot be hit while the rotation flag is zero.
                    if (handleSet.touchCount == 0 && cropSettings.hitHandle == 9) {
                        cropSettings.hitHandle = 0;
                    }

                    // With no handle hit, a press inside the unrotated frame starts a body drag;
                    // outside it, no redraw is posted.
                    if (cropSettings.hitHandle == 0) {
                        Rect area = new Rect(handleSet.lastTouch.x, handleSet.lastTouch.y, handleSet.touchOffset.x, handleSet.touchOffset.y);
                        if (area.contains(x, y)) {
                            handleSet.dragging = true;
                        } else {
                            show = false;
                        }
                    }
                } else {
                    // Release always ends the drag and posts a redraw.
                    handleSet.dragging = false;
                    cropSettings.hitHandle = 0;
                }
                break;

            case 4:
                // Adjust handles are tested first (10 plus the index), then the line ends, and an
                // end hit replaces an adjust hit. A press on neither end posts no redraw, even
                // when an adjust handle was hit.
                final int nHalf = (guideState.handleSize / 2) + 5;

                if (down) {
                    for (int i = 0; i < guideState.adjustCount; i++) {
                        Rect rect = new Rect(guideState.adjustHandles[i].x - nHalf, guideState.adjustHandles[i].y- nHalf, guideState.adjustHandles[i].x + nHalf, guideState.adjustHandles[i].y + nHalf);
                        if (rect.contains(x, y)) {
                            cropSettings.hitHandle = i + 10;
                        }
                    }

                    Rect btnStart = new Rect(guideState.startPoint.x - nHalf, guideState.startPoint.y - nHalf, guideState.startPoint.x + nHalf,	guideState.startPoint.y + nHalf);
                    Rect btnEnd = new Rect(guideState.endPoint.x - nHalf, guideState.endPoint.y - nHalf, guideState.endPoint.x + nHalf, guideState.endPoint.y + nHalf);
                    if (btnStart.contains(x, y)) {
                        cropSettings.hitHandle = 1;
                        prevRect.set(btnStart);
                    } else if (btnEnd.contains(x, y)) {
                        cropSettings.hitHandle = 2;
                        prevRect.set(btnEnd);
                    } else {
                        show = false;
                    }
                } else {
                    if (cropSettings.hitHandle >= 1) {
                        cropSettings.hitHandle = 0;
                    } else {
                        show = false;
                    }
                }
                break;

            case 6:
                // Pen mode uses the same handle order and touch sizes as mode 2.
                final int halfIP = (handleSet.dragStart.x / 2) + 5;
                if (down)	{
                    cropSettings.hitHandle = 0;

                    for (int i = 0; i < 10; i++) {
                        Rect rect = new Rect(  handleSet.handleAnchors[i].x - halfIP, handleSet.handleAnchors[i].y - halfIP,
                                handleSet.handleAnchors[i].x + halfIP, handleSet.handleAnchors[i].y + halfIP);

                        if (rect.contains(x, y)) {
                            cropSettings.hitHandle = i + 10;
                        }
                    }

                    if (cropSettings.hitHandle == 0) {
                        for (int i = 1; i < 10; i++) {
                            Rect btn = new Rect(handleSet.handlePoints[i].x - halfIP, handleSet.handlePoints[i].y - halfIP, handleSet.handlePoints[i].x + halfIP, handleSet.handlePoints[i].y + halfIP);
                            if (btn.contains(x, y)) {
                                cropSettings.hitHandle = i;
                            }
                        }
                    }

                    if (handleSet.touchCount == 0 && cropSettings.hitHandle == 9) {
                        cropSettings.hitHandle = 0;
                    }

                    if (cropSettings.hitHandle == 0) {
                        Rect area = new Rect(handleSet.lastTouch.x, handleSet.lastTouch.y, handleSet.touchOffset.x, handleSet.touchOffset.y);
                        if (area.contains(x, y)) {
                            handleSet.dragging = true;
                        } else {
                            show = false;
                        }
                    }
                }
                // pen
                else {
                    handleSet.dragging = false;
                    cropSettings.hitHandle = 0;
                }
                break;

            case 3:
                // Each knob has a fixed touch area 40 wide and 55 tall: the start one at the
                // bottom right of cropRect, the end one at the top left of imageRect, each moved
                // by the bar width cropState.mode.
                if (down) {
                    Rect rect = new Rect( cropState.cropRect.right - cropState.mode - 35, cropState.cropRect.bottom - 55,
                            cropState.cropRect.right - cropState.mode + 5, cropState.cropRect.bottom);
                    Rect rect2 = new Rect( cropState.imageRect.left + cropState.mode - 5, cropState.imageRect.top,
                            cropState.imageRect.left + cropState.mode + 35, cropState.imageRect.top + 55);
                    if (rect.contains(x, y)) {
                        cropSettings.hitHandle = 1;
                        prevRect.set(rect);
                    } else if (rect2.contains(x, y)) {
                        cropSettings.hitHandle = 2;
                        prevRect.set(rect2);
                    } else {
                        show = false;
                    }
                } else {
                    if (cropSettings.hitHandle >= 1) {
                        cropSettings.hitHandle = 0;
                    } else {
                        show = false;
                    }
                }
                break;
        }

        // At most one redraw request is posted per touch event.
        if (show) {
            session.postEvent(DocumentEvent.eOnNeedToRedraw, 0, 0, 0, 0);
        }

        if (caretShown && cropSettings.hitHandle == 1 ) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Decides whether (x,y) belongs to the current selection. Checks run in a fixed order:
     * multi-selection bounds, sheet bar types in docType 2, any held handle, type 17's centre
     * square, then a box grown by 20 around the range. The last fallback returns true only for
     * docType 3 with no object mode.
     */
    public boolean isSelectionHit(int x, int y) {
        if(cropSettings.objectType == 113){

            // A multi-selection hits only inside the union box from getMultiBounds, and no later
            // test applies.
            Rect groupRect = getMultiBounds();
            if(groupRect.contains(x,y)) {
                return true;
            }else {
                return false;
            }
        }

        // Without a held handle, types 11 and 12 in docType 2 always count as a hit.
        if(cropSettings.hitHandle == 0 && docType == 2 && cropSettings.objectType != 1 && (cropSettings.objectType == 11 || cropSettings.objectType == 12)) {
            return true;
        }

        // A held handle counts as a hit, except in mode 2.
        if (cropSettings.hitHandle != 0) {
            if (cropSettings.mode == 2) {
                return false;
            }
            return true;
        }

        // Type 17 hits anywhere outside an 80-pixel square at the frame centre. Example: frame
        // (0,0)-(200,100) has centre (100,50), so a touch at (110,60) returns false.
        if (cropSettings.objectType == 17) {
            Point center = new Point((handleSet.lastTouch.x + handleSet.touchOffset.x) / 2, (handleSet.lastTouch.y + handleSet.touchOffset.y) / 2);
            Rect center_rect = new Rect((center.x - 40), (center.y - 40), (center.x + 40), (center.y + 40));

            if(!center_rect.contains(x, y)) {
                return true;
            } else {
                return false;
            }
        }

        // Outside modes 2 and 4 and type 2: mode 6 tests the range grown by 20, while mode 9 and
        // type 20 always hit; anything else falls through to the final line.
        if (cropSettings.mode != 2 && cropSettings.objectType != 2 && cropSettings.mode != 4) {
            if (cropSettings.mode == 6) {
                Rect rect = new Rect( cropSettings.startPoint.x - 20, cropSettings.startPoint.y - 20, cropSettings.endPoint.x + 20, cropSettings.endPoint.y + 20);
                if (rect.contains(x, y)) {
                    return true;
                }
            } else {
                if (cropSettings.mode == 9) {
                    return true;
                }
                if (cropSettings.objectType == 20) {
                    return true;
                }
            }
        } else {
            // Modes 2 and 4 and type 2 test the range grown by 20 pixels on each side.
            Rect rect = new Rect( cropSettings.startPoint.x - 20, cropSettings.startPoint.y - 20, cropSettings.endPoint.x + 20, cropSettings.endPoint.y + 20);
            if (rect.contains(x, y)) {
                if (cropSettings.mode == 2) {
                    // In mode 2 a point inside the frame still misses unless it lies within 10
                    // pixels of where the touch went down.
                    rect.set( touchPoint.x - 10, touchPoint.y - 10, touchPoint.x + 10, touchPoint.y + 10);
                    if (!rect.contains(x, y)) {
                        return false;
                    }
                }

                if (cropSettings.mode != 4) {
                    int type = cropSettings.objectType;
                    // Outside docType 2, and for types other than those listed, mode 2 returns
                    // true straight away when the engine shape type is 112 or 0; otherwise a hint
                    // toast may be shown before returning true.
                    if (type != 8 && type != 5 && type != 17 && type != 18 && type != 13 && type != 10 && type != 7 && docType != 2) {
                        if (cropSettings.mode == 2) {
                            int shapeType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;
                            if (shapeType == 112) {
                                return true;
                            }
                            if (shapeType == 0) {
                                return true;
                            }
                        }

                        // The toast needs an action mode other than multi-select, editing on, a
                        // writable document, and a type other than 96, 15 or 144.
                        if (getActionMode() != EditorMode.MULTI_SELECT) {
                            boolean editing = !isNotEditing();
                            boolean canShowToast = session.getDocInfo().readOnly ? false : editing;
                            int objectType = cropSettings.objectType;
                            if (objectType != 96 && objectType != 15 && objectType != 144 && canShowToast) {
                                ToastManager.instance.showResource(context, StringRes.po_new_ppt_add_text);
                            }
                        }
                    }
                }
                return true;
            }
        }

        return docType == 3 && cropSettings.mode == 0;
    }

    /**
     * Draws mode-1 handles by object type and returns false on every path. offset holds the sheet
     * header sizes plus one, so types 1, 11 and 12 skip an icon whose position lies on or before
     * the headers.
     */
    public boolean drawHandles(Canvas canvas, Resources resources, PageSurfaceView surfaceView) {
        int[] offset = getScrollOffsets();

        switch (cropSettings.objectType) {
            case 1: {
                // Type 1 shows only its end handle, and only when the view's doc type is not 2. It
                // uses scale icons, or autofill icons when either autofill flag is set, pressed
                // while handle 3 or 4 is held.
                if (view.getDocInfo().docType != 2) {
                    Bitmap iconS;
                    if (cropSettings.hitHandle != 3 && cropSettings.hitHandle != 4) {
                        if (!objectState.startAutofill && !objectState.endAutofill) {
                            iconS = getImages().loadBitmap(resources, getImages().scaleNormal);
                        } else {
                            iconS = getImages().loadBitmap(resources, getImages().autofillNormal);
                        }
                    } else {
                        if (!objectState.startAutofill && !objectState.endAutofill) {
                            iconS = getImages().loadBitmap(resources, getImages().scalePressed);
                        } else {
                            iconS = getImages().loadBitmap(resources, getImages().autofillPressed);
                        }
                    }

                    if (iconS != null && objectState.endHandle.x > offset[0] && objectState.endHandle.y > offset[1]) {
                        canvas.drawBitmap(iconS, objectState.endHandle.x - objectState.selectionHalfSize, objectState.endHandle.y - objectState.selectionHalfSize, null);
                    }
                }
                return false;
            }

            case 2: {
                // Fills each marked cell rectangle in translucent blue, then chooses icons by
                // hitHandle: 1 or 2 presses the first or second vertical handle, 3 presses the
                // range end icon and 4 the range start icon.
                Paint paint = new Paint();
                paint.setARGB(77, 0, 143, 225);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < objectState.markRectCount; i++) {
                    canvas.drawRect(objectState.markRects[i * 4], objectState.markRects[i * 4 + 1], objectState.markRects[i * 4 + 2], objectState.markRects[i * 4 + 3], paint);
                }

                // icons of the first, second, end and start handles
                Bitmap firstIcon;
                Bitmap secondIcon;
                Bitmap endIcon;
                Bitmap startIcon;
                int hit = cropSettings.hitHandle;
                if (hit == 1) {
                    firstIcon = getImages().loadBitmap(resources, getImages().scaleVerticalPressed);
                    secondIcon = getImages().loadBitmap(resources, getImages().scaleVerticalNormal);
                    endIcon = getImages().loadBitmap(resources, getImages().selectionNormal);
                    startIcon = null;
                } else if (hit == 2) {
                    firstIcon = getImages().loadBitmap(resources, getImages().scaleVerticalNormal);
                    secondIcon = getImages().loadBitmap(resources, getImages().scaleVerticalPressed);
                    endIcon = getImages().loadBitmap(resources, getImages().selectionNormal);
                    startIcon = null;
                } else if (hit == 3) {
                    firstIcon = getImages().loadBitmap(resources, getImages().scaleVerticalNormal);
                    endIcon = getImages().loadBitmap(resources, getImages().selectionPressed);
                    startIcon = getImages().loadBitmap(resources, getImages().selectionNormal);
                    secondIcon = null;
                } else if (hit == 4) {
                    firstIcon = getImages().loadBitmap(resources, getImages().scaleVerticalNormal);
                    endIcon = getImages().loadBitmap(resources, getImages().selectionNormal);
                    startIcon = getImages().loadBitmap(resources, getImages().selectionPressed);
                    secondIcon = null;
                } else {
                    firstIcon = getImages().loadBitmap(resources, getImages().scaleVerticalNormal);
                    endIcon = getImages().loadBitmap(resources, getImages().selectionNormal);
                    secondIcon = null;
                    startIcon = null;
                }

                final int half = objectState.selectionHalfSize;
                // The first and second handles appear only while editing; when secondIcon is null,
                // the first handle's icon is reused for it.
                if (!isNotEditing()) {
                    canvas.drawBitmap(firstIcon, objectState.firstHandle.x - half, objectState.firstHandle.y - half, null);
                    if (secondIcon != null) {
                        canvas.drawBitmap(secondIcon, objectState.secondHandle.x - half, objectState.secondHandle.y - half, null);
                    } else {
                        canvas.drawBitmap(firstIcon, objectState.secondHandle.x - half, objectState.secondHandle.y - half, null);
                    }
                }
                canvas.drawBitmap(endIcon, objectState.rangeEnd.x - half, objectState.rangeEnd.y - half, null);
                if (startIcon != null) {
                    canvas.drawBitmap(startIcon, objectState.rangeStart.x - half, objectState.rangeStart.y - half, null);
                    return false;
                }
                // With no separate start icon, the end icon is drawn at both range ends.
                canvas.drawBitmap(endIcon, objectState.rangeStart.x - half, objectState.rangeStart.y - half, null);
                return false;
            }

            case 11: {
                // docType 2 shows no sheet bar icons for types 11 and 12.
                if (docType != 2) {
                    Bitmap img = null;
                    if (objectState.secondHandle.y > offset[1]) {
                        if (cropSettings.hitHandle == 2) {
                            img = getImages().loadBitmap(resources, getImages().sheetHeightPressed);
                        } else {
                            img = getImages().loadBitmap(resources, getImages().sheetHeightNormal);
                        }
                    }

                    if (img != null) {
                        canvas.drawBitmap(img, objectState.secondHandle.x - objectState.sheetHalfSize, objectState.secondHandle.y - objectState.sheetHalfSize, null);
                    }
                }
                break;
            }

            case 12: {
                if (docType != 2) {
                    Bitmap img = null;
                    if (objectState.firstHandle.x > offset[0]) {
                        if (cropSettings.hitHandle == 1) {
                            img = getImages().loadBitmap(resources, getImages().sheetWidthPressed);
                        } else {
                            img = getImages().loadBitmap(resources, getImages().sheetWidthNormal);
                        }
                    }

                    if (img != null) {
                        canvas.drawBitmap(img, objectState.firstHandle.x - objectState.sheetHalfSize, objectState.firstHandle.y - objectState.sheetHalfSize, null);
                    }
                }
                break;
            }

            // Types 32, 48, 64 and 80 draw only a translucent line or rectangle over the range,
            // with no handles; 48 uses the widest stroke, 10 pixels.
            case 32: {
                final Paint paint = new Paint();
                paint.setARGB(77, 40, 130, 206);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(5);
                paint.setAntiAlias(true);
                canvas.drawLine(objectState.rangeStart.x, objectState.rangeStart.y, objectState.rangeEnd.x, objectState.rangeEnd.y, paint);
                break;
            }
            case 48: {
                final Paint paint = new Paint();
                paint.setARGB(77, 206, 40, 46);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(10);
                paint.setAntiAlias(true);
                canvas.drawLine(objectState.rangeStart.x, objectState.rangeStart.y, objectState.rangeEnd.x, objectState.rangeEnd.y, paint);
                break;
            }
            case 64: {
                final Paint paint = new Paint();
                paint.setARGB(77, 192, 192, 192);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(5);
                paint.setAntiAlias(true);
                canvas.drawLine(objectState.rangeStart.x, objectState.rangeStart.y, objectState.rangeEnd.x, objectState.rangeEnd.y, paint);
                break;
            }
            case 80: {
                final Paint paint = new Paint();
                paint.setARGB(77, 40, 130, 206);
                paint.setStrokeWidth(7);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(objectState.rangeStart.x, objectState.rangeStart.y, objectState.rangeEnd.x, objectState.rangeEnd.y, paint);
                break;
            }

            default: {
                break;
            }
        }

        return false;
    }

    /**
     * Draws the two ends of a line object from guideState, using the editing ends when
     * cropSettings.editing is non-zero. A locked end gets the magnetic icon; otherwise hitHandle 1
     * or 2 shows that end pressed. Adjust handles and connection points follow. drawShapeHandles
     * also calls this for each line entry after loading guideState.
     */
    public final void drawLineHandles(Canvas canvas, Resources resources) {
        Bitmap icon = getImages().loadBitmap(resources, getImages().scaleNormal);
        Bitmap iconPressed = getImages().loadBitmap(resources, getImages().scalePressed);

        // load the magnetic bitmap only once
        if (magneticBitmap == null || magneticBitmap.isRecycled()) {
            magneticBitmap = IconCacheManager.getInstance().getIcon(resources, TouchIconCache.TouchIcon.IMG_MAGNETIC_NORMAL);
        }

        Point startPoint = new Point();
        Point endPoint	= new Point();
        if(cropSettings.editing == 0) {
            startPoint.set(guideState.startPoint.x, guideState.startPoint.y);
            endPoint.set(guideState.endPoint.x, guideState.endPoint.y);
        } else {
            startPoint.set(guideState.editingStart.x, guideState.editingStart.y);
            endPoint.set(guideState.editingEnd.x, guideState.editingEnd.y);
        }

        if (guideState.lineStartLocked > 0) {
            canvas.drawBitmap(magneticBitmap, startPoint.x - (guideState.handleSize/2), startPoint.y - (guideState.handleSize/2), null);
        } else {
            if (cropSettings.hitHandle == 1)
                canvas.drawBitmap(iconPressed, startPoint.x - (guideState.handleSize/2), startPoint.y - (guideState.handleSize/2), null);
            else
                canvas.drawBitmap(icon, startPoint.x - (guideState.handleSize/2), startPoint.y - (guideState.handleSize/2), null);
        }

        if (guideState.lineEndLocked > 0) {
            canvas.drawBitmap(magneticBitmap, endPoint.x - (guideState.handleSize/2), endPoint.y - (guideState.handleSize/2), null);
        } else {
            if (cropSettings.hitHandle == 2)
                canvas.drawBitmap(iconPressed, endPoint.x - (guideState.handleSize / 2), endPoint.y - (guideState.handleSize / 2), null);
            else
                canvas.drawBitmap(icon, endPoint.x - (guideState.handleSize/2), endPoint.y - (guideState.handleSize/2), null);
        }

        // Every adjust handle shows pressed while hitHandle is between 10 and 20, not only the one
        // that is held.
        if (guideState.adjustCount > 0) {
            final Bitmap iconHP = handleSet.getIcon(resources, handleSet.resourceIdsAlt);
            final Bitmap iconVP = handleSet.getIcon(resources, handleSet.resourceIdsPressed);

            final int halfAX = iconHP.getWidth() / 2;
            final int halfAY = iconHP.getHeight() / 2;

            for (int i = 0; i < guideState.adjustCount; i++) {
                if(cropSettings.hitHandle < 10 || cropSettings.hitHandle > 20) {
                    canvas.drawBitmap(iconHP, guideState.adjustHandles[i].x - halfAX, guideState.adjustHandles[i].y - halfAY, null);
                } else {
                    canvas.drawBitmap(iconVP, guideState.adjustHandles[i].x - halfAX, guideState.adjustHandles[i].y - halfAY, null);
                }
            }
        }

        // connection points
        if (guideState.connectionCount > 0) {

            // nMax counts the ends locked now, while highlightedCount keeps the count saved by an
            // earlier call that had no connection points; connection points show pressed while
            // fewer ends were locked then. Example: 0 saved and 1 locked now gives pressed icons.
            int nMax = 0;
            if(guideState.lineStartLocked > 0) nMax++;
            if(guideState.lineEndLocked > 0) nMax++;

            final Bitmap iconHP = handleSet.getIcon(resources, handleSet.connectionPointNormal);
            final Bitmap iconVP = handleSet.getIcon(resources, handleSet.connectionPointPressed);

            final int halfAX = iconHP.getWidth() / 2;
            final int halfAY = iconHP.getHeight() / 2;

            for (int i = 0; i < guideState.connectionCount; i++) {
                if( guideState.highlightedCount < nMax) {
                    canvas.drawBitmap(iconVP, guideState.connectionPoints[i].x - halfAX, guideState.connectionPoints[i].y - halfAY, null);
                } else {
                    canvas.drawBitmap(iconHP, guideState.connectionPoints[i].x - halfAX, guideState.connectionPoints[i].y - halfAY, null);
                }
            }
            // Returning here skips the highlightedCount update, so it keeps the value from before
            // connection points appeared.
            return;
        }

        guideState.highlightedCount = 0;
        if(guideState.lineStartLocked > 0) guideState.highlightedCount++;
        if(guideState.lineEndLocked > 0) guideState.highlightedCount++;
    }

    /**
     * Draws each multi-selected entry in pointInfo. Type 9 entries are drawn as lines by loading
     * guideState and calling drawLineHandles, which overwrites guideState's ends. Other entries
     * get a rotated fill and outline, and, while editing, corner and edge icons plus, when
     * rotation is allowed and the type is neither 4 nor 8, a stem and a rotation handle.
     */
    public final void drawShapeHandles(Canvas canvas, Resources resources) {
        for (int i = 0; i < pointInfo.size; i++) {
            final int objectType = pointInfo.points[i].nObjectType;

            if (objectType == 9) {
                guideState.startPoint.set(pointInfo.points[i].startPoint.x, pointInfo.points[i].startPoint.y);
                guideState.endPoint.set(pointInfo.points[i].endPoint.x, pointInfo.points[i].endPoint.y);

                guideState.editingStart.set(pointInfo.points[i].ptEditingStart.x, pointInfo.points[i].ptEditingStart.y);
                guideState.editingEnd.set(pointInfo.points[i].ptEditingEnd.x,	pointInfo.points[i].ptEditingEnd.y);

                drawLineHandles(canvas, resources);

            } else {
                Point startPoint;
                Point endPoint;
                // Index 1 or 2 takes the editing range and index 3 the editing angle; index 1 also
                // switches to the other corner and edge icon sets.
                if (pointInfo.index == 1 || pointInfo.index == 2) {
                    startPoint =  pointInfo.points[i].ptEditingStart;
                    endPoint = pointInfo.points[i].ptEditingEnd;
                } else {
                    startPoint = pointInfo.points[i].startPoint;
                    endPoint = pointInfo.points[i].endPoint;
                }

                final int angle = (pointInfo.index == 3) ?
                        pointInfo.points[i].nEditingAngle : pointInfo.points[i].nRotateAngle;

                PointF leftTop		= new PointF(startPoint.x, startPoint.y);
                PointF rightTop	= new PointF(endPoint.x, startPoint.y);
                PointF rightBottom	= new PointF(endPoint.x, endPoint.y);
                PointF leftBottom	= new PointF(startPoint.x, endPoint.y);
                PointF top			= new PointF((leftTop.x + rightTop.x) / 2, leftTop.y - dpiOffset);
                PointF rotateCenter;
                if (angle != 0) {
                    rotateCenter = new PointF( (leftTop.x + rightTop.x) / 2, (rightTop.y + rightBottom.y) / 2);
                    leftTop		= rotatePoint(leftTop, rotateCenter, angle);
                    rightTop	= rotatePoint(rightTop, rotateCenter, angle);
                    rightBottom	= rotatePoint(rightBottom, rotateCenter, angle);
                    leftBottom	= rotatePoint(leftBottom, rotateCenter, angle);
                    top			= rotatePoint(top, rotateCenter, angle);
                }

                PointF topLeft		= new PointF((leftTop.x + rightTop.x) / 2, (leftTop.y + rightTop.y) / 2);
                PointF topRight	= new PointF((rightTop.x + rightBottom.x) / 2, (rightTop.y + rightBottom.y) / 2);
                PointF bottomRight	= new PointF((rightBottom.x + leftBottom.x) / 2, (rightBottom.y + leftBottom.y) / 2);
                PointF bottomLeft	= new PointF((leftBottom.x + leftTop.x) / 2, (leftBottom.y + leftTop.y) / 2);

                Paint paintFill = new Paint();
                paintFill.setStyle(Paint.Style.FILL);

                // Type 5 gets a slightly stronger fill, alpha 64 instead of 48.
                if (objectType == 5) {
                    paintFill.setARGB(64, 119, 181, 240);
                } else {
                    paintFill.setARGB(48, 119, 181, 240);
                }
                Path pathhandle = new Path();
                pathhandle.setFillType(Path.FillType.WINDING);
                pathhandle.moveTo(leftTop.x, leftTop.y);
                pathhandle.lineTo(rightTop.x , rightTop.y);
                pathhandle.lineTo(rightBottom.x , rightBottom.y);
                pathhandle.lineTo(leftBottom.x , leftBottom.y);
                pathhandle.lineTo(leftTop.x, leftTop.y);
                pathhandle.close();
                canvas.drawPath(pathhandle, paintFill);

                final Paint paint = new Paint();
                paint.setColor(context.getResources().getColor(ColorRes.color_gray));
                paint.setStrokeWidth(1);
                canvas.drawLine(leftTop.x, leftTop.y, rightTop.x, rightTop.y, paint);
                canvas.drawLine(rightTop.x, rightTop.y, rightBottom.x, rightBottom.y, paint);
                canvas.drawLine(rightBottom.x, rightBottom.y, leftBottom.x, leftBottom.y, paint);
                canvas.drawLine(leftBottom.x, leftBottom.y, leftTop.x, leftTop.y, paint);

                // When not editing, only the fill and outline are drawn.
                if (isNotEditing()) {
                    continue;
                }

                if(pointInfo.points[i].bRotationEnabled != 0 &&
                        (objectType != 8) && (objectType != 4)) {
                    paint.setColor(context.getResources().getColor(ColorRes.color_gray));
                    paint.setStrokeWidth(1);
                    canvas.drawLine(topLeft.x, topLeft.y, top.x, top.y, paint);
                }

                // Corner icons are centred with the scale icon size from the constructor, and edge
                // icons with their own bitmap size.
                final Point btnSize = handleSet.dragStart;
                final int halfBW = btnSize.x / 2;
                final int halfBH = btnSize.y / 2;
                final Bitmap ic2 = handleSet.getIcon(resources, handleSet.scaleUpDiagonalPressed);
                final Bitmap icY1 = handleSet.getIcon(resources, handleSet.scaleVerticalPressed);
                final Bitmap icX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalPressed);
                final Bitmap icS1 = handleSet.getIcon(resources, handleSet.scaleDownDiagonalPressed);
                if (pointInfo.index == 1) {
                    drawRotatedBitmap(canvas, icS1, leftTop.x - halfBW, leftTop.y - halfBH, null, angle, leftTop.x,
                            leftTop.y);
                    drawRotatedBitmap(canvas, icX1, rightTop.x - halfBW, rightTop.y - halfBH, null, angle, rightTop.x,
                            rightTop.y);
                    drawRotatedBitmap(canvas, icS1, rightBottom.x - halfBW, rightBottom.y - halfBH, null,
                            angle, rightBottom.x, rightBottom.y);
                    drawRotatedBitmap(canvas, icX1, leftBottom.x - halfBW, leftBottom.y - halfBH, null, angle, leftBottom.x,
                            leftBottom.y);
                } else {
                    drawRotatedBitmap(canvas, icY1, leftTop.x - halfBW, leftTop.y - halfBH, null, angle, leftTop.x,
                            leftTop.y);
                    drawRotatedBitmap(canvas, ic2, rightTop.x - halfBW, rightTop.y - halfBH, null, angle, rightTop.x,
                            rightTop.y);
                    drawRotatedBitmap(canvas, icY1, rightBottom.x - halfBW, rightBottom.y - halfBH, null, angle, rightBottom.x,
                            rightBottom.y);
                    drawRotatedBitmap(canvas, ic2, leftBottom.x - halfBW, leftBottom.y - halfBH, null, angle, leftBottom.x,
                            leftBottom.y);
                }

                final Bitmap ic1 = handleSet.getIcon(resources, handleSet.scaleUpDiagonal);
                final Bitmap ic1S = handleSet.getIcon(resources, handleSet.scaleDownDiagonal);
                final Bitmap icY2 = handleSet.getIcon(resources, handleSet.scaleVertical);
                final Bitmap icX2 = handleSet.getIcon(resources, handleSet.scaleHorizontal);
                final int halfHW = ic1.getWidth() / 2;
                final int halfHH = ic1.getHeight() / 2;

                if (pointInfo.index == 1) {
                    drawRotatedBitmap(canvas, icY2, topLeft.x - halfHW, topLeft.y - halfHH, null, angle, topLeft.x,
                            topLeft.y);
                    drawRotatedBitmap(canvas, icX2, topRight.x - halfHW, topRight.y - halfHH, null, angle, topRight.x,
                            topRight.y);
                    drawRotatedBitmap(canvas, icY2, bottomRight.x - halfHW, bottomRight.y - halfHH, null, angle, bottomRight.x,
                            bottomRight.y);
                    drawRotatedBitmap(canvas, icX2, bottomLeft.x - halfHW, bottomLeft.y - halfHH, null, angle, bottomLeft.x,
                            bottomLeft.y);
                } else {
                    drawRotatedBitmap(canvas, ic1, topLeft.x - halfHW, topLeft.y - halfHH, null, angle, topLeft.x,
                            topLeft.y);
                    drawRotatedBitmap(canvas, ic1S, topRight.x - halfHW, topRight.y - halfHH, null, angle, topRight.x,
                            topRight.y);
                    drawRotatedBitmap(canvas, ic1, bottomRight.x - halfHW, bottomRight.y - halfHH, null, angle, bottomRight.x,
                            bottomRight.y);
                    drawRotatedBitmap(canvas, ic1S, bottomLeft.x - halfHW, bottomLeft.y - halfHH, null, angle, bottomLeft.x,
                            bottomLeft.y);
                }

                if (pointInfo.points[i].bRotationEnabled != 0 &&
                        (objectType != 8) && (objectType != 4)) {
                    if (pointInfo.index == 3) {
                        final Bitmap icP = handleSet.getIcon(resources, handleSet.rotationPressed);
                        canvas.drawBitmap(icP, top.x - halfBW, top.y - halfBH, null);
                    } else {
                        final Bitmap iconNor = handleSet.getIcon(resources, handleSet.rotation);
                        canvas.drawBitmap(iconNor, top.x - halfBW, top.y - halfBH, null);
                    }
                }
            }
        }
    }

    /**
     * Draws the mode-2 frame. Outside crop mode it draws a fill, edges whose thickness depends on
     * the angle and, unless an early return applies, the stem, corners, edges, rotation handle,
     * smart guides and adjust handles. In crop mode it draws a gray frame with the alternate
     * corner set and small edge icons.
     */
    public final void drawCropHandles(Canvas canvas, Resources resources) {
        EditorMode actionMode = getActionMode();
        Point[] pointsH = handleSet.handlePoints;

        if (actionMode != EditorMode.CROP) {

            // The translucent fill is skipped while the engine reports a caret.
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 0) {
                Paint pathPaint = new Paint();
                pathPaint.setStyle(Paint.Style.FILL);
                if (getActionMode() == EditorMode.CROP) {
                    pathPaint.setARGB(0, 0, 0, 0);
                } else {
                    if (cropSettings.objectType == 5) {
                        pathPaint.setARGB(64, 119, 181, 240);
                    } else {
                        pathPaint.setARGB(48, 119, 181, 240);
                    }
                }

                Path pathhandle = new Path();
                pathhandle.setFillType(Path.FillType.WINDING);
                pathhandle.moveTo(pointsH[1].x, pointsH[1].y);
                pathhandle.lineTo(pointsH[2].x , pointsH[2].y);
                pathhandle.lineTo(pointsH[3].x , pointsH[3].y);
                pathhandle.lineTo(pointsH[4].x , pointsH[4].y);
                pathhandle.lineTo(pointsH[1].x, pointsH[1].y);
                pathhandle.close();
                canvas.drawPath(pathhandle, pathPaint);
            }

            Paint pathPaint = new Paint();

            // pointsH 1-2 and 3-4 are the top and bottom edges, and 2-3 and 4-1 the sides;
            // getHandleThickness thickens whichever pair lies near horizontal or vertical.
            int thickness = getHandleThickness(handleSet.pointerCount, false);
            int thicknessShadow = getHandleThickness(handleSet.pointerCount, true);

            pathPaint.setColor(context.getResources().getColor(ColorRes.draw_rect_angle_textmark_reverse_color));
            pathPaint.setStrokeWidth(thickness);
            canvas.drawLine(pointsH[1].x, pointsH[1].y, pointsH[2].x, pointsH[2].y, pathPaint);
            canvas.drawLine(pointsH[3].x, pointsH[3].y, pointsH[4].x, pointsH[4].y, pathPaint);

            pathPaint.setStrokeWidth(thicknessShadow);
            canvas.drawLine(pointsH[2].x, pointsH[2].y, pointsH[3].x, pointsH[3].y, pathPaint);
            canvas.drawLine(pointsH[4].x, pointsH[4].y, pointsH[1].x, pointsH[1].y, pathPaint);

            // When viewing with hyperlink info that is not marked used, or for docType 5 without
            // note support, only the frame is drawn.
            if (isNotEditing() && docType != 5 && isNotEditing() && HyperlinkControl.getInstance().getHyperlinkInfo() != null
                    && !HyperlinkControl.getInstance().getHyperlinkInfo().used) {
                return;
            }

            if (docType == 5 && !EvInterface.getInterface().IIsPDFAddnoteAble()) {
                return;
            }

            // The stem runs from the top midpoint (slot 5) to the rotation handle (slot 9) and is
            // hidden for update action types 1 and 2.
            if (handleSet.touchCount != 0 && view.getUpdateActionType() != 2 && view.getUpdateActionType() != 1) {
                pathPaint.setColor(context.getResources().getColor(ColorRes.color_gray));
                pathPaint.setStrokeWidth(thicknessShadow);
                canvas.drawLine(pointsH[5].x, pointsH[5].y, pointsH[9].x, pointsH[9].y, pathPaint);
            }

            if (isDrawable()) {
                // While the rotation handle is dragged at a multiple of 10 or 45 degrees, a dashed
                // guide runs from the top midpoint to a point 120 below the frame, rotated with
                // it, and partial redraw is turned off on the view. Example: 45 passes the test
                // through the 45 check, and 0 passes through the 10 check.
                if (handleSet.touchCount != 0 && cropSettings.hitHandle == 9) {
                    if ((handleSet.pointerCount % 10 == 0) || (handleSet.pointerCount % 45 == 0)) {
                        Paint pathSmartpaint = new Paint();
                        pathSmartpaint.setPathEffect(new DashPathEffect(new float[] {5, 2}, 1));
                        pathSmartpaint.setARGB(0xff, 208, 138, 120);
                        pathSmartpaint.setStyle(Paint.Style.FILL);
                        pathSmartpaint.setStrokeWidth(3);
                        pathSmartpaint.setAntiAlias(true);

                        PointF topPoint	= new PointF((handleSet.lastTouch.x + handleSet.touchOffset.x) / 2,	handleSet.touchOffset.y + 120);
                        if(handleSet.pointerCount != 0) {
                            PointF rotateCenterSubPost = new PointF(topPoint.x, (handleSet.lastTouch.y + handleSet.touchOffset.y) / 2);
                            topPoint	= rotatePoint(topPoint, rotateCenterSubPost, handleSet.pointerCount);
                        }

                        canvas.drawLine(pointsH[5].x, pointsH[5].y, (int) (topPoint.x + 0.5), (int) (topPoint.y + 0.5), pathSmartpaint);
                        view.partialDisabled = true;
                    }
                }
            }


            final Point btnSize = handleSet.dragStart;
            final int halfBW = btnSize.x / 2;
            final int halfBH = btnSize.y / 2;
            final Bitmap ic1 = handleSet.getIcon(resources, handleSet.scaleUpDiagonalPressed);
            final Bitmap icY1 = handleSet.getIcon(resources, handleSet.scaleVerticalPressed);
            final Bitmap icX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalPressed);
            final Bitmap icS1 = handleSet.getIcon(resources, handleSet.scaleDownDiagonalPressed);

            // A held corner shows only its pressed icon. With no corner held and no update action
            // 1 to 3, all four corners are drawn, unless an edge handle (5 to 8) is held.
            if (cropSettings.hitHandle == 1) {
                drawRotatedBitmap(canvas, icS1, pointsH[1].x - halfBW, pointsH[1].y - halfBH, null, handleSet.pointerCount, pointsH[1].x, pointsH[1].y);
            } else if (cropSettings.hitHandle == 2) {
                drawRotatedBitmap(canvas, icX1, pointsH[2].x - halfBW, pointsH[2].y - halfBH, null, handleSet.pointerCount, pointsH[2].x, pointsH[2].y);
            } else if (cropSettings.hitHandle == 3) {
                drawRotatedBitmap(canvas, icS1, pointsH[3].x - halfBW, pointsH[3].y - halfBH, null, handleSet.pointerCount, pointsH[3].x, pointsH[3].y);
            } else if (cropSettings.hitHandle == 4) {
                drawRotatedBitmap(canvas, icX1, pointsH[4].x - halfBW, pointsH[4].y - halfBH, null, handleSet.pointerCount, pointsH[4].x, pointsH[4].y);
            } else if (view.getUpdateActionType() != 2 &&
                    view.getUpdateActionType() != 3 &&
                    view.getUpdateActionType() != 1) {
                if (cropSettings.hitHandle != 5 &&  cropSettings.hitHandle != 6 && cropSettings.hitHandle != 7 && cropSettings.hitHandle != 8 ) {
                    drawRotatedBitmap(canvas, icY1, pointsH[1].x - halfBW, pointsH[1].y - halfBH, null, handleSet.pointerCount, pointsH[1].x, pointsH[1].y);
                    drawRotatedBitmap(canvas, ic1,  pointsH[2].x - halfBW, pointsH[2].y - halfBH, null, handleSet.pointerCount, pointsH[2].x, pointsH[2].y);
                    drawRotatedBitmap(canvas, icY1, pointsH[3].x - halfBW, pointsH[3].y - halfBH, null, handleSet.pointerCount, pointsH[3].x, pointsH[3].y);
                    drawRotatedBitmap(canvas, ic1,  pointsH[4].x - halfBW, pointsH[4].y - halfBH, null, handleSet.pointerCount, pointsH[4].x, pointsH[4].y);
                }
            }

            final Bitmap ic2 = handleSet.getIcon(resources, handleSet.scaleUpDiagonal);
            final Bitmap ic2S = handleSet.getIcon(resources, handleSet.scaleDownDiagonal);
            final Bitmap icY2 = handleSet.getIcon(resources, handleSet.scaleVertical);
            final Bitmap icX2 = handleSet.getIcon(resources, handleSet.scaleHorizontal);

            final int halfHW = ic2.getWidth() / 2;
            final int halfHH = ic2.getHeight() / 2;

            // A held edge needs the frame to be at least 25.5 dp across its axis and then draws
            // alone; with none held, the 5/7 and 6/8 pairs draw when no corner is held and the
            // frame is wider than that.
            int minDeltaX = DisplayUtil.dpToPxInt(context, 25.5f);

            if (cropSettings.hitHandle == 5) {
                if ((handleSet.touchOffset.x  - handleSet.lastTouch.x ) >= minDeltaX) {
                    drawRotatedBitmap(canvas, icY2, pointsH[5].x - halfHW, pointsH[5].y - halfHH, null, handleSet.pointerCount, pointsH[5].x, pointsH[5].y);
                }
            } else if (cropSettings.hitHandle == 6) {
                if ((handleSet.touchOffset.y  - handleSet.lastTouch.y ) >= minDeltaX) {
                    drawRotatedBitmap(canvas, icX2, pointsH[6].x - halfHW, pointsH[6].y - halfHH, null, handleSet.pointerCount, pointsH[6].x, pointsH[6].y);
                }
            } else if (cropSettings.hitHandle == 7) {
                if ((handleSet.touchOffset.x  - handleSet.lastTouch.x ) >= minDeltaX) {
                    drawRotatedBitmap(canvas, icY2, pointsH[7].x - halfHW, pointsH[7].y - halfHH, null, handleSet.pointerCount, pointsH[7].x, pointsH[7].y);
                }
            } else if (cropSettings.hitHandle == 8) {
                if ((handleSet.touchOffset.y  - handleSet.lastTouch.y ) >= minDeltaX) {
                    drawRotatedBitmap(canvas, icX2, pointsH[8].x - halfHW, pointsH[8].y - halfHH, null, handleSet.pointerCount, pointsH[8].x, pointsH[8].y);
                }
            } else if (view.getUpdateActionType() != 2 &&
                    view.getUpdateActionType() != 3 &&
                    view.getUpdateActionType() != 1) {
                if (cropSettings.hitHandle != 1 &&  cropSettings.hitHandle != 2 &&  cropSettings.hitHandle != 3 && cropSettings.hitHandle != 4 ) {
                    if (Math.abs(handleSet.touchOffset.x - handleSet.lastTouch.x) > minDeltaX) {
                        drawRotatedBitmap(canvas, ic2, pointsH[5].x - halfHW, pointsH[5].y - halfHH, null, handleSet.pointerCount, pointsH[5].x, pointsH[5].y);
                        drawRotatedBitmap(canvas, ic2, pointsH[7].x - halfHW, pointsH[7].y - halfHH, null, handleSet.pointerCount, pointsH[7].x, pointsH[7].y);
                    }
                    if (Math.abs(handleSet.touchOffset.y - handleSet.lastTouch.y) > minDeltaX) {
                        drawRotatedBitmap(canvas, ic2S, pointsH[6].x - halfHW, pointsH[6].y - halfHH, null, handleSet.pointerCount, pointsH[6].x, pointsH[6].y);
                        drawRotatedBitmap(canvas, ic2S, pointsH[8].x - halfHW, pointsH[8].y - halfHH, null, handleSet.pointerCount, pointsH[8].x, pointsH[8].y);
                    }
                }
            }

            // rotation handle
            if (handleSet.touchCount != 0) {
                // The rotation handle is drawn pressed while held, and otherwise only when no
                // update action 1 to 3 is running.
                if (cropSettings.hitHandle == 9) {
                    final Bitmap icP = handleSet.getIcon(resources, handleSet.rotationPressed);
                    canvas.drawBitmap(icP, pointsH[9].x - halfBW, pointsH[9].y - halfBH, null);
                } else if (view.getUpdateActionType() != 2 &&
                        view.getUpdateActionType() != 3 &&
                        view.getUpdateActionType() != 1) {
                    final Bitmap iconNor = handleSet.getIcon(resources, handleSet.rotation);
                    canvas.drawBitmap(iconNor, pointsH[9].x - halfBW, pointsH[9].y - halfBH, null);
                }
            }

            drawSmartGuides(canvas);

            // Adjust handles all show pressed while hitHandle is between 10 and 20.
            if (handleSet.lastPointer > 0) {
                Bitmap iconNomal = handleSet.getIcon(resources, handleSet.resourceIdsAlt);
                Bitmap iconPress = handleSet.getIcon(resources, handleSet.resourceIdsPressed);

                int aHalfW = iconNomal.getWidth() / 2;
                int aHalfH = iconNomal.getHeight() / 2;

                for (int i = 0; i < handleSet.lastPointer; i++) {
                    if(cropSettings.hitHandle < 10 || cropSettings.hitHandle > 20) {
                        canvas.drawBitmap(iconNomal, handleSet.handleAnchors[i].x - aHalfW, handleSet.handleAnchors[i].y - aHalfH, null);
                    } else {
                        canvas.drawBitmap(iconPress, handleSet.handleAnchors[i].x - aHalfW, handleSet.handleAnchors[i].y - aHalfH, null);
                    }
                }
            }
        } else {

            // In crop mode the frame is gray, and the Alt corner icons switch to their pressed set
            // while a corner is held or the body is dragged.
            Paint pathPaint = new Paint();

            int thickness = getHandleThickness(handleSet.pointerCount , false);
            int thicknessShadow = getHandleThickness(handleSet.pointerCount , true);

            pathPaint.setColor(context.getResources().getColor(ColorRes.color_gray));
            pathPaint.setStrokeWidth( thickness);
            canvas.drawLine(pointsH[1].x, pointsH[1].y, pointsH[2].x, pointsH[2].y, pathPaint);
            canvas.drawLine(pointsH[3].x, pointsH[3].y, pointsH[4].x, pointsH[4].y, pathPaint);

            pathPaint.setStrokeWidth(thicknessShadow);
            canvas.drawLine(pointsH[2].x, pointsH[2].y, pointsH[3].x, pointsH[3].y, pathPaint);
            canvas.drawLine(pointsH[4].x, pointsH[4].y, pointsH[1].x, pointsH[1].y, pathPaint);

            // In crop mode an edge pair appears only when the frame is more than 32.5 dp across
            // that axis.
            final int minDeltaX = DisplayUtil.dpToPxInt(context, 32.5f);
            if (cropSettings.hitHandle >= 1 && cropSettings.hitHandle <= 4 || handleSet.dragging) {
                // corner handles, pressed
                Bitmap ic1 = handleSet.getIcon(resources, handleSet.scaleUpDiagonalPressedAlt);
                Bitmap icY1 = handleSet.getIcon(resources, handleSet.scaleVerticalNormalAlt);
                Bitmap icX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalNormalAlt);
                Bitmap icS1 = handleSet.getIcon(resources, handleSet.scaleDownDiagonalNormalAlt);

                int halfBW = ic1.getWidth() / 2;
                int halfBH = ic1.getHeight() / 2;

                drawRotatedBitmap(canvas, ic1, pointsH[1].x - halfBW, pointsH[1].y - halfBH, null, handleSet.pointerCount, pointsH[1].x, pointsH[1].y);
                drawRotatedBitmap(canvas, icX1, pointsH[3].x - halfBW, pointsH[3].y - halfBH, null, handleSet.pointerCount, pointsH[3].x, pointsH[3].y);
                drawRotatedBitmap(canvas, icY1, pointsH[2].x - halfBW, pointsH[2].y - halfBH, null, handleSet.pointerCount, pointsH[2].x, pointsH[2].y);
                drawRotatedBitmap(canvas, icS1, pointsH[4].x - halfBW, pointsH[4].y - halfBH, null, handleSet.pointerCount, pointsH[4].x, pointsH[4].y);
            } else {
                // corner handles, normal
                Bitmap ic1 = handleSet.getIcon(resources, handleSet.scaleNormalAlt);
                Bitmap icY1 = handleSet.getIcon(resources, handleSet.scaleVerticalNormal);
                Bitmap icX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalNormal);
                Bitmap icS1 = handleSet.getIcon(resources, handleSet.scaleDownDiagonalNormal);

                int halfBW = ic1.getWidth() / 2;
                int halfBH = ic1.getHeight() / 2;

                drawRotatedBitmap(canvas, ic1, pointsH[1].x - halfBW, pointsH[1].y - halfBH, null, handleSet.pointerCount, pointsH[1].x, pointsH[1].y);
                drawRotatedBitmap(canvas, icY1, pointsH[2].x - halfBW, pointsH[2].y - halfBH, null, handleSet.pointerCount, pointsH[2].x, pointsH[2].y);
                drawRotatedBitmap(canvas, icX1, pointsH[3].x - halfBW, pointsH[3].y - halfBH, null, handleSet.pointerCount, pointsH[3].x, pointsH[3].y);
                drawRotatedBitmap(canvas, icS1, pointsH[4].x - halfBW, pointsH[4].y - halfBH, null, handleSet.pointerCount, pointsH[4].x, pointsH[4].y);
            }


            if (cropSettings.hitHandle >= 5 && cropSettings.hitHandle <= 8 || handleSet.dragging) {
                Bitmap Small1 = handleSet.getIcon(resources, handleSet.scaleUpDiagonalSmall);
                Bitmap SmallY1 = handleSet.getIcon(resources, handleSet.scaleVerticalSmall);
                Bitmap SmallX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalSmall);
                Bitmap Small1S = handleSet.getIcon(resources, handleSet.scaleDownDiagonalSmall);

                int halfHW1 = Small1.getWidth() / 2;
                int halfHH1 = Small1.getHeight() / 2;

                if ((handleSet.touchOffset.x - handleSet.lastTouch.x)  > minDeltaX) {
                    drawRotatedBitmap(canvas, Small1, pointsH[5].x - halfHW1, pointsH[5].y - halfHH1, null, handleSet.pointerCount, pointsH[5].x, pointsH[5].y);
                    drawRotatedBitmap(canvas, SmallX1, pointsH[7].x - halfHW1, pointsH[7].y - halfHH1, null, handleSet.pointerCount, pointsH[7].x, pointsH[7].y);
                }

                if ((handleSet.touchOffset.y - handleSet.lastTouch.y)  > minDeltaX) {
                    drawRotatedBitmap(canvas, SmallY1, pointsH[6].x - halfHW1, pointsH[6].y - halfHH1, null, handleSet.pointerCount, pointsH[6].x, pointsH[6].y);
                    drawRotatedBitmap(canvas, Small1S, pointsH[8].x - halfHW1, pointsH[8].y - halfHH1, null, handleSet.pointerCount, pointsH[8].x, pointsH[8].y);
                }
            } else {

                Bitmap Small1 = handleSet.getIcon(resources, handleSet.scaleNormalSmall);
                Bitmap SmallY1 = handleSet.getIcon(resources, handleSet.scaleVerticalNormalSmall);
                Bitmap SmallX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalNormalSmall);
                Bitmap Small1S = handleSet.getIcon(resources, handleSet.scaleDownDiagonalNormalSmall);

                int halfHW1 = Small1.getWidth() / 2;
                int halfHH1 = Small1.getHeight() / 2;

                if ((handleSet.touchOffset.x - handleSet.lastTouch.x)  > minDeltaX) {
                    drawRotatedBitmap(canvas, Small1, pointsH[5].x - halfHW1, pointsH[5].y - halfHH1, null, handleSet.pointerCount, pointsH[5].x, pointsH[5].y);
                    drawRotatedBitmap(canvas, SmallX1, pointsH[7].x - halfHW1, pointsH[7].y - halfHH1, null, handleSet.pointerCount, pointsH[7].x, pointsH[7].y);
                }
                if ((handleSet.touchOffset.y - handleSet.lastTouch.y)  > minDeltaX) {
                    drawRotatedBitmap(canvas, SmallY1, pointsH[6].x - halfHW1, pointsH[6].y - halfHH1, null, handleSet.pointerCount, pointsH[6].x, pointsH[6].y);
                    drawRotatedBitmap(canvas, Small1S, pointsH[8].x - halfHW1, pointsH[8].y - halfHH1, null, handleSet.pointerCount, pointsH[8].x, pointsH[8].y);
                }
            }
        }
    }

    // draws the bitmap rotated by angle around (cx, cy)
    public void drawRotatedBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint, int angle, float cx, float cy) {
        // Angle 0 draws at the given top-left (x,y) without making a copy; paint is never used,
        // and null is passed on both paths.
        if(angle == 0) {
            canvas.drawBitmap(bitmap, x, y, null);
        } else {
            Bitmap bmp = null;
            if (angle != 0 && bitmap != null) {
                // The copy turns about its own centre, and Bitmap.createBitmap enlarges it to fit
                // the rotated bounds, so it is centred on (cx,cy) and x, y are ignored. Example: a
                // 40-pixel icon at 45 degrees becomes about 57 pixels wide.
                Matrix mtx = new Matrix();
                mtx.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

                try {
                    bmp = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            mtx, true);

                } catch (OutOfMemoryError e) {
                    bmp = null;
                }
            }
            if (bmp == null || bmp.isRecycled()) {
                bmp = bitmap;
            }
            canvas.drawBitmap(bmp, (int)(cx - bmp.getWidth()/2), (int)(cy - bmp.getHeight()/2), null);
            // Only the temporary copy is recycled; the cached source bitmap stays usable for later
            // draws.
            if (!bmp.equals(bitmap)) {
                bmp.recycle();
            }
        }
    }

    /**
     * Top-level overlay drawing that dispatches on cropSettings.mode and returns false. Order:
     * optional clip, mode drawing, caret, restore, then the error marker outside the clip.
     */
    public boolean drawEditor(Canvas canvas, PageSurfaceView surfaceView) {
        // docType 3 calls resetScroll(0) before each draw; the method in this class is empty.
        if(docType == 3){
            resetScroll(0);
        }

        // Non-null only after a clip has been pushed, and used solely to decide whether to
        // restore.
        Rect gardeVioPressedRect = null;

        // With clipping on, the mode drawing and the caret are limited to the clip rectangle from
        // the last update. The earlier canvas state is saved and restored before the error
        // marker.
        if (cropSettings.clipEnabled) {
            gardeVioPressedRect = canvas.getClipBounds();
            canvas.save();
            canvas.clipRect(cropSettings.clipStart.x, cropSettings.clipStart.y, cropSettings.clipEnd.x, cropSettings.clipEnd.y);
        }

        Resources resources = context.getResources();

        switch (cropSettings.mode) {
            case 1:
                // Mode-1 handles are skipped while anchors are set.
                if (!hidden && (anchorY == null || anchorX == null || (anchorCount <= 0))) {
                    drawHandles(canvas, resources, surfaceView);
                }
                break;

            case 2:
                if (!hidden) {
                    drawCropHandles(canvas, resources);
                }
                break;

            // text marking
            case 3:
                if (!hidden) {

                    Paint paint = new Paint();
                    // Fill colour: light yellow while a search is running, otherwise blue, with a
                    // stronger alpha once the knobs are hidden.
                    if (((FindReplaceImpl)FindReplace.getInstance()).searching) {
                        paint.setARGB(0x4D, 0xFF, 0xDC, 0x7F);
                    } else if (cropState.visible) {
                        paint.setARGB(0x4D, 0x00, 0x8F, 0xE1);
                    } else {
                        paint.setARGB(0x7F, 0x00, 0x8F, 0xE1);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    for (int i = 0; i < cropState.markCount; i++)
                    {
                        canvas.drawRect(cropState.indices[i * 4], cropState.indices[i * 4 +1 ], cropState.indices[i * 4 + 2], cropState.indices[i * 4 + 3 ], paint);
                    }

                    if(!cropState.visible) {
                        break;
                    }

                    Bitmap startTop;
                    Bitmap endBottom;
                    // Holding either knob shows both knobs pressed.
                    if (cropSettings.hitHandle == 1  || cropSettings.hitHandle == 2) {
                        startTop = IconCacheManager.getInstance().getIcon(resources, cropState.startTopPressed);
                        endBottom = IconCacheManager.getInstance().getIcon(resources, cropState.endBottomPressed);
                    } else {
                        startTop = IconCacheManager.getInstance().getIcon(resources, cropState.startTopNormal);
                        endBottom = IconCacheManager.getInstance().getIcon(resources, cropState.endBottomNormal);
                    }
                    canvas.drawBitmap(startTop, cropState.cropRect.left, cropState.cropRect.top, null);
                    canvas.drawBitmap(endBottom, cropState.imageRect.left, cropState.imageRect.top, null);
                }
                break;

            case 4:
                if (!hidden) {
                    drawLineHandles(canvas, resources);
                }
                break;

            case 5:
                if (!hidden) {
                    drawShapeHandles(canvas, resources);
                }
                break;

            // Pen mode draws even while hidden is set.
            case 6: { // pen
                Point[] pointsH = handleSet.handlePoints;

                Paint paintFill = new Paint();
                paintFill.setStyle(Paint.Style.FILL);
                if (cropSettings.objectType == 5) {
                    paintFill.setARGB(64, 119, 181, 240);
                } else {
                    paintFill.setARGB(48, 119, 181, 240);
                }
                Path pathhandle = new Path();
                pathhandle.setFillType(Path.FillType.WINDING);
                pathhandle.moveTo(pointsH[1].x, pointsH[1].y);
                pathhandle.lineTo(pointsH[2].x, pointsH[2].y);
                pathhandle.lineTo(pointsH[3].x, pointsH[3].y);
                pathhandle.lineTo(pointsH[4].x, pointsH[4].y);
                pathhandle.lineTo(pointsH[1].x, pointsH[1].y);
                pathhandle.close();
                canvas.drawPath(pathhandle, paintFill);

                Paint paint = new Paint();
                paint.setColor(context.getResources().getColor(ColorRes.draw_rect_angle_textmark_reverse_color));
                paint.setStrokeWidth(1);
                canvas.drawLine(pointsH[1].x, pointsH[1].y, pointsH[2].x, pointsH[2].y, paint);
                canvas.drawLine(pointsH[3].x, pointsH[3].y, pointsH[4].x, pointsH[4].y, paint);
                paint.setStrokeWidth(1);
                canvas.drawLine(pointsH[2].x, pointsH[2].y, pointsH[3].x, pointsH[3].y, paint);
                canvas.drawLine(pointsH[4].x, pointsH[4].y, pointsH[1].x, pointsH[1].y, paint);

                if (handleSet.touchCount != 0) {
                    paint.setColor(context.getResources().getColor(ColorRes.rect_rotation_disable_color));
                    paint.setStrokeWidth(1);
                    canvas.drawLine(pointsH[5].x, pointsH[5].y, pointsH[9].x, pointsH[9].y, paint);
                }

                // Outside docType 5, viewing with no pen type selected shows only the fill,
                // outline and stem.
                if (docType != 5 && isNotEditing() && EvInterface.getInterface().IGetPenType() <= 0) {
                    break;
                }

                final int halfBW = handleSet.dragStart.x / 2;
                final int halfBH = handleSet.dragStart.y / 2;
                final Bitmap ic1 = handleSet.getIcon(resources, handleSet.scaleUpDiagonalPressed);
                final Bitmap icY1 = handleSet.getIcon(resources, handleSet.scaleVerticalPressed);
                final Bitmap icX1 = handleSet.getIcon(resources, handleSet.scaleHorizontalPressed);
                final Bitmap icS1 = handleSet.getIcon(resources, handleSet.scaleDownDiagonalPressed);

                int hit = cropSettings.hitHandle;
                // The corner icon set swaps while a corner is held or the body is dragged.
                if ((hit < 1 || hit > 4) && !handleSet.dragging) {
                    drawRotatedBitmap(canvas, icY1, pointsH[1].x - halfBW, pointsH[1].y - halfBH, null, handleSet.pointerCount, pointsH[1].x, pointsH[1].y);
                    drawRotatedBitmap(canvas, ic1, pointsH[2].x - halfBW, pointsH[2].y - halfBH, null, handleSet.pointerCount, pointsH[2].x, pointsH[2].y);
                    drawRotatedBitmap(canvas, icY1, pointsH[3].x - halfBW, pointsH[3].y - halfBH, null, handleSet.pointerCount, pointsH[3].x, pointsH[3].y);
                    drawRotatedBitmap(canvas, ic1, pointsH[4].x - halfBW, pointsH[4].y - halfBH, null, handleSet.pointerCount, pointsH[4].x, pointsH[4].y);
                } else {
                    drawRotatedBitmap(canvas, icS1, pointsH[1].x - halfBW, pointsH[1].y - halfBH, null, handleSet.pointerCount, pointsH[1].x, pointsH[1].y);
                    drawRotatedBitmap(canvas, icX1, pointsH[2].x - halfBW, pointsH[2].y - halfBH, null, handleSet.pointerCount, pointsH[2].x, pointsH[2].y);
                    drawRotatedBitmap(canvas, icS1, pointsH[3].x - halfBW, pointsH[3].y - halfBH, null, handleSet.pointerCount, pointsH[3].x, pointsH[3].y);
                    drawRotatedBitmap(canvas, icX1, pointsH[4].x - halfBW, pointsH[4].y - halfBH, null, handleSet.pointerCount, pointsH[4].x, pointsH[4].y);
                }

                final Bitmap icUD = handleSet.getIcon(resources, handleSet.scaleUpDiagonal);
                final Bitmap icDD = handleSet.getIcon(resources, handleSet.scaleDownDiagonal);
                final Bitmap icV = handleSet.getIcon(resources, handleSet.scaleVertical);
                final Bitmap icH = handleSet.getIcon(resources, handleSet.scaleHorizontal);

                final int H_BW = icUD.getWidth() / 2;
                final int H_BH = icUD.getHeight() / 2;
                int minDelta = DisplayUtil.dpToPxInt(context, 25.5f);

                // docType 5 shows no edge handles in pen mode.
                if (docType != 5) {
                    int sideHit = cropSettings.hitHandle;
                    if ((sideHit < 5 || sideHit > 8) && !handleSet.dragging) {
                        if (handleSet.touchOffset.x - handleSet.lastTouch.x > minDelta) {
                            drawRotatedBitmap(canvas, icUD, pointsH[5].x - H_BW, pointsH[5].y - H_BH, null, handleSet.pointerCount, pointsH[5].x, pointsH[5].y);
                            drawRotatedBitmap(canvas, icUD, pointsH[7].x - H_BW, pointsH[7].y - H_BH, null, handleSet.pointerCount, pointsH[7].x, pointsH[7].y);
                        }
                        if (handleSet.touchOffset.y - handleSet.lastTouch.y > minDelta) {
                            drawRotatedBitmap(canvas, icDD, pointsH[6].x - H_BW, pointsH[6].y - H_BH, null, handleSet.pointerCount, pointsH[6].x, pointsH[6].y);
                            drawRotatedBitmap(canvas, icDD, pointsH[8].x - H_BW, pointsH[8].y - H_BH, null, handleSet.pointerCount, pointsH[8].x, pointsH[8].y);
                        }
                    } else {
                        if (handleSet.touchOffset.x - handleSet.lastTouch.x > minDelta) {
                            drawRotatedBitmap(canvas, icV, pointsH[5].x - H_BW, pointsH[5].y - H_BH, null, handleSet.pointerCount, pointsH[5].x, pointsH[5].y);
                            drawRotatedBitmap(canvas, icV, pointsH[7].x - H_BW, pointsH[7].y - H_BH, null, handleSet.pointerCount, pointsH[7].x, pointsH[7].y);
                        }
                        if (handleSet.touchOffset.y - handleSet.lastTouch.y > minDelta) {
                            drawRotatedBitmap(canvas, icH, pointsH[6].x - H_BW, pointsH[6].y - H_BH, null, handleSet.pointerCount, pointsH[6].x, pointsH[6].y);
                            drawRotatedBitmap(canvas, icH, pointsH[8].x - H_BW, pointsH[8].y - H_BH, null, handleSet.pointerCount, pointsH[8].x, pointsH[8].y);
                        }
                    }
                }

                if (handleSet.touchCount != 0) {
                    if (cropSettings.hitHandle == 9) {
                        canvas.drawBitmap(handleSet.getIcon(resources, handleSet.rotationPressed), pointsH[9].x - halfBW, pointsH[9].y - halfBH, null);
                    } else {
                        canvas.drawBitmap(handleSet.getIcon(resources, handleSet.rotation), pointsH[9].x - halfBW, pointsH[9].y - halfBH, null);
                    }
                }

                drawSmartGuides(canvas);

                if (handleSet.lastPointer > 0) {
                    Bitmap iconNomal = handleSet.getIcon(resources, handleSet.resourceIdsAlt);
                    Bitmap iconPress = handleSet.getIcon(resources, handleSet.resourceIdsPressed);
                    int aHalfW = iconNomal.getWidth() / 2;
                    int aHalfH = iconNomal.getHeight() / 2;
                    for (int i = 0; i < handleSet.lastPointer; i++) {
                        // Pressed here covers 10 to 20 inclusive, the same range as the other
                        // adjust-handle paths.
                        if (cropSettings.hitHandle >= 10 && cropSettings.hitHandle <= 20) {
                            canvas.drawBitmap(iconPress, handleSet.handleAnchors[i].x - aHalfW, handleSet.handleAnchors[i].y - aHalfH, null);
                        } else {
                            canvas.drawBitmap(iconNomal, handleSet.handleAnchors[i].x - aHalfW, handleSet.handleAnchors[i].y - aHalfH, null);
                        }
                    }
                }
                break;
            }

            case 7:
                // Mode 7 draws each entry's unrotated frame and corner icons, turned by
                // handleSet.pointerCount rather than by the entry's own angle.
                for (int i = 0; i < pointInfo.size; i++) {
                    Point startPoint;
                    Point endPoint;
                    final int objectType = pointInfo.points[i].nObjectType;
                    if (pointInfo.index == 1 || pointInfo.index == 2) {
                        startPoint =  pointInfo.points[i].ptEditingStart;
                        endPoint = pointInfo.points[i].ptEditingEnd;
                    } else {
                        startPoint = pointInfo.points[i].startPoint;
                        endPoint = pointInfo.points[i].endPoint;
                    }


                    PointF leftTop		= new PointF(startPoint.x, startPoint.y);
                    PointF rightTop	= new PointF(endPoint.x, startPoint.y);
                    PointF rightBottom	= new PointF(endPoint.x, endPoint.y);
                    PointF leftBottom	= new PointF(startPoint.x, endPoint.y);

                    Paint paintFill = new Paint();
                    paintFill.setStyle(Paint.Style.FILL);

                    if (objectType == 5) {
                        paintFill.setARGB(64, 119, 181, 240);
                    } else {
                        paintFill.setARGB(48, 119, 181, 240);
                    }
                    Path pathhandle = new Path();
                    pathhandle.setFillType(Path.FillType.WINDING);
                    pathhandle.moveTo(leftTop.x, leftTop.y);
                    pathhandle.lineTo(rightTop.x , rightTop.y);
                    pathhandle.lineTo(rightBottom.x , rightBottom.y);
                    pathhandle.lineTo(leftBottom.x , leftBottom.y);
                    pathhandle.lineTo(leftTop.x, leftTop.y);
                    pathhandle.close();
                    canvas.drawPath(pathhandle, paintFill);

                    Paint paint = new Paint();
                    paint.setColor(context.getResources().getColor(ColorRes.draw_rect_angle_textmark_reverse_color));
                    paint.setStrokeWidth(1);
                    canvas.drawLine(leftTop.x, leftTop.y, rightTop.x, rightTop.y, paint);
                    canvas.drawLine(rightBottom.x, rightBottom.y, leftBottom.x, leftBottom.y, paint);
                    canvas.drawLine(rightTop.x, rightTop.y, rightBottom.x, rightBottom.y, paint);
                    canvas.drawLine(leftBottom.x, leftBottom.y, leftTop.x, leftTop.y, paint);

                    final Point btnSize = handleSet.dragStart;
                    final int halfBW = btnSize.x / 2;
                    final int halfBH = btnSize.y / 2;
                    final Bitmap ic2 = handleSet.getIcon(resources, handleSet.scaleUpDiagonalPressed);
                    final Bitmap icY1 = handleSet.getIcon(resources, handleSet.scaleVerticalPressed);
                    drawRotatedBitmap(canvas, icY1, leftTop.x - halfBW,    leftTop.y - halfBH, null, handleSet.pointerCount, leftTop.x, leftTop.y);
                    drawRotatedBitmap(canvas, ic2, rightTop.x - halfBW,    rightTop.y - halfBH, null, handleSet.pointerCount, rightTop.x, rightTop.y);
                    drawRotatedBitmap(canvas, icY1, rightBottom.x - halfBW, rightBottom.y - halfBH, null, handleSet.pointerCount, rightBottom.x, rightBottom.y);
                    drawRotatedBitmap(canvas, ic2, leftBottom.x - halfBW,  leftBottom.y - halfBH, null, handleSet.pointerCount, leftBottom.x, leftBottom.y);
                }
                break;

            default:
                // polygon annotation points
                if (cropSettings.objectType == 112) {
                    Paint pathPaint = new Paint();

                    float dpi = DisplayUtil.dpToPx(context, 1f);

                    pathPaint.setColor(context.getResources().getColor(ColorRes.draw_rect_angle_color));
                    pathPaint.setStrokeWidth(3 * dpi);

                    short[] indices = cropState.indices;
                    int nCnt = pointCount*2;
                    // The polygon points are read into cropState.indices again on every frame,
                    // pointCount*2 shorts at a time.
                    EvInterface.getInterface().IGetPolygonAnnotInfo(indices, nCnt);

                    Bitmap normalIcon = getImages().loadBitmap(resources, getImages().scaleNormal);
                    Bitmap pressedIcon = getImages().loadBitmap(resources, getImages().scalePressed);
                    for (int i = 0; i < pointCount; i++) {
                        int startX = indices[i*2];
                        int startY = indices[(i*2)+1];

                        canvas.drawBitmap(normalIcon, startX-(guideState.handleSize/2), startY-(guideState.handleSize/2), null);
                        // The held point (hitHandle minus 1) gets the pressed icon drawn on top of
                        // the normal one.
                        if (cropSettings.hitHandle-1==i) {
                            canvas.drawBitmap(pressedIcon, startX-(guideState.handleSize/2), startY-(guideState.handleSize/2), null);
                        }
                    }
                }
                break;
        }

        // The caret appears only while the view has focus and editing is on; its knob shows
        // pressed for hitHandle 1 or 2.
        if (caretShown && view.hasFocus() && !isNotEditing()) {
            Paint paint = new Paint();
            paint.setARGB(0xFF, 0x59, 0x98, 0xCF);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(layout.bounds, paint);

            if(cropSettings.hitHandle == 1 || cropSettings.hitHandle == 2){
                Bitmap ic = IconCacheManager.getInstance().getIcon(resources, layout.pressedState);
                canvas.drawBitmap(ic, layout.margin.left, layout.margin.top, null);
            } else {
                Bitmap ic = IconCacheManager.getInstance().getIcon(resources, layout.normalState);
                canvas.drawBitmap(ic, layout.margin.left, layout.margin.top, null);
            }
        }

        if(gardeVioPressedRect != null) {
            canvas.restore();
        }

        // error
        if (errorRect != null && !isNotEditing() && errorCount > 0) {
            // errorRect[2] and [3] are written here from the icon size; the icon is drawn 2 pixels
            // above errorRect's top.
            Bitmap errorHandle;
            if (errorPressed) {
                errorHandle = IconCacheManager.getInstance().getIcon(resources, FunctionIconCache.FunctionIcon.FUNCTION_ERROR_MORE_PRESSED);
            } else {
                errorHandle = IconCacheManager.getInstance().getIcon(resources, FunctionIconCache.FunctionIcon.FUNCTION_ERROR_MORE_NORMAL);
            }
            int left = errorRect[0];
            int top = errorRect[1];
            errorRect[2] = left + errorHandle.getWidth();
            errorRect[3] = top + errorHandle.getHeight();
            canvas.drawBitmap(errorHandle, left, top - 2, null);
        }

        return false;
    }

    /**
     * Draws pressedHandle dashed guide lines in modes 2 and 4 or for type 16, and turns off
     * partial redraw on the view whenever it draws them; it returns early while handleSet does not
     * exist yet.
     */
    public void drawSmartGuides(Canvas canvas) {
        if(handleSet == null)
            return;

        if(!isDrawable())
            return;

        if ( (cropSettings.mode == 2 || cropSettings.mode == 4 || cropSettings.objectType == 16) && handleSet.pressedHandle > 0) {

            Paint pathPaint = new Paint();

            pathPaint.setPathEffect(new DashPathEffect(new float[] {5, 2}, 1));
            pathPaint.setARGB(0xff, 208, 138, 120);
            pathPaint.setStyle(Paint.Style.FILL);
            pathPaint.setStrokeWidth(3);
            pathPaint.setAntiAlias(true);

            for (int i = 0; i < handleSet.pressedHandle; i++) {
                canvas.drawLine(handleSet.startPoints[i].x, handleSet.startPoints[i].y, handleSet.currentPoints[i].x, handleSet.currentPoints[i].y, pathPaint);
            }

            view.partialDisabled = true;
        }
    }

    public EditorMode getActionMode() {
        return view.getActionMode();
    }

    /**
     * Returns the union of all entries' start-end boxes in modes 5 and 7, taking each start as the
     * top left; the result stays empty in other modes or with no entries. Example: (10,10)-(50,40)
     * and (30,5)-(80,20) give (10,5)-(80,40).
     */
    public Rect getMultiBounds(){

        Rect groupRect = new Rect(0,0,0,0);

        if (cropSettings.mode == 5 || cropSettings.mode == 7) {

            for (int i=0;i < pointInfo.size;i++) {

                if(i == 0) {
                    groupRect.set(pointInfo.points[i].startPoint.x, pointInfo.points[i].startPoint.y, pointInfo.points[i].endPoint.x, pointInfo.points[i].endPoint.y);
                } else {
                    if(pointInfo.points[i].startPoint.x < groupRect.left){
                        groupRect.left = pointInfo.points[i].startPoint.x;
                    }

                    if(pointInfo.points[i].startPoint.y < groupRect.top){
                        groupRect.top = pointInfo.points[i].startPoint.y;
                    }

                    if(pointInfo.points[i].endPoint.x > groupRect.right){
                        groupRect.right = pointInfo.points[i].endPoint.x;
                    }

                    if(pointInfo.points[i].endPoint.y > groupRect.bottom){
                        groupRect.bottom = pointInfo.points[i].endPoint.y;
                    }

                }
            }
        }

        return groupRect;
    }

    /**
     * Maps a touch to a zone around the frame centre for types 17 and 18 and returns 0 otherwise.
     * Sizes are multiplied by scale, and compact displays use smaller zones. Type 18 has six zones
     * (5, 6, 1 above and 2, 3, 4 below) when the document's textShapeType is 6, otherwise four
     * quadrants; zones are tested in order and the first match wins.
     */
    public int getHitHandle(int x, int y)
    {
        final double scale = DisplayUtil.dpToPx(context, 1f) / context.getResources().getDisplayMetrics().density;
        // top is the frame centre, not its top edge.
        Point top = new Point((handleSet.lastTouch.x + handleSet.touchOffset.x) / 2, (handleSet.lastTouch.y + handleSet.touchOffset.y) / 2);

        if(DisplayUtil.isCompactDisplay(context)) {
            if (cropSettings.objectType == 17) {
                int half = (int) (scale * 40.0);
                Rect rect = new Rect(top.x - half, top.y - half, top.x + half, top.y + half);
                if (rect.contains(x, y)) {
                    return 1;
                }
            } else if (cropSettings.objectType == 18) {

                if (view.getDocInfo().textShapeType == 6) {
                    int wide = (int) (120.0 * scale);
                    int tall = (int) (scale * 80.0);
                    int narrow = (int) (scale * 40.0);

                    Rect rect = new Rect(top.x - wide, top.y - tall, top.x - narrow, top.y);
                    if (rect.contains(x, y)) {
                        return 5;
                    }

                    rect.set(top.x - narrow, top.y - tall, top.x + narrow, top.y);
                    if (rect.contains(x, y)) {
                        return 6;
                    }

                    rect.set(top.x + narrow, top.y - tall, top.x + wide, top.y);
                    if (rect.contains(x, y)) {
                        return 1;
                    }

                    rect.set(top.x - wide, top.y, top.x - narrow, top.y + tall);
                    if (rect.contains(x, y)) {
                        return 2;
                    }

                    rect.set(top.x - narrow, top.y, top.x + narrow, top.y + tall);
                    if (rect.contains(x, y)) {
                        return 3;
                    }

                    rect.set(narrow + top.x, top.y, top.x + wide, tall + top.y);
                    if (rect.contains(x, y)) {
                        return 4;
                    }
                } else {
                    int size = (int) (scale * 80.0);
                    if (new Rect(top.x - size, top.y - size, top.x, top.y).contains(x, y)) {
                        return 5;
                    }

                    if (new Rect(top.x, top.y - size, top.x + size, top.y).contains(x, y)) {
                        return 6;
                    }

                    if (new Rect(top.x - size, top.y, top.x, top.y + size).contains(x, y)) {
                        return 1;
                    }

                    if (new Rect(top.x, top.y, top.x + size, size + top.y).contains(x, y)) {
                        return 2;
                    }
                }
            }
        } else {

            if (cropSettings.objectType == 17) {
                int halfW = (int) (100.0 * scale);
                int halfH = (int) (scale * 80.0);
                Rect rect = new Rect(top.x - halfW, top.y - halfH, top.x + halfW, top.y + halfH);
                if(rect.contains(x, y)) {
                    return 1;
                }
            } else if (cropSettings.objectType == 18) {

                if(view.getDocInfo().textShapeType == 6) {
                    int wide = (int) (240.0 * scale);
                    int tall = (int) (120.0 * scale);
                    int gap = (int) (scale * 80.0);

                    // The six non-compact zones leave gaps between narrow and gap, so at scale 1 a
                    // touch 60 pixels left of centre matches no zone and returns 0.
                    Rect rect = new Rect(top.x - wide, top.y - tall, top.x - gap, top.y);
                    if (rect.contains(x, y)) {
                        return 5;
                    }

                    int narrow = (int) (scale * 40.0);
                    rect.set(top.x - narrow, top.y - tall, top.x + narrow, top.y);
                    if (rect.contains(x, y)) {
                        return 6;
                    }

                    rect.set(top.x + gap, top.y - tall, top.x + wide, top.y);
                    if (rect.contains(x, y)) {
                        return 1;
                    }

                    int deep = (int) (scale * 160.0);
                    rect.set(top.x - wide, top.y, top.x - gap, top.y + deep);
                    if (rect.contains(x, y)) {
                        return 2;
                    }

                    rect.set(top.x - narrow, top.y, top.x + narrow, top.y + deep);
                    if (rect.contains(x, y)) {
                        return 3;
                    }

                    rect.set(gap + top.x, top.y, top.x + wide, deep + top.y);
                    if (rect.contains(x, y)) {
                        return 4;
                    }
                } else {
                    int wide = (int) (scale * 160.0);
                    int tall = (int) (scale * 120.0);

                    if (new Rect(top.x - wide, top.y - tall, top.x, top.y).contains(x, y)) {
                        return 5;
                    }

                    if (new Rect(top.x, top.y - tall, top.x + wide, top.y).contains(x, y)) {
                        return 6;
                    }

                    // The lower quadrants use wide as their height too, so they are deeper than
                    // the upper ones.
                    if (new Rect(top.x - wide, top.y, top.x, top.y + wide).contains(x, y)) {
                        return 1;
                    }

                    if (new Rect(top.x, top.y, top.x + wide, wide + top.y).contains(x, y)) {
                        return 2;
                    }
                }
            }
        }

        return 0;
    }

    // -1 when the selected objects have different angles
    public int getRotationAngle() {
        // Mode 2 returns the frame angle, mode 4 the line angle, and mode 5 the shared angle of
        // all entries, starting from points[0], so at least one entry must exist; other modes
        // return 0. Example: {30,30} gives 30 and {30,45} gives -1.
        if (cropSettings.mode == 2) {
            return handleSet.pointerCount;
        }
        if (cropSettings.mode == 4) {
            return guideState.rotateAngle;
        }
        if (cropSettings.mode == 5) {
            int angle = pointInfo.points[0].nRotateAngle;
            for (int i = 1; i < pointInfo.size; i++) {
                if (angle != pointInfo.points[i].nRotateAngle) {
                    return -1;
                }
            }
            return angle;
        }
        return 0;
    }

    /**
     * Creates the icon holder on first call and reuses it afterwards.
     */
    public ObjectImages getImages() {
        if (images == null) {
            images = new ObjectImages();
        }
        return images;
    }

    /**
     * Asks the engine for sheet scroll info and returns each header size plus one: [0] from
     * nRowHdrSize is compared with x, and [1] from nColHdrSize with y, as drawHandles' limits.
     */
    public int[] getScrollOffsets() {
        int[] offset = new int[2];
        final EV.SHEET_SCROLLINFO_EDITOR pr = EvInterface.getInterface().EV().getSheetScrollInfo();
        EvInterface.getInterface().IGetSheetScrollInfo_Editor(pr);
        offset[0] = pr.nRowHdrSize + 1;
        offset[1] = pr.nColHdrSize + 1;

        return offset;
    }

    /**
     * For types 1, 2, 11 and 12, true when (x,y) lies in the mode-1 range; Rect.contains is false
     * when the start is not above and left of the end.
     */
    public boolean isHitLineRect(int x, int y) {
        if (cropSettings.objectType == 1 || cropSettings.objectType == 2 || cropSettings.objectType == 11 ||
            cropSettings.objectType == 12) {
            Rect rect = new Rect( objectState.rangeStart.x, objectState.rangeStart.y, objectState.rangeEnd.x, objectState.rangeEnd.y);
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    // stroke width of a frame edge for the given rotation angle
    public static int getHandleThickness(int angle, boolean verticalEdge) {
        // Returns 2 for a horizontal edge strictly within 15 degrees of 0 or 180, and for a
        // vertical edge strictly within 15 of 90 or 270; every other case, including exact
        // multiples of 90, returns 1. Example: angle 10 gives 2 horizontal and 1 vertical, and 80
        // gives 1 horizontal and 2 vertical.
        if ((angle > 345 && angle < 360) ||
                (angle > 0 && angle <  15) ||
                (angle > 165 && angle < 180) ||
                (angle > 180 && angle < 195)) {
            return verticalEdge ? 1 : 2;
        } else if (((angle > 75 && angle < 90) ||
                (angle > 90 && angle < 105) ||
                (angle > 255 && angle < 270) ||
                (angle > 270 && angle < 285)) && verticalEdge) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Returns true in this class; drawSmartGuides and drawCropHandles check it before drawing
     * guides.
     */
    public boolean isDrawable() {
        return true;
    }

    /**
     * Maps an object type, masked to 12 bits, to an overlay mode: 1 range handles, 2 frame, 3 text
     * marking, 4 line, 6 pen, 9 a mode with no drawing case here, and 0 none. Modes 5 and 7 come
     * only from multi-selection in updateObjectPoints. Example: 0x1002 masks to 2 and gives 1.
     */
    public final int getObjectCategory(int objType) {
        objType &= 0xfff;

        switch(objType) {
            case 32:
            case 48:
            case 64:
            case 80:
            case 1:
            case 2:
            case 11:
            case 12:
                return 1;

            case 96:
            case 144:
            case 196:
            case 512:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
                return 2;

            case 128:
            case 9:
                return 4;

            case 3:
            case 20:
                return 3;

            case 19:
                return 6;

            case 768:
            case 769:
            case 770:
                return 9;

            default:
                return 0;
        }
    }

    /**
     * Empty in this class; drawEditor calls resetScroll for docType 3.
     */
    public void drawOverlay(Canvas c) {}
    public void drawBackground(Canvas c) {}
    public void resetScroll(int value) {}
}
