/*
 * Manages one PopupWindow tied to an anchor view. The caller sets contentView, and popupWidth when
 * position 2 is used, then calls showAt to size, measure, place and show it. showAt returns
 * silently when contentView is null. The popup can be dismissed by a touch outside it, caught by
 * the interceptor, or by scheduleDismiss, which posts to dismissHandler. OnPositionedListener
 * receives the final coordinates, but only for position 0.
 */
package app.editor.findreplace;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import ui.keyboard.DisplayUtil;

public class PopupHelper 
{
    public final PopupWindow popupWindow;
    public final View anchorView;
    public int popupWidth;
    public View contentView; 
    
    public PopupHelper(final View anchorView) 
    {
        this.anchorView = anchorView;
        // The popup uses the anchor's context, so it belongs to the same window and theme as the
        // anchor.
        this.popupWindow = new PopupWindow(anchorView.getContext());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE reaches this interceptor only because showAt makes the popup
                // outside-touchable; such a touch dismisses the popup and is consumed.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                	popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, so
     * scheduleDismiss can be called from any thread and the dismissal still runs there. The
     * message contents are ignored, and any exception thrown by dismiss is caught and dropped.
     */
    public Handler dismissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
              try {
                  if(popupWindow != null && popupWindow.isShowing()) {
                	  popupWindow.dismiss();
                  }
              } catch (Exception e) {
            	  
              }
        }
    };
	
	public interface OnPositionedListener {
		void onPositioned(int x, int y);
	}
	
	/**
	 * Called without a null check when showAt runs with position 0, so it has to be set before
	 * that call.
	 */
	public OnPositionedListener listener;
    
    public void scheduleDismiss() {
        dismissHandler.sendEmptyMessage(0);
    }
    
    public boolean isPopupShowing(){
    	return popupWindow.isShowing();
    }
    
	/**
	 * Position 2 uses the fixed popupWidth and every other value wraps its content, but only 0 and
	 * 2 actually show the popup; other values configure it and return.
	 */
	public void showAt(int position, int x, int y)
	{
		if (contentView == null || popupWindow == null) 
			return;
		
		// initialize
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setContentView(contentView);
		
		// set size
		if( position == 2 )
		{
			popupWindow.setWidth(popupWidth);
		}
		else
		{
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// set focus
		popupWindow.setTouchable(true);
		// The popup is not focusable, so keyboard focus stays in the anchor's window while the
		// popup is visible.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		
		// measure content
		if( position == 2 )
		{			
			contentView.setLayoutParams(new ViewGroup.LayoutParams(popupWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
			contentView.measure(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		// keep the popup below the top edge of the anchor's visible area
		Rect rect = new Rect();
		// The anchor's visible area is in screen coordinates, as showAtLocation expects. Example:
		// with a top of 200 and y of 150, y becomes 200 plus dpToPx(10), so the popup starts just
		// inside the visible area.
		anchorView.getGlobalVisibleRect(rect);
		
		int topY = rect.top;
		if( y < topY )
		{
			y = topY + DisplayUtil.dpToPx(this.anchorView.getContext(), 10.0f);
		}
		
		// only positions 0 and 2 are shown; position 0 also notifies the listener
		switch (position)
		{
		case 0:
			try{
				// showAtLocation throws BadTokenException when the anchor's window cannot host a
				// popup; it is caught here, and the listener is then skipped because it comes
				// after the throwing call.
				popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, x, y);
				listener.onPositioned(x, y);
			}catch(WindowManager.BadTokenException e){
			}
			break;
			
		case 2:
			try{
				popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, x, y);
			}catch(WindowManager.BadTokenException e){
				return;
			}
			break;
		}
	}
}
