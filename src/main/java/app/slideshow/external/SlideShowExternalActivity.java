/*
 * Runs a slide show on an external display while the device screen shows page controls, slide
 * notes and a pointer/pen toolbar. onCreate takes the presentation surface from
 * SecondDisplayHelper as mNativeBitmap, wires the views, restores pointer and pen settings from
 * intent extras, and for PPS files opens the document itself through EvInterface. The engine calls
 * back through the EvListener methods: getBitmap and onDrawBitmap feed the local
 * SlideShowSurfaceView once engineReady is set, and OnPptSlideShowDrawBitmap redraws the external
 * surface while it is connected. setPenMode is the only writer of mPenMode; it drives toolbar
 * visibility, the gesture listener and engine pen settings. finishWithResult writes the settings
 * back as the activity result.
 */
package app.slideshow.external;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.animation.legacy.SlideShowEngine;
import app.animation.legacy.SlideShowManager;
import app.core.res.ColorIds;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import app.core.res.LayoutIds;
import app.core.res.StringIds;
import app.core.ui.ColorBitmapActivity;
import app.dialog.CustomAlertDialog;
import app.docformat.OfficeFormat;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.SlideShowSurfaceView;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class SlideShowExternalActivity extends ColorBitmapActivity implements EvListener.EngineDrawListener, EvListener.EngineViewExtListener, EvListener.PptEditorListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE{

    /**
     * Added to the engine's current page in loadSlideNote to choose which note to show; this class
     * never changes it from 0.
     */
    public int pageOffset = 0;
    public EvInterface mEvInterface = null;

    public SecondDisplayHelper mDisplayHelper;

    /**
     * Receives touches for both surfaces; setPenMode copies every new mode into its gestureType,
     * so it must exist before the first setPenMode call.
     */
    public SlideShowGestureListener mModeController = null;

    public RelativeLayout mSlideContainer = null;
    /**
     * Surface shown on the external display, taken from the presentation; if it is null, onCreate
     * finishes the activity.
     */
    public SlideShowExternalSurfaceView mNativeBitmap = null;
    /**
     * Local surface that the engine draws into through getBitmap and onDrawBitmap.
     */
    public SlideShowSurfaceView slideManager = null;
    public PointerDrawView mPointerDrawView = null;

    public FrameLayout mInkView;

    public ImageView mPagePrevious = null;
    public ImageView mPageNext = null;

    public LinearLayout mModeOption = null;
    public ImageView mModeSlide = null;
    public ImageView mModePointer = null;
    public ImageView mModeMarker = null;
    public ImageView mModeInk = null;
    public ImageView mModeInkOnOff = null;

    public LinearLayout mPointerOption = null;
    public MarkerColorImageView mPointerColor1 = null;
    public MarkerColorImageView mPointerColor2 = null;
    public MarkerColorImageView mPointerColor3 = null;
    public MarkerColorImageView mPointerColor4 = null;
    public MarkerColorImageView mPointerColor5 = null;

    public PenDrawOptionsView mMarkerOption = null;

    public MarkerModeImageView mMode = null;
    public ImageView mSettings = null;
    public ImageView mAllErase = null;
    public ImageView mEraser = null;

    public ImageView mController_Previous = null;
    public ImageView mController_Next = null;

    public ImageView mNoteClose = null;
    public LinearLayout mNoteLayout = null;
    public EditText mNoteEditText = null;

    public AlertDialog mConfirmDlg = null;

    /**
     * Color int compared for equality against the five swatch colors to find the selected swatch
     * and the pointer icon.
     */
    public int mPointerColor = 0;
    /**
     * Starts at 0, which is not a real mode, so the first setPenMode(1) in onCreate is not skipped
     * by its same-mode guard.
     */
    public int mPenMode = 0;
    /**
     * Page whose note is in the editor; getBitmap compares it with the engine's current page to
     * notice page changes.
     */
    public int mCurrentNotePage = 0;

    public int START_PAGE = 0;
    /**
     * Read from the INTCMD extra (default -1) and only forwarded to the color picker.
     */
    public int intCommand = 0;

    public String memo = null;
    public String ppsFilePath = null;

    public boolean isPPSFile = false;
    /**
     * Gates getBitmap and onDrawBitmap; set in onSurfaceCreated for normal documents and in
     * MSG_LOAD_COMPLETE for PPS files.
     */
    public boolean engineReady = false;
    /**
     * While true, onResume leaves the external surface disconnected.
     */
    public boolean surfaceDisabled = false;
    /**
     * Cached engine ink visibility; onClickMode flips it and then reads the engine's real state
     * back.
     */
    public boolean inkShown = true;


    /**
     * Editor callbacks with empty bodies are ignored by this screen; only the slide show drawing
     * callbacks below do work.
     */
    @Override
    public void GiveWarning(int nPageNum) { }

    @Override
    public void OnPPTSlideHideCheck(boolean bCurrentSlideHide) { }

    @Override
    public void OnPptSlideAnimationPreview() { }

    @Override
    public void OnPptSlidenoteStart() { }

    @Override
    public void OnPptOnDrawSlidenote(int nViewMode) { }

    @Override
    public void OnPptInsertchart(int nPageNum) { }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nViewWidth, int nViewHeight) { return null; }

    @Override
    public void OnPPTMasterFuncEvent(int nFunType, boolean bRun) { }

    @Override
    public void OnPptSlideShowEffectEnd(int nPageNum) { }

    @Override
    public void OnPPTPreviewTimerStop() { }

    @Override
    public void OnPptSlideMovePrev() { }

    @Override
    public void OnPptSlideMoveNext() { }

    @Override
    public void OnPptSlideDelete() { }

    @Override
    public void OnPptSlideShowDrawBitmap() {
        // Redraw only while connected; onPause disconnects the surface so a dismissed presentation
        // is not drawn.
        if(mNativeBitmap.getConnected()) {
            mNativeBitmap.redraw();
        }
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nPageNum, int nEnd) { }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nMasterType, int nPageNum) { }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int width, int height, int page, int option, boolean bSlideShow, String styleName) {
        return null;
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bMasterType,  int left, int right, int top, int bottom, int page, boolean bLayout, String styleName) {
        return null;
    }

    @Override
    public void OnPptSlideexInsert() { }

    @Override
    public void onOpenComplete() { }

    /**
     * Lazily allocates one RGB_565 background (2 bytes per pixel, so 1920x1080 needs 4,147,200
     * bytes) and caches it on the surface view; later calls return the cached bitmap whatever size
     * they ask for. If allocation fails the field stays null, a low-memory toast appears and null
     * is returned, so the next call tries again.
     */
    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        SlideShowExternalSurfaceView surfaceView = mNativeBitmap;
        if(surfaceView.background == null) {
            try {
                surfaceView.background = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                surfaceView.background = null;
            } finally {
                // Checked in finally so the toast covers both an OutOfMemoryError and a null
                // result from createBitmap.
                if(surfaceView.background == null) {
                    Toast.makeText(surfaceView.getContext(), surfaceView.getResources().getText(StringIds.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
                }
            }
        }
        return surfaceView.background;
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean b) {

        // While the note panel is open, a page mismatch posts MSG_PAGE_CHANGE, so the note reloads
        // on the handler's thread instead of inside this engine callback.
        if( mNoteLayout.getVisibility() == View.VISIBLE ){
            if( mCurrentNotePage != mEvInterface.IGetConfig().nCurPage )
                mMessageHandler.sendEmptyMessage(MSG_PAGE_CHANGE);
        }

        // Before the show has started there is no drawing target, so the engine gets null.
        if( engineReady ) {
            return slideManager.obtainBitmap(width, height, config);
        }
        return null;
    }

    @Override
    @Deprecated
    public void onCoreNotify(int nEvent) { }

    // Visibility of mode, settings, erasers, mode option, pointer option and marker option for each pen mode
    public static class ModeVisibility {
        /**
         * setPenMode reads index 0 for mMode, 1 for mSettings, 2 for both mAllErase and mEraser, 4
         * for mModeOption, 5 for mPointerOption and 6 for mMarkerOption. defaultVisibility serves
         * slide mode 1 and any mode not listed.
         */
        public static final int[] defaultVisibility         = new int[] { View.VISIBLE, View.GONE,    View.GONE, View.GONE, View.GONE, View.GONE, View.GONE };
        public static final int[] pointerVisibility         = new int[] { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
        public static final int[] pointerSettingsVisibility = new int[] { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };
        public static final int[] penVisibility             = new int[] { View.VISIBLE, View.VISIBLE, View.VISIBLE,  View.VISIBLE, View.GONE, View.GONE, View.GONE };
        public static final int[] highlighterVisibility     = new int[] { View.VISIBLE, View.VISIBLE, View.VISIBLE,  View.VISIBLE, View.GONE, View.GONE, View.VISIBLE };
        public static final int[] eraserVisibility          = new int[] { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
        /**
         * Mode selection hides the whole toolbar and shows only the slide/pointer/pen chooser.
         */
        public static final int[] markerSelectVisibility    = new int[] { View.GONE,    View.GONE,    View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE };
    }


    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.slide_show_external_display);

        mEvInterface = EvInterface.getInterface();
        // Both listeners are registered before any engine call, so draw and editor callbacks reach
        // this activity from the start.
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        EvInterface.getInterface().ISetListener(null, this, null);

        mDisplayHelper = new SecondDisplayHelper(this, 1);

        // The presentation is shown before its surface is fetched; with no surface the activity
        // finishes and returns at once, because everything below uses mNativeBitmap.
        mDisplayHelper.display.show();
        mNativeBitmap = mDisplayHelper.getPresentation();

        if(mNativeBitmap == null) {
            finish();
            return;
        }

        mSlideContainer = (RelativeLayout)findViewById(IdRes.slide_show_slide);
        slideManager = (SlideShowSurfaceView)findViewById(IdRes.slide_show_image);
        mPointerDrawView = (PointerDrawView)findViewById(IdRes.slide_show_pointer_draw);

        mPagePrevious = (ImageView)findViewById(IdRes.slide_show_page_prev);
        mPageNext = (ImageView)findViewById(IdRes.slide_show_page_next);

        mModeOption = (LinearLayout)findViewById(IdRes.slide_show_mode_option);
        mModeSlide = (ImageView)findViewById(IdRes.slide_show_mode_slide);
        mModePointer = (ImageView)findViewById(IdRes.slide_show_mode_pointer);
        mModeMarker = (ImageView)findViewById(IdRes.slide_show_mode_marker);

        mInkView = (FrameLayout)findViewById(IdRes.broadcast_mode_ink_view);
        mModeInk = (ImageView)findViewById(IdRes.slide_show_mode_ink);
        mModeInkOnOff = (ImageView) findViewById(IdRes.slide_show_mode_ink_onoff);

        // Long-pressing a chooser button shows its tooltip above the button instead of selecting
        // it.
        mModeSlide.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mModeSlide, StringIds.string_free_drawing_scroll_mode, true);
                return true;
            }
        });
        mModeMarker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mModeMarker, StringIds.freedraw_mode_pen, true);
                return true;
            }
        });
        mModePointer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mModePointer, StringIds.string_free_drawing_pointer, true);
                return true;
            }
        });
        mModeInk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mModeInk, StringIds.slide_show_tooltip_ink_onoff, true);
                return true;
            }
        });

        mController_Previous = (ImageView)findViewById(IdRes.slide_show_controller_previous);
        mController_Next = (ImageView)findViewById(IdRes.slide_show_controller_next);

        mNoteClose = (ImageView)findViewById(IdRes.slide_show_note_close);
        mSettings = (ImageView)findViewById(IdRes.slide_show_settings);
        mMode = (MarkerModeImageView)findViewById(IdRes.slide_show_mode);
        mAllErase = (ImageView)findViewById(IdRes.slide_show_eraserall);
        mEraser = (ImageView)findViewById(IdRes.slide_show_eraser);

        // These four toolbar buttons share one long-click listener, which picks the tooltip by the
        // view it receives.
        mMode.setOnLongClickListener(toolLongClickListener);
        mSettings.setOnLongClickListener(toolLongClickListener);
        mEraser.setOnLongClickListener(toolLongClickListener);
        mAllErase.setOnLongClickListener(toolLongClickListener);

        mNoteLayout = (LinearLayout)findViewById(IdRes.slide_show_note);
        mNoteEditText = (EditText)findViewById(IdRes.slide_show_note_edittext);

        // Gets the local surface, the pointer view and the external surface so one gesture handler
        // can drive all of them.
        mModeController = new SlideShowGestureListener(this, modeListener, slideManager, mPointerDrawView, mNativeBitmap);

        slideManager.setSlideShowSurfaceViewListener(surfaceListener);

        Intent intent = this.getIntent();
        Bundle extras = getIntent().getExtras();
        START_PAGE = getIntent().getIntExtra("START_PAGE_NUM", 0);

        mPointerOption = (LinearLayout)findViewById(IdRes.slide_show_pointer_option);
        mPointerColor1 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color01);
        mPointerColor2 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color02);
        mPointerColor3 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color03);
        mPointerColor4 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color04);
        mPointerColor5 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color05);
        mPointerColor1.setupColorMode(getResources().getColor(ColorIds.slideshow_pointer_color01));
        mPointerColor2.setupColorMode(getResources().getColor(ColorIds.slideshow_pointer_color02));
        mPointerColor3.setupColorMode(getResources().getColor(ColorIds.slideshow_pointer_color03));
        mPointerColor4.setupColorMode(getResources().getColor(ColorIds.slideshow_pointer_color04));
        mPointerColor5.setupColorMode(getResources().getColor(ColorIds.slideshow_pointer_color05));
        // Defaults to the first swatch color. This runs after all five swatches get colors through
        // setupColorMode, because selectedPointerColorView matches by comparing against getColor.
        mPointerColor = this.getIntent().getExtras().getInt("POINTER_COLOR", getResources().getColor(ColorIds.slideshow_pointer_color01));
        selectedPointerColorView().setSelected(true);

        mMarkerOption = (PenDrawOptionsView)findViewById(IdRes.slide_show_marker_option);
        mMarkerOption.setStyleType(OfficeFormat.eSlide);

        Bundle markerSettings = getIntent().getExtras();
        // Marker settings default to type 0, thickness 10 and the first marker color when the
        // caller passed none.
        int markerPenType = markerSettings.getInt("MARKER_TYPE", 0);
        int markerThickness = markerSettings.getInt("MARKER_THICKNESS", 10);
        int markerColor = markerSettings.getInt("MARKER_COLOR", getResources().getColor(ColorIds.marker_color01));
        mMarkerOption.initPenModeWithColor(markerPenType, markerThickness, markerColor);

        // Places the pen option panel 44 dp below the top of its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dpToPx(this, 44);
        mMarkerOption.setLayoutParams(params);

        Bundle penDrawSettings = getIntent().getExtras();
        // Per-type thicknesses use the same type numbers (0, 1, 3) that setPenMode maps to engine
        // pen modes.
        mMarkerOption.setThicknessForType(0, penDrawSettings.getInt("PEN_THICKNESS", 5));
        mMarkerOption.setThicknessForType(1, penDrawSettings.getInt("HIGHLIGHT_THICKNESS", 31));
        mMarkerOption.setThicknessForType(3, penDrawSettings.getInt("RULER_THICKNESS", 5));

        // Starts in slide mode 1; the toolbar visibility comes only from this call.
        setPenMode(1);

        // The external surface takes the WIDTH and HEIGHT extras, each 0 if missing, and is then
        // connected so redraws start.
        ViewGroup.LayoutParams layout = mNativeBitmap.getLayoutParams();
        layout.width = extras.getInt("WIDTH", 0);
        layout.height = extras.getInt("HEIGHT", 0);
        mNativeBitmap.setLayoutParams(layout);
        mNativeBitmap.setEvInterface(mEvInterface);
        mNativeBitmap.setConnected(true);

        intCommand = this.getIntent().getIntExtra("INTCMD", -1);

        // Device screen size, used to initialize and open the PPS document.
        Point point = new Point();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);

        isPPSFile = intent.getBooleanExtra("key_pps_file", false);

        // PPS files are opened here rather than by the caller; the pen chooser is hidden, so the
        // pointer button takes its size and right-edge background to close the button row.
        if(isPPSFile) {
            ViewGroup.LayoutParams pointerParam = mModePointer.getLayoutParams();
            ViewGroup.LayoutParams markerParam = mModeMarker.getLayoutParams();
            pointerParam.width = markerParam.width;
            pointerParam.height = markerParam.height;
            mModePointer.setLayoutParams(pointerParam);
            mModePointer.setBackgroundResource(DrawableIds.slideshow_mode_select_right_selector);
            mModeMarker.setVisibility(View.GONE);

            int nPPSOpenFlag = DisplayUtil.getOpenFormat(getResources());

            ppsFilePath = intent.getStringExtra("key_pps_file_path");

            String TmpPath = intent.getStringExtra("TEMP_PATH");
            String BookmarkPath = intent.getStringExtra("BOOKMARK_PATH");
            // A native handle is created only when none exists (0), then registered as the active
            // one.
            if(mEvInterface.getNativeInterfaceHandle() == 0){
                mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
                mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
            }
            mEvInterface.IInitialize(point.x, point.y, 200);
            // The content URI is passed only when the platform supports it and the caller supplied
            // one.
            if(DisplayUtil.isUriSupported()) {
                Uri URI = intent.getParcelableExtra("key_fileURI");
                if(URI != null)
                    mEvInterface.ISetUriPath(ppsFilePath, URI.toString());
            }
            // Loading completes through onTotalLoadComplete, which posts MSG_LOAD_COMPLETE to
            // start the show.
            mEvInterface.IOpen(ppsFilePath, point.x, point.y, 32, nPPSOpenFlag, 1, TmpPath, BookmarkPath);
        }

        // Ink visibility in the engine follows the PEN_SHOW extra, defaulting to hidden.
        boolean pen = intent.getBooleanExtra("PEN_SHOW", false);
        pen = intent.getBooleanExtra("PEN_SHOW", pen);
        mEvInterface.ISetGardeVioShow(pen);

        // After 300 ms the handler opens the note panel and loads the current page's note.
        mMessageHandler.sendEmptyMessageDelayed(MSG_NOTE, 300);
    }

    private static final int MSG_LOAD_COMPLETE = 1;
    private static final int MSG_PAGE_CHANGE = 2;
    private static final int MSG_DELETE_PEN_AND_FINISH = 3;
    private static final int MSG_NOTE = 4;
    /**
     * Also used as the dialog id for showDialog, onCreateDialog and onPrepareDialog; the handler
     * itself has no case for it.
     */
    private static final int MSG_CONFIRM = 37;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to that looper
     * and its messages run on the UI thread.
     */
    public Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_COMPLETE:
                    // PPS start: mark the engine ready and begin the show at START_PAGE, giving
                    // both the device screen size and the external surface size.
                    engineReady = true;

                    Point point = new Point();
                    ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);

                    ((SlideShowEngine)SlideShowManager.getInstance()).evInterface.ISlideShowStart(
                            point.x, point.y, START_PAGE,
                            mNativeBitmap.getWidth(), mNativeBitmap.getHeight(), 0, false);
                    break;

                case MSG_PAGE_CHANGE:
                    loadSlideNote();
                    break;

                // Discards the slide show ink before returning the settings and finishing.
                case MSG_DELETE_PEN_AND_FINISH:
                    mEvInterface.IDeletePenDataForSlideShow();
                    finishWithResult();
                    break;

                // Opens the note panel and fills it for the current page.
                case MSG_NOTE:
                    mNoteLayout.setVisibility( View.VISIBLE );
                    loadSlideNote();
                    break;

                default :
                    break;
            }
        }
    };

    /**
     * For normal documents the engine already holds the file, so creating the surface starts the
     * show. PPS files wait for MSG_LOAD_COMPLETE instead.
     */
    public SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {

        @Override
        public void onSurfaceCreated(int width, int height) {
            if(!isPPSFile) {
                engineReady = true;
                mEvInterface.IChangeScreen(1, width, height, 0);
                ((SlideShowEngine)SlideShowManager.getInstance()).evInterface.ISlideShowStart(width, height, START_PAGE,
                                                                                 mNativeBitmap.getWidth(), mNativeBitmap.getHeight(),
                                                                                 0, false);
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            // Each size change of the local surface is passed to the engine.
            mEvInterface.IChangeScreen(1, width, height, 0);
        }

        @Override
        public void onSurfaceDestroyed() { }
    };

    /**
     * Gesture owner passed to SlideShowGestureListener; the anonymous implementation overrides
     * nothing.
     */
    public SlideShowGestureListener.GestureOwner modeListener = new SlideShowGestureListener.GestureOwner() { };

    /**
     * Stops listening for display changes, dismisses the presentation if it is showing, and
     * disconnects the surface so OnPptSlideShowDrawBitmap stops redrawing.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(mDisplayHelper != null)
        {
            ExternalDisplay display = (ExternalDisplay)mDisplayHelper.display;
            display.displayManager.unregisterDisplayListener(display.displayListener);
            Presentation presentation = display.presentation2;
            if(presentation != null && presentation.isShowing()) {
                display.presentation2.dismiss();
            }
        }

        if(mNativeBitmap != null)
            mNativeBitmap.setConnected(false);
    }

    /**
     * Undoes onPause: shows the presentation again, re-registers the display listener and makes
     * this activity the engine listener again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(mDisplayHelper != null)
        {
            ExternalDisplay display = (ExternalDisplay)mDisplayHelper.display;
            Presentation presentation = display.presentation2;
            if(presentation != null && !presentation.isShowing()) {
                display.presentation2.show();
            }
            mDisplayHelper.registerListener();
        }

        // For PPS files, selects this activity's own native handle in the engine again.
        if (isPPSFile) {
            mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
        }
        mEvInterface.ISetListener(null, this, null);

        // Reconnect only when the surface is not disabled.
        if(mNativeBitmap != null && !surfaceDisabled)
            mNativeBitmap.setConnected(true);

    }

    /**
     * The engine reports a finished frame; it is copied to the local surface once the show has
     * started, and the arguments are not used.
     */
    @Override
    public void onDrawBitmap(int x, int y, int width, int height, int[] outputArg) {
        if(engineReady) {
            slideManager.drawToSurface();
        }
    }

    @Override
    public void onDestroy() {

        // The touch listener is removed first, so no touch reaches the view while teardown runs.
        if(slideManager != null)
            slideManager.setOnTouchListener(null);
        // Only a PPS document, which this activity opened itself, is closed and the engine
        // finalized; other documents stay open for the caller.
        if(isPPSFile) {
            mEvInterface.DeleteOpenedFileList(ppsFilePath);
            mEvInterface.IClose();
            mEvInterface.IFinalize();
        }

        ExternalDisplay display = (ExternalDisplay)mDisplayHelper.display;
        try {
            if(display.presentation2 != null && display.presentation2.isShowing()) {
                display.presentation2.dismiss();
            }
        } catch (IllegalArgumentException e) { }
        super.onDestroy();
    }


    /**
     * Only PPS files start from here; normal documents start in onSurfaceCreated.
     */
    @Override
    public void onTotalLoadComplete() {
        if(isPPSFile) {
            mMessageHandler.sendEmptyMessage(MSG_LOAD_COMPLETE);
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {

            case MSG_CONFIRM: {
                // Exit confirmation shown when slide show ink exists: Yes keeps the ink and
                // finishes, No deletes it first and then finishes.
                CustomAlertDialog.CustomAlertBuilder builder = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getStyleId());
                builder.setMessageText(getString(StringIds.dm_slide_show_draw_conform));

                mConfirmDlg = builder.setPositiveButton(StringIds.cm_btn_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishWithResult();
                            }
                        }).setNegativeButton(StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mEvInterface.IDeletePenDataForSlideShow();
                                finishWithResult();
                            }
                        }).show();

                // An outside tap cannot dismiss the dialog, so the user must choose whether to
                // keep the ink.
                mConfirmDlg.setCanceledOnTouchOutside(false);

                return mConfirmDlg;
            }
        }
        return super.onCreateDialog(id, args);
    }

    /**
     * Removing the dialog makes the next showDialog(MSG_CONFIRM) build a new one instead of
     * reusing the cached instance.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case MSG_CONFIRM:
                removeDialog(id);
                break;
        }
    }

    /**
     * This screen offers no page list, so the count is 0 and the list is empty.
     */
    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    /**
     * Back is handled in steps: close the note panel; in mode 7 return to the mode whose chooser
     * button is selected; close options (3 to 2, 5 to 4); otherwise exit. For example, from pen
     * mode 4 tapping mMode enters mode 7 with the pen button selected, and back restores mode 4.
     */
    @Override
    public void onBackPressed() {
        if(mNoteLayout.getVisibility() == View.VISIBLE) {
            onClickNote(mNoteClose);
        }
        else {
            if(mPenMode == 7) {
                if(mEraser.isSelected()) {
                    setPenMode(6);
                } else if(mModeSlide.isSelected()) {
                    setPenMode(1);
                } else if(mModePointer.isSelected()) {
                    setPenMode(2);
                } else if(mModeMarker.isSelected()) {
                    setPenMode(4);
                }
            } else if(mPenMode == 3) {
                setPenMode(2);
            } else if(mPenMode == 5) {
                setPenMode(4);
            } else {
                // A 0 from the engine means there is no ink, so the activity exits without asking.
                if( mEvInterface.IIsPenDataForSlideShow() == 0 ) {
                    finishWithResult();
                } else {
                    showDialog( MSG_CONFIRM );
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                // Request 21 is the color picker started by onClickColorPicker; its color becomes
                // the marker's custom color.
                case 21:
                    int nPickColor = data.getIntExtra("color_value", getResources().getColor(ColorIds.marker_color01));
                    mMarkerOption.setOtherColor(nPickColor);
                    break;
            }
        }
    }

    public void onClickEraserAll(View v) {
        mEvInterface.IGardeVioAllErase(false);
    }

    /**
     * The picker starts with the current marker color and returns its choice through
     * onActivityResult with request code 21.
     */
    public void onClickColorPicker(View v) {
        Intent inet = new Intent(this, ColorPickerActivity.class);
        inet.putExtra("color_value", mMarkerOption.getColor());
        inet.putExtra("INTCMD",intCommand);
        inet.putExtra("style_type", OfficeFormat.eSlide.code);

        startActivityForResult(inet, 21);
    }

    public void onClickColor(View v) {
        // The previous swatch is captured before mPointerColor changes, because
        // selectedPointerColorView finds it by the current color.
        View selectedColorView = selectedPointerColorView();

        MarkerColorImageView colorView = (MarkerColorImageView)v;
        mPointerColor = colorView.getColor();
        // Swatches are shown only in mode 3, so this leaves the options and refreshes the pointer
        // icon and drawing color. Picking yellow, for example, switches the icon to the yellow
        // pointer.
        setPenMode(2);

        selectedColorView.setSelected(false);
        v.setSelected(true);
    }

    public void onClickMode(View v) {
        if(v == mMode) {
            setPenMode(7);
        } else if(v == mSettings) {
            // Settings opens options from pointer (2 to 3) or pen (4 to 5); from eraser 6 it
            // returns to pen 4.
            if(mPenMode == 2) {
                setPenMode(3);
            } else if(mPenMode == 4) {
                setPenMode(5);
            } else if(mPenMode == 6) {
                setPenMode(4);
            }
        } else if(v == mEraser) {
            setPenMode(6);
        } else if(v == mModeSlide) {
            setPenMode(1);
        } else if(v == mModePointer) {
            setPenMode(2);
        } else if(v == mModeMarker) {
            setPenMode(4);
        } else if(v == mModeInk){
            // Requests the opposite of the cached ink state, calls the engine only if that differs
            // from its current state, then reads the real state back for the icon and for enabling
            // the pen chooser.
            boolean isInk = !inkShown;
            if(EvInterface.getInterface().IsPenDrawFrameShow() != isInk) {
                mEvInterface.ISetGardeVioShow(isInk);
            }
            inkShown = mEvInterface.IsPenDrawFrameShow();
            if(inkShown) {
                mModeInkOnOff.setImageResource(DrawableIds.slideshow_mode_btn_inkon_selector);
            }else {
                mModeInkOnOff.setImageResource(DrawableIds.slideshow_mode_btn_inkoff_selector);
            }
            mModeMarker.setEnabled(inkShown);
        }
    }

    public void onClickPage(View v) {
        // Branch 1 moves to the previous slide and branch 2 to the next; either way the toolbar
        // then switches to the mode chooser.
        if(v == mPagePrevious) {
            SlideShowManager.getInstance().updateAnimation(1, 1, -1, false);
        } else if(v == mPageNext) {
            SlideShowManager.getInstance().updateAnimation(2, 1, -1, false);
        }

        setPenMode(7);

        if(mPenMode == 2) {
            mPointerDrawView.resetHandler.sendEmptyMessage(3);
            if(mNativeBitmap.connected) {
                mNativeBitmap.handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Same page moves as onClickPage, but the pen mode is left unchanged.
     */
    public void onClickController(View v) {
        if(v == mController_Previous) {
            SlideShowManager.getInstance().updateAnimation(1, 1, -1, false);
        } else if(v == mController_Next) {
            SlideShowManager.getInstance().updateAnimation(2, 1, -1, false);
        }
    }

    @SuppressLint("NewApi")
    public void onClickNote(View v) {
        // Toggles the note panel and swaps the close/open icon; opening it reloads the note so it
        // matches the current page.
        if(mNoteLayout.getVisibility() == View.VISIBLE) {
            mNoteLayout.setVisibility( View.GONE );
            mNoteClose.setBackground(getResources().getDrawable(DrawableIds.slideshow_controller_open_selector));
        } else {
            mNoteLayout.setVisibility(View.VISIBLE);
            mNoteClose.setBackground(getResources().getDrawable(DrawableIds.slideshow_controller_close_selector));
            loadSlideNote();
        }
    }

    public View.OnLongClickListener toolLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The settings tooltip appears only in modes 2 and 4, when the option panels are
            // closed.
            if(v == mSettings) {
                if(mPenMode == 2)
                    UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mSettings, StringIds.slide_show_tooltip_pen_setting, true);
                else if(mPenMode == 4)
                    UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mSettings, StringIds.slide_show_tooltip_pen_setting, true);
            }else if(v == mMode) {
                if (v != null)
                    UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mMode, StringIds.slide_show_tooltip_change_mode, true);
            }else if(v == mEraser) {
                UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mEraser, StringIds.cm_action_bar_pendraw_erase, true);
            }else if(v == mAllErase) {
                UiUtils.showToastAboveWithOffset(SlideShowExternalActivity.this, mSlideContainer, mAllErase, StringIds.cm_action_bar_pendraw_eraseall, true);
            }
            return true;
        }
    };

    public void loadSlideNote() {
        // With pageOffset 0 and engine page 3, page 3's note is read; a computed page of 0 falls
        // back to the slide show engine's own current page.
        mCurrentNotePage = mEvInterface.IGetConfig().nCurPage + pageOffset;
        SlideShowEngine slideShow = (SlideShowEngine)SlideShowManager.getInstance();
        int page = mCurrentNotePage == 0 ? slideShow.evInterface.IGetConfig().nCurPage : mCurrentNotePage;
        memo = slideShow.evInterface.IGetSlideNoteString_Editor(page);
        mNoteEditText.setText(memo);
    }

    // Modes: 1 slide, 2 pointer, 3 pointer options, 4 pen, 5 pen options, 6 eraser, 7 mode selection
    public final void setPenMode(int mode) {
        // Reselecting the current mode does nothing, so engine pen settings are not sent again.
        if ( mPenMode == mode )
            return;

        mSettings.setSelected(false);
        mEraser.setSelected(false);

        switch(mode) {
            case 1: {
                mMode.setMarker(false);
                mMode.setImageResource(DrawableIds.show_ico_general_n);
                break;
            }
            case 2:
            case 3: {
                mMode.setMarker(false);

                // Swatches 2 to 5 have matching icons; swatch 1 or any unmatched color gets the
                // red pointer icon.
                if( mPointerColor == mPointerColor2.getColor() )
                    mMode.setImageResource(DrawableIds.show_ico_pointer_yellow_n);
                else  if( mPointerColor == mPointerColor3.getColor() )
                    mMode.setImageResource(DrawableIds.show_ico_pointer_green_n);
                else if( mPointerColor == mPointerColor4.getColor() )
                    mMode.setImageResource(DrawableIds.show_ico_pointer_blue_n);
                else if( mPointerColor == mPointerColor5.getColor() )
                    mMode.setImageResource(DrawableIds.show_ico_pointer_violet_n);
                else
                    mMode.setImageResource(DrawableIds.show_ico_pointer_red_n);

                break;
            }
            case 4:
            case 5:
            case 6: {
                // Pen, pen options and eraser all show the pen icon tinted with the marker color.
                mMode.setColor(mMarkerOption.getColor());
                mMode.setImageResource(DrawableIds.slideshow_pen_selector);
                break;
            }
            default:
                break;
        }

        int[] modeVisibility = ModeVisibility.defaultVisibility;

        switch(mode) {
            case 2: {
                modeVisibility = ModeVisibility.pointerVisibility;
                mPointerDrawView.setColor(mPointerColor);
                mNativeBitmap.setColor(mPointerColor);
                break;
            }
            case 3: {
                modeVisibility = ModeVisibility.pointerSettingsVisibility;
                mSettings.setSelected(true);
                break;
            }
            case 4: {
                modeVisibility = ModeVisibility.penVisibility;
                int base = 72;
                // Integer scaling by 72/10: thickness 5 gives 360/10 = 36, thickness 7 gives
                // 504/10 = 50 after truncation.
                int nThickness = base * mMarkerOption.getThickness()/10;

                mEvInterface.ISetGardeVioDrawMode(1);
                // Marker types 0, 1 and 3 map to engine pen modes 2, 5 and 8; any other type
                // leaves the engine pen mode unchanged.
                switch (mMarkerOption.getType()) {
                    case 0:
                        mEvInterface.ISetPenMode(2, true);
                        break;
                    case 1:
                        mEvInterface.ISetPenMode(5, true);
                        break;

                    case 3:
                        mEvInterface.ISetPenMode(8, true);
                        break;
                }

                mEvInterface.ISetPenSize(nThickness);
                mEvInterface.ISetPenColor(mMarkerOption.getColor());
                mEvInterface.ISetPenTransparency(mMarkerOption.getTransparency());

                // Entering pen mode turns ink display on if the engine had it hidden.
                if (!mEvInterface.IsPenDrawFrameShow())
                {
                    mEvInterface.ISetGardeVioShow(true);
                }

                break;
            }
            case 5: {
                modeVisibility = ModeVisibility.highlighterVisibility;
                mSettings.setSelected(true);
                break;
            }
            case 6: {
                modeVisibility = ModeVisibility.eraserVisibility;
                mEraser.setSelected(true);
                mEvInterface.ISetPenMode(10, true);
                break;
            }
            case 1: {
                break;
            }
            case 7: {
                // mPenMode still holds the mode being left, so its chooser button is marked;
                // coming from 6 marks the pen button, while coming from 3 or 5 marks none.
                modeVisibility = ModeVisibility.markerSelectVisibility;
                mModeSlide.setSelected(false);
                mModePointer.setSelected(false);
                mModeMarker.setSelected(false);
                if ( mPenMode == 1 ) {
                    mModeSlide.setSelected(true);
                }
                else if ( mPenMode == 2 ) {
                    mModePointer.setSelected(true);
                }
                else if ( mPenMode == 4
                        || mPenMode == 6){
                    mModeMarker.setSelected(true);
                }
                break;
            }
        }

        // The mode is stored only after the switch, so case 7 can read the previous mode. Pen mode
        // 4 is the only mode that disables long-press detection.
        mPenMode = mode;
        mModeController.gestureType = mode;
        if(mode == 4) {
            mModeController.gestureDetector.longPressDisabled = true;
        } else {
            mModeController.gestureDetector.longPressDisabled = false;
        }

        mMode.setVisibility(modeVisibility[0]);
        mSettings.setVisibility(modeVisibility[1]);
        mAllErase.setVisibility(modeVisibility[2]);
        mEraser.setVisibility(modeVisibility[2]);
        mModeOption.setVisibility(modeVisibility[4]);
        mPointerOption.setVisibility(modeVisibility[5]);
        mMarkerOption.setVisibility(modeVisibility[6]);

        // The pointer view is shown in modes 2 and 3; mode 7 leaves it as it was, so the chooser
        // overlays the current pointer state.
        if(mPenMode == 2 || mPenMode == 3) {
            mPointerDrawView.setVisibility(View.VISIBLE);
            mNativeBitmap.setPointerMode(true);
        } else {
            if(mPenMode != 7)
            {
                mPointerDrawView.setVisibility(View.GONE);
                mNativeBitmap.setPointerMode(false);
            }
        }
    }

    public void finishWithResult() {
        // Engine pen and draw modes are reset to 0 before leaving.
        mEvInterface.ISetPenMode(0, false);
        mEvInterface.ISetGardeVioDrawMode(0);

        // Settings go into the launching intent under the same keys onCreate reads, so the caller
        // can pass them back on the next launch.
        Intent result = getIntent();

        result.putExtra("POINTER_COLOR", mPointerColor);
        result.putExtra("MARKER_TYPE", mMarkerOption.getType());
        result.putExtra("MARKER_THICKNESS", mMarkerOption.getThickness());
        result.putExtra("MARKER_COLOR", mMarkerOption.getColor());
        result.putExtra("PEN_THICKNESS", mMarkerOption.getPencleThickness());
        result.putExtra("HIGHLIGHT_THICKNESS", mMarkerOption.getHighlighterThickness());
        result.putExtra("RULER_THICKNESS", mMarkerOption.getRulerThickness());

        setResult(RESULT_OK, result);

        finish();
    }

    /**
     * Returns the first swatch whose color equals mPointerColor, or null when none matches.
     */
    public final MarkerColorImageView selectedPointerColorView() {

        MarkerColorImageView selected = null;
        if( mPointerColor == mPointerColor1.getColor() ){
            selected = mPointerColor1;
        }else if( mPointerColor == mPointerColor2.getColor() ){
            selected = mPointerColor2;
        }else if( mPointerColor == mPointerColor3.getColor() ){
            selected = mPointerColor3;
        }else if( mPointerColor == mPointerColor4.getColor() ){
            selected = mPointerColor4;
        }else if( mPointerColor == mPointerColor5.getColor() ){
            selected = mPointerColor5;
        }

        return selected;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. A touch outside an open option panel closes it (3 to 2, 5
        // to 4) and is consumed so the view underneath never sees it; touches inside pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect dialogBounds = new Rect();
            View optionView = null;

            if (mPointerOption.getVisibility() == View.VISIBLE) {
                optionView = mPointerOption;
            } else if (mMarkerOption.getVisibility() == View.VISIBLE) {
                optionView = mMarkerOption;
            }

            if (optionView != null) {
                optionView.getGlobalVisibleRect(dialogBounds);
                if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
                    if(mPenMode == 3)
                        setPenMode(2);
                    else if(mPenMode == 5)
                        setPenMode(4);
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Deprecated engine callbacks are accepted and ignored.
     */
    @Override
    @Deprecated
    public void onLoadFail(int errorCode){}

    @Override
    @Deprecated
    public void onLoadComplete(int errorCode){}

    @Override
    @Deprecated
    public void onSaveDoc(int errorCode){}

    @Override
    @Deprecated
    public void onEditCopyCut(int param_type, int nStart, int nEnd, String text, String path, int nLen) {}

    @Override
    @Deprecated
    public void onPageMove(int curPage, int nMode, int nMaxPageOrErrorCode){}

    @Override
    @Deprecated
    public void onDrawGetPageThumbnail(int nPageNum){}

    @Override
    @Deprecated
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY array) {}

    @Override
    @Deprecated
    public void onCloseDoc(){}

    @Override
    @Deprecated
    public void onTerminate(){}

    @Override
    @Deprecated
    public void onSearchMode(int nSearchMode, int nMaxPage, int nHasTypesetText, int nMajorError){}

    /**
     * Color picking and spell-check callbacks have no role in the slide show and do nothing.
     */
    @Override
    public void OnSpuitColor(int status, long a) {}

    @Override
    public void OnSpellCheck(String wrong, int x, int y, int w, int h, int p, int s, int e, int c) { }
}
