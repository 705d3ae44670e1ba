package com.privenex.document.slide;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.documentfile.provider.DocumentFile;

import app.core.BaseApplication;
import app.database.ActivityRegistry;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import ui.keyboard.DisplayUtil;
import app.dialog2.DocumentCommand;
import app.dialog.BaseDialogFragment;
import app.dialog.CustomAlertDialog;
import app.dialog.DialogEvent;
import app.docformat.OfficeFormat;
import app.settings.SettingsStore;
import app.docs.DocTypeManager;
import app.editor.DocumentEditor;
import app.animation.legacy.SlideShowManager;
import app.animation.legacy.SlideShowEngine;
import app.files.recent.RecentFileManager;
import office.viewer.AppState;
import office.viewer.IntentProvider;
import office.viewer.OpenResultListener;
import com.privenex.component.PasswordActivity;
import app.core.res.ColorRes;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringRes;
import app.dialogs.DialogFactory;
import app.doc.session.SaveType;
import app.slide.ui.ExitDialogCancel;
import app.slide.ui.ExitDialogClick;
import app.slide.ui.InkToggleLongClick;
import app.slide.ui.PanelLayoutListener;
import app.slide.ui.PenModeLongClick;
import app.slide.ui.PointerModeLongClick;
import app.slide.ui.ScrollModeLongClick;
import app.slide.ui.SearchKeyListener;
import app.slide.ui.SlideDragNDropAdapter;
import app.slide.ui.SlideListItem;
import app.slide.ui.SlideShowEndTask;
import app.slide.ui.SlideShowGLRenderer;
import app.slide.ui.SlideShowGestureHandler;
import app.slide.ui.ThumbnailTask;
import app.slide.ui.ToolbarLayoutListener;
import app.storage.StoragePaths;
import app.thumbnail.ThumbnailManager;
import app.core.ui.ColorBitmapActivity;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Stack;
import java.util.TimerTask;

/**
 * Implements the engine's draw, view-extension and slide-editor listener interfaces. Many of those
 * callbacks are empty here, because the slide show only reacts to drawing, loading, saving,
 * thumbnail and end notifications.
 */
public class SlideShowActivity extends ColorBitmapActivity implements EvListener.EngineDrawListener, EvListener.EngineViewExtListener, EvListener.PptEditorListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, E.EV_ERROR_CODE {

    /**
     * Set by goPrevPage and goNextPage while one move is being processed, so a second move that
     * arrives during it is dropped rather than queued. It is static, so every instance of this
     * activity shares it.
     */
    public static boolean isTransitioning;
    /**
     * Monitor shared by the page-move methods and changeScreenForSlideShow, so a screen resync
     * with the engine cannot interleave with a page move.
     */
    public static Object lock = new Object();

    public RelativeLayout remoteCtrlRoot;
    public LinearLayout closeLayout;
    /**
     * Offset from the pointer's raw position to the dragged remote-control panel's position.
     * remotePanTouchListener records it on ACTION_DOWN and reuses it on every ACTION_MOVE.
     */
    public float dragOffsetX;
    public float dragOffsetY;

    public RelativeLayout rootLayout = null;

    public EvInterface engine = null;
    public SlideShowGestureHandler mainController = null;
    public SlideShowGestureHandler altController = null;
    /**
     * True while the GL surface shows the slides; only setGlViewMode changes it. onDrawBitmap
     * reads it to pick which view to draw into, and the swipe and key handlers read it together
     * with the engine's waiting state.
     */
    public boolean useGlView = true;
    public SlideShowSurfaceView slideImage = null;
    public SlideShowGLSurfaceView glSlideView = null;
    public PointerDrawView pointerView = null;

    public LinearLayout modeLayout = null;
    public MarkerModeImageView modeImage = null;

    public LinearLayout optionLayout = null;
    public ImageView settingsButton = null;
    public ImageView eraseAllButton = null;
    public ImageView eraserButton = null;

    public SeekBar previewSeekBar = null;
    public SlideDragNDropAdapter thumbnailAdapter = null;
    /**
     * Recently touched seek-bar pages, most recent on top, with no duplicates and at most ten
     * entries; maintained by pushPageHistory.
     */
    public Stack<Integer> pageHistory = null;

    public ImageView nextButton = null;
    public ImageView prevButton = null;
    public ImageView closeButton = null;

    public LinearLayout modeOptionLayout = null;
    public FrameLayout inkFrame = null;
    public ImageView slideModeButton = null;
    public ImageView pointerModeButton = null;
    public ImageView markerModeButton = null;

    public ImageView inkButton = null;
    public ImageView inkOnOffButton = null;

    public LinearLayout pointerOptionLayout = null;
    public MarkerColorImageView markerColor1 = null;
    public MarkerColorImageView markerColor2 = null;
    public MarkerColorImageView markerColor3 = null;
    public MarkerColorImageView markerColor4 = null;
    public MarkerColorImageView markerColor5 = null;

    public PenDrawOptionsView markerOptionView = null;

    public AlertDialog dialog = null;
    /**
     * Current pointer colour. savedPointerColor keeps the last colour picked from a chip, so
     * choosing pointer mode again restores that colour.
     */
    public int pointerColor = 0;
    public int savedPointerColor = 0;

    /**
     * Current UI mode number as last applied by setSlideMode. It starts at 0 so that the
     * setSlideMode(1, true) call in onCreate is not skipped by the same-mode check.
     */
    public int slideMode = 0;
    public String filePath = null;
    public String workPath = null;
    public boolean isPpsFile = false;
    public boolean slideShowStarted = false;
    /**
     * Interface handle owned by this activity. It is only used when handleSource is -1; otherwise
     * the engine keeps the handle itself (see getInterfaceHandle).
     */
    public long interfaceHandle = 0L;
    /**
     * Copy of the INTCMD extra, -1 when the extra is absent; it decides where the interface handle
     * is kept.
     */
    public int handleSource = 0;
    public int totalPages = 0;
    /**
     * Page range being shown. startPage defaults to 1. lastPage may stay 0 until onLoadComplete
     * fills it. totalPages is the size of the span when a range is given. The seek-bar conversions
     * depend on all three.
     */
    public int startPage = 0;
    public int lastPage = 0;
    public int startCurrentPage = 0;
    public LinearLayout backLayout = null;
    public ImageView actionButton = null;
    public ImageView eraserToggle = null;
    public ImageView clearAllButton = null;
    public TextView pageCountText = null;

    /**
     * Target path of the save in progress. saveDocumentTo sets it and onSaveDoc reads it when the
     * engine reports that the save is done.
     */
    public String pendingPath = null;
    /**
     * When true, onSaveDoc ends the slide show after the save through message 11. onBackPressed
     * and the PPS save dialog set it. It is cleared when a save result is not OK or when the
     * Android 10 copy step fails.
     */
    public boolean saveRequested = false;

    /**
     * Tells endSlideShow to delete the pen drawings made during the show.
     */
    public boolean closeRequested = false;
    /**
     * Set once by endSlideShow. After that, setSlideMode and the plain-surface callbacks do
     * nothing, and a second endSlideShow call returns after its first two engine calls.
     */
    public boolean finished = false;
    public boolean bitmapRequested = false;
    public boolean passwordDocument = false;

    public boolean pointerDragging = false;

    public ImageView videoButton = null;
    public VideoView videoView = null;

    /**
     * Folder created in onTotalLoadComplete for the thumbnail image. While it is empty,
     * onDrawGetPageThumbnail returns without doing anything.
     */
    public String thumbnailPath = "";

    public boolean portraitMode = false;
    /**
     * Set by the surface callbacks; volatile, so a write from one thread is seen by reads on
     * another. changeScreenForSlideShow resyncs the engine only while this is true and then clears
     * it.
     */
    public volatile boolean screenChanged = false;
    /**
     * Digits typed so far for a direct page jump. onKeyDown builds it and resets it to 0 once
     * Enter or Space has used it.
     */
    public int keyedPageNumber = 0;

    public SurfaceView lastSlideView = null;
    public TextView finishedText = null;
    /**
     * finishedShown is true while the end-of-show screen is visible. modeBeforeFinish keeps the
     * mode to restore when leaving that screen. coreEnded is set by onCoreNotify(14) and consumed
     * by message 8.
     */
    public boolean finishedShown = false;
    public int modeBeforeFinish = 0;
    public boolean coreEnded = false;
    /**
     * finishing is set at the start of finish(). onDestroy tests it to skip work that finish
     * already did, and onLoadFail tests it to skip the error dialog.
     */
    public boolean finishing = false;
    /**
     * When true, finish() keeps the app files directory instead of deleting it.
     */
    public boolean skipCleanup = false;

    public int intCmd = 0;

    /**
     * Id of the last dialog built by onCreateDialog; onLocaleChanged uses it to re-label that
     * dialog.
     */
    public int dialogId = 0;
    /**
     * Orientation seen last. onConfigurationChanged only ends an in-progress pen stroke when the
     * new orientation differs from it.
     */
    public int lastOrientation = 0;
    public TimerTask hideTask = null;
    /**
     * Set by onTerminate; finish() then returns RESULT_CANCELED with a need_terminate extra.
     */
    public boolean terminateRequested = false;

    public boolean saveConfirmed = false;
    public boolean pageChangeLocked = false;
    public String pendingName = "";
    public boolean stateChanged = false;

    /**
     * Whether pen drawings are shown. setInkEnabled keeps the engine, the ink button icon and the
     * marker button consistent with it.
     */
    public boolean inkEnabled = true;
    /**
     * Makes onCreate use the floating remote-control views, and makes the fixed-layout helpers
     * return without positioning anything.
     */
    public boolean remoteMode = false;
    /**
     * Main handler. It is created during field initialisation, so it uses the looper of the thread
     * that constructs the activity. ActivityHandler lists its message codes.
     */
    public ActivityHandler uiHandler = new ActivityHandler(this);

    /**
     * Three-second countdown with one-second ticks; onTick does nothing. It is started when a mode
     * button or the seek bar is released and when mode 7 opens. If nothing cancels it, onFinish
     * drops back to mode 1, which hides the option layout, close button and seek bar. Page clicks,
     * mode clicks and seek-bar touches cancel it.
     */
    public CountDownTimer autoAdvanceTimer = new CountDownTimer(3000L, 1000L) {
        @Override
        public void onFinish() {
            autoAdvanceTimer.cancel();
            setSlideMode(1, false);
        }

        @Override
        public void onTick(long sumthinusorus) {
        }
    };

