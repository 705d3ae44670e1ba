/*
 * Builds a small popup that shows a file's last-modified time and the engine's bookmarked page,
 * and jumps to that page when tapped. The constructor fills the views and stores the page and
 * offset. showAtBottom places the popup over the activity content. onTouch moves the editor to the
 * stored page, or only closes the popup when the touch lands outside it.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.database.AppFeatures;
import app.database.ListableFile;
import app.editor.DocumentEditor;

import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;

import com.privenex.office.evengine.EvInterface;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BookmarkPopup extends PopupWindow implements View.OnTouchListener
{
    /**
     * Vertical offset in pixels from the top of the content view, applied when the popup is shown.
     */
    public int yOffset;
    /**
     * Page number read from the engine's bookmark info during construction; onTouch moves to it.
     */
    public int page;
    public Activity activity;

    @SuppressLint("InflateParams")
    public BookmarkPopup(Activity activity, String path, int yOffset, int documentType) {
        super(activity);

        this.activity = activity;
        this.yOffset = yOffset;

        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView        = inflater.inflate(LayoutIds.common_notification_popup, null);
        TextView dateTextView   = (TextView) contentView.findViewById(IdRes.modified_date_text);
        TextView pageTextView   = (TextView) contentView.findViewById(IdRes.page_text);
        TextView titlePageView  = (TextView) contentView.findViewById(IdRes.page_title);

        ListableFile file = new ListableFile(path);
        long now = file.lastModified();

        // The page comes from the engine, not from path; path only supplies the modification date.
        page = EvInterface.getInterface().IBookmarkInfo().nPage;

        // Twelve-hour clock with an AM/PM marker, worded in the default locale.
        String temp = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault()).format(now);
        dateTextView.setText( temp );
        pageTextView.setText( " " + page );
        // document type 3 labels the page as a slide
        if( documentType == 3)
            titlePageView.setText( activity.getString(StringRes.dm_slide) );
        else
            titlePageView.setText( activity.getString(StringRes.dm_view_word_move_hint) );
        contentView.setOnTouchListener(this);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setContentView(contentView);
        setAnimationStyle(StyleRes.AnimationPopup);
        // Lets touches outside the popup reach onTouch as ACTION_OUTSIDE.
        setOutsideTouchable(true);
    }
    
    public void showAtBottom() {
        AppFeatures.Vendor vendor = AppFeatures.vendor;
        // Anchored to the top-right of the activity content and shifted down by yOffset.
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP|Gravity.RIGHT, 0, yOffset);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Any touch inside the popup, including a move or up event, triggers the jump.
        if( event.getAction() != MotionEvent.ACTION_OUTSIDE ) {
            // jump to the bookmarked page
            DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, page);
        }
        dismiss();
        // Returning false leaves the event unconsumed; the popup closes on every touch either way.
        return false;
    }

}
