/*
 * Turns touch gestures during a slide show into pointer drawing, pen strokes sent to the
 * EvInterface engine, page navigation, hyperlink jumps and playback of videos embedded in a slide.
 * The constructor attaches a SlideGestureDetector as the touch listener of one view, and the
 * detector calls back into the listener methods here. viewMode picks the behaviour: 2 feeds the
 * PointerDrawView, 4 and 6 draw pen strokes, and 1, 7 and 9 handle flings and taps. touchState
 * links the callbacks: 0 is idle, 1 is a press in progress, 2 follows a horizontal fling and 3
 * follows a double tap. The video overlay views are looked up from the activity the first time a
 * tap lands on a video, and videoState tracks them.
 */
package app.slide.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.database.AppFeatures;
import app.database.ListableFile;
import app.editor.DocumentEditor;
import app.res.IdRes;
import app.res.StringRes;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import office.viewer.AppState;
import ui.keyboard.DisplayUtil;

public class SlideShowGestureHandler implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE {
    public boolean useMasterView = false;
    public SlideGestureDetector gestureDetector = null;
    public SlideShowCallback callback = null;
    public View primaryView = null;
    public View secondaryView = null;
    public PointerDrawView pointerView = null;
    /**
     * Read here but never assigned in this class; it decides which of the branches below handle
     * each gesture.
     */
    public int viewMode = 0;
    /**
     * 0 idle, 1 press in progress, 2 after a horizontal fling, 3 after a double tap; onTouchDown
     * starts a press only from 0 or 2.
     */
    public int touchState = 0;
    /**
     * Reused buffers for batched pen points; onScroll fills at most 99 entries, because batches of
     * 100 or more samples are cut down to the current point.
     */
    public int[] historyX = new int[256];
    public int[] historyY = new int[256];
    public int[] historyTime = new int[256];
    public int[] historyPenType = new int[256];
    public RelativeLayout videoLayout = null;
    public ImageView videoButton = null;
    /**
     * Path of the last tapped video; it survives stopVideo, so tapping the same video again keeps
     * it and tapping a different one replaces it.
     */
    public String videoPath = null;
    public VideoView videoView = null;
    // 0: hidden, 1: play button shown, 2: playing
    public int videoState = 0;
    /**
     * Decides whether a path is a network URL and whether the current page may be advanced by a
     * click.
     */
    public SlideEffectHelper videoPolicy = new SlideEffectHelper();
    public boolean videoLoop = false;
    /**
     * Never set in this class; when it is set in mode 4, the next touch down clears it and drops a
     * press that was left in state 1.
     */
    public boolean penPending = false;
    /**
     * True from the pen down sent in onTouchDown until the matching pen up in onTouchUp.
     */
    public boolean penDown = false;
    public SlideShowActivity activity;
    /**
     * Taken once at construction and used for every engine call below.
     */
    public EvInterface evInterface = EvInterface.getInterface();

    /**
     * onAdvance moves forward after a leftward fling or an unconsumed tap.
     */
    public interface SlideShowCallback {
        void onAdvance();
    }

    /**
     * The activity is cast to SlideShowActivity, so it must be one. Only one view receives
     * touches: the primary view when useMasterView is set, the secondary view otherwise.
     */
    public SlideShowGestureHandler(Activity activity, SlideShowCallback callback, View primaryView, View secondaryView, PointerDrawView pointerView, boolean useMasterView) {
        this.gestureDetector = new SlideGestureDetector(activity, this, false);
        this.activity = (SlideShowActivity) activity;
        this.callback = callback;
        this.useMasterView = useMasterView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        if (useMasterView) {
            this.primaryView.setOnTouchListener(this.gestureDetector);
        } else {
            this.secondaryView.setOnTouchListener(this.gestureDetector);
        }
        this.pointerView = pointerView;
    }