    /**
     * The page buttons act on release. Pressing one disables the other so both cannot be held
     * together, and onClickPage re-enables both after the move. Returning false for other actions
     * lets the view's default handling see them.
     */
    public View.OnTouchListener prevNextTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View one, MotionEvent inp) {
            AppFeatures.isPartial();

            switch(inp.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (one.getId() == IdRes.slide_show_page_next) {
                        nextButton.setPressed(true);
                        prevButton.setEnabled(false);
                    } else if (one.getId() == IdRes.slide_show_page_prev) {
                        prevButton.setPressed(true);
                        nextButton.setEnabled(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    nextButton.setPressed(false);
                    prevButton.setPressed(false);
                    onClickPage(one);
                    break;
                default:
                    return false;
            }

            return true;
        }
    };

    /**
     * Callbacks from the GL surface. On creation the engine is told the new size, the renderer
     * starts its slide show at that size and a frame is requested. A size change only updates the
     * engine and sets screenChanged.
     */
    public SlideShowGLSurfaceView.GLSurfaceListener glListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
        @Override
        public void onSurfaceCreated(int w, int h) {
            StringHelper.logInfoMixed( "SlideShowGLSurfaceViewListener::onSurfaceCreated() " + "width = ", w, "height = ", h, "SlideShowActivity");

            engine.IChangeScreen(1, w, h);

            glSlideView.renderer.startSlideShow(w, h);
            glSlideView.requestRender();
        }

        @Override
        public void onSurfaceChanged(int w, int h) {
            UiUtils.logDebug("SlideShowActivity", "SlideShowGLSurfaceViewListener::onSurfaceChanged()");
            screenChanged = true;

            engine.IChangeScreen(1, w, h);
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };

    /**
     * Callbacks from the plain surface, ignored once endSlideShow has run. On creation, message 3
     * switches the display to this surface through setGlViewMode(false).
     */
    public SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {
        @Override
        public void onSurfaceCreated(int w, int h) {
            StringHelper.logInfoMixed("SlideShowSurfaceViewListener::onSurfaceCreated() "
                    + "width = ", w, "height = ", h, "SlideShowActivity");

            if(finished) {
                return;
            }

            uiHandler.sendEmptyMessage(3);
        }

        @Override
        public void onSurfaceChanged(int w, int h) {
            StringHelper.logInfoMixed("SlideShowSurfaceViewListener::onSurfaceChanged() width = ", w, "height = ", h, "SlideShowActivity");

            if(finished) {
                return;
            }

            screenChanged = true;

            // A size change reaches the engine only while the GL view is hidden and
            // SlideShowManager.setEnabled(false) returns false.
            if (glSlideView.getVisibility() != View.VISIBLE) {
                if (!SlideShowManager.getInstance().setEnabled(false)) {
                    engine.IChangeScreen(1, w, h);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };

    /**
     * Renderer callbacks. Move types 1, 2 and 5 are the codes that goPrevPage, goNextPage and the
     * direct page jumps pass to updateAnimation and setPendingAction.
     */
    public SlideShowGLRenderer.SlideShowListener rendererListener = new SlideShowGLRenderer.SlideShowListener() {

        @Override
        public void onPageChanged() {

            viewHandler.sendEmptyMessage(0);

        }

        @Override
        public void playPage(int moveType, int page) {
            AppFeatures.isPartial();

            // Types 1 and 2 resync the screen, animate only when the GL surface is valid, and
            // refresh the page indicator.
            if (moveType == 1) {
                changeScreenOf(SlideShowActivity.this, true);

                if (glSlideView.surfaceValid) {
                    SlideShowManager.getInstance().updateAnimation(1, page, -1, false);
                }

                viewHandler.sendEmptyMessage(0);

            } else if (moveType == 2) {
                changeScreenOf(SlideShowActivity.this, true);

                if (glSlideView.surfaceValid) {
                    SlideShowManager.getInstance().updateAnimation(2, page, -1, false);
                }

                viewHandler.sendEmptyMessage(0);

            } else if (moveType == 5) {
                // A jump to the page that is already showing is ignored.
                if (engine.IGetConfig().nCurPage == page) return;

                changeScreenForSlideShow(true);

                if (glSlideView.surfaceValid) {
                    SlideShowManager.getInstance().updateAnimation(5, page, -1, false);
                }

            }

        }

        @Override
        public void continuePlay() {
            SlideShowManager.getInstance().clearAnimations();
        }

        @Override
        public void startPlay(int width, int height) {

            StringHelper.logInfoMixed("SlideShowGLRendererListener::onStart() width = ", width, "height = ", height, "SlideShowActivity");

            slideShowStarted = true;

            // A startCurrentPage below 1 is treated as page 1 for the hidden-slide check.
            // ISlideShowStart below still receives startCurrentPage unchanged.
            int firstPage = startCurrentPage >= 1 ? startCurrentPage : 1;
            if ( engine.IGetIsSlideHide(firstPage)) {
                // The toast is posted through uiHandler, so it runs on that handler's looper
                // whichever thread calls startPlay.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SlideShowActivity.this, StringRes.toastpopup_slide_hide_warning, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            ((SlideShowEngine) SlideShowManager.getInstance()).evInterface.ISlideShowStart(width, height, startCurrentPage, 0, 0, 0, true);
        }

    };

    public SlideShowGestureHandler.SlideShowCallback controllerListener = new SlideShowGestureHandler.SlideShowCallback() {
        public void onAdvance() {
            AppFeatures.isPartial();

            goNextPage();
        }
    };

    /**
     * After a drag ends, the bar snaps to an exact page position. It goes back to the current page
     * when the chosen slide is hidden, otherwise to the chosen page. Example: startPage 1,
     * lastPage 10, current page 2, bar at 50 selects page 6, and getProgressForPage(6) = 100/9 * 5
     * = 55. The hide timer restarts unless the end screen is showing.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!finishedShown) {
                autoAdvanceTimer.start();
            }

            int currentPage = engine.IGetConfig().nCurPage;
            int selectedPage = getPageFromProgress();

            if (engine.IGetIsSlideHide(selectedPage)) {
                int pageProgress = getProgressForPage(currentPage);
                previewSeekBar.setProgress(pageProgress);
            } else if (currentPage != selectedPage) {
                int pageProgress = getProgressForPage(selectedPage);
                previewSeekBar.setProgress(pageProgress);
            }

        }
    };

    /**
     * Seek-bar touches. DOWN starts a drag and previews the page under the finger. MOVE updates
     * the preview unless that page is hidden. UP or CANCEL ends the drag by jumping to the page.
     * Each of these paths also records the bar's page in pageHistory.
     */
    public View.OnTouchListener previewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            autoAdvanceTimer.cancel();
            int pageNum = getPageFromProgress();
            boolean hidden = engine.IGetIsSlideHide(pageNum);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                UiUtils.logDebug("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_UP or ACTION_CANCEL Start");

                if (pointerDragging) {
                    pointerDragging = false;

                    if (!hidden) {
                        stopVideoPlayback();

                        // When SlideShowManager accepts the jump, the screen is resynced and
                        // animation type 5 is applied at once. Otherwise the jump is queued on the
                        // GL renderer, and the display switches to the GL view and is redrawn.
                        if (SlideShowManager.getInstance().movePage(SlideShowManager.PageMove.PAGE, pageNum)) {
                            changeScreenForSlideShow(false);

                            SlideShowManager.getInstance().updateAnimation(5, pageNum, -1, false);
                            viewHandler.sendEmptyMessage(0);
                        } else {
                            UiUtils.logDebug("SlideShowActivity", "onClickPlayPage 1 ");

                            glSlideView.renderer.setPendingAction(5, pageNum);

                            setGlViewMode(true);
                            glSlideView.requestRender();
                        }
                    }

                    pushPageHistory();
                    // Returning false lets the SeekBar handle the same event and update its own
                    // progress.
                    return false;
                }
            }

            // Dragging only acts while neither page button is being held
            if (prevButton.isEnabled() && nextButton.isEnabled()) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        UiUtils.logDebug("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_DOWN Start");
                        pointerDragging = true;
                        updateSeekFromTouch(event);

                        pushPageHistory();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        UiUtils.logDebug("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_MOVE Start");

                        if (!hidden) {
                            updateSeekFromTouch(event);
                        }

                        pushPageHistory();
                        break;
                }

                return false;
            }

            // While a page button is held, the event is consumed so the bar does not move.
            return true;
        }
    };

    public PageHandler viewHandler = new PageHandler(this);

    /**
     * Swipes on the last-slide view shown at the end of the show. A right swipe of more than 40
     * pixels returns to the slides and a left swipe of more than 40 pixels closes. When the GL
     * view is in use and the engine is waiting, a right swipe restores only if the end screen is
     * showing, and a left swipe does nothing. Returns false so the view also receives the events.
     */
    public View.OnTouchListener swipeListener = new View.OnTouchListener() {
        public float downX;
        public float lastDeltaX;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Each touch clears the close button's focus, which the right-arrow key may have given
            // it on the end screen.
            closeButton.setFocusable(false);
            closeButton.clearFocus();

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    lastDeltaX = event.getX() - downX;
                    if (lastDeltaX > (float)40) {
                        if (useGlView && engine.IIsWaiting()) {
                            if (finishedShown) {
                                restoreSlideView(true);
                            }
                        } else {
                            restoreSlideView(false);
                        }
                    } else if (lastDeltaX < (float)-40 && (!useGlView || !engine.IIsWaiting())) {
                        requestClose();
                    }
            }

            return false;
        }
    };

    /**
     * Releasing a mode button restarts the auto-hide timer.
     */
    public View.OnTouchListener modeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                autoAdvanceTimer.start();
            }

            return false;
        }
    };

    /**
     * A long press shows a tooltip toast above the pressed control; the settings tooltip only
     * appears in modes 2 and 4. The press is always consumed, even for a view that matches no
     * branch.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            if (view == settingsButton) {
                if (slideMode == 2 || slideMode == 4) {
                    UiUtils.showToastAboveWithOffset(SlideShowActivity.this, rootLayout, settingsButton, StringRes.slide_show_tooltip_pen_setting, portraitMode);
                }

            } else if (view == modeImage) {
                UiUtils.showToastAboveWithOffset(SlideShowActivity.this, rootLayout, modeImage, StringRes.slide_show_tooltip_change_mode, portraitMode);

            } else if(view == eraserButton) {
                UiUtils.showToastAboveWithOffset(SlideShowActivity.this, rootLayout, eraserButton, StringRes.cm_action_bar_pendraw_erase, portraitMode);

            } else if(view == eraseAllButton) {
                UiUtils.showToastAboveWithOffset(SlideShowActivity.this, rootLayout, eraseAllButton, StringRes.cm_action_bar_pendraw_eraseall, portraitMode);

            }

            return true;
        }
    };

    /**
     * -3 is DialogInterface.BUTTON_NEUTRAL and finishes every activity in the registry. -1 is
     * BUTTON_POSITIVE and saves after clearing saveConfirmed. Other buttons do nothing.
     */
    public DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which) {
                case -3:
                    ActivityRegistry.getInstance().finishAll();
                    return;
                case -1:
                    saveConfirmed = false;
                    saveDocument();
                    return;
            }
        }
    };

    /**
     * Lets the user drag the floating remote-control panel. Example: with the view at x 100 and
     * the raw pointer at 150, the offset is -50, so moving the pointer to 200 puts the view at
     * 150.
     */
    public View.OnTouchListener remotePanTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragOffsetX = view.getX() - event.getRawX();
                    dragOffsetY = view.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    view.setY(y + dragOffsetY);
                    view.setX(x + dragOffsetX);
                    remoteCtrlRoot.requestLayout();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Static forwarders: dialog 38's cancel button uses endSlideShowOf, and the renderer callbacks
     * use changeScreenOf.
     */
    public static void endSlideShowOf(SlideShowActivity one){
        one.endSlideShow();
    }

    /**
     * Returns 212 whatever activity is passed.
     */
    public static float getFixedOffset(SlideShowActivity slideShowActivity) {
        return 212.0f;
    }

    public static void changeScreenOf(SlideShowActivity activity, boolean slideShow) {
        activity.changeScreenForSlideShow(slideShow);
    }

    /**
     * Returns the handle that onCreate stored: the activity's own field when no INTCMD extra was
     * given (handleSource -1), otherwise the engine's native handle.
     */
    public long getInterfaceHandle() {

        if ( handleSource == -1 ) {
            return interfaceHandle;
        } else {
            return engine.getNativeInterfaceHandle();
        }

    }

    /**
     * Per-mode visibility tables read by setSlideMode. Each has seven entries using the View
     * constants 0 VISIBLE, 4 INVISIBLE and 8 GONE. The pointer, pen and slide tables differ from
     * the normal table only in which option groups they reveal. hiddenVisibility makes everything
     * invisible while keeping the layout space.
     */
    public static class ModeVisibility {
        public static final int[] normalModeVisibility = new int[]{0, 8, 8, 8, 8, 8, 8};
        public static final int[] pointerModeVisibility = new int[]{0, 0, 8, 0, 8, 8, 8};
        public static final int[] pointerRemoteVisibility = new int[]{0, 0, 8, 0, 8, 0, 8};
        public static final int[] penModeVisibility = new int[]{0, 0, 0, 0, 8, 8, 8};
        public static final int[] penModeAltVisibility = new int[]{0, 0, 0, 0, 8, 8, 0};
        public static final int[] eraserModeVisibility = new int[]{0, 0, 0, 0, 8, 8, 8};
        public static final int[] slideModeVisibility = new int[]{0, 8, 8, 0, 0, 8, 8};
        public static final int[] hiddenVisibility = new int[]{4, 4, 4, 4, 4, 4, 4};
    }


    /**
     * Applies a mode: the mode icon, engine pen state, button visibility and gesture-handler
     * settings. It returns at once when the mode is already current or the show has ended, so
     * callers that must re-apply the current mode first change slideMode (message 7,
     * onClickEraserAll). A mode with no case here, such as the 0 used while saving, gets the
     * normal table.
     */
    public final void setSlideMode(int mode, boolean forceChange) {
        if (slideMode == mode) {
            return;
        }


        if (this.finished) {
            return;
        }

        settingsButton.setSelected(false);
        eraserButton.setSelected(false);

        // Mode icon: 1 is general; 2 and 3 are pointer, coloured by updatePointerIcon; 4 to 6 are
        // pen, tinted with the current marker colour. Any other mode keeps the previous icon.
        switch (mode) {
            case 1:
                modeImage.setImageResource(DrawableIds.show_ico_general_n);
                break;
            case 2:
            case 3:
                modeImage.setImageResource(DrawableIds.show_ico_pointer_red_n);
                updatePointerIcon();
                break;
            case 4:
            case 5:
            case 6:
                modeImage.setColor(markerOptionView.getColor());
                modeImage.setImageResource(DrawableIds.slideshow_pen_selector);
                break;
        }

        if (this.modeLayout != null) {
            modeLayout.setVisibility(View.VISIBLE);
        }

        if (this.optionLayout != null) {
            optionLayout.setVisibility(View.VISIBLE);
        }

        // A forced change first stops an animation on the GL view, putting the manager into
        // END_WAITING when setEnabled(false) returns true.
        if (forceChange) {
            if (glSlideView.getVisibility() == View.VISIBLE) {
                if (SlideShowManager.getInstance().setEnabled(false))
                    SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);
            }
        }

        // Visibility of: mode/close, settings, erasers, page buttons, mode options, pointer options, marker options
        int[] visibility = ModeVisibility.normalModeVisibility;
        switch(mode) {
            case 1:
                if (this.optionLayout != null) {
                    this.optionLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                visibility = ModeVisibility.pointerModeVisibility;
                settingsButton.setContentDescription(getString(StringRes.slide_show_tooltip_pen_setting));
                pointerView.setColor(pointerColor);
                break;
            case 3:
                visibility = ModeVisibility.pointerRemoteVisibility;
                settingsButton.setSelected(true);
                break;
            case 4:
                // The eraser buttons are enabled only when the current slide already has pen data.
                int currentPage = engine.IGetConfig().nCurPage;
                boolean hasDrawings = engine.IIsPenDataForSlideShow(currentPage) > 0;
                eraserButton.setEnabled(hasDrawings);
                eraseAllButton.setEnabled(hasDrawings);
                visibility = ModeVisibility.penModeVisibility;
                settingsButton.setContentDescription(getString(StringRes.slide_show_tooltip_pen_setting));
                // The marker option type maps to an engine pen mode: 0 to 2, 1 to 5, 2 to 1 and 3
                // to 8. Any other type leaves 0.
                int penType = 0;
                int oldType = this.markerOptionView.getType();
                switch(oldType) {
                    case 0:
                        penType = 2;
                        break;
                    case 1:
                        penType = 5;
                        break;
                    case 2:
                        penType = 1;
                        break;
                    case 3:
                        penType = 8;
                }

                // Thickness is scaled by 72/10 with integer division: thickness 5 gives 36 and
                // thickness 3 gives 21.
                int penSize = this.markerOptionView.getThickness() * 72 / 10;
                int penColor = this.markerOptionView.getColor();
                this.markerOptionView.getTransparency();
                this.applyPenSettings(penType, penSize, penColor);
                // Entering pen mode turns pen drawings on if they are hidden.
                if (!engine.IsPenDrawFrameShow()) {
                    this.engine.ISetGardeVioShow(true);
                }
                break;
            case 5:
                visibility = ModeVisibility.penModeAltVisibility;
                settingsButton.setSelected(true);
                break;
            case 6:
                visibility = ModeVisibility.eraserModeVisibility;
                eraserButton.setSelected(true);
                // Mode 6 sets engine pen mode 10 in addition to selecting the eraser button.
                this.engine.ISetPenMode(10, true);
                break;
            case 7:
                autoAdvanceTimer.start();
                visibility = ModeVisibility.slideModeVisibility;
                slideModeButton.setSelected(false);
                pointerModeButton.setSelected(false);
                markerModeButton.setSelected(false);
                // slideMode still holds the previous mode here. So the button for the mode being
                // left is shown selected, and onBackPressed can return to that mode.
                int previousMode = this.slideMode;
                switch(previousMode) {
                    case 1:
                        slideModeButton.setSelected(true);
                        break;
                    case 2:
                        pointerModeButton.setSelected(true);
                        break;
                    case 4:
                    case 6:
                        markerModeButton.setSelected(true);
                }

                // For a password-protected document, the marker and ink buttons are hidden and the
                // pointer button gets the right-end background.
                if (passwordDocument) {
                    if (markerModeButton.getVisibility() == View.VISIBLE || inkFrame.getVisibility() == View.VISIBLE) {
                        markerModeButton.setVisibility(View.GONE);
                        inkFrame.setVisibility(View.GONE);
                        pointerModeButton.setBackgroundResource(DrawableIds.btn_multi_right_selector_slide);
                    }
                }
                break;
            case 8:
                autoAdvanceTimer.cancel();
                visibility = ModeVisibility.hiddenVisibility;
        }

        // The close group sits after the mode bar in mode 7 and after the option bar in other
        // modes; modes 1 and 8 hide it.
        if (this.closeLayout != null) {
            if (mode != 1 && mode != 8) {
                closeLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)closeLayout.getLayoutParams();
                p.removeRule(RelativeLayout.RIGHT_OF);
                if (mode == 7) {
                    p.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode_ctrl_layout);
                } else {
                    p.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_option_ctrl_layout);
                }
                closeLayout.setLayoutParams(p);
            } else {
                closeLayout.setVisibility(View.GONE);
            }
        }

        // Both gesture handlers receive the new mode, and long presses are turned off while in
        // mode 4.
        this.slideMode = mode;
        this.mainController.viewMode = mode;
        this.mainController.gestureDetector.longPressDisabled = mode == 4;
        this.altController.viewMode = this.slideMode;
        altController.gestureDetector.longPressDisabled = slideMode == 4;
        modeImage.setVisibility(visibility[0]);
        closeButton.setVisibility(visibility[0]);
        settingsButton.setVisibility(visibility[1]);
        eraseAllButton.setVisibility(visibility[2]);
        eraserButton.setVisibility(visibility[2]);
        prevButton.setVisibility(visibility[3]);
        nextButton.setVisibility(visibility[3]);
        if (pageCountText != null) {
            pageCountText.setVisibility(visibility[3]);
        }
        modeOptionLayout.setVisibility(visibility[4]);
        pointerOptionLayout.setVisibility(visibility[5]);
        markerOptionView.setVisibility(visibility[6]);
        // Mode 7 leaves the pointer view as it was, so a pointer shown before the mode bar opened
        // stays visible.
        switch(slideMode) {
            case 2:
            case 3:
                pointerView.setVisibility(View.VISIBLE);
                break;
            case 7:
                break;
            default:
                pointerView.setVisibility(View.GONE);
        }

        // Mode 8 shows only the close button. Mode 1 hides the seek bar and the close button.
        // Every other mode shows the seek bar.
        if (slideMode == 8) {
            closeButton.setVisibility(View.VISIBLE);
            previewSeekBar.setVisibility(View.INVISIBLE);
            if (modeLayout != null) {
                modeLayout.setVisibility(View.GONE);
            }

            if (optionLayout != null) {
                optionLayout.setVisibility(View.GONE);
            }
        } else if (slideMode == 1) {
            previewSeekBar.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            previewSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks chips 1 to 5 in order and returns the one whose colour equals pointerColor, or null
     * when none matches.
     */
    public final MarkerColorImageView getSelectedMarkerView() {
        if (pointerColor == markerColor1.getColor()) {
            return markerColor1;
        } else if (pointerColor == markerColor2.getColor()) {
            return markerColor2;
        } else if (pointerColor == markerColor3.getColor()) {
            return markerColor3;
        } else if (pointerColor == markerColor4.getColor()) {
            return markerColor4;
        } else {
            return pointerColor == markerColor5.getColor() ? markerColor5 : null;
        }
    }

    /**
     * Handles rotation. When the orientation really changes and a pen stroke is in progress in
     * mode 4, the stroke is sent to the engine with action code 2 and the last recorded point,
     * time and pen type, and the gesture state is reset. Then the buttons are reset, video is
     * stopped, padding is adjusted and every panel is laid out again for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (this.lastOrientation != this.getResources().getConfiguration().orientation) {
            this.lastOrientation = this.getResources().getConfiguration().orientation;

            mainController.penPending = true;
            if (mainController.penDown && mainController.viewMode == 4) {
                // Each history array is read at its own last index, which holds the most recent
                // sample.
                int lastXIndex = mainController.historyX.length - 1;
                int lastYIndex = mainController.historyY.length - 1;
                int lastTimeIndex = mainController.historyTime.length - 1;
                int lastPenTypeIndex = mainController.historyPenType.length - 1;

                mainController.activity.setNavButtonsEnabled(true);
                mainController.sendHidAction(2, mainController.historyX[lastXIndex], mainController.historyY[lastYIndex], mainController.historyTime[lastTimeIndex], mainController.historyPenType[lastPenTypeIndex]);
                mainController.touchState = 0;
            }
        }

        nextButton.setSelected(false);
        prevButton.setSelected(false);
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

        finishedText.setText(StringRes.dm_slideshow_finished);

        stopVideoPlayback();

        super.onConfigurationChanged(configuration);

        UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("onConfigurationChanged m_OrientationPortrait = ").append(portraitMode).toString());
        UiUtils.logDebug("SlideShowActivity", "onConfigurationChanged getResources().getConfiguration().orientation = "+ getResources().getConfiguration().orientation );

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitMode = true;
        } else {
            portraitMode = false;

            // In landscape multi-window mode (API 24 and above) the root gets 80 pixels of top
            // padding, otherwise none; onResume applies the same rule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    this.rootLayout.setPadding(0, 80, 0, 0);

                } else {
                    this.rootLayout.setPadding(0, 0, 0, 0);

                }
            }

        }

        layoutOptionPanel(modeOptionLayout);
        layoutOptionPanel(pointerOptionLayout);
        layoutOptionPanel(markerOptionView);
        updateButtonLayout();

    }


    /**
     * Maps a page to seek-bar progress 0..100. Example: startPage 1, lastPage 10 gives size 9, and
     * page 4 becomes 100/9 * (9 - 6) = 33. With no last page the bar spans pages 1..totalPages.
     */
    public int getProgressForPage(int pageNo) {
        // size is the number of steps on the bar. Without a last page it is totalPages - 1: with 5
        // pages, page 3 gives 100/4 * 2 = 50. When size is 0 and the factor is also 0, the product
        // is NaN and the int cast yields 0.
        int size = this.lastPage == 0 ? this.totalPages - 1 : this.lastPage - this.startPage;
        return (int) (100.0F / size * (this.lastPage == 0 ? (float) (pageNo - 1) : size - (this.lastPage - pageNo)));
    }


    /**
     * Fills the preview popover for the page under the finger. On ACTION_DOWN the bar's own
     * progress has not moved yet, so progress is computed from the touch x. That x is divided by
     * the track width (view width minus both paddings and half the progress drawable, plus two
     * thumb offsets) and scaled by scaleX. Later events use the bar's progress.
     */
    public void updateSeekFromTouch(MotionEvent event) {
        int progress = 0;
        int page = engine.IGetConfig().nTotalPages;
        int max;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            max = previewSeekBar.getWidth() - previewSeekBar.getPaddingLeft() - previewSeekBar.getPaddingRight() - previewSeekBar.getProgressDrawable().getIntrinsicWidth() / 2;
            max += previewSeekBar.getThumbOffset() * 2;
            float ratio = event.getX() / (float)max;
            progress = (int)(previewSeekBar.getScaleX() * ratio * 100.0F);
        } else {
            progress = previewSeekBar.getProgress();
        }

        // Progress becomes a 0-based index over the engine's page count and is clamped to the
        // valid range. Example: 10 pages, progress 55 and bar max 100 give index 5, shown as page
        // 6.
        max = progress * page / previewSeekBar.getMax();
        if (max >= page) {
            max = page - 1;
        } else if (max < 0) {
            max = 0;
        }


        // The thumbnail item and the page number fill a newly inflated popover view.
        SlideListItem item = this.thumbnailAdapter.getItem(max);

        View layout = this.getLayoutInflater().inflate(LayoutIds.slideshow_preview_popover, (ViewGroup)null);
        TextView tv = (TextView)layout.findViewById(IdRes.tv_preview_page_num);
        ++max;
        tv.setText(String.valueOf(max));

        ImageView thumb = (ImageView)layout.findViewById(IdRes.iv_preview_thumb);
        thumb.setImageBitmap(item.bitmap);

    }

    /**
     * Inverse of getProgressForPage over startPage..lastPage. With startPage 1 and lastPage 10:
     * progress 50 gives 1 + 4 + 1 = 6; progress 0 gives 2, then 1 after the decrement; progress
     * 100 gives 11, clamped to 10.
     */
    public int getPageFromProgress() {
        float prog = previewSeekBar.getProgress() / 100.0F;
        int page = this.startPage + (int)((float)(this.lastPage - this.startPage) * prog) + 1;
        if (prog <= 0.0F) {
            --page;
        }

        if (page >= this.startPage) {
            if (page <= this.lastPage) {
                return page;
            }
            return this.lastPage;
        }
        return this.startPage;
    }


    /**
     * Pushes the bar's page onto pageHistory, moving an existing entry to the top instead of
     * adding a duplicate. Once the stack holds more than ten entries, the oldest entry (the
     * bottom, index 0) is dropped.
     */
    public void pushPageHistory() {
        int page = getPageFromProgress();
        boolean duplicate = true;
        if (this.pageHistory.isEmpty()) {
            this.pageHistory.push(page);
        } else {
            // The loop breaks right after changing the stack, so iteration never continues over
            // the modified stack.
            for (Object entry : pageHistory) {
                if (entry.equals(page)) {
                    int index = this.pageHistory.indexOf(page);
                    pageHistory.remove(index);
                    pageHistory.push(page);

                    duplicate = false;
                    break;
                }
            }

            if (duplicate) {
                pageHistory.push(page);
            }

        }

        if (pageHistory.size() > 10) {
            pageHistory.remove(0);
        }

    }


    /**
     * The previously selected chip is looked up before pointerColor changes, because
     * getSelectedMarkerView matches by colour. The picked colour also becomes the one that the
     * pointer-mode button restores. Then the view switches to mode 2, which does nothing if that
     * mode is already current.
     */
    public void onClickColor(View target) {
        MarkerColorImageView prev = getSelectedMarkerView();
        pointerColor = ((MarkerColorImageView)target).getColor();
        this.savedPointerColor = pointerColor;
        updatePointerIcon();

        setSlideMode(2, true);
        prev.setSelected(false);
        target.setSelected(true);
    }


    /**
     * Cancels the hide timer and restarts it only while the mode bar (mode 7) is open. In mode 2
     * the pointer view gets message 3 after the move. Both page buttons are re-enabled, undoing
     * the disable that prevNextTouch applied on press.
     */
    public void onClickPage(View target) {
        this.autoAdvanceTimer.cancel();
        if (slideMode == 7) {
            autoAdvanceTimer.start();
        }

        if (target == prevButton) {
            goPrevPage();
        } else if (target == nextButton) {
            goNextPage();
        }

        if (this.slideMode == 2) {
            this.pointerView.resetHandler.sendEmptyMessage(3);
        }

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
    }

    public void onButtonClick(View target) {
        stopVideoPlayback();
        if (target == this.backLayout) {
            setSlideMode(7, true);
        } else if (target == this.actionButton) {
            if (slideMode == 1) {
                setSlideMode(7, true);
            } else if (slideMode == 2) {
                setSlideMode(3, true);
            } else if (slideMode == 4) {
                setSlideMode(5, true);
            } else if (slideMode == 6) {
                setSlideMode(4, true);
            }

        } else if (target == this.eraserToggle) {
            if (this.eraserToggle.isSelected()) {
                this.setSlideMode(4, true);
            } else {
                this.setSlideMode(6, true);
            }

        } else if (target == this.clearAllButton) {
            if (this.eraserToggle != null) {
                this.eraserToggle.setSelected(false);
            }

            this.engine.IGardeVioAllErase(false);
            this.slideMode = 6;
            this.setSlideMode(4, true);
        }
    }

    /**
     * Erases all pen data, then sets slideMode to 6 so that setSlideMode(4) is not skipped even
     * when mode 4 is already current. That re-checks the eraser buttons and re-sends the pen
     * settings.
     */
    public void onClickEraserAll(View target) {
        if (eraserButton != null) {
            eraserButton.setSelected(false);
        }

        engine.IGardeVioAllErase(false);
        slideMode = 6;
        setSlideMode(4, true);
    }

    /**
     * Handles clicks in the mode and option bars; every click first stops video and cancels the
     * hide timer.
     */
    public void onClickMode(View target) {
        stopVideoPlayback();
        autoAdvanceTimer.cancel();

        if (target == modeImage) {
            setSlideMode(7, true);
        } else if (target == settingsButton) {
            // The settings button opens the options for the current mode: 1 goes to 7, 2 to 3, 4
            // to 5, and 6 back to 4. The panels are then laid out again, and in remote mode they
            // are placed next to the floating controls.
            if (slideMode == 1) {
                setSlideMode(7, true);
            } else if (slideMode == 2) {
                setSlideMode(3, true);
            } else if (slideMode == 4) {
                setSlideMode(5, true);
            } else if (slideMode == 6) {
                setSlideMode(4, true);
            }

            layoutOptionPanel(modeOptionLayout);
            layoutOptionPanel(pointerOptionLayout);
            layoutOptionPanel(markerOptionView);
            if (remoteMode) {
                positionOptionPanel(pointerOptionLayout);
                positionOptionPanel(markerOptionView);
            }

        } else if (target == eraserButton) {
            if (eraserButton.isSelected()) {
                setSlideMode(4, true);
            } else {
                setSlideMode(6, true);
            }

        } else if (target == slideModeButton) {
            setSlideMode(1, true);
        } else if (target == pointerModeButton) {
            // Pointer mode restores the last chosen colour and reselects its chip.
            pointerColor = savedPointerColor;
            markerColor1.setSelected(false);
            markerColor2.setSelected(false);
            markerColor3.setSelected(false);
            markerColor4.setSelected(false);
            markerColor5.setSelected(false);
            getSelectedMarkerView().setSelected(true);

            setSlideMode(2, true);
        } else if (target == markerModeButton) {
            setSlideMode(4, true);
        } else if (target == inkButton) {
            // The ink button toggles drawing visibility and returns to mode 1.
            setInkEnabled(!inkEnabled);
            setSlideMode(1, true);
        }

    }

    /**
     * Close button: cancels engine work and the hide timer, stops any GL animation, then goes
     * through requestClose, which may ask about saving drawings.
     */
    public void onClickClose(View v) {
        engine.ICancel();

        autoAdvanceTimer.cancel();
        if (glSlideView.getVisibility() == View.VISIBLE) {
            if (SlideShowManager.getInstance().setEnabled(false)) {
                SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);
            }
        }

        requestClose();
    }

    /**
     * Engine callback after a save. A new target path becomes the document path and is added to
     * the recent files. Afterwards, if saveRequested is still set, message 11 ends the slide show.
     */
    @Override
    public void onSaveDoc(int nSaveType) {
        UiUtils.logError("SlideShowActivity", "OnSaveDoc - POPUP_DIALOG_SAVE_PROGRESS");

        dismissSaveProgress();
        dismissAlert(DocumentCommand.SAVE);

        if( pendingPath != null && !pendingPath.equals(filePath) ) {
            filePath = pendingPath;
            RecentFileManager.getInstance().recordFile(this, filePath);
        }

        boolean hasRootUri = AppState.getInstance().registry.settings.strUserBrowserRootUri != null;

        // On Android 10 and above, with a user-granted root tree, a save of type 1 to a path
        // outside the app's own storage roots gets an extra step. The file is copied from the
        // engine temp folder into that tree under the same name, replacing any existing file with
        // that name. If the copy fails, saveRequested is cleared so the show stays open.
        if( DisplayUtil.isAndroid10Plus() && hasRootUri && nSaveType == 1 ) {
            UiUtils.logInfo("SlideShowActivity","[onSaveDoc] support Android 10");
            File tempFile = new ListableFile(pendingPath);
            String path = tempFile.getAbsolutePath();
            if ( !path.startsWith(StoragePaths.rootPath) && !path.startsWith(StoragePaths.tempWebPath) && !path.startsWith(StoragePaths.cachePath) && !path.startsWith(StoragePaths.defaultPath) ) {
                // Copy the saved file from the engine temp folder into the user-chosen tree
                ListableFile tmpDir = new ListableFile( StoragePaths.UserPaths.getTempEnginePath(), tempFile.getName() );
                UiUtils.logInfo("SlideShowActivity","[onSaveDoc] convert path : [" + path + "] to " + tmpDir.getAbsolutePath());
                DocumentFile tempDocumentFile = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse(AppState.getInstance().registry.settings.strUserBrowserRootUri));
                DocumentFile newFile = tempDocumentFile.findFile(tmpDir.getName());
                if ( newFile != null && newFile.exists() ) {
                    newFile.delete();
                    newFile = null;
                }
                if ( newFile == null ) {
                    newFile = tempDocumentFile.createFile( MimeTypeMap.getSingleton().getMimeTypeFromExtension(UiUtils.getFileExtension(tempFile.getName())), tmpDir.getName() );
                }
                ThrottledInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    fileInputStream = new ThrottledInputStream( tmpDir );
                    outputStream = getContentResolver().openOutputStream(newFile.getUri(),"w");
                    FileUtils.copy(fileInputStream, outputStream);
                } catch (Exception e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                    this.saveRequested = false;
                } finally {
                    try {
                        if ( fileInputStream != null ) {
                            fileInputStream.close();
                        }
                        if ( outputStream != null ) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        UiUtils.logStackTrace(e.getStackTrace());
                    }
                }
            }
        }

        AppFeatures.Vendor vendor = AppFeatures.vendor;
        if( this.saveRequested ) {
            uiHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Re-labels dialog 37 or 38 for the new locale, using the dialogId recorded by onCreateDialog;
     * -1 and -2 are the positive and negative buttons.
     */
    @Override
    public void onLocaleChanged(int iLocalType) {
        switch(this.dialogId) {
            case 37:
                this.dialog.setTitle(StringRes.dm_slide_show_marker_annotation);
                this.dialog.setMessage(this.getString(StringRes.dm_slide_show_draw_conform));
                this.dialog.getButton(-1).setText(StringRes.cm_btn_yes);
                this.dialog.getButton(-2).setText(StringRes.cm_btn_no);
                break;
            case 38:
                this.dialog.setMessage(this.getString(StringRes.dm_slide_show_draw_conform));
                this.dialog.getButton(-1).setText(StringRes.cm_btn_yes);
                this.dialog.getButton(-2).setText(StringRes.cm_btn_no);
                break;
            default:
        }

    }

    /**
     * Colour mode 1 leaves full screen; any other mode enters it.
     */
    @Override
    public void setWindowColor(int aColorMode) {
        if (aColorMode == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    @Deprecated
    public void onCloseDoc() {
    }

    @Override
    @Deprecated
    public void onSearchMode(int nMode, int nSearchWhat, int nMatchCase, int nMatchCell) {
    }

    @Override
    @Deprecated
    public void onPageMove(int nEvent, int nPage, int nTotal) {
    }

    @Override
    @Deprecated
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY aPointArray) {
    }

    @Override
    @Deprecated
    public void onEditCopyCut(int nEvent, int nBtnID, int nPage, String strPosX, String strPosY, int nCellGroup) {
    }

    @Override
    public void GiveWarning(int nEvent) {
    }

    /**
     * -1 is RESULT_OK. 12 is the save target, 21 the colour picker for the marker's other colour,
     * and 30 the password screen. onCommandResult handles 12 and 30 when they come back through a
     * dialog fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int color;
        switch(requestCode) {
            case 12:
                if (resultCode == -1) {

                    data.getIntExtra("key_sync_service_type", -1);

                    String strResultFilePath = data.getStringExtra("key_new_file");
                    onSaveResult(resultCode, strResultFilePath);
                }
                break;
            case 21:
                if (resultCode == -1) {
                    // Falls back to the first marker colour resource when the picker returns no
                    // value.
                    color = data.getIntExtra("color_value", getResources().getColor(ColorRes.marker_color01));
                    markerOptionView.setOtherColor(color);
                }
                break;
            case 30:
                if (resultCode == -1) {
                    openWithPassword(data);
                }
        }

    }

    /**
     * Lays out the settings, eraser and erase-all buttons as a chain, each anchored to the control
     * before it (mode icon, settings, eraser). Rules 1 (RIGHT_OF) and 10 (ALIGN_PARENT_TOP) give a
     * row in portrait. Rules 3 (BELOW) and 9 (ALIGN_PARENT_LEFT) give a column in landscape.
     * Skipped in remote mode.
     */
    public final void updateButtonLayout() {

        if ( remoteMode ) {
            return;
        }

        if (this.portraitMode) {
            int height = DisplayUtil.dpToPx(this, 44.0F);
            int width = DisplayUtil.dpToPx(this, 40.0F);
            int top = DisplayUtil.dpToPx(this, 2.67F);
            int left = DisplayUtil.dpToPx(this, 4.0F);
            // The first LayoutParams argument is the width, so these buttons are 44 dp wide and 40
            // dp tall.
            RelativeLayout.LayoutParams modeParam = new RelativeLayout.LayoutParams(height, width);
            RelativeLayout.LayoutParams settingsParam = new RelativeLayout.LayoutParams(height, width);
            RelativeLayout.LayoutParams eraseParam = new RelativeLayout.LayoutParams(height, width);
            modeParam.addRule(1, IdRes.slide_show_mode);
            modeParam.addRule(10, IdRes.slide_show_mode);
            modeParam.topMargin = top;
            modeParam.leftMargin = left;
            settingsParam.addRule(1, IdRes.slide_show_settings);
            settingsParam.addRule(10, IdRes.slide_show_settings);
            settingsParam.topMargin = top;
            settingsParam.leftMargin = left;
            eraseParam.addRule(1, IdRes.slide_show_eraser);
            eraseParam.addRule(10, IdRes.slide_show_eraser);
            eraseParam.topMargin = top;
            eraseParam.leftMargin = left;
            this.settingsButton.setLayoutParams(modeParam);
            this.eraserButton.setLayoutParams(settingsParam);
            this.eraseAllButton.setLayoutParams(eraseParam);
        } else {
            int height = DisplayUtil.dpToPx(this, 56.0F);
            int width = DisplayUtil.dpToPx(this, 40.0F);
            int marginTop = DisplayUtil.dpToPx(this, 3.33F);
            int marginRight = DisplayUtil.dpToPx(this, 3.0F);
            // In landscape the buttons are 56 dp wide and 40 dp tall.
            RelativeLayout.LayoutParams modeParam = new RelativeLayout.LayoutParams(height, width);
            RelativeLayout.LayoutParams settingsParam = new RelativeLayout.LayoutParams(height, width);
            RelativeLayout.LayoutParams eraseAllParam = new RelativeLayout.LayoutParams(height, width);
            modeParam.addRule(3, IdRes.slide_show_mode);
            modeParam.addRule(9, IdRes.slide_show_mode);
            modeParam.topMargin = marginTop;
            modeParam.leftMargin = marginRight;
            settingsParam.addRule(3, IdRes.slide_show_settings);
            settingsParam.addRule(9, IdRes.slide_show_settings);
            settingsParam.topMargin = marginTop;
            settingsParam.leftMargin = marginRight;
            eraseAllParam.addRule(3, IdRes.slide_show_eraser);
            eraseAllParam.addRule(9, IdRes.slide_show_eraser);
            eraseAllParam.topMargin = marginTop;
            eraseAllParam.leftMargin = marginRight;
            this.settingsButton.setLayoutParams(modeParam);
            this.eraserButton.setLayoutParams(settingsParam);
            this.eraseAllButton.setLayoutParams(eraseAllParam);
        }

        this.settingsButton.requestLayout();
        this.eraserButton.requestLayout();
        this.eraseAllButton.requestLayout();
    }


    /**
     * Places the pointer or marker option panel under the top bar in portrait, or 61 dp to the
     * right of the button column in landscape. Any other object, such as modeOptionLayout, is left
     * alone. Skipped in remote mode.
     */
    public final void layoutOptionPanel(final Object rcObject) {
        if ( remoteMode ) {
            return;
        }

        RelativeLayout.LayoutParams lp;
        if (rcObject instanceof LinearLayout && pointerOptionLayout == (LinearLayout)rcObject) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (portraitMode) {
                lp.topMargin = DisplayUtil.dpToPx(this, 44.0F);
                lp.leftMargin = DisplayUtil.dpToPx(this, 0.0F);
            } else {
                lp.topMargin = DisplayUtil.dpToPx(this, 35.33F);
                lp.leftMargin = DisplayUtil.dpToPx(this, 61.0F);
            }

            this.pointerOptionLayout.setLayoutParams(lp);
        } else if (rcObject instanceof PenDrawOptionsView && this.markerOptionView == (PenDrawOptionsView)rcObject) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (this.portraitMode) {
                lp.topMargin = DisplayUtil.dpToPx(this, 44.0F);
                lp.leftMargin = DisplayUtil.dpToPx(this, 0.0F);
            } else {
                lp.topMargin = DisplayUtil.dpToPx(this, 0.0F);
                lp.leftMargin = DisplayUtil.dpToPx(this, 61.0F);
            }

            this.markerOptionView.setLayoutParams(lp);
        }
    }

    /**
     * Sends a full pen setup to the engine and then redraws. Pen mode 5 is drawn at transparency
     * 128 out of 255, and every other mode at 255.
     */
    public final void applyPenSettings(int penMode, int penSize, int penColor) {
        this.engine.ISetGardeVioDrawMode(1);
        this.engine.ISetPenMode(penMode, true);
        this.engine.ISetPenSize(penSize);
        this.engine.ISetPenColor(penColor);
        if (penMode == 5) {
            this.engine.ISetPenTransparency(128);
        } else {
            this.engine.ISetPenTransparency(255);
        }

        this.engine.IEditPageRedrawBitmap();
    }

    /**
     * Back key. It always cancels engine work and stops a GL animation. From the mode bar (mode 7)
     * it returns to the mode whose button is selected, or closes if none is. From the option modes
     * 3 and 5 it returns to the base mode. Otherwise it closes with saveRequested set, so a save
     * started by the exit prompt also ends the show.
     */
    @Override
    public void onBackPressed() {
        engine.ICancel();

        if (SlideShowManager.getInstance().setEnabled(false)) {
            SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);
        }

        if (slideMode == 7) {
            if (eraserButton.isSelected()) {
                setSlideMode(6, true);
            } else if (slideModeButton.isSelected()) {
                setSlideMode(1, true);
            } else if (pointerModeButton.isSelected()) {
                setSlideMode(2, true);
            } else if (markerModeButton.isSelected()) {
                setSlideMode(4, true);
            } else {
                requestClose();
            }
        } else if (slideMode == 3) {
            setSlideMode(2, true);
        } else if (slideMode == 5) {
            setSlideMode(4, true);
        } else {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
            this.saveRequested = true;
            this.requestClose();
        }

    }

    public void setNavButtonsEnabled(boolean bEnable ) {
        nextButton.setEnabled(bEnable);
        prevButton.setEnabled(bEnable);
    }

    /**
     * Resyncs the engine's screen state only after a surface size change was seen. It holds the
     * shared lock so it cannot interleave with a page move, then clears the flag so later moves
     * skip the resync.
     */
    public final void changeScreenForSlideShow(boolean bSlideShow ) {

        UiUtils.logDebug("SlideShowActivity", "changeScreenForSlideShow()");

        if (screenChanged) {
            synchronized (lock) {
                engine.ISetPPTSlideGLSync(bSlideShow);
                screenChanged = false;
            }
        }

    }


    /**
     * Sets up the show. The engine must already exist, otherwise the activity finishes. The page
     * range and handle are read and bound before listeners are attached, and views are found
     * before the gesture handlers that wrap them are built. setSlideMode(1) runs near the end,
     * once every view it touches has been assigned.
     */
    @Override
    @TargetApi(29)
    public void onCreate(Bundle savedInstanceStage) {

        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before the content view is
        // set.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceStage);
        this.setContentView(LayoutIds.slide_show);
        UiUtils.logDebug("SlideShowActivity", "onCreate");

        remoteMode = false;

        this.rootLayout = (RelativeLayout)this.findViewById(IdRes.slide_show_main);

        // The external surface view is added only when the platform class
        // android.view.ExternalSurfaceView can be loaded; otherwise the exception is logged and
        // startup continues.
        try {
            Class.forName("android.view.ExternalSurfaceView");
            SlideShowExternalSurfaceView external = new SlideShowExternalSurfaceView(this, null);
            external.redraw();
            external.setVisibility(View.GONE);
            this.rootLayout.addView(external, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (ClassNotFoundException | NullPointerException e) {
            UiUtils.logStackTrace(e.getStackTrace());
        }


        clearState();

        this.lastOrientation = this.getResources().getConfiguration().orientation;

        this.engine = EvInterface.getInterface();
        if (this.engine == null) {
            this.finish();
        } else {
            Intent intent = this.getIntent();

            isPpsFile = intent.getBooleanExtra("key_pps_file", false);

            this.filePath = intent.getStringExtra("PPT_FILEPATH");
            this.interfaceHandle = intent.getLongExtra("InterfaceHandleAddress", 0L);
            this.startPage = intent.getIntExtra("START_PAGE_NUM", 0);
            this.startCurrentPage = intent.getIntExtra("START_CURRENT_PAGE", 0);
            // No start page means the whole document from page 1.
            if (this.startPage == 0) {
                this.startPage = 1;
                this.startCurrentPage = 1;
            }

            // totalPages is still 0 at this point, so a missing LAST_PAGE_NUM leaves lastPage at
            // 0; onLoadComplete may fill it later.
            this.lastPage = intent.getIntExtra("LAST_PAGE_NUM", 0);
            if (this.lastPage == 0) {
                this.lastPage = this.totalPages;
            }

            this.passwordDocument = intent.getBooleanExtra("PASSWORD_DOCUMENT", false);
            this.intCmd = intent.getIntExtra("INTCMD", -1);

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.portraitMode = true;
            } else {
                this.portraitMode = false;
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("onCreate m_OrientationPortrait = ").append(portraitMode).toString());

            // When no handle was passed in, a new one is created and stored where
            // getInterfaceHandle will look for it.
            this.handleSource = intent.getIntExtra("INTCMD", -1);
            if ( this.interfaceHandle == 0L ) {
                long handle = engine.IInitInterfaceHandleAddress();
                if ( this.handleSource == -1 ) {
                    this.interfaceHandle = handle;
                } else {

                    this.engine.setNativeInterfaceHandle(handle);
                }
            }

            engine.SetInterfaceHandleAddress( getInterfaceHandle() );


            // A given range sets its own page count: start 3 and last 7 give 5 pages.
            if (this.lastPage != 0) {
                this.totalPages = this.lastPage - this.startPage + 1;
            } else {
                this.totalPages = this.engine.IGetConfig().nTotalPages;
            }

            // When the engine has no current page and this is not a PPS show, finish is requested.
            if (this.engine.IGetConfig().nCurPage <= 0 && !this.isPpsFile) {
                this.finish();
            }

            this.thumbnailAdapter = SlideDragNDropAdapter.obtain(this);

            // Registers this activity as the engine's draw, view and editor listener; onResume
            // repeats the ISetListener call.
            EvInterface.getInterface().ISetEngineListener(null, this, this);
            EvInterface.getInterface().ISetListener(null, this, null);

            this.glSlideView = (SlideShowGLSurfaceView)this.findViewById(IdRes.slide_show_gl_image);
            this.glSlideView.setZOrderMediaOverlay(true);
            this.slideImage = (SlideShowSurfaceView)this.findViewById(IdRes.slide_show_image);

            // Remote mode inflates the floating controls and points several fields at their views,
            // hiding the originals.
            if ( remoteMode ) {
                this.getLayoutInflater().inflate(LayoutIds.slide_show_remote_ctrl, this.rootLayout, true);

                remoteCtrlRoot = (RelativeLayout)this.findViewById(IdRes.slide_show_remote_ctrl_root);
                remoteCtrlRoot.setOnTouchListener(remotePanTouchListener);
            }
            this.pointerView = (PointerDrawView)this.findViewById(IdRes.slide_show_pointer_draw);

            this.modeLayout = (LinearLayout)this.findViewById(IdRes.slide_show_mode_layout);
            this.modeImage = (MarkerModeImageView)this.findViewById(IdRes.slide_show_mode);
            if ( remoteMode ) {
                this.modeImage.setVisibility(View.INVISIBLE);

                this.modeImage = (MarkerModeImageView)this.findViewById(IdRes.slide_show_remote_ctrl_mode);
            }

            this.prevButton = (ImageView)this.findViewById(IdRes.slide_show_page_prev);
            this.previewSeekBar = (SeekBar)this.findViewById(IdRes.slide_show_preview_seekbar);
            previewSeekBar.setOnTouchListener(this.previewTouchListener);
            previewSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
            this.nextButton = (ImageView)this.findViewById(IdRes.slide_show_page_next);
            this.closeButton = (ImageView)this.findViewById(IdRes.slide_show_close);
            if ( remoteMode ) {
                this.closeButton.setVisibility(View.GONE);
                this.closeButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_close);

                this.closeLayout = (LinearLayout)this.findViewById(IdRes.slide_show_close_layout);

                LinearLayout pageMoveLayout = (LinearLayout)this.findViewById(IdRes.slide_show_page_move_layout);
                pageMoveLayout.removeView( previewSeekBar );
                pageMoveLayout.setGravity(Gravity.CENTER);

                pageCountText = new TextView(this);
                pageCountText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pageCountText.setTextColor(Color.BLACK);

                if( pageMoveLayout.getChildCount() > 1 ) {
                    pageMoveLayout.addView(pageCountText,  1);
                }
            }

            this.prevButton.setOnTouchListener(this.prevNextTouch);
            this.nextButton.setOnTouchListener(this.prevNextTouch);
            this.prevButton.setEnabled(true);
            this.nextButton.setEnabled(true);
            this.optionLayout = (LinearLayout)this.findViewById(IdRes.slide_show_option_ctrl_layout);
            this.settingsButton = (ImageView)this.findViewById(IdRes.slide_show_settings);
            this.eraserButton = (ImageView)this.findViewById(IdRes.slide_show_eraser);
            this.eraseAllButton = (ImageView)this.findViewById(IdRes.slide_show_eraserall);
            if ( remoteMode ) {
                this.settingsButton.setVisibility(View.INVISIBLE);

                this.eraserButton.setVisibility(View.INVISIBLE);
                this.eraseAllButton.setVisibility(View.INVISIBLE);

                this.settingsButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_settings);
                this.eraserButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_eraser);
                this.eraseAllButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_eraserall);
            }

            this.videoButton = (ImageView)this.findViewById(IdRes.slide_video_btn);
            this.videoView = (VideoView)this.findViewById(IdRes.videoview);
            this.videoView.setZOrderOnTop(true);
            // Both gesture handlers get the same views and callback. setSlideMode updates both of
            // them; mainController is also used for rotation and video controls, and altController
            // for stopping video.
            mainController = new SlideShowGestureHandler(this, controllerListener, glSlideView, slideImage, pointerView, true);

            this.glSlideView.setSlideShowSurfaceViewListener(this.glListener);
            this.altController = new SlideShowGestureHandler(this, this.controllerListener, this.glSlideView, this.slideImage, this.pointerView, false);
            this.slideImage.setSlideShowSurfaceViewListener(this.surfaceListener);
            this.glSlideView.renderer.listener = this.rendererListener;
            this.lastSlideView = (SurfaceView)this.findViewById(IdRes.last_slide_show_image);
            this.finishedText = (TextView)this.findViewById(IdRes.slide_show_finished);
            this.lastSlideView.setOnTouchListener(this.swipeListener);

            this.pageHistory = new Stack<>();

            this.modeImage.setOnLongClickListener(this.longClickListener);
            this.settingsButton.setOnLongClickListener(this.longClickListener);
            this.eraserButton.setOnLongClickListener(this.longClickListener);
            this.eraseAllButton.setOnLongClickListener(this.longClickListener);

            this.updateButtonLayout();
            this.pointerOptionLayout = (LinearLayout)this.findViewById(IdRes.slide_show_pointer_option);
            if ( remoteMode ) {
                this.pointerOptionLayout.getViewTreeObserver().addOnGlobalLayoutListener( new ToolbarLayoutListener(this) );
            }
            this.markerColor1 = (MarkerColorImageView)this.findViewById(IdRes.slide_show_pointer_color01);
            this.markerColor2 = (MarkerColorImageView)this.findViewById(IdRes.slide_show_pointer_color02);
            this.markerColor3 = (MarkerColorImageView)this.findViewById(IdRes.slide_show_pointer_color03);
            this.markerColor4 = (MarkerColorImageView)this.findViewById(IdRes.slide_show_pointer_color04);
            this.markerColor5 = (MarkerColorImageView)this.findViewById(IdRes.slide_show_pointer_color05);
            this.markerColor1.setupColorMode(this.getResources().getColor(ColorRes.slideshow_pointer_color01));
            this.markerColor2.setupColorMode(this.getResources().getColor(ColorRes.slideshow_pointer_color02));
            this.markerColor3.setupColorMode(this.getResources().getColor(ColorRes.slideshow_pointer_color03));
            this.markerColor4.setupColorMode(this.getResources().getColor(ColorRes.slideshow_pointer_color04));
            this.markerColor5.setupColorMode(this.getResources().getColor(ColorRes.slideshow_pointer_color05));
            // The pointer colour comes from the intent, where endSlideShow writes it back on exit,
            // and defaults to chip 1's colour.
            Bundle bundle = this.getIntent().getExtras();
            this.savedPointerColor = this.pointerColor = bundle.getInt("POINTER_COLOR", this.getResources().getColor(ColorRes.slideshow_pointer_color01));
            this.getSelectedMarkerView().setSelected(true);
            this.layoutOptionPanel(this.pointerOptionLayout);

            this.markerOptionView = (PenDrawOptionsView)this.findViewById(IdRes.slide_show_marker_option);
            if ( remoteMode ) {
                this.markerOptionView.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(this));
            }
            this.markerOptionView.setStyleType(OfficeFormat.eSlide);
            // The marker type and thickness, and the thicknesses for types 0, 1 and 3, come from
            // keys that endSlideShow writes back on exit.
            Bundle argBundle = this.getIntent().getExtras();
            int penType = argBundle.getInt("MARKER_TYPE", 0);
            int penThickness = argBundle.getInt("MARKER_THICKNESS", 10);
            argBundle.getInt("MARKER_COLOR", this.getResources().getColor(ColorRes.color_black));
            this.markerOptionView.initPenMode(penType, penThickness);
            this.layoutOptionPanel(this.markerOptionView);
            bundle = this.getIntent().getExtras();
            this.markerOptionView.setThicknessForType(0, bundle.getInt("PEN_THICKNESS", 5));
            this.markerOptionView.setThicknessForType(1, bundle.getInt("HIGHLIGHT_THICKNESS", 31));
            this.markerOptionView.setThicknessForType(3, bundle.getInt("RULER_THICKNESS", 5));
            this.updateProgress();
            // For a PPS file this activity opens the document itself. The GL view is hidden, the
            // engine is initialised at display size, Android 10 and above get the content URI, and
            // IOpen loads the file into the temp engine folder. Results come back through
            // onLoadComplete, onTotalLoadComplete or onLoadFail.
            if (this.isPpsFile) {
                this.glSlideView.setVisibility(View.GONE);

                int zoom = DisplayUtil.getScreenRotation(this.getResources());
                this.filePath = intent.getStringExtra("key_pps_file_path");
                this.workPath = UiUtils.makeDirectory(StoragePaths.UserPaths.getTempEnginePath());
                Point ptScreen = new Point();
                ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(ptScreen);
                this.engine.IInitialize(ptScreen.x, ptScreen.y, 200);
                AppFeatures.Vendor vendor = AppFeatures.vendor;

                if (DisplayUtil.isAndroid10Plus()) {
                    Uri uri = (Uri) intent.getParcelableExtra("key_fileURI");
                    if(uri != null)
                        this.engine.ISetUriPath(this.filePath, uri.toString());
                }

                this.engine.IOpen(this.filePath, ptScreen.x, ptScreen.y, 32, zoom, 1, this.workPath, (String)null);
            }

            this.modeOptionLayout = (LinearLayout)this.findViewById(IdRes.slide_show_mode_option);
            this.slideModeButton = (ImageView)this.findViewById(IdRes.slide_show_mode_slide);
            this.pointerModeButton = (ImageView)this.findViewById(IdRes.slide_show_mode_pointer);
            this.markerModeButton = (ImageView)this.findViewById(IdRes.slide_show_mode_marker);
            this.inkFrame = (FrameLayout)this.findViewById(IdRes.broadcast_mode_ink_view);
            this.inkButton = (ImageView)this.findViewById(IdRes.slide_show_mode_ink);
            this.inkOnOffButton = (ImageView)this.findViewById(IdRes.slide_show_mode_ink_onoff);

            inkOnOffButton.setVisibility(View.GONE);
            if ( remoteMode ) {
                this.modeOptionLayout.setVisibility(View.INVISIBLE);

                this.modeOptionLayout = (LinearLayout)this.findViewById(IdRes.slide_show_mode_ctrl_layout);
                this.slideModeButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_mode_slide);
                this.pointerModeButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_mode_pointer);
                this.markerModeButton = (ImageView)this.findViewById(IdRes.slide_show_remote_ctrl_mode_marker);

                this.inkFrame = (FrameLayout)this.findViewById(IdRes.broadcast_mode_ink_view2);
                this.inkButton = (ImageView)this.findViewById(IdRes.slide_show_mode_ink2);
            }

            if( !AppFeatures.isShareEnabled() ) {
                this.markerModeButton.setVisibility(View.GONE);
            }

            this.slideModeButton.setOnLongClickListener(new ScrollModeLongClick(this));
            this.markerModeButton.setOnLongClickListener(new PenModeLongClick(this));
            this.pointerModeButton.setOnLongClickListener(new PointerModeLongClick(this));
            this.inkButton.setOnLongClickListener(new InkToggleLongClick(this));
            this.slideModeButton.setOnTouchListener(this.modeTouchListener);
            this.markerModeButton.setOnTouchListener(this.modeTouchListener);
            this.pointerModeButton.setOnTouchListener(this.modeTouchListener);
            this.inkButton.setOnTouchListener(this.modeTouchListener);
            this.layoutOptionPanel(this.modeOptionLayout);
            this.setInkEnabled(this.inkEnabled);
            // slideMode is still 0 here, so mode 1 is applied in full.
            this.setSlideMode(1, true);
            if( !AppFeatures.featureEnabled && this.isPpsFile ) {
                ((BaseApplication) this.getApplication()).setSlot(this, this.getInterfaceHandle(), this.intCmd);
            }

            this.engine.ISetGardeVioShow(intent.getBooleanExtra("PEN_SHOW", intent.getBooleanExtra("PEN_SHOW", false)));

            // Registered while a PPS show runs; finish and onDestroy clear the registration.
            if( isPpsFile ) {
                ActivityRegistry.getInstance().activeSlideShow = this;
            }


            if(AppState.getInstance().hasWatermark()){
                findViewById(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs cleanup before super.finish(). Files are deleted unless skipCleanup or featureEnabled,
     * the registry and slot entries are cleared, and the GL end task is queued.
     */
    @Override
    public void finish() {

        // Set first so that onDestroy and onLoadFail can tell a finish is in progress.
        this.finishing = true;

        if (!this.skipCleanup) {
            AppFeatures.load();
            if (!AppFeatures.featureEnabled) {
                UiUtils.deleteDirectoryByPath(this.getFilesDir().getAbsolutePath(), false);
            }
        }

        if ( this.isPpsFile ) {
            ActivityRegistry.getInstance().activeSlideShow = null;
        }
        if( !AppFeatures.featureEnabled ) {
            ((BaseApplication) this.getApplication()).setSlot(null, 0L, this.intCmd);
        }

        if (this.slideImage != null) {
            this.slideImage.released = true;
        }

        // The end task is queued to the GL view's thread, and this thread then waits 500 ms before
        // finishing.
        if( this.glSlideView != null ) {
            this.glSlideView.queueEvent(new SlideShowEndTask(this));
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        }

        if ( this.isPpsFile ) {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
        }

        if ( this.terminateRequested ) {
            Intent intent = this.getIntent();
            intent.putExtra("need_terminate", this.terminateRequested);
            this.setResult(RESULT_CANCELED, intent);
        }

        super.finish();
    }

    /**
     * Releases listeners. For a PPS show opened here, it also closes the engine, removes the file
     * from the open list when CheckOpenedFileList returns false, and deletes the activity's own
     * interface handle. Registry and slot entries are cleared here only when finish() has not
     * already cleared them.
     */
    @Override
    public void onDestroy() {

        UiUtils.logDebug("SlideShowActivity", "onDestory");

        this.clearState();

        if (this.autoAdvanceTimer != null) {
            this.autoAdvanceTimer.cancel();
        }

        if (this.useGlView) {
            if( this.glSlideView != null ) {
                this.glSlideView.setOnTouchListener((View.OnTouchListener)null);
            }
        } else {
            if( this.slideImage != null ) {
                this.slideImage.setOnTouchListener((View.OnTouchListener)null);
            }
        }

        this.videoView = null;

        if( this.isPpsFile && !this.finishing ) {
            ActivityRegistry.getInstance().activeSlideShow = null;
        }

        if (this.isPpsFile) {
            this.thumbnailAdapter.clear();
            this.thumbnailAdapter = null;
            this.engine.IClose();
            this.engine.IFinalize();
            if (!this.engine.CheckOpenedFileList(this.filePath)) {
                this.engine.DeleteOpenedFileList(this.filePath);
            }

            if( this.interfaceHandle != 0 ) {

                this.engine.deleteInterfaceHandle(this.interfaceHandle);
                this.interfaceHandle = 0;
            }

            this.engine = null;
        }

        if( glSlideView != null ) {
            DisplayUtil.releaseView(glSlideView.getRootView());
        }

        if( !AppFeatures.featureEnabled && !this.finishing ) {
            ((BaseApplication) this.getApplication()).setSlot(null, 0L, this.intCmd);
        }

        // Restore the marker option view to its default look
        PenDrawOptionsView optionsView = markerOptionView;
        optionsView.changeOptionLayout.setVisibility(View.VISIBLE);
        optionsView.highlighterTypeView.setBackgroundResource(DrawableIds.cm_btn_multiple_center_disselectable_selector);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) optionsView.highlighterTypeView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        optionsView.highlighterTypeView.setLayoutParams(layoutParams);

        if ( AppFeatures.hasDocumentHandler() ) {
            if (hideTask != null) {
                hideTask.cancel();
            }
        }

        super.onDestroy();
    }

    /**
     * Each resume re-binds the shared engine to this activity's handle and listener, recomputes
     * orientation and padding, hides the video controls and resets videoState to 0.
     */
    @Override
    public void onResume() {
        this.clearState();
        super.onResume();
        this.engine.SetInterfaceHandleAddress( this.getInterfaceHandle() );
        this.engine.ISetListener(null, this, null);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.portraitMode = true;
        } else {
            portraitMode = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (this.isInMultiWindowMode()) {
                    this.rootLayout.setPadding(0, 80, 0, 0);

                } else {
                    this.rootLayout.setPadding(0, 0, 0, 0);

                }
            }
        }

        updateButtonLayout();
        if (this.mainController.videoButton != null) {
            this.mainController.videoLayout.setVisibility(View.GONE);
            this.mainController.videoButton.setVisibility(View.GONE);
        }
        this.mainController.videoState = 0;
        UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("onResume m_OrientationPortrait = ").append(portraitMode).toString());


    }

    /**
     * Stops a running GL animation unless the show has ended.
     */
    @Override
    public void onPause() {

        if ( !finished ) {
            if (glSlideView.getVisibility() == View.VISIBLE) {
                if (SlideShowManager.getInstance().setEnabled(false)) {
                    SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);
                }
            }
        }

        this.clearState();
        super.onPause();
    }

    /**
     * Tells the engine the screen size before restarting: the slide surface's size once it has
     * been laid out, otherwise the display size.
     */
    @Override
    public void onRestart() {
        UiUtils.logDebug("SlideShowActivity", "onRestart");
        if (this.slideImage != null && this.slideImage.getWidth() > 0 && this.slideImage.getHeight() > 0) {
            this.engine.IChangeScreen(0, this.slideImage.getWidth(), this.slideImage.getHeight());
        } else {
            Point screenPoint = new Point();
            ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getSize(screenPoint);
            this.engine.IChangeScreen(0, screenPoint.x, screenPoint.y);
        }

        super.onRestart();
    }

    /**
     * onStart and onStop mark the GL view as running or paused; onStop also puts the manager into
     * END_WAITING.
     */
    @Override
    public void onStart() {
        glSlideView.paused = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        glSlideView.paused = true;
        SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);
        super.onStop();
    }

    /**
     * Dialogs 37 and 38 are removed from the managed dialogs here, so the next showDialog builds
     * them again through onCreateDialog.
     */
    @Override
    public void onPrepareDialog(int nId, Dialog dlg) {
        super.onPrepareDialog(nId, dlg);
        switch(nId) {
            case 37:
            case 38:
                this.removeDialog(nId);
            default:
        }
    }

    /**
     * Builds the two exit prompts. For dialog 37 (normal show), Done ends the show and keeps the
     * drawings, while Cancel ends it and deletes them through closeRequested. For dialog 38 (PPS),
     * OK starts a save and sets saveRequested so that onSaveDoc ends the show, while Cancel ends
     * it at once.
     */
    @Override
    public Dialog onCreateDialog(int nId, Bundle bundle) {
        this.dialogId = nId;
        switch(nId) {
            case 37:
                this.dialog = DialogFactory.getInstance().createCustomAlertDialog(this, StringRes.dm_slide_show_marker_annotation, StringRes.dm_slide_show_draw_conform);
                this.dialog.setButton(-1, this.getResources().getString(StringRes.cm_btn_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeRequested = false;
                        endSlideShow();
                    }
                });
                this.dialog.setButton(-2, this.getResources().getString(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeRequested = true;
                        endSlideShow();
                    }
                });
                this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                Objects.requireNonNull(this.dialog.getWindow()).setGravity(Gravity.CENTER);
                this.dialog.setCanceledOnTouchOutside(false);
                return this.dialog;
            case 38:
                this.dialog = DialogFactory.getInstance().createCustomAlertDialog(this, StringRes.dm_save, StringRes.dm_slide_show_draw_conform);
                this.dialog.setButton(-1, this.getResources().getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AppFeatures.Vendor vendor = AppFeatures.vendor;
                        saveDocument();
                        saveRequested = true;
                    }
                });
                this.dialog.setButton(-2, this.getResources().getString(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SlideShowActivity.endSlideShowOf(SlideShowActivity.this);
                    }
                });
                Objects.requireNonNull(this.dialog.getWindow()).setGravity(Gravity.CENTER);
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(true);
                return this.dialog;
            default:
                return super.onCreateDialog(nId, bundle);
        }
    }

    /**
     * Starts a save. Without a save button, a visible file is saved in place. Otherwise the file
     * type picks a content mode and an intent picks the target. The answer comes back under
     * request code 12 through onActivityResult or onCommandResult, and then onSaveResult.
     */
    public void saveDocument() {

        if( !AppFeatures.hasSaveButton() && UiUtils.isVisibleFile(filePath) ) {
            saveDocumentTo( filePath );
            return;
        }

        // Maps file type to content mode: 1 to 1, 2 to 4, 3 to 3, 4 to 6, 5 to 2, 6 to 5, 13 to
        // 12, 14 to 13, and anything else to 0.
        int fileType = getFileType();
        int viewerType = 0;
        switch( fileType ) {
            case 1:
                viewerType = 1;
                break;
            case 2:
                viewerType = 4;
                break;
            case 3:
                viewerType = 3;
                break;
            case 4:
                viewerType = 6;
                break;
            case 5:
                viewerType = 2;
                break;
            case 6:
                viewerType = 5;
                break;
            case 13:
                viewerType = 12;
                break;
            case 14:
                viewerType = 13;
                break;
            default:
                viewerType = 0;
                break;
        }

        String strFolder = StoragePaths.UserPaths.getBrowserPath();
        // The default folder comes from setting 15, falling back to the browser path; the proposed
        // file keeps the current file name inside that folder.
        String folder = SettingsStore.getInstance().getString(this, 15, strFolder );

        String currentFile = StringHelper.joinBuilder(folder, "/").append(UiUtils.getFileName(filePath)).toString();

        // Uses the provider's SAVE intent when a save button exists and the file is not visible,
        // otherwise the provider's SAVEAS intent when a save-as button exists. SaveAsEditActivity
        // is used when the provider gives nothing.
        Intent intent = null;
        if(AppFeatures.hasSaveButton() && !UiUtils.isVisibleFile(filePath)) {
            intent = AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.SAVE);
        } else if( AppFeatures.hasSaveAsButton() ) {
            intent = AppState.getInstance().registry.intentProvider.createIntent(IntentProvider.IntentAction.SAVEAS);
        }

        if( intent == null ) {
            intent = createSaveAsIntent();
        }

        intent.putExtra("key_filename", fileType);
        intent.putExtra("key_current_file", currentFile);
        intent.putExtra("key_content_mode", viewerType);
        intent.putExtra("key_save_menu", 0);
        intent.putExtra("INTCMD", intCmd);

        // Phones with neither save button get a popup dialog carrying the intent and request code
        // 12. Its result comes back through onCommandResult.
        if ( !DisplayUtil.isTabletLayout(getApplicationContext()) && !AppFeatures.hasSaveButton() && !AppFeatures.hasSaveAsButton() ) {
            DialogEvent event = DialogEvent.SAVE_AS_EDIT;
            resultDialog = UiUtils.showPopupDialog(event, "save_as_edit");
            resultDialog.show(getFragmentManager(), event.getTitle());
            BaseDialogFragment fragment = resultDialog;
            fragment.resultIntent = intent;
            fragment.buttonFlags = 12;

        } else {
            startActivityForResult(intent, 12);
        }

    }

    public Intent createSaveAsIntent() {
        Intent intent = new Intent(this, SaveAsEditActivity.class);
        return intent;
    }

    public final void clearState() {
    }

    /**
     * Switches which surface shows the slides. Turning GL on only makes the GL view visible.
     * Turning it off first shows the plain surface, syncs the screen and draws into it, and only
     * then hides the GL view.
     */
    public void setGlViewMode(boolean bUseGlES) {

        if( useGlView == bUseGlES )
            return;

        useGlView = bUseGlES;

        UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("setViewMode::m_bIsUseGLES = ").append(useGlView).toString());

        if (useGlView) {
            glSlideView.setVisibility(View.VISIBLE);
        } else {
            slideImage.setVisibility(View.VISIBLE);

            UiUtils.logDebug("SlideShowActivity",  "setViewMode::mSlideImage.getWidth() = "+slideImage.getWidth()+ "mSlideImage.getHeight() ="+slideImage.getHeight());

            changeScreenForSlideShow(false);

            slideImage.drawToSurface();
            glSlideView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    /**
     * Refreshes the thumbnail adapter after the engine has drawn slide bitmaps.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int slideIndex, int hiddenFlag) {
        UiUtils.logDebug("SlideShowActivity", "notifyDataSetChanged");
        this.thumbnailAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnPPTSlideHideCheck(boolean isHidden) {
    }

    @Override
    public void OnPptInsertchart(int slideIndex) {
    }

    @Override
    public void OnPptSlideAnimationPreview() {
    }

    @Override
    public void OnPptSlideDelete() {
    }

    @Override
    public void OnPptSlideexInsert() {
    }

    @Override
    public void OnPptSlideMovePrev() {
    }

    @Override
    public void OnPptSlideMoveNext() {
    }

    @Override
    public void OnPptSlidenoteStart() {
    }

    @Override
    public void OnSpellCheck(String correctWord, int nStartIndex, int nEndIndex, int nMisspellType, int nOdfType, int nCountPage, int nCurPage, int nTotalPage, int nError) {
    }

    @Override
    public void OnSpuitColor(int nColor, long nData) {
    }

    @Override
    public void OnPPTPreviewTimerStop() {
    }

    /**
     * Leaves the end screen: shows the slide surface, restores the mode that was active before it,
     * and asks the manager to step back. If the manager refuses, the current page is redrawn with
     * animation type 5, and with isNextToPrev the manager is left in PREV_WAITING.
     */
    public final void restoreSlideView(boolean isNextToPrev) {
        slideImage.setVisibility(View.VISIBLE);
        finishedText.setVisibility(View.GONE);
        lastSlideView.setVisibility(View.GONE);
        setSlideMode(modeBeforeFinish, true);
        finishedShown = false;
        if (!SlideShowManager.getInstance().movePage(SlideShowManager.PageMove.PREV, 0)) {
            changeScreenForSlideShow(false);
            SlideShowManager.getInstance().updateAnimation(5, engine.IGetConfig().nCurPage, -1, false);

            if (isNextToPrev) {
                SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.PREV_WAITING);
            }

        }
    }

    /**
     * Holds the activity through a weak reference, so messages that arrive after it has been
     * collected are dropped. Every message, whatever its code, just refreshes the page indicator.
     */
    public static final class PageHandler extends Handler {
        public final WeakReference<SlideShowActivity> activityRef;

        public PageHandler(SlideShowActivity one) {
            this.activityRef = new WeakReference<>(one);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideShowActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.updatePageIndicator();
            }

        }
    }

    /**
     * Main message codes. 11 ends the show, even while the end screen is showing; all other codes
     * are ignored then. 1 shows the plain surface, 2 shows the GL view, 3 and 4 turn GL mode off
     * and on, 5 updates the pen buttons, 6 moves forward, 7 re-applies the current mode, 8 shows
     * the end screen and 10 closes the engine.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<SlideShowActivity> activityRef;

        public ActivityHandler(SlideShowActivity one) {
            this.activityRef = new WeakReference<>(one);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideShowActivity activity = this.activityRef.get();
            if (activity != null) {
                if (msg.what == 11) {
                    activity.endSlideShow();
                } else {
                    if (activity.finishedShown) {
                        return;
                    }

                    switch(msg.what) {
                        case 1:
                            UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =").append(activity.screenChanged).toString());
                            activity.slideImage.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            activity.glSlideView.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("handleMessage MSG_NORMAL_VIEW_MODE m_bChangeScreenForSlideShow =").append(activity.screenChanged).toString());
                            activity.setGlViewMode(false);
                            break;
                        case 4:
                            activity.setGlViewMode(true);
                            break;
                        case 5:
                            activity.updatePenButtons();
                            break;
                        case 6:
                            activity.goNextPage();
                            break;
                        case 7:
                            // Clearing slideMode first forces setSlideMode past its same-mode
                            // check.
                            int mode = activity.slideMode;
                            activity.slideMode = 0;
                            activity.setSlideMode(mode, true);
                            break;
                        case 8:
                            // Runs once per onCoreNotify(14), because coreEnded is cleared here;
                            // restoreSlideView later restores the mode saved here.
                            if (activity.coreEnded) {
                                activity.slideImage.setVisibility(View.GONE);
                                activity.finishedText.setVisibility(View.VISIBLE);
                                activity.lastSlideView.setVisibility(View.VISIBLE);
                                activity.modeBeforeFinish = activity.slideMode;
                                activity.setSlideMode(8, true);
                                activity.finishedShown = true;
                                activity.coreEnded = false;
                            }
                            break;
                        case 10:
                            activity.engine.IClose();
                            activity.engine.IFinalize();
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Supplies bitmaps for slide thumbnails. slideIndex is 1-based and the adapter is 0-based. A
     * cached bitmap is reused when its size matches; a bitmap of a different size is recycled and
     * a new RGB_565 bitmap is created. A zero width or height, or a null adapter, returns null.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int morphMode, int slideIndex, int slideWidth, int slideHeight, boolean isVisible, String szName) {
        Bitmap bmp = null;
        if (slideWidth != 0 && slideHeight != 0 && thumbnailAdapter instanceof SlideDragNDropAdapter) {
            StringHelper.logInfoWithInt("OnPptGetSlidesBitmap pageNum:", slideIndex,"SlideShowActivity");
            SlideDragNDropAdapter pptAdapter = this.thumbnailAdapter;

            int index = slideIndex - 1;
            Bitmap cached = pptAdapter.getBitmap(index);
            if (cached != null && (cached.getWidth() != slideWidth || cached.getHeight() != slideHeight)) {
                cached.recycle();
            } else {
                bmp = cached;
            }

            if (bmp == null) {
                bmp = Bitmap.createBitmap(slideWidth, slideHeight, Bitmap.Config.RGB_565);
            }

            // Any non-zero morphMode marks the item as hidden.
            boolean hidden = morphMode != 0;
            SlideListItem item = this.thumbnailAdapter.getItem(index);
            if (item != null) {
                item.hidden = hidden;
                item.bitmap = bmp;
                item.loaded = isVisible;
            }
        }

        return bmp;
    }

    /**
     * Only result 0 is handled. If the plain surface is visible, message 3 moves the display to
     * it; otherwise message 1 shows it after 150 ms. Message 5 then refreshes the pen buttons.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int result) {
        UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("OnPptSlideShowEffectEnd  = ").append(slideImage.getVisibility()).toString());
        if (result == 0) {
            if (slideImage.getVisibility() == View.VISIBLE) {
                uiHandler.sendEmptyMessage(3);
            } else {
                uiHandler.sendEmptyMessageDelayed(1, 150L);
            }
            uiHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public void OnPPTMasterFuncEvent(int event, boolean enabled) {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int index, int hidden) {
    }

    @Override
    public void OnPptOnDrawSlidenote(int page) {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean flag, int page, int width, int height, int left, int top, boolean visible, String name) {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int width, int height) { return null; }

    @Override
    public void onOpenComplete() {
    }

    /**
     * Maps engine open errors to a message and a result for the open listener. -40 and -22 ask for
     * the password again as a mismatch, and -39 and -5 ask for it plainly; both return without the
     * error dialog. -7 gives result NONE, so the listener is not called. Unknown codes keep the
     * generic message and result ETC.
     */
    @Override
    public void onLoadFail(int errorCode) {

        OpenResultListener.OpenResult none = OpenResultListener.OpenResult.NONE;
        this.autoAdvanceTimer.cancel();
        int msgId = StringRes.dm_file_open_err;

        OpenResultListener.OpenResult result = OpenResultListener.OpenResult.ETC;
        switch ( errorCode) {
            case -40:
            case -22:
                this.showPasswordDialog(true);
                return;
            case -39:
            case -5:
                this.showPasswordDialog(false);
                return;
            case -33:
                msgId = StringRes.po_already_open;
                result = OpenResultListener.OpenResult.ALREADY_OPEN;
                break;
            case -7:
                msgId = StringRes.dm_document_edit_protect;
                result = none;
                break;
            case 32:
            case -4:
            case -1:
            case 0:
                msgId = StringRes.dm_file_open_err;
                result = OpenResultListener.OpenResult.OPEN_FAIL;
                break;
            case -3:
            case -2:
                msgId = StringRes.dm_file_open_err_unsupport_file;
                result = OpenResultListener.OpenResult.UNSUPPORTED_FILE;
                break;
            default:
                break;
        }

        AppFeatures.onOpenFailed();

        if( result != none && AppState.getInstance().registry.openListener != null ) {
            AppState.getInstance().registry.openListener.onResult(result);
        }

        // The error dialog is skipped once finish has begun; OK and cancel both go to the exit
        // handlers.
        if ( !this.finishing ) {
            CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getStyleId());
            builder.setMessage(this.getResources().getString(msgId));
            builder.setCancelable(true);
            builder.setPositiveButton(this.getResources().getString(StringRes.cm_btn_ok), new ExitDialogClick(this));
            builder.setOnCancelListener(new ExitDialogCancel(this));
            builder.setOnKeyListener(new SearchKeyListener(this));
            builder.show().setCanceledOnTouchOutside(false);
        }

    }

    /**
     * For a PPS show, rebuilds the thumbnail adapter with one empty item per page and resets the
     * bar. For any show, a lastPage still at 0 becomes totalPages, the end of the range that
     * onCreate could not know.
     */
    @Override
    public void onLoadComplete(int loadType) {
        if (this.isPpsFile) {
            this.thumbnailAdapter.clear();

            if (this.engine == null) {
                this.engine = EvInterface.getInterface();
            }

            this.totalPages = this.engine.IGetConfig().nTotalPages;
            this.updateProgress();

            engine.getJNIInterfaceHandleValue();

            SlideDragNDropAdapter pptAdapter = this.thumbnailAdapter;

            int res = LayoutIds.slide_listitem;
            pptAdapter.resIds = new int[]{IdRes.slide_listitem_view, IdRes.slide_listitem_image, IdRes.slide_listitem_pagenum, IdRes.slide_listitem_ishidepage};
            pptAdapter.itemLayoutRes = res;

            for(int n = 0; n < this.totalPages; ++n) {

                pptAdapter = this.thumbnailAdapter;
                SlideListItem item = new SlideListItem(false, null);
                pptAdapter.items.add(item);
                pptAdapter.notifyDataSetChanged();
            }

        }

        if (this.lastPage == 0 && this.totalPages > 0) {
            this.lastPage = this.totalPages;
        }

    }

    /**
     * Flags the terminate request for finish() and, after 100 ms, shows the error-exit dialog with
     * the not-enough-memory message.
     */
    @Override
    public void onTerminate() {
        terminateRequested = true;

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SlideShowActivity.this.showDialogWithArgs( DialogEvent.ERROR_EXIT ,StringRes.cm_not_enough_memory);
            }
        }, 100L);
    }

    /**
     * Code 14 marks the end of the show: the manager goes to END_WAITING and message 8 shows the
     * end screen.
     */
    @Override
    public void onCoreNotify(int responseId) {

        if ( responseId == 14 ) {

            this.coreEnded = true;

            SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);

            uiHandler.sendEmptyMessage(8);
        }

    }

    /**
     * PPS shows only. The GL view appears after 300 ms, and for a visible file a thumbnail folder
     * is created for this handle and ThumbnailTask runs after 100 ms.
     */
    @Override
    public void onTotalLoadComplete() {

        if( !this.isPpsFile ) {
            return;
        }

        uiHandler.sendEmptyMessageDelayed(2, 300L);

        if( UiUtils.isVisibleFile(this.filePath) ) {
            AppFeatures.onThumbnailRequested();
            this.thumbnailPath = UiUtils.makeThumbnailDir(this.getInterfaceHandle());
            UiUtils.logDebug("SlideShowActivity", StringHelper.startBuilder("[getPageThumbnail] mThumbnailPath : ").append(this.thumbnailPath).toString());
            new Handler().postDelayed(new ThumbnailTask(this), 100L);
        }

    }

    /**
     * Syncs the indicator with the engine's page. Remote mode shows text such as 3/10. Without a
     * range, the first page maps to 0, the last to 100 and other pages through getProgressForPage.
     * With a range, the start page or an empty range gives 0.
     */
    public void updatePageIndicator() {
        int currentPage = engine.IGetConfig().nCurPage;
        if (remoteMode) {
            TextView tv = pageCountText;
            if (tv != null)
                tv.setText(currentPage + "/" + totalPages);

            return;
        }

        if (lastPage == 0) {
            if (currentPage == 1) {
                previewSeekBar.setProgress(0);
            } else if (currentPage == totalPages) {
                previewSeekBar.setProgress(100);
            } else {
                int pageProgress = getProgressForPage(currentPage);
                previewSeekBar.setProgress(pageProgress);
            }
        } else {
            if ((currentPage != startPage) && (totalPages != 0)) {
                int pageProgress = getProgressForPage(currentPage);
                previewSeekBar.setProgress(pageProgress);
            } else {
                previewSeekBar.setProgress(0);
            }
        }

    }

    /**
     * Sets the initial bar position. Without a range, page 1 or no pages gives 0, a start page
     * equal to totalPages keeps 100, and anything else maps startPage. With a range, a current
     * page equal to startPage or no pages gives 0, a current page equal to the range size keeps
     * 100, and anything else maps startPage.
     */
    public void updateProgress() {
        int progress = 100;
        if (this.lastPage == 0) {
            if (this.startPage != 1 && this.totalPages != 0) {
                if (this.startPage != totalPages) {
                    progress = getProgressForPage(startPage);
                }
            } else {
                progress = 0;
            }
        } else if (engine.IGetConfig().nCurPage != startPage && totalPages != 0) {
            if (engine.IGetConfig().nCurPage != lastPage - startPage + 1) {
                progress = getProgressForPage(startPage);
            }
        } else {
            progress = 0;
        }

        previewSeekBar.setProgress(progress);

    }

    /**
     * Chips 2 to 5 select a coloured icon; chip 1's colour and any colour that matches no chip get
     * the red icon.
     */
    public final void updatePointerIcon() {
        if (pointerColor == markerColor2.getColor()) {
            modeImage.setImageResource(DrawableIds.slideshow_pointer_yellow_selector);
        } else if (pointerColor == markerColor3.getColor()) {
            modeImage.setImageResource(DrawableIds.slideshow_pointer_green_selector);
        } else if (pointerColor == markerColor4.getColor()) {
            modeImage.setImageResource(DrawableIds.slideshow_pointer_blue_selector);
        } else if (pointerColor == markerColor5.getColor()) {
            modeImage.setImageResource(DrawableIds.slideshow_pointer_violet_selector);
        } else {
            modeImage.setImageResource(DrawableIds.slideshow_pointer_red_selector);
        }

    }


    /**
     * Ends the show once. END_WAITING and draw mode 0 are sent even on repeat calls, and the rest
     * runs only the first time. Drawings are deleted when closeRequested is set. A PPS show
     * removes its work folder and closes the engine; otherwise the tool settings go back in the
     * result intent under the same keys onCreate reads.
     */
    public final void endSlideShow() {

        UiUtils.logDebug("SlideShowActivity", "onFinish");

        SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.END_WAITING);

        engine.ISetGardeVioDrawMode(0);
        if (this.finished)
            return;

        this.finished = true;
        this.glSlideView.paused = true;

        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }

        this.videoView = null;
        if (this.closeRequested) {
            EvInterface.getInterface().IDeletePenDataForSlideShow();
        }

        this.engine.ISetPenMode(0, false);
        Intent intent;
        if (this.isPpsFile) {
            UiUtils.deleteDirectoryByPath(this.workPath, true);
            this.engine.DeleteOpenedFileList(this.filePath);
            this.engine.IClose();
            this.engine.IFinalize();
        } else {
            intent = this.getIntent();

            intent.putExtra("POINTER_COLOR", this.pointerColor);
            intent.putExtra("MARKER_TYPE", this.markerOptionView.getType());
            intent.putExtra("MARKER_THICKNESS", this.markerOptionView.getThickness());
            intent.putExtra("MARKER_COLOR", this.markerOptionView.getColor());
            intent.putExtra("PEN_THICKNESS", this.markerOptionView.getPencleThickness());
            intent.putExtra("HIGHLIGHT_THICKNESS", this.markerOptionView.getHighlighterThickness());
            intent.putExtra("RULER_THICKNESS", this.markerOptionView.getRulerThickness());
            this.setResult(RESULT_OK, intent);
        }

        System.gc();
        this.finish();
    }


    /**
     * Results from dialog fragments, using the same request codes as onActivityResult; any result
     * other than OK (-1) is ignored.
     */
    @Override
    public void onCommandResult(int requestCode, int resultCode, Intent intent) {
        if( resultCode != -1 ) {
            return;
        }

        switch( requestCode ) {
            case 12:
                intent.getIntExtra("key_sync_service_type", -1);

                String strResultFilePath = intent.getStringExtra("key_new_file");
                this.onSaveResult(resultCode, strResultFilePath);
                break;
            case 30:
                this.openWithPassword(intent);
                break;
            default:
        }
    }

    /**
     * A password equal to the string exit finishes the activity; any other value reopens the file
     * with it.
     */
    public final void openWithPassword(Intent intent) {
        String password = intent.getStringExtra("key_open_password");
        if (TextUtils.equals(password, "exit")) {
            finish();
        } else {
            this.engine.IOpenEx(this.filePath, password, (String)null, 3, this.workPath, false, false);
        }

    }

    /**
     * Marks the document as password-protected, which hides the marker tools in mode 7 and skips
     * the save prompt in requestClose. With bPasswdDiff, the failed open is reported as
     * PASSWORD_DIFF. The password screen is carried by a popup fragment.
     */
    public final void showPasswordDialog(boolean bPasswdDiff) {
        this.passwordDocument = true;
        if( bPasswdDiff ) {
            AppFeatures.onOpenFailed();
            if( AppState.getInstance().registry.openListener != null )
                AppState.getInstance().registry.openListener.onResult( OpenResultListener.OpenResult.PASSWORD_DIFF);
        }

        Intent passwordIntent = new Intent(this, PasswordActivity.class);
        passwordIntent.putExtra("key_auth_fail", bPasswdDiff);
        DialogEvent event = DialogEvent.PASSWORD;
        resultDialog = UiUtils.showPopupDialog(event, "password");
        resultDialog.show(getFragmentManager(), event.getTitle());
        resultDialog.resultIntent = passwordIntent;
    }

    /**
     * In pen or eraser mode, enables the eraser buttons only when this slide has drawings, and
     * leaves eraser mode when nothing is left to erase.
     */
    public void updatePenButtons() {
        if ( slideMode == 4 || slideMode == 6 ) {
            int slideNum = engine.IGetConfig().nCurPage;
            boolean drawPen = engine.IIsPenDataForSlideShow(slideNum) > 0;
            eraserButton.setEnabled(drawPen);
            eraseAllButton.setEnabled(drawPen);
            if (slideMode == 6 && !drawPen) {
                setSlideMode(4, true);
            }
        }
    }

    public void dismissSaveProgress() {
    }

    /**
     * OK (-1) saves to the chosen path; any other result cancels the pending exit.
     */
    public void onSaveResult(int resultCode, String newFilePath) {
        if( resultCode == -1 ) {
            this.saveDocumentTo( newFilePath );
        } else {
            this.saveRequested = false;
        }
    }

    public final int getFileType() {
        int fileTypeId = DocTypeManager.getInstance().getDocTypeByExtension( this.filePath );
        return fileTypeId;
    }

    /**
     * Applies the pre-save engine state, shows the save alert and starts the engine save to strTo;
     * onSaveDoc completes it. Mode 0 resets the controls to the normal table. Saving to a
     * different path drops the old path from the engine's open list.
     */
    public void saveDocumentTo(String strTo) {
        prepareSave(SaveType.SAVE );

        showAlertOnce(DocumentCommand.SAVE, Boolean.FALSE);

        this.pendingPath = strTo;
        setSlideMode(0, true);

        AppFeatures.Vendor vendor = AppFeatures.vendor;

        this.engine.ISaveDocument(this.pendingPath, 0);

        if(!this.pendingPath.equals(this.filePath) ) {
            this.engine.DeleteOpenedFileList(this.filePath);
        }
    }

    /**
     * Stops video only when the video view or its button is showing.
     */
    public final void stopVideoPlayback() {
        if( this.videoView == null ) {
            return;
        }

        if ( this.videoView.getVisibility() == View.VISIBLE || this.videoButton.getVisibility() == View.VISIBLE ) {
            this.altController.stopVideo();
        }

    }

    /**
     * The engine asks for a drawing target. The first call that is not a test call sets
     * bitmapRequested, and until the show starts the engine gets null.
     */
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean testMode) {
        if ( !testMode && !this.bitmapRequested ) {
            this.bitmapRequested = true;
        }

        if( this.slideShowStarted )
            return SlideShowActivity.this.slideImage.obtainBitmap(width, height, config);

        return null;
    }

    /**
     * The engine has finished a frame: the indicator is refreshed and, once the show has started,
     * the active surface is drawn and the pen buttons are refreshed. A pending app action then
     * runs.
     */
    @Override
    public void onDrawBitmap(int spage, int x, int y, int width, int[] bitmap) {
        UiUtils.logDebug("SlideShowActivity", StringHelper.mixedBuilder("OnDrawBitmap = ", spage, " mbSlideShow = ").append(slideShowStarted).append(" m_bIsUseGLES = ").append(useGlView).toString());
        this.viewHandler.sendEmptyMessage(0);
        if (slideShowStarted) {
            glSlideView.firstDraw = true;

            if (useGlView) {
                glSlideView.drawFrame();
            } else {
                slideImage.drawToSurface();
            }

            uiHandler.sendEmptyMessage(5);
        }

        if ( AppFeatures.hasPendingAction() ) {
            AppFeatures.runPendingAction();
        }
    }

    /**
     * Reads the thumbnail file in one read, sized by available(), and stores it with the document
     * summary in the thumbnail manager. If the read fails, a null buffer is passed. An empty
     * thumbnailPath or a missing file returns early.
     */
    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {

        StringHelper.logInfoWithInt("[onDrawGetPageThumbnail] nPageNum : ", nPageNum,"SlideShowActivity");

        if ( TextUtils.isEmpty(this.thumbnailPath) ) {
            UiUtils.logError("SlideShowActivity","[onDrawGetPageThumbnail] mThumbnailPath is empty.");
            return;
        }

        ListableFile thumbnailFile = new ListableFile(this.thumbnailPath, "thumb_img001.png");
        if ( !thumbnailFile.exists() ) {
            StringHelper.logWithObject(thumbnailFile, StringHelper.startBuilder("[onDrawGetPageThumbnail] "), " does not exist.", "SlideShowActivity");
            return;
        }

        FileInputStream in = null;
        byte[] thumbnailBuf;
        try {
            in = new ThrottledInputStream( thumbnailFile );

            int size = in.available();
            thumbnailBuf = new byte[size];
            in.read(thumbnailBuf);
        } catch (IOException e) {
            UiUtils.logStackTrace(e.getStackTrace());
            thumbnailBuf = null;
        } finally {
            if ( in != null ) {
                try {
                    in.close();
                } catch (IOException e) {
                    UiUtils.logStackTrace(e.getStackTrace());
                }
            }
        }


        // With the feature flag on, the thumbnail folder is removed once read.
        if ( AppFeatures.featureEnabled ) {
            UiUtils.deleteDirectoryByPath( this.thumbnailPath, true );
        }

        EV.SUMMARY_DATA summaryData = engine.IGetSummaryData();
        ThumbnailManager.getInstance(getApplicationContext()).saveThumbnail(this.filePath, thumbnailBuf, summaryData.szTitle, summaryData.szAuthor, summaryData.szModifiedBy, summaryData.nPage, summaryData.nWords);

    }

    /**
     * Keyboard control. Left and Page Up go back, Right and Page Down go forward, Escape ends the
     * show, and Home and End jump through DocumentEditor. Typed digits followed by Enter or Space
     * jump to that page: keys 1 then 2 give 12, capped at totalPages. Enter with no digits moves
     * forward. Every case except Home and End also passes the key to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // On the end screen, Left returns to the slides unless the GL view is in use and
                // the engine is waiting.
                if (slideMode == 8) {
                    this.closeButton.setFocusable(false);
                    this.closeButton.clearFocus();
                    if (!useGlView || !engine.IIsWaiting()) {
                        this.restoreSlideView(false);
                    }
                } else {
                    this.onClickPage(this.prevButton);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.onClickPage(this.nextButton);
                // Right on the end screen moves focus to the close button.
                if (this.slideMode == 8 && this.closeButton != null && this.closeButton.getVisibility() == View.VISIBLE) {
                    this.closeButton.setFocusable(true);
                    this.closeButton.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                if (this.keyedPageNumber == 0) {
                    this.onClickPage(this.nextButton);
                    break;
                } else if (this.keyedPageNumber > this.totalPages) {
                    this.keyedPageNumber = this.totalPages;
                }

                if (SlideShowManager.getInstance().movePage(SlideShowManager.PageMove.PAGE, this.keyedPageNumber)) {
                    this.changeScreenForSlideShow(false);
                    SlideShowManager.getInstance().updateAnimation(5, this.keyedPageNumber, -1, false);
                    this.viewHandler.sendEmptyMessage(0);
                } else {
                    this.glSlideView.renderer.setPendingAction(5, this.keyedPageNumber);
                    this.setGlViewMode(true);
                    this.glSlideView.requestRender();
                }

                this.keyedPageNumber = 0;
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                this.onClickPage(this.prevButton);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                this.onClickPage(this.nextButton);
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                this.endSlideShow();
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                DocumentEditor.getInstance().movePage( DocumentEditor.PageTarget.FIRST, 0);
                return true;
            case KeyEvent.KEYCODE_MOVE_END:
                DocumentEditor.getInstance().movePage( DocumentEditor.PageTarget.LAST, 0);
                return true;
            default:
                // Digit keys build up a page number to jump to
                switch(keyCode) {
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_9:
                        this.keyedPageNumber = this.keyedPageNumber * 10 + keyCode - KeyEvent.KEYCODE_0;
                    default:
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves back one step from the engine's centre page; ignored while another move runs. If the
     * manager accepts and the engine is not already waiting with the GL view visible, PREV_WAITING
     * lets the GL view animate the move; otherwise the screen is synced and animation 1 is applied
     * at once. If the manager refuses, a waiting engine with no next effect animates directly;
     * otherwise the move is queued on the renderer and GL is turned on.
     */
    public synchronized void goPrevPage() {
        synchronized(SlideShowActivity.lock) {
            if (!isTransitioning) {
                isTransitioning = true;
                stopVideoPlayback();

                int currentPage = engine.IGetConfig().nCurCenterPage;
                if (SlideShowManager.getInstance().movePage(SlideShowManager.PageMove.PREV, currentPage)) {
                    if (!engine.IIsWaitingStatus() && glSlideView.getVisibility() == View.VISIBLE) {
                        SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.PREV_WAITING);
                    } else {
                        changeScreenForSlideShow(false);

                        SlideShowManager.getInstance().updateAnimation(1, currentPage, -1, false);
                        viewHandler.sendEmptyMessage(0);
                    }
                } else if (engine.IIsWaitingStatus() && !engine.IIsNextEffect()) {
                    changeScreenForSlideShow( false );

                    SlideShowManager.getInstance().updateAnimation(1, currentPage, -1, true);
                    viewHandler.sendEmptyMessage(0);
                } else {
                    glSlideView.renderer.setPendingAction(1, currentPage);

                    setGlViewMode(true);
                    glSlideView.requestRender();
                }

                isTransitioning = false;
            }
        }

    }

    /**
     * Mirror of goPrevPage using NEXT_WAITING and animation type 2; it is also reached from
     * message 6 and the gesture callback onAdvance.
     */
    public synchronized void goNextPage() {
        synchronized(SlideShowActivity.lock) {
            if (!isTransitioning) {
                isTransitioning = true;
                stopVideoPlayback();

                int currentPage = engine.IGetConfig().nCurCenterPage;
                if (SlideShowManager.getInstance().movePage(SlideShowManager.PageMove.NEXT, currentPage)) {
                    if (!engine.IIsWaitingStatus() && glSlideView.getVisibility() == View.VISIBLE) {
                        SlideShowManager.getInstance().setAdvanceMode(SlideShowManager.AdvanceMode.NEXT_WAITING);
                    } else {
                        changeScreenForSlideShow(false);

                        SlideShowManager.getInstance().updateAnimation(2, currentPage, -1, false);
                        viewHandler.sendEmptyMessage(0);
                    }
                } else if (engine.IIsWaitingStatus() && !engine.IIsNextEffect()) {
                    changeScreenForSlideShow(false);

                    SlideShowManager.getInstance().updateAnimation(2, currentPage, -1, true);
                    viewHandler.sendEmptyMessage(0);
                } else {
                    glSlideView.renderer.setPendingAction(2, currentPage);

                    setGlViewMode(true);
                    glSlideView.requestRender();
                }

                isTransitioning = false;
            }
        }

    }

    /**
     * A temporary save marks the document as modified when view-together pen data exists; any
     * other save calls ISetViewTogether(false, true) in that case.
     */
    public void prepareSave(SaveType eSaveType) {
        if( eSaveType == SaveType.SAVE_TEMP ) {
            if ( this.engine.IGetViewTogetherMode() && this.engine.IExistPenDataForViewTogether() ) {
                this.engine.ISetForceDocumentModified(true);
            }
        } else {
            if( this.engine.IGetViewTogetherMode() && this.engine.IExistPenDataForViewTogether() ) {
                this.engine.ISetViewTogether( false, true );
            }
        }
    }

    /**
     * Exit path. For file type 13 away from page 1 it waits 500 ms first. It asks before closing
     * (dialog 38 for PPS, 37 otherwise) when drawings exist, the document is not
     * password-protected, save-on-exit is on, auto-rotate is off and the type is not 31. Otherwise
     * it ends at once and deletes the drawings.
     */
    public void requestClose() {

        if ( engine.IGetConfig().nCurPage != 1 ) {
            if ( getFileType() == 13 ) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        // Pen data is checked through view-together mode when that mode is on, otherwise by the
        // slide show's pen-data check returning 1.
        boolean penData = this.engine.IGetViewTogetherMode() ? engine.IExistPenDataForViewTogether() : engine.IIsPenDataForSlideShow() == 1;
        if( penData && !passwordDocument && AppFeatures.isSaveOnExit() && !AppFeatures.isAutoRotate() && getFileType() != 31 ) {
            if( isPpsFile ) {
                this.showDialog(38);
            } else {
                this.showDialog(37);
            }

        } else {
            this.closeRequested = true;
            this.endSlideShow();
        }

    }

    /**
     * Toggles the engine only when its frame visibility differs, then updates the flag, the icon
     * and whether the marker button is enabled.
     */
    public final void setInkEnabled(boolean enabled ) {
        if ( EvInterface.getInterface().IsPenDrawFrameShow() != enabled ) {
            engine.ISetGardeVioShow(enabled);
        }

        this.inkEnabled = enabled;
        this.inkButton.setImageResource(enabled ? DrawableIds.slideshow_mode_btn_inkon_selector : DrawableIds.slideshow_mode_btn_inkoff_selector);
        markerModeButton.setEnabled(enabled);
    }


    /**
     * Remote mode: places an option panel next to the floating controls. x starts at the controls'
     * right edge minus the option and close widths and 10 dp, and is clamped to 0 or the screen's
     * right edge. Example, with 5 dp as 10 px: right edge 900, widths 300 and a 600-wide panel on
     * a 1080 screen give 580; 580 + 600 = 1180 >= 1080, so x becomes 480. y is below the controls
     * when there is room, otherwise above.
     */
    public final void positionOptionPanel(Object panel) {
        Display defaultDisplay = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        defaultDisplay.getSize(displaySize);

        int maxWidth = displaySize.x;
        int maxHeight = displaySize.y;

        float rootX = remoteCtrlRoot.getX();
        float rootY = remoteCtrlRoot.getY();
        float rootRight = remoteCtrlRoot.getX() + remoteCtrlRoot.getWidth();
        float rootBottom = remoteCtrlRoot.getY() + remoteCtrlRoot.getHeight();

        int mWidth = optionLayout.getWidth() + closeLayout.getWidth();

        int dp5 = DisplayUtil.dpToPx(this, 5.0F);

        float newWidth;
        float screenWidth;
        if (panel instanceof LinearLayout && pointerOptionLayout == ((LinearLayout) panel)) {
            pointerOptionLayout.measure(0, 0);
            int m1Width = pointerOptionLayout.getMeasuredWidth();
            int m1Height = pointerOptionLayout.getMeasuredHeight();
            newWidth = (rootRight - (float)mWidth - (float)(dp5 * 2));
            if (newWidth <= 0.0F) {
                this.pointerOptionLayout.setX(0.0F);
            } else if ((float)m1Width + newWidth >= (float)maxWidth) {
                this.pointerOptionLayout.setX((float)maxWidth - (float)m1Width);
            } else {
                this.pointerOptionLayout.setX(newWidth);
            }

            screenWidth = (float)maxHeight - rootBottom;

            if (screenWidth >= (float)m1Height) {
                this.pointerOptionLayout.setY(rootBottom - (float)dp5);
            } else {
                this.pointerOptionLayout.setY(rootY - (float)m1Height + (float)dp5);
            }
        }

        if (panel instanceof PenDrawOptionsView && markerOptionView == ((PenDrawOptionsView) panel)) {
            markerOptionView.measure(0, 0);
            int m1Width = markerOptionView.getMeasuredWidth();
            int m1Height = markerOptionView.getMeasuredHeight();
            newWidth = (rootRight - (float)mWidth - (float)(dp5 * 2));
            screenWidth = rootBottom + (float)m1Height - (float)dp5;
            float bottomY = rootY - (float)m1Height + (float)dp5;
            if (newWidth <= 0.0F) {
                this.markerOptionView.setX(0.0F);
            } else if ((float)m1Width + newWidth >= (float)maxWidth) {
                this.markerOptionView.setX((float)maxWidth - (float)m1Width);
            } else {
                this.markerOptionView.setX(newWidth);
            }

            if (screenWidth <= (float)maxHeight) {
                this.markerOptionView.setY(rootBottom - (float)dp5);
            } else if (bottomY >= 0.0F) {
                this.markerOptionView.setY(bottomY);
            } else {
                // Fits neither below nor above: place beside the controls at the bottom of the screen
                float rightX = (float)maxWidth - rootRight;
                if (rightX >= (float)m1Width) {
                    this.markerOptionView.setX(rootRight);
                } else if (rootX >= (float)m1Width) {
                    this.markerOptionView.setX(rootX - (float)m1Width);
                } else {
                    this.markerOptionView.setX((float)maxWidth - (float)m1Width);
                }

                this.markerOptionView.setY((float)maxHeight - (float)m1Height - (float)dp5);
                this.markerOptionView.bringToFront();
            }
        }
    }

    /**
     * The pointer panel is checked before the marker panel. A touch outside the visible panel
     * closes the options (mode 3 to 2, 5 to 4) and is consumed, so it never reaches the slides.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect panelRect = new Rect();
            View optionPanel = null;
            if (this.pointerOptionLayout != null && this.pointerOptionLayout.getVisibility() == View.VISIBLE) {
                optionPanel = this.pointerOptionLayout;
            } else if (this.modeOptionLayout != null && this.markerOptionView.getVisibility() == View.VISIBLE) {
                optionPanel = this.markerOptionView;
            }

            // A touch outside an open option panel closes it
            if (optionPanel != null) {
                optionPanel.getGlobalVisibleRect(panelRect);
                if (!panelRect.contains((int)ev.getX(), (int)ev.getY())) {
                    if (this.slideMode == 3) {
                        this.setSlideMode(2, true);
                    } else if (this.slideMode == 5) {
                        this.setSlideMode(4, true);
                    }

                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
