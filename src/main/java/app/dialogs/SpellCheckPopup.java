/*
 * Shows a scrollable list of up to 15 replacement suggestions for a misspelled word beside that
 * word's box, and replaces the word when a suggestion is tapped. showSuggestions stores the word,
 * the suggestions and the box, then debounces through a Handler so that showTask runs 300 ms after
 * the last call. showTask builds one button per suggestion, sizes the window from the measured
 * list, picks a spot beside, below or above the box inside the anchor's visible area, and shows
 * the popup. Each show restarts a 10 s auto-dismiss DismissRunnable. A tap goes through
 * SuggestionClickListener to replaceWord, which asks EvInterface to replace the stored word.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import app.doc.session.DocumentState;
import app.quavarel.EventHandler;
import ui.keyboard.DisplayUtil;
import app.office.viewer.ColorRes;
import app.office.viewer.DrawableIds;

public class SpellCheckPopup extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE {

    /**
     * Holds at most 15 entries; only indices below count are current.
     */
    public String[] suggestions = new String[15];
    /**
     * The misspelled word that replaceWord asks the engine to replace.
     */
    public String word;

    public EvInterface evInterface = null;
    public Activity activity = null;
    public Handler handler = null;
    /**
     * The anchor's on-screen visible area, used as the bounds the popup is kept inside.
     */
    public Rect visibleRect = new Rect(0, 0, 0, 0);
    /**
     * The word's box, copied from tempRect and clamped to the bounds before placement.
     */
    public Rect popupRect = new Rect(0, 0, 0, 0);
    public View anchorView = null;
    public LinearLayout itemContainer = null;
    public ScrollView scrollView = null;
    public LinearLayout rootLayout = null;
    public Runnable dismissTask = null;
    public Runnable showTask = null;
    /**
     * Number of suggestions copied into suggestions for the current show; clearItems resets it.
     */
    public int count = 0;

    public SpellCheckPopup(Activity activity, DocumentState docState, View anchorView, EventHandler eventHandler) {
        super(activity);

        // Created on the constructing thread, so every delayed show and dismiss task runs on that
        // thread's looper.
        handler = new Handler();

        int docType = docState.docType;
        this.activity = activity;
        evInterface = EvInterface.getInterface();
        setOutsideTouchable(true);
        // Not focusable, so the popup doesn't take key focus away from the document view.
        setFocusable(false);
        this.anchorView = anchorView;
        Context context = anchorView.getContext();
        // The views nest as rootLayout, then scrollView, then itemContainer, which receives one
        // button per suggestion.
        scrollView = new ScrollView(this.activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemContainer = new LinearLayout(this.activity);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        rootLayout = new LinearLayout(this.activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the window closes it; returning false leaves the event
                // unconsumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return false;
                }
                return false;
            }
        });
        scrollView.addView(itemContainer);
        scrollView.setBackgroundResource(DrawableIds.popover_bg);
        setOutsideTouchable(true);
        rootLayout.addView(scrollView);
        setContentView(rootLayout);
        setBackgroundDrawable(null);
    }

    public void replaceWord(String newWord) {
        // Replaces the word stored by the last showSuggestions call, then empties the list and
        // closes through super.dismiss, since the items are already cleared.
        evInterface.IReplaceWrongSpell(this.word, newWord);
        clearItems();
        clearItems();
        super.dismiss();
    }

    public void clearItems() {
        // Zeroing count matters because showTask fills suggestions starting at index count, so a
        // leftover value would skip or cap entries.
        popupRect.bottom = popupRect.top = popupRect.right = popupRect.left = 0;
        this.count = 0;
        itemContainer.removeAllViews();
    }

    public void showSuggestions(Rect rect, String word, String[] suggestions) {
        // With no anchor there is nothing to place the popup against, so the call is ignored.
        if (anchorView == null) {
            return;
        }

        if (activity != null) {
            this.pendingSuggestions = suggestions;
            this.word = word;
            // An open popup is closed at once and its pending tasks are cancelled, so a new word
            // never shows the old list.
            if (isShowing()) {
                if (showTask != null) {
                    handler.removeCallbacks(showTask);
                }
                if (dismissTask != null) {
                    handler.removeCallbacks(dismissTask);
                }
                clearItems();
                super.dismiss();
            }
            // The first call creates showTask; later calls reuse it and only reschedule it.
            if (showTask == null) {

                showTask = new Runnable() {

                    @Override
                    public void run() {
                        // Reads tempRect rather than the method argument, so it uses the box from
                        // the most recent showSuggestions call.
                        clearItems();
                        Rect rect = tempRect;
                        Rect anchorRect = new Rect();
                        Point anchorPos = new Point();
                        popupRect.set(rect);
                        // getGlobalVisibleRect returns false when the anchor isn't visible on
                        // screen, and a fixed 480 by 800 area is used instead.
                        if (anchorView.getGlobalVisibleRect(anchorRect, anchorPos)) {
                            visibleRect.set(anchorRect);
                        } else {
                            visibleRect.set(0, 0, 480, 800);
                        }
                        if (SpellCheckPopup.this.pendingSuggestions != null) {
                            // Copies at most 15 entries; with 20 suggestions the last 5 are
                            // dropped.
                            for (String s : SpellCheckPopup.this.pendingSuggestions) {
                                if (SpellCheckPopup.this.count != 15) {
                                    SpellCheckPopup.this.suggestions[SpellCheckPopup.this.count] = s;
                                    SpellCheckPopup.this.count += 1;
                                }
                            }
                        }
                        // With no suggestions nothing is shown and no dismiss timer is started.
                        if (SpellCheckPopup.this.count != 0) {
                            int row = SpellCheckPopup.this.count;
                            if (row != 0) {
                                Context context = SpellCheckPopup.this.anchorView.getContext();
                                // dp sizes are converted to pixels for the anchor's screen
                                // density: a 137.5 dp minimum width, 0.5 dp dividers and 10 dp
                                // side padding.
                                int width = DisplayUtil.dpToPx(context, 137.5F);
                                int lineHeight = DisplayUtil.dpToPx(context, 0.5F);
                                int paddingW = DisplayUtil.dpToPx(context, 10.0F);
                                for (int i = 0; i < row; i++) {
                                    // A thin divider goes before every button except the first, so
                                    // 3 suggestions give 3 buttons and 2 lines.
                                    if (i > 0) {
                                        View line = new View(context);
                                        line.setBackgroundColor(SpellCheckPopup.this.activity.getResources().getColor(ColorRes.officeview_speel_check_popup_background_color));
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
                                        line.setLayoutParams(layoutParams);
                                        SpellCheckPopup.this.itemContainer.addView(line);
                                    }
                                    String label = SpellCheckPopup.this.suggestions[i];
                                    Button btn = new Button(SpellCheckPopup.this.activity);
                                    // Keeps a reference to each button; the array holds 15,
                                    // matching the suggestion cap.
                                    SpellCheckPopup.this.suggestionViews[i] = btn;
                                    btn.setText(label);
                                    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                                    btn.setEnabled(true);
                                    btn.setBackgroundResource(DrawableIds.cm_dialog_list_bg_selector);
                                    btn.setTextColor(SpellCheckPopup.this.activity.getResources().getColor(ColorRes.panel_list_gray_text_color_default));
                                    btn.setSingleLine();
                                    btn.setPadding(paddingW, 0, paddingW, 0);
                                    btn.setMinimumWidth(width);
                                    int height = DisplayUtil.dpToPx(context, 42.5F);
                                    LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                                    btn.setLayoutParams(buttonParam);
                                    btn.setClickable(true);
                                    btn.setGravity(19);
                                    // Each button gets its own listener, which passes the button's
                                    // text to replaceWord.
                                    btn.setOnClickListener(new SuggestionClickListener(SpellCheckPopup.this));
                                    SpellCheckPopup.this.itemContainer.addView(btn);
                                }
                                // A 0 spec is MeasureSpec.UNSPECIFIED, so the list is measured at
                                // its natural size.
                                SpellCheckPopup.this.itemContainer.measure(0, 0);
                                int containerWidth = SpellCheckPopup.this.itemContainer.getMeasuredWidth();
                                int containerHeight = SpellCheckPopup.this.itemContainer.getMeasuredHeight();
                                // The window is as big as the list plus the scroll view's padding,
                                // so it only scrolls once the height is clamped below.
                                int totalHeight = SpellCheckPopup.this.scrollView.getPaddingTop() + containerHeight + SpellCheckPopup.this.scrollView.getPaddingBottom();
                                int totalWidth = SpellCheckPopup.this.scrollView.getPaddingLeft() + containerWidth + SpellCheckPopup.this.scrollView.getPaddingRight();
                                SpellCheckPopup.this.setHeight(totalHeight);
                                SpellCheckPopup.this.setWidth(totalWidth);
                                Point position = new Point();
                                SpellCheckPopup popup = SpellCheckPopup.this;
                                int boundsWidth = popup.visibleRect.width();
                                int boundsHeight = SpellCheckPopup.this.visibleRect.height();
                                int boundsTop = visibleRect.top;
                                int boundsBottom = visibleRect.bottom;
                                // When the bounds are empty, the position stays at 0,0.
                                if (boundsWidth != 0 || boundsHeight != 0) {
                                    int popupWidth = SpellCheckPopup.this.getWidth();
                                    int popupHeight = SpellCheckPopup.this.getHeight();
                                    // A list taller than the bounds is cut to 2 px less than the
                                    // bounds height and then scrolls.
                                    if (popupHeight > boundsHeight) {
                                        popupHeight = boundsHeight - 2;
                                        SpellCheckPopup.this.setHeight(popupHeight);
                                    }
                                    // Clamps the word box toward the bounds before a side is
                                    // chosen.
                                    if (popupRect.top < boundsTop) {
                                        popupRect.top = boundsTop;
                                    }
                                    if (popupRect.left < 0) {
                                        popupRect.left = 0;
                                    }
                                    if (SpellCheckPopup.this.popupRect.bottom > boundsBottom) {
                                        SpellCheckPopup.this.popupRect.bottom = boundsBottom;
                                    }
                                    if (SpellCheckPopup.this.popupRect.right > boundsWidth) {
                                        SpellCheckPopup.this.popupRect.right = boundsWidth;
                                    }
                                    int rectLeft = SpellCheckPopup.this.popupRect.left;
                                    int rectTop = SpellCheckPopup.this.popupRect.top;
                                    int rectRight = SpellCheckPopup.this.popupRect.right;
                                    int rectBottom = SpellCheckPopup.this.popupRect.bottom;
                                    // Horizontal middle of the word, used to center the popup when
                                    // it goes below or above the word.
                                    int centerX = (rectRight + rectLeft) / 2;
                                    // Right of the word if it fits; if the left side has no room either,
                                    // below or above it; else left of it.
                                    if (rectRight + 10 + popupWidth <= boundsWidth) {
                                        // Placed 10 px right of the word with its top aligned to
                                        // the word, and pushed up if it would run past the bottom
                                        // of the bounds.
                                        rectLeft = rectRight + 10;
                                        rectTop = popupRect.top;
                                        if (rectTop + popupHeight > boundsBottom) {
                                            rectTop = boundsBottom - popupHeight;
                                        }
                                    } else if (rectLeft - 10 - popupWidth < 0) {
                                        // Below the word, centered on it, when the popup fits
                                        // underneath with a 10 px gap.
                                        if (rectBottom + 10 + popupHeight <= boundsBottom) {
                                            rectLeft = centerX - popupWidth / 2;
                                            rectTop = rectBottom + 10;
                                        } else if (rectTop - 10 - popupHeight >= boundsTop) {
                                            rectLeft = centerX - popupWidth / 2;
                                            // Above the word: the top moves up by the 10 px gap
                                            // plus the popup height.
                                            rectTop -= 10;
                                            rectTop -= popupHeight;
                                        } else {
                                            rectLeft = centerX - popupWidth / 2;
                                            // Neither above nor below fits, so the popup is first
                                            // aligned with the bottom of the bounds; disableScroll
                                            // compares how far the word's bottom reaches past that
                                            // top with the distance from the word's top to
                                            // topBoundary, and when the first is larger the top
                                            // becomes topBoundary.
                                            int topBoundary = boundsTop + popupHeight;
                                            rectTop = boundsBottom - popupHeight;
                                            boolean disableScroll = rectBottom - rectTop <= topBoundary - popupRect.top;
                                            if (!disableScroll) {
                                                rectTop = topBoundary;
                                            }
                                        }
                                    } else {
                                        // Example: with a bounds width of 1080, a word spanning
                                        // 700 to 900 and a popup 300 wide, 900 + 10 + 300 = 1210
                                        // exceeds 1080 while 700 - 10 - 300 = 390 is not negative,
                                        // so the popup is placed left of the word at x 390.
                                        rectLeft = rectLeft - 10 - popupWidth;
                                        rectTop = popupRect.top;
                                        if (rectTop + popupHeight > boundsBottom) {
                                            rectTop = boundsBottom - popupHeight;
                                        }
                                    }

                                    // Final horizontal clamp; the left clamp runs last, so a popup
                                    // wider than the bounds starts at 0.
                                    if (rectLeft + popupWidth > boundsWidth) {
                                        rectLeft = boundsWidth - popupWidth;
                                    }
                                    if (rectLeft < 0) {
                                        rectLeft = 0;
                                    }
                                    position.x = rectLeft;
                                    position.y = rectTop;
                                }
                                // Shows the popup at the chosen spot, after which the 10 s
                                // auto-dismiss is started or restarted.
                                showAtLocation(SpellCheckPopup.this.anchorView, 0, position.x, position.y);
                                // The DismissRunnable is created once and reused; removing it
                                // before reposting leaves only the latest show's 10 s countdown
                                // live.
                                if (SpellCheckPopup.this.dismissTask == null) {
                                    SpellCheckPopup.this.dismissTask = new DismissRunnable(SpellCheckPopup.this);
                                    SpellCheckPopup.this.handler.postDelayed(dismissTask, 10000L);
                                } else {
                                    SpellCheckPopup.this.handler.removeCallbacks(dismissTask);
                                    SpellCheckPopup.this.handler.postDelayed(dismissTask, 10000L);
                                }
                            }
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }

                };

                // Delaying the first show by 300 ms lets further calls within that window replace
                // the word and suggestions before anything is drawn.
                handler.postDelayed(showTask, 300L);
            } else {
                // Debounce: cancels the pending show and dismiss and reposts, so calls at 0 ms and
                // 200 ms give a single show at 500 ms using the second call's data.
                handler.removeCallbacks(showTask);
            if (dismissTask != null) {
            handler.removeCallbacks(dismissTask);
        }
            handler.postDelayed(showTask, 300L);
        }
            // The task reads tempRect only when it runs, so setting it after posting still
            // supplies this call's box.
            tempRect.set(rect);
        }
    }

    /**
     * Empties the list before closing, so a closed popup keeps no stale buttons or count.
     */
    @Override
    public void dismiss() {
        clearItems();
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * Word box from the latest showSuggestions call, read by showTask.
     */
    public Rect tempRect = new Rect();
    public View[] suggestionViews = new View[15];
    /**
     * Suggestions from the latest call, copied into suggestions when showTask runs.
     */
    public String[] pendingSuggestions = null;
}
