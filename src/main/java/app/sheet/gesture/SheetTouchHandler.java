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
    public boolean onTouchUp(MotionEvent event2)
    {
        int x = (int)event2.getX();
        int y = (int)event2.getY();
        // The hit test runs before super, so inHitArea reflects the latest touch-up point whatever
        // super does. Coordinates are truncated to int.
        inHitArea = editState.isSelectionHit(x, y);
        
        return super.onTouchUp(event2);
    }
    
    @Override
    public boolean onDown2(MotionEvent event2)
    {
        // Every new down clears the fragment's pending-hit flag before super handles the event.
        if (sheetFragment.hitPending)
        {
            sheetFragment.hitPending = false;
        }
        return super.onDown2(event2);
    }
}
