/*
 * Floating table-edit menu with four edge buttons and a center toggle, shown over a table in the
 * document view. Each edge tap maps to an action code that depends on insertMode. runCellAction
 * turns that code into an ICellEdit call on the TableControllerImpl's evInterface, then resets the
 * view's table guides and closes the menu. The center button flips insertMode, and updateButtons
 * swaps the icons, hides the right and bottom buttons in delete mode, and sets guides to 1 for
 * delete or 0 for insert. Showing or toggling restarts a 3 s auto-dismiss; dismiss cancels it and
 * sets guides back to 0.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import app.office.viewer.DrawableIds;
import app.office.viewer.IdRes;
import app.office.viewer.LayoutIds;

import app.chart2.TableController;
import app.chart2.TableControllerImpl;
import app.docview.ui.ViewerFragment;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;

public class TableMenuPopup extends PopupWindow implements E.EV_CELL_INSERT_DELETE, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE {
    public EvBaseView editView;
    public Context context;
    public ImageButton centerButton;
    public ImageButton rightButton;
    public ImageButton leftButton;
    public ImageButton topButton;
    public ImageButton bottomButton;
    public Activity activity = null;
    /**
     * True means insert actions and false means delete actions; it starts true and flips on each
     * center tap.
     */
    public boolean insertMode = true;
    /**
     * Created on the first scheduleAutoDismiss call and reused, so it can be cancelled by
     * reference.
     */
    public Runnable autoDismissTask = null;
    public TableMenuPopup(ViewerFragment f) {
        super(f.getActivity());
        activity = f.getActivity();
        editView = f.evView;
        setWindowLayoutMode(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater
                = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(LayoutIds.touch_table_menu, null);
        setContentView(popupView);
        this.insertMode = true;
        // Starts with guides at 0, matching insert mode.
        editView.setTableGuides(0);
        centerButton = (ImageButton) popupView.findViewById(IdRes.center);
        centerButton.setOnClickListener(buttonClickListener);
        rightButton = (ImageButton) popupView.findViewById(IdRes.right);
        rightButton.setOnClickListener(buttonClickListener);
        leftButton = (ImageButton) popupView.findViewById(IdRes.left);
        leftButton.setOnClickListener(buttonClickListener);
        topButton = (ImageButton) popupView.findViewById(IdRes.top);
        topButton.setOnClickListener(buttonClickListener);
        // The bottom button is found by IdRes.buttom, the same id the click listener tests.
        bottomButton = (ImageButton) popupView.findViewById(IdRes.buttom);
        bottomButton.setOnClickListener(buttonClickListener);
        setTouchable(true);
        setFocusable(false);
        // Outside touches arrive as ACTION_OUTSIDE, so the listener below can close the menu.
        setOutsideTouchable(true);
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return false;
                }
                return false;
            }
        });
        context = f.getActivity();
        setBackgroundDrawable(null);
    }

    // Actions 21-24 are used in insert mode, 1-4 in delete mode.
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each edge maps by position: top, bottom, left and right give 21, 22, 23 and 24 in
            // insert mode and 1, 2, 3 and 4 in delete mode.
            int viewId = v.getId();
            if (viewId == IdRes.top) {
                int action = 0;
                if (insertMode) {
                    action = 21;
                } else {
                    action = 1;
                }
                runCellAction(action);
            } else if (viewId == IdRes.buttom) {
                int action = 0;
                if (insertMode) {
                    action = 22;
                } else {
                    action = 2;
                }
                runCellAction(action);
            } else if (viewId == IdRes.left) {
                int action = 0;
                if (insertMode) {
                    action = 23;
                } else {
                    action = 3;
                }
                runCellAction(action);
            } else if (viewId == IdRes.right) {
                int action = 0;
                if (insertMode) {
                    action = 24;
                } else {
                    action = 4;
                }
                runCellAction(action);
            } else if (viewId == IdRes.center) {
                // Toggling doesn't close the menu; updateButtons restarts the auto-dismiss
                // instead.
                insertMode = !insertMode;
                updateButtons();
            }
        }

    };

    public void runCellAction(int action) {
        // Delete codes collapse in pairs: 1 and 2 both send ICellEdit(1, 1), and 3 and 4 both send
        // ICellEdit(1, 0), while each insert code sends its own second argument. An unknown code
        // sends nothing but still closes the menu.
        if (action == 1 || action == 2) {
            ((TableControllerImpl) TableController.getInstance()).evInterface.ICellEdit(1, 1);
        } else if (action == 3 || action == 4) {
            ((TableControllerImpl) TableController.getInstance()).evInterface.ICellEdit(1, 0);
        } else if (action == 21) {
            ((TableControllerImpl) TableController.getInstance()).evInterface.ICellEdit(2, 2);
        } else if (action == 22) {
            ((TableControllerImpl) TableController.getInstance()).evInterface.ICellEdit(2, 3);
        } else if (action == 23) {
            ((TableControllerImpl) TableController.getInstance()).evInterface.ICellEdit(2, 0);
        } else if (action == 24) {
            ((TableControllerImpl) TableController.getInstance()).evInterface.ICellEdit(2, 1);
        }
        // After every action, the guides go back to 0 and the menu closes.
        editView.setTableGuides(0);
        dismiss();
    }

    public void scheduleAutoDismiss() {
        // Removing before posting makes each call restart the timer: if the menu is shown at 0 s
        // and toggled at 2 s, it closes at 5 s.
        if (autoDismissTask == null) {
            autoDismissTask = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
            handler.removeCallbacks(autoDismissTask);
            handler.postDelayed(autoDismissTask, 3000);
        } else {
            handler.removeCallbacks(autoDismissTask);
            handler.postDelayed(autoDismissTask, 3000);
        }
    }

    /**
     * Field initializers run before the constructor body, so this Handler exists on the
     * constructing thread's looper before any timer is scheduled.
     */
    public Handler handler = new Handler();

    public void updateButtons() {
        if (insertMode) {
            editView.setTableGuides(0);
            leftButton.setImageResource(DrawableIds.touch_table_insertcolumn_left);
            topButton.setImageResource(DrawableIds.touch_table_insertcolumn_top);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(DrawableIds.touch_table_insertcolumn_right);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setImageResource(DrawableIds.touch_table_insertcolumn_bottom);
            centerButton.setImageResource(DrawableIds.touch_table_center_minus);
        } else {
            // In delete mode only the top and left buttons stay visible and tappable.
            editView.setTableGuides(1);
            leftButton.setImageResource(DrawableIds.touch_table_deletecell_row);
            topButton.setImageResource(DrawableIds.touch_table_deletecell_column);
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setImageResource(DrawableIds.touch_table_deletecell_row);
            bottomButton.setVisibility(View.INVISIBLE);
            bottomButton.setImageResource(DrawableIds.touch_table_deletecell_column);
            centerButton.setImageResource(DrawableIds.touch_table_center_plus);
        }
        // update() applies the changed state to the window if it is showing.
        update();
        scheduleAutoDismiss();
    }

    @Override
    public void dismiss() {
        // Closing always leaves the guides at 0 and cancels any pending auto-dismiss, whichever
        // path closed the menu.
        super.dismiss();
        editView.setTableGuides(0);
        if (autoDismissTask != null) {
            handler.removeCallbacks(autoDismissTask);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Every show starts the 3 s auto-dismiss.
        super.showAtLocation(parent, gravity, x, y);
        scheduleAutoDismiss();
    }

}
