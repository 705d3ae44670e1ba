/*
 * Presents tracked changes for review: showTrace() builds the apply, delete, next and previous
 * buttons once, attaches them to the activity's text content panel, and fills in
 * TrackChangesController's current change, in that panel on phones and in a TracePopup at the
 * caret on tablets. bindTraceData() maps the change type to a subtitle label and returns false
 * when no change exists, and updateTrace() uses that result to hide a visible panel. Apply and
 * delete open DeleteMenuPopup menus wired to the accept and reject callback objects, and key
 * events on the panel move focus onto the apply button.
 */
package app.review.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.panel.TextContentPanel;

import app.docview.ui.ViewerFragment;
import app.editor.overlay2.CaretRect;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.review.popup.DeleteMenuPopup;
import app.review.popup.ShownDeleteEnableListener;
import editor.review.TrackChangesController;
import ui.keyboard.DisplayUtil;

public class WordTracePanel implements KeyEventListenerHolder.OnKeyEventListener, TracePopup.TracePopupListener
{
    /**
     * Inflated once in showTrace(); its "TrackingButton" tag is how isTraceShown() detects that
     * the buttons are attached to the panel.
     */
    public View buttonView = null;
    public ImageButton applyButton = null;
    public ImageButton deleteButton = null;
    public ImageButton nextButton = null;
    public ImageButton prevButton = null;
    public DeleteMenuPopup applyTrace;
    public DeleteMenuPopup cancelTrace;
    public TextContentPanel contentPanel;
    public View.OnKeyListener keyListener = null;
    /**
     * The tablet popup that showTraceMemo() fills and hideContent() dismisses.
     */
    public TracePopup memoPopup = null;
    public String[] menuItems = null;

    public ViewerFragment host;
    public Activity activity;

    public WordTracePanel(ViewerFragment targetFragment) {
        host = targetFragment;
        activity = targetFragment.getActivity();
        // The panel is looked up in the activity's view tree rather than created here, and its key
        // events are routed to handleKey().
        contentPanel = (TextContentPanel)targetFragment.getActivity().findViewById(IdRes.text_content_view);
        this.keyListener =  new KeyListenerAdapter(host.keyHandler, this);
        contentPanel.setOnKeyListener(keyListener);
        memoPopup = new TracePopup(host, this);
    }

    /**
     * Dismissal of the trace popup needs no action here.
     */
    @Override
    public void onDismiss() {
    }

