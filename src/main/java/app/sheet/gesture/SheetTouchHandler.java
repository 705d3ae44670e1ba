/*
 * Extends the editing gesture processor for sheets with two hooks that run before the inherited
 * handling. On touch-up, it stores in inHitArea whether the lift point falls on the current
 * selection; on touch-down, it clears the fragment's hitPending flag. The constructor's cast needs
 * the view to be a SheetFragment.
 */
package app.sheet.gesture;

import android.view.MotionEvent;

import app.editor.core.DocumentFragmentBase;
import app.office.drawing.overlay.EditGestureProc;
import app.quavarel.PageSurfaceView;
import app.sheet.cf.SheetFragment;

public class SheetTouchHandler extends EditGestureProc 
{
    public SheetFragment sheetFragment;
    
    public SheetTouchHandler(DocumentFragmentBase sheetView, PageSurfaceView docView)
    {
        super(sheetView, docView);
        sheetFragment = (SheetFragment)sheetView;
    }

    public boolean inHitArea = false;
    
    @Override
    public boolean onTouchUp(MotionEvent event)
    {
        // Coordinates are truncated to whole pixels before the hit test, and inHitArea is
        // refreshed on every touch-up, whatever the base handler then returns.
        int x = (int)event.getX();
        int y = (int)event.getY();
        inHitArea = editState.isSelectionHit(x, y);
        
        return super.onTouchUp(event);
    }
    
    @Override
    public boolean onTouchDown(MotionEvent event)
    {
        if (sheetFragment.hitPending)
        {
            sheetFragment.hitPending = false;
        }
        return super.onTouchDown(event);
    }
}