    /**
     * Ends a press started in onTouchDown: the nav buttons come back and the stroke is closed with
     * HID action 2. State 2 survives so the tap that follows a fling does not advance the slide
     * again.
     */
    @Override
    public boolean onTouchUp(MotionEvent motionEvent) {
        UiUtils.logDebug("SlideShowGestureProc", "onTouchUp");
        if (this.touchState == 1) {
            if (this.viewMode == 2) {
                this.activity.setNavButtonsEnabled(true);
                this.pointerView.handlePointerEvent(motionEvent);
            } else if (this.viewMode == 4 || this.viewMode == 6) {
                this.activity.setNavButtonsEnabled(true);
                sendHidAction(2, (int) motionEvent.getX(), (int) motionEvent.getY(), (int) motionEvent.getEventTime(), DisplayUtil.getPenType(motionEvent, -1));
                this.penDown = false;
            }
        }
        // States 1 and 3 return to idle here.
        if (this.touchState != 2) {
            this.touchState = 0;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        UiUtils.logDebug("SlideShowGestureProc", "onTouchMove");
        // Moves only count during a press that onTouchDown started.
        if (this.touchState != 1) {
            return true;
        }
        if (this.viewMode != 2) {
            if (this.viewMode == 4) {
                // Mode 4 batches points: with 1 to 99 historical samples, all of them go to the
                // engine in one call; with none or with 100 or more, only the current point is
                // sent. Example: 5 samples send 5 points, taken from the history alone.
                int historySize = moveEvent.getHistorySize();
                if (historySize <= 0 || historySize >= 100) {
                    if (historySize == 0) {
                        this.historyX[0] = (int) moveEvent.getX();
                        this.historyY[0] = (int) moveEvent.getY();
                        this.historyTime[0] = (int) moveEvent.getEventTime();
                        this.historyPenType[0] = DisplayUtil.getPenType(moveEvent, -1);
                        setPenPosition(this.historyX, this.historyY, this.historyTime, this.historyPenType, 1);
                    } else {
                        this.historyX[0] = (int) moveEvent.getX();
                        this.historyY[0] = (int) moveEvent.getY();
                        this.historyTime[0] = (int) moveEvent.getEventTime();
                        this.historyPenType[0] = DisplayUtil.getPenType(moveEvent, -1);
                        setPenPosition(this.historyX, this.historyY, this.historyTime, this.historyPenType, 1);
                    }
                } else {
                    for (int index = 0; index < historySize; index++) {
                        this.historyX[index] = (int) moveEvent.getHistoricalX(index);
                        this.historyY[index] = (int) moveEvent.getHistoricalY(index);
                        this.historyTime[index] = (int) moveEvent.getHistoricalEventTime(index);
                        this.historyPenType[index] = DisplayUtil.getPenType(moveEvent, index);
                    }
                    setPenPosition(this.historyX, this.historyY, this.historyTime, this.historyPenType, historySize);
                }
            } else if (this.viewMode == 6) {
                // Mode 6 sends each move as HID action 1 with only the current point.
                sendHidAction(1, (int) moveEvent.getX(), (int) moveEvent.getY(), (int) moveEvent.getEventTime(), DisplayUtil.getPenType(moveEvent, -1));
            }
        } else {
            this.pointerView.handlePointerEvent(moveEvent);
        }
        return true;
    }

    @Override
    public boolean onTouchDown(MotionEvent motionEvent) {
        UiUtils.logDebug("SlideShowGestureProc", "onTouchDown");
        // A pending pen in mode 4 cancels a press left in state 1, so this touch can start a new
        // one.
        if (this.penPending && this.viewMode == 4) {
            this.penPending = false;
            if (this.touchState == 1) {
                this.touchState = 0;
            }
        }
        // Presses in progress (1) or after a double tap (3) ignore further touch downs.
        if (this.touchState != 0 && this.touchState != 2) {
            return true;
        }
        this.touchState = 1;
        if (this.viewMode == 2) {
            this.activity.setNavButtonsEnabled(false);
            this.pointerView.handlePointerEvent(motionEvent);
        } else if (this.viewMode == 4 || this.viewMode == 6) {
            // Switches the engine's pen mode to match the tool: with a stylus, pen type 2 becomes
            // mode 1 and 5 becomes 4; with a finger, pen type 1 becomes 2 and 4 becomes 5. Other
            // pen types are left alone.
            int penType = this.evInterface.IGetPenType();
            if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                if (penType != 2) {
                    if (penType == 5) {
                        this.evInterface.ISetPenMode(4, true);
                    }
                } else {
                    this.evInterface.ISetPenMode(1, true);
                }
            } else if (penType != 1) {
                if (penType == 4) {
                    this.evInterface.ISetPenMode(5, true);
                }
            } else {
                this.evInterface.ISetPenMode(2, true);
            }
            this.activity.setNavButtonsEnabled(false);
            // Any running slide effect is stopped before the stroke opens with HID action 0.
            this.evInterface.IStopSlideEffect();
            sendHidAction(0, (int) motionEvent.getX(), (int) motionEvent.getY(), (int) motionEvent.getEventTime(), DisplayUtil.getPenType(motionEvent, -1));
            this.penDown = true;
        }
        return true;
    }

