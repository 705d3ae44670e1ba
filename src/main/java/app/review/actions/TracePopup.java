/*
 * Shows a focusable popup for a tracked change near a document point and routes its four buttons.
 * show inflates a fresh content view on each call, fills in the change text, and places a
 * fixed-size window inside the document view, offset by that view's position on screen. Apply and
 * cancel open a TraceChoiceDialog listing accept or reject options. Prev and next step through
 * changes with TrackChangesController and call showTraceMemo(false) on the panel. Every button
 * handler casts listener to WordTracePanel, so the listener passed in must be one or a
 * ClassCastException follows.
 */
package app.review.actions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;

import app.docview.ui.ViewerFragment;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import editor.review.TrackChangesController;

public class TracePopup implements View.OnClickListener {

    public ViewerFragment			host					= null;
    public Activity				activity				= null;

    public PopupWindow				popup					= null;
    public LinearLayout			content					= null;
    public TextView				traceText				= null;

    public ImageButton				applyButton				= null;
    public ImageButton				cancelButton			= null;

    public ImageButton				prevButton				= null;
    public ImageButton				nextButton				= null;

    public int							anchorX					= 0;
    public int							anchorY					= 0;

    public TracePopupListener		listener				= null;

    public TracePopup(ViewerFragment _act, TracePopupListener _listener)
    {

        host = _act;
        activity = host.getActivity();

        EvInterface.getInterface();
        listener = _listener;
    }

    public boolean show(String text, int x, int y, int type, int rectWidth){
        content = (LinearLayout)View.inflate(activity, LayoutIds.frame_dialog_trace, null);
        popup = new PopupWindow(content);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background drawable, even one without a bitmap, is what lets a PopupWindow react to
        // touches outside it.
        popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
        // setup actions
        applyButton = (ImageButton)content.findViewById(IdRes.trace_apply_btn);
        cancelButton = (ImageButton)content.findViewById(IdRes.trace_cancel_btn);

        prevButton = (ImageButton)content.findViewById(IdRes.trace_prev_btn);
        nextButton = (ImageButton)content.findViewById(IdRes.trace_next_btn);

        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        traceText = (TextView)content.findViewById(IdRes.dialog_trace_text);
        traceText.setText(text);

        anchorX = x;
        anchorY = y;
        Point p = new Point();
        RelativeLayout docViewLayout = (RelativeLayout)activity.findViewById(IdRes.docViewLayout);
        // The clamp below uses the same dimensions later given to setWidth and setHeight, so the
        // whole window fits the computed bounds.
        int maxWidth = (int)activity.getResources().getDimension(DimenRes.dialog_memo_width);
        int maxHeight = (int)activity.getResources().getDimension(DimenRes.dialog_memo_height);

        // The point is kept inside the document view. With a maximum width of 300 and a right edge
        // of 1000, an anchor x of 800 becomes 700. The same rule applies to y using the height and
        // bottom edge.
        p.x = anchorX;
        if (p.x+maxWidth > docViewLayout.getRight())
            p.x = docViewLayout.getRight()-maxWidth;

        p.y = anchorY;
        if (p.y+maxHeight > docViewLayout.getBottom())
            p.y = docViewLayout.getBottom()-maxHeight;

        // After the edge clamps, both coordinates are raised to at least 10, so an anchor x of 5
        // gives 10.
        if (p.x < 10)
            p.x = 10;


        if (p.y < 10)
            p.y = 10;


        // A window that exactly touches the right edge moves 10 further left, so in the example
        // above x ends at 690.
        if (p.x+maxWidth == docViewLayout.getRight())
        {
            p.x-=10;
        }

        int[] location = new int[2];
        LinearLayout mainLayout = (LinearLayout)activity.findViewById(IdRes.mainLayout);
        RelativeLayout relativeLayout = (RelativeLayout)activity.findViewById(IdRes.docViewLayout);
        // The clamped point is relative to the document view, so the view's screen location is
        // added before showAtLocation places the window with NO_GRAVITY.
        relativeLayout.getLocationOnScreen(location);


        popup.setWidth((int)activity.getResources().getDimension(DimenRes.dialog_memo_width));
        popup.setHeight((int)activity.getResources().getDimension(DimenRes.dialog_memo_height));
        popup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, p.x+location[0], p.y+location[1]);

        return true;
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == IdRes.trace_apply_btn)
        {
            // The apply and cancel branches differ only in the string array resource loaded into
            // the panel's menuItems and passed to the dialog.
            WordTracePanel panel = (WordTracePanel)listener;
            panel.hideContent();
            panel.menuItems = panel.activity.getResources().getStringArray(DrawableRes.word_trace_apply_list);
            TraceChoiceDialog dialog = new TraceChoiceDialog(panel.host, StringRes.word_trace_title, panel.menuItems);
            dialog.show();
        }
        else if(v.getId() == IdRes.trace_cancel_btn)
        {
            WordTracePanel panel = (WordTracePanel)listener;
            panel.hideContent();
            panel.menuItems = panel.activity.getResources().getStringArray(DrawableRes.word_trace_cancel_list);
            TraceChoiceDialog dialog = new TraceChoiceDialog(panel.host, StringRes.word_trace_title, panel.menuItems);
            dialog.show();
        }
        else if(v.getId() == IdRes.trace_prev_btn)
        {
            WordTracePanel panel = (WordTracePanel)listener;
            panel.hideContent();
            // NONE.PREV resolves to the static PREV constant of ChangeNavigation, so this requests
            // no change action with PREV navigation; the next branch likewise passes NEXT.
            TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.NONE, TrackChangesController.ChangeNavigation.NONE.PREV);
            panel.showTraceMemo(false);
        }
        else if(v.getId() == IdRes.trace_next_btn)
        {
            WordTracePanel panel = (WordTracePanel)listener;
            panel.hideContent();
            TrackChangesController.getInstance().applyChangeAction(TrackChangesController.ChangeAction.NONE, TrackChangesController.ChangeNavigation.NONE.NEXT);
            panel.showTraceMemo(false);
        }
    }

    public interface TracePopupListener
    {
        void onDismiss();
    }
}