    /**
     *
     * OnKeyEventListener
     *
     */
    @Override
    public boolean handleKey(View view, int keyCode, KeyEvent keyEvent ) {
        // Down or right on the content panel moves focus to the apply button when it is shown; the
        // key is consumed even when it is not.
        if( keyEvent.getAction() == KeyEvent.ACTION_DOWN && view != null ) {
            if( view.getId() == IdRes.text_content_view ) {
                if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if( null != applyButton && applyButton.isShown() ) {
                        applyButton.requestFocus();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When a change exists, bindTraceData() refreshes the panel in place; only when none is left
     * and the panel is showing does it hide.
     */
    public final void updateTrace() {
        if( !bindTraceData() ) {
            if( isTraceShown() ){
                hideContent();
            }
        }
    }

    /**
     * Hides the panel with its animation and also dismisses the tablet popup if one has been
     * created.
     */
    public void hideContent() {
        contentPanel.startAnimation(contentPanel.hideAnimation);
        if( memoPopup.popup != null ) {
            memoPopup.popup.dismiss();
        }
    }

    public boolean isTraceShown() {
        boolean isTraceShown = false;
        // The panel counts as showing only when the buttons exist, are found under the panel by
        // their tag, and the panel itself is shown.
        if( buttonView == null
                || contentPanel == null
                || contentPanel.findViewWithTag(buttonView.getTag()) == null ) {
            return false;
        }

        isTraceShown = contentPanel.isShown();
        return isTraceShown;
    }

    public void showTrace() {
        // Built only on the first call; later calls reuse the same views, menus and layout
        // listener, so no listeners pile up on the panel.
        if( buttonView == null ) {
            buttonView = activity.getLayoutInflater().inflate(LayoutIds.word_trace_button, null);
            buttonView.setTag("TrackingButton");
            applyButton = (ImageButton)buttonView.findViewById(IdRes.apply_btn);
            deleteButton = (ImageButton)buttonView.findViewById(IdRes.delete_btn);
            nextButton = (ImageButton)buttonView.findViewById(IdRes.next_btn);
            prevButton = (ImageButton)buttonView.findViewById(IdRes.prev_btn);
            nextButton.setOnClickListener(new NextClickListener(this));
            prevButton.setOnClickListener(new PrevClickListener(this));

            // The apply menu gets four labels, its callback and shownCallback objects, and the
            // apply button as anchor; the button opens it through ShownDeleteEnableListener along
            // with the panel's text view.
            applyTrace = new DeleteMenuPopup(activity,
                    StringRes.word_trace_current_apply,
                    StringRes.word_trace_all_apply,
                    StringRes.word_trace_shown_apply,
                    StringRes.word_trace_all_stop_apply);
            applyTrace.callback = new AcceptChangesCallback(this);
            applyTrace.shownCallback = new AcceptAllChangesCallback(this);
            applyTrace.anchorView = applyButton;
            applyButton.setOnClickListener(new ShownDeleteEnableListener(applyTrace, contentPanel.getContentTextView()));

            // Same setup for rejecting, anchored to the delete button.
            cancelTrace = new DeleteMenuPopup(activity,
                    StringRes.word_trace_current_cancle,
                    StringRes.word_trace_all_cancle,
                    StringRes.word_trace_shown_cancle,
                    StringRes.word_trace_all_stop_cancle);
            cancelTrace.callback = new RejectChangesCallback(this);
            cancelTrace.shownCallback = new RejectAllChangesCallback(this);
            cancelTrace.anchorView = deleteButton;
            deleteButton.setOnClickListener(new ShownDeleteEnableListener(cancelTrace, contentPanel.getContentTextView()));

            // Added only with the first build of the buttons, so one ContentLayoutListener
            // observes the panel's layout changes.
            View.OnLayoutChangeListener listener = new ContentLayoutListener(this);
            contentPanel.addOnLayoutChangeListener(listener);
        }

        contentPanel.setTitleResource(StringRes.word_trace_title);
        contentPanel.setButtonView(buttonView);
        
        // On phones, with no current change the call returns with the title and buttons set but
        // the panel not shown; other devices go to the delayed popup.
        if( DisplayUtil.isPhone(activity) ) {
            if( !bindTraceData() ) {
                return;
            }
            if( DisplayUtil.isPhone(activity) ) {
                contentPanel.showPanel();
            }
        } else { 
            showTraceMemo(true);
        }
    }

    /**
     * Fetches the change info with false; null means there is nothing to show, so it returns false
     * without touching the panel.
     */
    public final boolean bindTraceData() {
        TrackChangesController.ChangeInfo change = TrackChangesController.getInstance().getChangeInfo(false);
        if( change == null ) {
            return false;
        }

        contentPanel.setText(change.content);
        contentPanel.setAuthorText(change.author);

        String changedUI = null;

        // NONE, TEXT_INSERT and MEMO_DELETE use the insert label, TEXT_DELETE the delete label
        // and MEMO_INSERT the memo label.
        switch( change.type ) {
        case NONE:
            changedUI = activity.getResources().getString(StringRes.word_trace_text_insert);
            break;
        case TEXT_INSERT:
            changedUI = activity.getResources().getString(StringRes.word_trace_text_insert);
            break;
        case TEXT_DELETE:
            changedUI = activity.getResources().getString(StringRes.word_trace_text_delete);
            break;
        case MEMO_INSERT:
            changedUI = activity.getResources().getString(StringRes.word_trace_memo_insert);
            break;
        case MEMO_DELETE:
            changedUI = activity.getResources().getString(StringRes.word_trace_text_insert);
            break;
        default :
            break;

        }
        // A type outside the listed cases sets no subtitle, but the text and author are still
        // updated and true returned.
        if( changedUI != null ) {
            contentPanel.setSubText(changedUI);
        }

        return true;
    }

    /**
     * Does anything only on tablets and returns silently without a change; the popup text is
     * author, space, label, newline, content, so author "A", label "L" and content "x" give "A
     * L\nx".
     */
    public final void showTraceMemo( boolean isDelay ) {

        if( DisplayUtil.isTablet(activity) == true ) {
            final TrackChangesController.ChangeInfo change = TrackChangesController.getInstance().getChangeInfo(false);
            if( change == null ) {
                return;
            }

            String changedUI = null;

            // Same type-to-label mapping as in bindTraceData().
            switch( change.type ) {
            case NONE:
                changedUI = activity.getResources().getString(StringRes.word_trace_text_insert);
                break;
            case TEXT_INSERT:
                changedUI = activity.getResources().getString(StringRes.word_trace_text_insert);
                break;
            case TEXT_DELETE:
                changedUI = activity.getResources().getString(StringRes.word_trace_text_delete);
                break;
            case MEMO_INSERT:
                changedUI = activity.getResources().getString(StringRes.word_trace_memo_insert);
                break;
            case MEMO_DELETE:
                changedUI = activity.getResources().getString(StringRes.word_trace_text_insert);
                break;
            default :
                break;

            }

            // The delayed path uses this same CaretRect object; the popup goes at its end x and
            // start y with the memo width and height dimensions.
            final CaretRect caret = host.evView.getDocRenderer();
            final String label = changedUI;

            if( !isDelay ) {
                String strContent = change.author + " " + label + "\n" + change.content;
                memoPopup.show(strContent, caret.endPoint.x, caret.startPoint.y,
                        (int)host.getActivity().getResources().getDimension(DimenRes.dialog_memo_width),
                        (int)host.getActivity().getResources().getDimension(DimenRes.dialog_memo_height));
            } else {
                // Shows the popup after a short delay
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(change != null)     {
                            String strContent = change.author + " " + label + "\n" + change.content;
                            memoPopup.show(strContent, caret.endPoint.x, caret.startPoint.y, (int)host.getActivity().getResources().getDimension(DimenRes.dialog_memo_width), (int)host.getActivity().getResources().getDimension(DimenRes.dialog_memo_height));
                        }
                    }
                };
                // The Handler belongs to the calling thread's looper, so the popup is shown on
                // that thread 100 ms later.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    
}