    /**
     * The fourth engine argument is always 0; the activity's pen buttons are refreshed after each
     * action.
     */
    public final void sendHidAction(int action, int x, int y, int time, int penType) {
        this.evInterface.IHIDAction(action, x, y, 0, time, penType);
        this.activity.updatePenButtons();
    }

    public final void setPenPosition(int[] xs, int[] ys, int[] times, int[] penTypes, int count) {
        this.evInterface.ISetPenPosition(xs, ys, times, penTypes, count);
    }

    /**
     * Hides the video overlay and returns videoState to 0. Only local videos use the VideoView, so
     * only those are stopped and get their completion listener removed. videoLayout and
     * videoButton must already have been looked up by a tap.
     */
    public void stopVideo() {
        if (!this.videoPolicy.isNetworkUrl(this.videoPath)) {
            VideoView videoView = this.videoView;
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                this.videoView.stopPlayback();
            }
            this.videoView.setOnCompletionListener(null);
            this.videoView.setVisibility(View.GONE);
        }
        this.videoLayout.setVisibility(View.GONE);
        this.videoButton.setVisibility(View.GONE);
        this.videoState = 0;
    }

    /**
     * State 3 blocks onTouchDown from starting a press until onTouchUp resets it to 0.
     */
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        UiUtils.logDebug("SlideShowGestureProc", "onDoubleTap");
        this.touchState = 3;
        return false;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent motionEvent) {
        UiUtils.logDebug("SlideShowGestureProc", "onDoubleTapConfirmed");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        UiUtils.logDebug("SlideShowGestureProc", "onFling");
        // Modes 1 and 9 navigate, mode 7 switches the activity to slide mode 1, and other modes
        // ignore flings.
        if (this.viewMode != 1) {
            if (this.viewMode == 7) {
                this.activity.setSlideMode(1, true);
                return true;
            } else if (this.viewMode != 9) {
                return true;
            }
        }
        // Flings that are mostly vertical do nothing. Example: velocityX 800 and velocityY 200 is
        // horizontal and positive, so it goes to the previous page when click advance is allowed.
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
        } else {
            // State 2 makes the next onSingleTapConfirmed skip its handling and only reset to
            // idle, so one swipe moves one page.
            this.touchState = 2;
            if (this.videoView != null) {
                stopVideo();
            }
            if (this.videoPolicy.isAdvClick(this.evInterface.IGetConfig().nCurPage)) {
                // A rightward fling (positive vx) goes back and a leftward one goes forward, but
                // only when the current page allows advancing by click.
                if (velocityX > 0.0f) {
                    this.activity.goPrevPage();
                } else {
                    this.callback.onAdvance();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        UiUtils.logDebug("SlideShowGestureProc", "onSingleTapConfirmed");
        // Taps right after a fling are ignored here and just reset the state at the end.
        if (this.touchState != 2) {
            // Mode 7 switches to slide mode 1, modes other than 1 and 9 do nothing, and both reset
            // to idle.
            if (this.viewMode != 1) {
                if (this.viewMode == 7) {
                    this.activity.setSlideMode(1, true);
                    this.touchState = 0;
                    return false;
                }
                if (this.viewMode != 9) {
                    this.touchState = 0;
                    return false;
                }
            }
            // Hyperlinks at the tap point come first. A URL is opened with ACTION_VIEW, and a
            // missing handler is only logged; link types 5 to 9 jump to the first, last, next or
            // previous page, or to nPageNum.
            EV.HYPER_LINK_EDITOR linkInfo = this.evInterface.IGetHyperLinkInfo(true, (int) motionEvent.getX(), (int) motionEvent.getY());
            AppFeatures.onHyperlinkChecked();
            boolean linkHandled = false;
            if (linkInfo != null && linkInfo.bUse && !TextUtils.isEmpty(linkInfo.szHyperLink)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkInfo.szHyperLink));
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
                linkHandled = true;
            } else if (linkInfo != null && linkInfo.bUse) {
                switch (linkInfo.nLinkType) {
                    case 5:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.FIRST, 0);
                        linkHandled = true;
                        break;
                    case 6:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.LAST, 0);
                        linkHandled = true;
                        break;
                    case 7:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.NEXT, 0);
                        linkHandled = true;
                        break;
                    case 8:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.PREV, 0);
                        linkHandled = true;
                        break;
                    case 9:
                        DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, linkInfo.nPageNum);
                        linkHandled = true;
                        break;
                    default:
                        break;
                }
            }
            // A handled link returns without changing touchState.
            if (linkHandled) {
                return false;
            }
            // Filled by the engine with the tapped video's bounds, which size and place the
            // overlay below.
            Rect rect = new Rect();
            boolean tapConsumed = true;
            String tappedVideoPath = null;
            if (this.callback != null) {
                AppFeatures.onVideoLookup();
                SlideShowActivity slideShowActivity = this.activity;
                // The engine is asked for a video only when a callback exists and the slide mode
                // is neither 2 nor 4.
                if (!(slideShowActivity.slideMode == 2 || slideShowActivity.slideMode == 4)) {
                    tappedVideoPath = slideShowActivity.engine.IGetSlideShowVideoInfo((int) motionEvent.getX(), (int) motionEvent.getY(), rect, false);
                }
            }
            if (!TextUtils.isEmpty(tappedVideoPath)) {
                boolean videoFound = true;
                // A local video file must exist. If it does not, a toast appears, whose text
                // depends on whether AppState has file IO, and the tap counts as consumed without
                // playing anything.
                if (!this.videoPolicy.isNetworkUrl(tappedVideoPath)) {
                    ListableFile listableFile = new ListableFile(tappedVideoPath);
                    if (!listableFile.exists()) {
                        int messageId;
                        ToastManager toastManager = ToastManager.instance;
                        AppState appState = AppState.getInstance();
                        if (appState.hasFileIo()) {
                            messageId = StringRes.string_not_support_playing_video;
                        } else {
                            messageId = StringRes.string_video_cannot_find_file;
                        }
                        toastManager.showResource(this.activity, messageId);
                        videoFound = false;
                    }
                }
                if (videoFound) {
                    // A different video stops the current one before its path is replaced.
                    if (!tappedVideoPath.equals(this.videoPath)) {
                        if (this.videoView != null) {
                            stopVideo();
                        }
                        this.videoPath = tappedVideoPath;
                    }
                    this.videoLoop = this.evInterface.IGetSlideShowVideoInfo().bLoop;
                    // videoState runs 0 to 1 to 2: the first tap places the overlay over the rect
                    // and shows the play button; the second starts playback; later taps on a local
                    // video pause or resume it.
                    if (this.videoState == 0) {
                        // With file IO the tap only shows a toast, and videoState stays 0.
                        if (AppState.getInstance().hasFileIo()) {
                            SlideShowActivity slideShowActivity = this.activity;
                            ToastManager.instance.showText(slideShowActivity, slideShowActivity.getString(StringRes.string_not_support_playing_video));
                        } else {
                            // A local video still showing is stopped before the overlay views are
                            // looked up again.
                            if (!this.videoPolicy.isNetworkUrl(this.videoPath) && this.videoView != null) {
                                stopVideo();
                            }
                            this.videoLayout = (RelativeLayout) this.activity.findViewById(IdRes.videoframelayout);
                            this.videoButton = (ImageView) this.activity.findViewById(IdRes.slide_video_btn);
                            this.videoView = (VideoView) this.activity.findViewById(IdRes.videoview);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoLayout.getLayoutParams();
                            layoutParams.width = rect.width();
                            layoutParams.height = rect.height();
                            this.videoLayout.setX((float) rect.left);
                            this.videoLayout.setY((float) rect.top);
                            this.videoLayout.setBackgroundColor(Color.TRANSPARENT);
                            this.videoLayout.requestLayout();
                            this.videoLayout.setVisibility(View.VISIBLE);
                            this.videoButton.setVisibility(View.VISIBLE);
                            this.videoState = 1;
                        }
                    } else if (this.videoState != 1) {
                        // In state 2, a local video that cannot pause is stopped instead of
                        // toggled.
                        if (this.videoState == 2 && !this.videoPolicy.isNetworkUrl(this.videoPath)) {
                            if (this.videoView.isPlaying() && this.videoView.canPause()) {
                                this.videoView.pause();
                            } else if (!this.videoView.canPause()) {
                                stopVideo();
                            } else {
                                this.videoView.start();
                            }
                        } else {
                            // The tap was not used by the video, so it falls through to stopping
                            // the video and advancing.
                            tapConsumed = false;
                        }
                    } else {
                        // Network videos go to an external player, and the state returns to 0
                        // because nothing plays in the overlay.
                        this.videoButton.setVisibility(View.INVISIBLE);
                        if (this.videoPolicy.isNetworkUrl(this.videoPath)) {
                            this.videoState = 0;
                            Intent playerIntent = new Intent("android.intent.action.VIEW");
                            playerIntent.setDataAndType(Uri.parse(this.videoPath), "video/*");
                            // The player is started only if some activity can handle the intent;
                            // otherwise a toast is shown.
                            if (this.activity.getPackageManager().queryIntentActivities(playerIntent, 0).size() > 0) {
                                this.activity.startActivity(playerIntent);
                            } else {
                                ToastManager.instance.showResource(this.activity, StringRes.toastpopup_cannot_video_import);
                            }
                        } else {
                            this.videoView = (VideoView) this.activity.findViewById(IdRes.videoview);
                            this.videoView.setVideoPath(this.videoPath);
                            // The listener receives this handler and the path it was started with.
                            this.videoView.setOnCompletionListener(new VideoCompletionListener(this, this.videoPath));
                            ViewGroup.LayoutParams videoParams = this.videoView.getLayoutParams();
                            videoParams.width = rect.width();
                            videoParams.height = rect.height();
                            // The overlay turns black behind a playing video; it stays transparent
                            // while only the play button shows.
                            this.videoLayout.setBackgroundColor(Color.BLACK);
                            this.videoLayout.requestLayout();
                            this.videoView.setVisibility(View.VISIBLE);
                            this.videoView.start();
                            this.videoState = 2;
                        }
                    }
                }
            } else {
                tapConsumed = false;
            }
            // A tap used by the video returns here without advancing.
            if (tapConsumed) {
                return false;
            }
            // An unconsumed tap stops any video and advances when the current page allows a click
            // to advance it.
            if (this.videoView != null) {
                stopVideo();
            }
            if (this.videoPolicy.isAdvClick(this.evInterface.IGetConfig().nCurPage)) {
                this.callback.onAdvance();
            }
        }
        // Every path that reaches the end, including a tap right after a fling, goes back to idle.
        this.touchState = 0;
        return false;
    }
}
