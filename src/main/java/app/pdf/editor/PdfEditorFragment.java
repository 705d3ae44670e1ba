/*
 * Drives the PDF viewing and annotating screen by handling engine callbacks for annotations, form
 * widgets, hyperlinks, taps, printing and page thumbnails, and turning them into menus, dialogs
 * and engine calls. Page thumbnails are fetched one at a time: ThumbnailHandler finds the first
 * item not yet marked checked and asks the engine for that page. The engine then calls
 * GetThumbnailBitmap to get a bitmap to draw into, and OnDrawThumbnailBitmap clears the busy flag
 * and schedules the next request, while ResetTask clears the flag after five seconds if no
 * callback arrives. invalidatePages unmarks items so they are fetched again. The selected
 * annotation lives in currentAnnot, which OnSetCurrAnnot or OnSelectAnnots fill and the editor,
 * commit and colour paths read. EditorHandler runs delayed UI steps and holds the fragment only
 * weakly.
 */
package app.pdf.editor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.documentfile.provider.DocumentFile;

import app.ui.widget.Utf8LimitFilters;
import app.ui.style.UiUtils;
import app.docview.ui.ViewerFragment;
import app.document.toolbar.items.ActionEvent;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.ViewerController;
import app.editor.panel.EditPanelMain;
import app.app.res.ColorRes;
import app.app.res.DimenRes;
import app.app.res.DrawableIds;
import app.app.res.IdRes;
import app.app.res.LayoutIds;
import app.app.res.StringRes;
import app.memo.MemoDialog;
import app.toast.ToastManager;
import app.dialog.DialogEvent;
import app.dialog2.DocumentCommand;
import app.popup.BookmarkPopup;
import app.storage.StoragePaths;
import app.storage.DocumentChecks;
import app.database.AppFeatures;
import app.database.ListableFile;
import app.database.ThrottledInputStream;
import app.doc.session.DocumentInfo;
import app.doc.session.ExtendedDocumentState;
import app.doc.session.OfficeDocumentState;
import app.doc.session.DocumentEvent;
import app.doc.session.EngineCommand;
import app.doc.session.EditorMode;
import app.editor.DocumentEditor;
import app.docs.ExternalActions;
import app.editor.control.EditorController;
import app.editor.core.DocumentFragmentBase.DocumentLoadException;
import app.document.load.DocumentLoader;
import app.docedit.function.DocViewExtension;
import app.docedit.function.DocViewFunction;
import app.quavarel.PageSurfaceView;
import app.office.gesture.GestureHandler;
import app.app.editor.caret.CaretController;
import app.editor.caret.InlinePopup;
import ui.keyboard.SoftKeyboardHelper;
import ui.keyboard.DisplayUtil;
import app.ime.util.KeyboardUtil;
import app.office.viewer.theme.LayoutInflaterHelper;
import app.text.StringHelper;
import office.docview.engine.DocViewHost;
import office.viewer.AppState;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.pdf.PdfPresentationActivity;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PdfEditorFragment extends ViewerFragment implements EvListener.PdfViewerListener, E.EV_PEN_MODE, E.EV_MOVE_TYPE, AdapterView.OnItemSelectedListener, DocViewHost, AbsListView.OnScrollListener, EvListener.PdfWidgetListener {
    /**
     * Current visibility of the annotation layer, as last sent to the engine through
     * IAnnotationShow. annotationShownBefore keeps the previous value so callers can tell whether
     * it changed, which triggers a thumbnail rebuild, or restore it later (menu 57 and 84, result
     * 72).
     */
    public boolean annotationShown = false;
    public boolean annotationShownBefore = false;

    /**
     * The marker and pointer settings go to the presentation activity as extras and are read back
     * from its result under request 71. onActivityCreated gives them their starting values
     * (thickness 5, type 0, and the two resource colours).
     */
    public int markerThickness;
    public int markerType;
    public int markerColor;
    public int pointerColor;
    /**
     * Chooses what onEditCopyCut does with copied text. Values 2, 3 and 4 are used once and set
     * back to 0; any other value takes the default path.
     */
    public int clipboardMode;

    public MemoDialog textPopup = null;
    public boolean drawType26Active = false; // engine is drawing with mode 26
    public boolean drawType61Active = false; // engine is drawing with mode 61

    /**
     * Last scroll state reported by a thumbnail list. Switching to landscape resets it to
     * SCROLL_STATE_IDLE.
     */
    public int scrollState = 0;

    public ImageButton thumbnailToggleButton = null;
    public FrameLayout annotFrame;
    /**
     * Whether the user left the portrait strip open. hidePortraitThumbnails(false, ...) hides the
     * strip but keeps this flag, so the strip can be shown again when the portrait layout returns.
     */
    public boolean slideManageOpen = false;
    public boolean pendingSlideShow = false;
    public boolean restoreFind = false;
    /**
     * Set when a surface change leaves less room below the document view than the strip needs,
     * before PdfSurfaceChangeTask runs. Showing or hiding the button or the strip clears it.
     */
    public boolean thumbnailAutoHide = false;
    public LinearLayout portraitThumbnailLayout = null;
    public ThumbnailAdapter thumbnailAdapter = null;
    public View portraitThumbnailView = null;
    public HorizontalListView portraitThumbnailList = null;
    public View landscapeThumbnailView = null;
    public ListView landscapeThumbnailList = null;
    public TranslateAnimation slideInFromLeftAnimation = null;
    /**
     * -1 until the first thumbnail bitmap arrives. GetThumbnailBitmap then sets 1 when the bitmap
     * is wider than tall and 0 otherwise. The value sets the adapter's landscapeThumbnail flag and
     * the list sizes in MSG_SET_THUMBNAIL_ORIENTATION.
     */
    public int thumbnailOrientation = -1;
    /**
     * Annotation the engine last reported as current; null means none is selected. The editor,
     * commit, move and colour-result paths read it, and the editor, back key and property-panel
     * paths clear it.
     */
    public AnnotState currentAnnot = null;
    public int lastTapX = 0;
    public int lastTapY = 0;
    public String hyperLinkUrl = null;
    /**
     * Set by OnPDFHyperLink so that the single tap following a link is swallowed by OnSingleTap
     * instead of opening the tap menu over the link menu.
     */
    public Boolean skipNextTap = Boolean.FALSE;
    public View annotView = null;
    public EditText annotEditText = null;

    public WheelButton penSizeWheel = null;
    public float penSize = 2.0F;

    public CommonPanelColor penColorPanel = null;
    public CommonPanelColor fillColorPanel = null;
    public LinearLayout annotPropertyLayout = null;
    /**
     * Set by menu items 275, 278, 279 and 280 to 14, 1, 9 and 0. 14 makes OnReceiveAnnot open the
     * editor directly, 9 is the only mode in which OnSelectAnnots shows a menu, and 1 turns on the
     * touch detector's penDrawing.
     */
    public int penMode = 0;
    /**
     * Page mode sent back to the engine after results 60 and 71.
     */
    public int pageMode = 1;

    /**
     * While true, tap, hyperlink, annotation-receive and annotation-select callbacks return at
     * once. closeFragment clears it, and so does a result for request 12 that is not RESULT_OK.
     */
    public boolean inputLocked = false;
    public boolean hyperLinkPending = false;
    /**
     * Ensures that the one-time checks after load in postEvent (ordinal 1) run only once per
     * fragment.
     */
    public boolean loadCompleted = false;
    public boolean annotEditable = true;
    /**
     * Set on the first ordinal 0 event. onResume resends annotation visibility only after this, so
     * the engine is not told before the page view exists.
     */
    public boolean pageViewReady = false;

    public boolean presentationStarted;

    public BookmarkPopup noticePopup;

    /**
     * Null after onDestroy; every sender checks it first, so delayed UI work stops once the
     * fragment is destroyed.
     */
    public EditorHandler uiHandler = new EditorHandler(this);

    /**
     * Output paths collected by onPrintMode during an export; onPrintedCount compares its size
     * with the engine's count and then discards it.
     */
    public List<String> printFileList = null;

    /**
     * Set by handleEvent type 12 when it hides an open portrait strip because the surface grew.
     */
    public boolean slideHideRequested = false;

    /**
     * Static accessor used from the runnable in the toggle button listener to reach
     * viewerController.
     */
    public static ViewerController viewerControllerOf(PdfEditorFragment fragment) {
        return fragment.viewerController;
    }

    /**
     * Flips annotation visibility. For example, with annotationShown true: annotationShownBefore
     * becomes true and annotationShown false, the engine hides annotations, the phone editor
     * closes, and the thumbnails are rebuilt because the two values now differ.
     */
    public void toggleAnnotation() {
        annotationShownBefore = annotationShown;
        annotationShown = !annotationShownBefore;

        evInterface.IAnnotationShow(annotationShown);
        if (annotationShown == false)
            hideAnnotEditor(true);
        if (annotationShownBefore != annotationShown)
            refreshThumbnails();
    }

    public ThumbnailHandler thumbnailHandler = new ThumbnailHandler();

    /**
     * Requests one page thumbnail per message. Messages 0 and 2 look only at the visible list
     * positions; message 1 looks at the whole list. Only one engine request is outstanding at a
     * time, tracked by isRequesting.
     */
    public class ThumbnailHandler extends Handler {
        public boolean isRequesting = false;
        public ResetTask resetTask = new ResetTask();

        /**
         * Removes all three message kinds, so only the message posted next stays queued.
         */
        public void cancelPending() {
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }

        /**
         * Works as a debounce: each call cancels what is queued and posts a fresh message 0. Three
         * calls 50 ms apart with a 250 ms delay lead to one message, 250 ms after the last call.
         */
        public void requestDelayed(int delayMs) {
            cancelPending();

            Message msg = obtainMessage();
            msg.what = 0;
            sendMessageDelayed(msg, delayMs);
        }

        /**
         * Picks the first unchecked item, marks a request as outstanding, arms the five second
         * reset and asks the engine for that page. Nothing is requested while the activity is
         * finishing or a request is already out.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0 && msg.what != 2 && msg.what != 1)
                return;

            if (isActivityFinishing())
                return;

            // Cleared by OnDrawThumbnailBitmap, OnPDFCantThumbnail, OnChangeScreenEnd (when set),
            // invalidatePages, syncThumbnailPage and ResetTask. If it stayed set, every message
            // would return here and no thumbnail would load.
            if (isRequesting)
                return;

            // Retry later while there is no adapter, a gesture is running or the engine is in draw mode 26/61
            if (thumbnailAdapter == null
                    || (evView.getGestureProc().gestureState != GestureHandler.GestureState.NONE)
                    || drawType26Active
                    || drawType61Active)
            {
                // Reposts the same message kind to this handler every 100 ms, so the scan resumes
                // on its own once the adapter exists, the gesture ends and the engine leaves draw
                // mode 26 or 61.
                sendMessageDelayed(Message.obtain(this, msg.what), 100);
                return;
            }

            // 0 means no page to fetch; any other value is a 1-based page number. Example: visible
            // positions 3 to 7, with items 3 and 4 checked and item 5 unchecked, gives nPageNum 6.
            int nPageNum = 0;
            if (msg.what == 0 || msg.what == 2) {
                AdapterView<ListAdapter> list = getThumbnailList();
                if (list != null) {
                    // The last visible position is included. getThumbnailList returns null when
                    // neither strip is visible, and then nothing is requested.
                    for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++) {
                        PdfPageImage item = (PdfPageImage) list.getItemAtPosition(i);
                        if (item != null && item.checked == false) {
                            nPageNum = i + 1;
                            break;
                        }
                    }
                }
            }

            // Scans from position 0 over every item, including pages scrolled out of view.
            if (msg.what == 1) {
                AdapterView<ListAdapter> list = getThumbnailList();
                if (list != null) {
                    for (int i = 0; i < list.getCount(); i++) {
                        PdfPageImage item = (PdfPageImage) list.getItemAtPosition(i);
                        if (item != null && item.checked == false) {
                            nPageNum = i + 1;
                            break;
                        }
                    }
                }
            }

            // Nothing left to fetch, so the reset timeout is cancelled and no message is posted.
            // The chain stops until something calls requestDelayed or sends a message again.
            if (nPageNum == 0) {
                UiUtils.logDebug("ThumbnailRequester", "mbDrawAllThumbnail == true,  mbUpdateThumbnail == true");
                // 작업을 제대로 끝냈으면 Timeout을 준 것 취소해야 한다.
                resetTask.handler.removeCallbacks(resetTask.resetRunnable);
            } else if (nPageNum != 0) {
                // Set before calling the engine so that messages arriving meanwhile return at the
                // isRequesting check.
                isRequesting = true;

                StringHelper.logInfoWithInt("IGetPageThumbnail() Call, page num:", nPageNum, "ThumbnailRequester");

                // 작업이 5초내로 끝났으면 request는 성공이니 timeout이 오지않는다.
                resetTask.handler.removeCallbacks(resetTask.resetRunnable);
                // If none of the clearing callbacks arrives within 5000 ms, resetRunnable clears
                // the flag. It does not post a new request, so the next scan needs another
                // trigger.
                resetTask.handler.postDelayed(resetTask.resetRunnable, 5 * 1000);
                // Asks for a thumbnail 212 dp square, converted to pixels (636 px at density 3).
                // The engine then supplies its own width and height through GetThumbnailBitmap.
                evInterface.IGetPageThumbnail(0, nPageNum, DisplayUtil.dpToPxInt(getActivity(), 212.0F), DisplayUtil.dpToPxInt(getActivity(), 212.0F), null);
            }
        }
    }

    /**
     * Timeout holder. The Handler is created with the looper of the thread that builds the
     * fragment, and its runnable only resets the busy flag of thumbnailHandler.
     */
    public class ResetTask {
        public Handler handler = new Handler();

        public Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                if (thumbnailHandler != null)
                    thumbnailHandler.isRequesting = false;
            }
        };
    }

    // You have to override this method for receive the return bitmap of the SlideManage Panel's thumbnail.
    @Override
    public Bitmap GetThumbnailBitmap(int pageNum, int width, int height) {
        // A zero width or height returns null without touching the item, so the page stays
        // unchecked and will be requested again.
        if (width == 0 || height == 0) {
            StringHelper.logInfoWithInt("GetThumbnailBitmap fail : ", pageNum, "PdfEditorFragment");
            return null;
        }

        StringHelper.logInfoWithInt("GetThumbnailBitmap pageNum:", pageNum, "PdfEditorFragment");

        // Positions are 0-based and pages 1-based, so page 1 is item 0. A cached bitmap is reused
        // only if its size matches exactly. Example: cached 150x212 and asked for 212x150, it is
        // recycled and replaced.
        PdfPageImage cached = thumbnailAdapter.getItem(pageNum - 1);
        Bitmap bitmap = cached == null ? null : cached.bitmap;

        if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bitmap = null;
        }

        // RGB_565 uses two bytes per pixel, so a 212x300 page takes 127,200 bytes.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }

        // Marked checked before the engine draws, so the next scan skips this page.
        // invalidatePages is the only place that clears the mark again.
        PdfPageImage item = thumbnailAdapter.getItem(pageNum - 1);
        if (item != null) {
            item.checked = true;
            item.bitmap = bitmap;
        }

        thumbnailAdapter.notifyDataSetChanged();

        // The first bitmap fixes the thumbnail orientation: 300x212 gives 1 and 212x300 gives 0.
        // The layout change runs 100 ms later through MSG_SET_THUMBNAIL_ORIENTATION.
        if (thumbnailOrientation == -1) {
            if (width > height)
                thumbnailOrientation = 1;
            else
                thumbnailOrientation = 0;

            if (uiHandler != null)
                uiHandler.sendEmptyMessageDelayed(EditorHandler.MSG_SET_THUMBNAIL_ORIENTATION, 100);
        }

        return bitmap;
    }

    /**
     * The slide-out animation does not change visibility by itself, so this listener sets the
     * strip to GONE when it ends. slideOutAnimation is shared with the annotation editor, so each
     * caller sets its own listener just before starting it.
     */
    public Animation.AnimationListener hideSlideAnimListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (portraitThumbnailLayout != null)
                portraitThumbnailLayout.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Same end-of-animation step for the phone annotation editor; onActivityCreated makes this the
     * default listener of slideOutAnimation.
     */
    public Animation.AnimationListener hideAnnotAnimListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (annotView != null)
                annotView.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Closes the annotation editor after writing its text back. On tablets this happens only when
     * the popup exists; on phones only when annotView is visible. bImediately is used only on
     * phones, where it also asks the engine to redraw the screen at the document view's size.
     */
    public void hideAnnotEditor(boolean bImediately) {
        if (DisplayUtil.isTabletMode(getActivity())) {
            if (textPopup != null) {
                commitAnnotText();
                currentAnnot = null;
                // On tablets the keyboard is hidden 100 ms later from a new Timer's background
                // thread, not at once.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        SoftKeyboardHelper.hideKeyboard(getActivity());
                    }
                }, 100);
            }
        } else {
            if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
                commitAnnotText();

                // The listener is set again here because hidePortraitThumbnails may have replaced
                // it on the shared animation.
                slideOutAnimation.setAnimationListener(hideAnnotAnimListener);
                annotView.startAnimation(slideOutAnimation);
                // Cleared only after commitAnnotText, which needs the annotation's handle, colours
                // and page.
                currentAnnot = null;

                SoftKeyboardHelper.hideKeyboard(getActivity());

                // Tells the engine, with first argument 3 and zeroed bounds, before the optional
                // IChangeScreen call.
                evInterface.IGotoAnnotation(3, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, false);
                if (bImediately) {
                    evInterface.IChangeScreen(0, findViewSafe(IdRes.EvBaseView).getWidth(), findViewSafe(IdRes.EvBaseView).getHeight(), 0);
                }
            }
        }
    }

    /**
     * Builds the editor on first use. On tablets a MemoDialog is created once, and its dismiss
     * callback calls hideAnnotEditor(true). On phones the view stub is inflated and the edit views
     * are looked up.
     */
    public final void initAnnotEditor() {
        if (DisplayUtil.isTabletMode(getActivity())) {
            if (textPopup == null) {
                textPopup = new MemoDialog(this, new MemoDialog.Callback() {
                    @Override
                    public void onPrevious() {
                    }

                    @Override
                    public void onNext() {
                    }

                    @Override
                    public void onDismiss() {
                        hideAnnotEditor(true);
                    }
                });
            }

            // Returns with the dialog created but not shown when no annotation is selected.
            if (currentAnnot == null) return;

            // An annotation with no text is shown with an empty string.
            if (currentAnnot.text == null)
                currentAnnot.text = "";
            textPopup.show(null, currentAnnot.text, currentAnnot.viewBounds.left, currentAnnot.viewBounds.top, currentAnnot.viewBounds.right, 0);

            // Read-only when edits were disallowed after load (annotEditable false) or when
            // isAutoRotate reports true.
            if (annotEditable == false || AppFeatures.isAutoRotate())
                textPopup.setEditable(false);
        } else {
            // A ViewStub leaves the hierarchy once inflated, so later calls find null and skip
            // inflation.
            ViewStub stub = (ViewStub) findViewSafe(IdRes.stub_pdf_annot_view);
            if (stub != null)
                stub.inflate();
            annotView = findViewSafe(IdRes.pdf_annot_view);

            annotFrame = (FrameLayout) findViewSafe(IdRes.editAnnot);
            // Only down and up events reach the EditText, so taps place the cursor. Other events,
            // such as moves, return true and go no further.
            annotFrame.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                        return annotEditText.onTouchEvent(event);
                    }

                    return true;
                }
            });

            annotEditText = (EditText) findViewSafe(IdRes.pdf_annot_edittext);

            // RTL
            if (DisplayUtil.isRtlLocale(getResources().getConfiguration().locale))
                annotEditText.setGravity(Gravity.TOP | Gravity.RIGHT);

            // Applies the filters from Utf8LimitFilters with a maxLength of 1024, as that class
            // counts it.
            Utf8LimitFilters filter = new Utf8LimitFilters(getActivity());
            filter.maxLength = 1024;
            annotEditText.setFilters(filter.filters);

            if (annotEditable == false || AppFeatures.isAutoRotate())
                annotEditText.setFocusable(false);
        }
    }

    /**
     * Copies the edited text into currentAnnot when it differs, then sends text and both colours
     * to the engine, resets the pen colour unless the annotation type is 26, and marks the page
     * thumbnail stale. Does nothing when no annotation is current or isAutoRotate is true.
     */
    public void commitAnnotText() {
        if (currentAnnot != null) {
            if (AppFeatures.isAutoRotate()) return;

            if (DisplayUtil.isTabletMode(getActivity())) {
                if (currentAnnot == null || currentAnnot.text == null) {
                    currentAnnot.text = textPopup.getText();
                } else if (currentAnnot != null && currentAnnot.text != null && textPopup != null && textPopup.getText().compareTo(currentAnnot.text) != 0) {
                    currentAnnot.text = textPopup.getText();
                }
            } else {
                if (currentAnnot == null || currentAnnot.text == null) {
                    currentAnnot.text = annotEditText.getText().toString();
                } else if (currentAnnot != null && currentAnnot.text != null && annotEditText != null && annotEditText.getText().toString().compareTo(currentAnnot.text) != 0) {
                    currentAnnot.text = annotEditText.getText().toString();
                }
            }

            // Sent even when the text did not change, so colour changes made through the colour
            // result also reach the engine.
            evInterface.IModifyPDFAnnotation(currentAnnot.annotHandle, currentAnnot.text, currentAnnot.penColor, currentAnnot.fillColor);

            // A pen colour of 0 is sent with third argument 0, and any other colour with 100.
            if (currentAnnot.annotType != 26) {
                if (currentAnnot.penColor == 0)
                    evInterface.ISetPenColor((int) currentAnnot.penColor, 0, 0);
                else
                    evInterface.ISetPenColor((int) currentAnnot.penColor, 0, 100);
            }

            // Unmarks this page's thumbnail so the request chain draws it again with the edit.
            refreshAnnotPage(currentAnnot.pageNum);
        }
    }

    /**
     * Handles PDF menu items by number. Unknown types go to the base class. After the switch, the
     * touch detector's penDrawing follows penMode == 1 for every type, including those passed on.
     */
    @Override
    public void handleMenuClick(int type) {
        switch (type) {
            // Forces annotations visible, and rebuilds thumbnails only if they were hidden before.
            case 50: {
                annotationShownBefore = annotationShown;
                annotationShown = true;
                EvInterface.getInterface().IAnnotationShow(annotationShown);
                if (annotationShownBefore != annotationShown)
                    refreshThumbnails();
                break;
            }
            case 57: {
                // When webMode is set, the saved visibility comes back. Otherwise the current
                // visibility is saved and annotations are hidden before the reflow command runs.
                if (docFunction.webMode) {
                    annotationShown = annotationShownBefore;
                } else {
                    annotationShownBefore = annotationShown;
                    annotationShown = false;
                }
                evInterface.IAnnotationShow(annotationShown);
                docFunction.executeDocCommand(EngineCommand.DOC_REFLOW);
                viewerController.onAction(ActionEvent.DOC_REFLOW);
                if (annotationShownBefore)
                    refreshThumbnails();
                break;
            }
            // Printing is refused with a toast in reflow (webMode) view; otherwise the loader
            // starts the print job.
            case 81:
                AppFeatures.sendPrint();
                if (docFunction.webMode) {
                    ToastManager.instance.showResourceFromFragment(this, StringRes.toastpopup_cannot_print_for_reflow_text);
                } else {
                    documentLoader.startPrint();
                }
                break;
            // Restores the saved visibility and sets pen mode 0 on the engine and here. Thumbnails
            // are rebuilt only when annotations end up hidden.
            case 84: {
                annotationShown = annotationShownBefore;
                EvInterface.getInterface().ISetPenMode(0, true);
                EvInterface.getInterface().IAnnotationShow(annotationShown);
                penMode = 0;
                if (!annotationShown)
                    refreshThumbnails();
                break;
            }
            // These four items only change penMode; the engine is not told here.
            case 275:
                penMode = 14;
                break;
            case 278:
                penMode = 1;
                break;
            case 279:
                penMode = 9;
                break;
            case 280:
                penMode = 0;
                break;
            default:
                AppFeatures.notifyMenuAction();
                super.handleMenuClick(type);
                break;
        }

        evView.getGestureProc().touchDetector.penDrawing = (penMode == 1);
    }

    /**
     * Builds the editor first, because the note-title branch below sets the title and hint on
     * views that initAnnotEditor looks up.
     */
    @Override
    public void onPrepareAnnotation(int type) {
        if (annotView == null)
            initAnnotEditor();

        if (DisplayUtil.useNoteTitle(getAppContext())) {
            ((TextView) findViewSafe(IdRes.pdf_annot_title)).setText(StringRes.dm_pdf_note_title);
            annotEditText.setHint(StringRes.dm_pdf_note_title);
        }

        super.onPrepareAnnotation(type);
    }

    /**
     * Remembers the link and shows the caret menu with button 18 only, anchored to the link
     * rectangle. skipNextTap stops the tap that follows from replacing this menu.
     */
    @Override
    public void OnPDFHyperLink(String url, int left, int top, int right, int bottom) {
        if (inputLocked) return;

        hyperLinkUrl = url;
        skipNextTap = Boolean.TRUE;
        hyperLinkPending = true;

        CaretController gestureMenu = CaretController.class.cast(this.gestureMenu);
        gestureMenu.dismissAll();
        gestureMenu.reset( );
        gestureMenu.addButton(18);
        
        gestureMenu.updateAnchorRect( left, top, right, bottom );
        // The size is measured for the pending mode before building, and the menu is shown only if
        // a button was added.
        gestureMenu.size = gestureMenu.measureSize( gestureMenu.pendingMode );
        
        if ( gestureMenu.hasButtons( ) ) {
            gestureMenu.buildAndShow( );
        }
    }

    /**
     * Shows the tap menu at the tap point as a zero-size anchor: buttons 16 and 20, plus 12 when
     * not in webMode. Ignored while input is locked or in FIND mode, and once right after a
     * hyperlink.
     */
    @Override
    public void OnSingleTap(int X, int Y) {
        if (inputLocked) return;

        if (getActionMode() == EditorMode.FIND) return;

        if (skipNextTap) {
            skipNextTap = Boolean.FALSE;
            return;
        }

        // Any tap after the swallowed one forgets the stored link URL.
        if (hyperLinkUrl != null) {
            hyperLinkUrl = null;
        }

        lastTapX = X;
        lastTapY = Y;

        CaretController gestureMenu = CaretController.class.cast(this.gestureMenu);
        final boolean sendHyperlink = !docFunction.webMode;

        gestureMenu.dismissAll();
        gestureMenu.reset( );
        
        gestureMenu.addButton(16);
        if ( sendHyperlink ) {
            gestureMenu.addButton(12);
        }
        gestureMenu.addButton(20);
        
        gestureMenu.updateAnchorRect( X, Y, X, Y );
        gestureMenu.size = gestureMenu.measureSize( gestureMenu.pendingMode );
        
        if ( gestureMenu.hasButtons( ) ) {
            gestureMenu.buildAndShow( );
        }
    }

    /**
     * Only the page number is used: that page's thumbnail is invalidated so the new annotation
     * appears in it.
     */
    @Override
    public void OnPDFCreateAnnotation(long pAnnot, int type, int nIndex, int nPosX, int nPageNum, int nPosY, String szAuthorID, String szDate, String szContents,
                                      String szSubject, int nMoveRect, int nFlag, int nReserved, int color, float fOpacity, int lineStyle, int lineWidth,
                                      float fLeft, float fTop, float fRight, float fBottom) {
        refreshAnnotPage(nPageNum);
    }

    /**
     * Pops the last entry from the shared AnnotationListHolder list and refreshes its page. Falls
     * back to the current annotation's page when the entry is missing or has page 0; bSuccess is
     * not checked.
     */
    @Override
    public void OnPDFRemoveAnnotation(boolean bSuccess) {
        EV.PDF_ANNOT_ITEM item = null;
        AnnotationListHolder holder = AnnotationListHolder.getInstance();

        if (!holder.items.isEmpty()) {
            item = holder.items.remove(holder.items.size() - 1);
        }

        if (item != null && item.nPageNum != 0)
            refreshAnnotPage(item.nPageNum);
        else if (currentAnnot != null)
            refreshAnnotPage(currentAnnot.pageNum);
    }

    /**
     * A null dirty list is skipped here, and the thumbnail chain is not restarted.
     */
    @Override
    public void OnPDFRemoveAnnotations(boolean bSuccess, int[] dirtyPages) {
        if (dirtyPages != null)
            invalidatePages(dirtyPages);
    }

    /**
     * invalidatePages returns early on a null list, so an empty undo result changes nothing.
     */
    @Override
    public void OnPDFUndoRedoResult(int nLastIndex, int[] dirtyPages) {
        invalidatePages(dirtyPages);
    }

    /**
     * Opens an editor for a text form field. Type 3 opens a date picker, type 4 a time picker, and
     * others a text dialog. Refused with a toast when the engine says notes cannot be added or
     * isAutoRotate is true.
     */
    @Override
    public void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM annotItem) {
        if (evInterface.IIsPDFAddnoteAble() == false || AppFeatures.isAutoRotate()) {
            ToastManager.instance.showResourceFromFragment(this, StringRes.pdf_cannot_annot_edit);
            return;
        }

        switch (annotItem.nEditTextType) {
            case 3: {
                // Fallback format used when the field gives none.
                final SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

                Date cur_date = new Date();
                Calendar cur = Calendar.getInstance(); // default time selected

                if (!TextUtils.isEmpty(annotItem.szContents)) {
                    if (!TextUtils.isEmpty(annotItem.szEditTextFormat)) {
                        // Turns the field's format into a SimpleDateFormat pattern: tt becomes a
                        // (the AM/PM marker), then the case of every m is swapped. Example:
                        // mm/dd/yyyy becomes MM/dd/yyyy, where M is the month letter and m the
                        // minute letter.
                        String szFormat = annotItem.szEditTextFormat;
                        if (szFormat.contains("tt"))
                            szFormat = szFormat.replace("tt", "a");

                        StringBuilder sb = new StringBuilder();
                        if (szFormat.toLowerCase().contains("m"))
                            for (int i = 0, size = szFormat.length(); i < size; i++) {
                                char temp = szFormat.charAt(i);
                                if (temp == 'm')
                                    sb.append('M');
                                else if (temp == 'M')
                                    sb.append('m');
                                else sb.append(temp);
                            }
                        else
                            sb.append(szFormat);
                        // If the content does not parse, it is parsed again with a slash and the
                        // current year added, so a month-and-day value can still parse. If both
                        // fail, cur_date keeps the current time. The first exception is logged in
                        // either case.
                        try {
                            cur_date = new SimpleDateFormat(sb.toString(), Locale.getDefault()).parse(annotItem.szContents);
                        } catch (ParseException e) {
                            try {
                                cur_date = new SimpleDateFormat(sb.toString(), Locale.getDefault()).parse(annotItem.szContents + "/" + cur.get(Calendar.YEAR));
                            } catch (ParseException e1) {
                                UiUtils.logStackTrace(e1.getStackTrace());
                            }

                            UiUtils.logStackTrace(e.getStackTrace());
                        }
                    }
                    cur.setTime(cur_date);
                }

                // Calendar.MONTH is 0-based, as DatePickerDialog expects, and onDateSet also
                // reports a 0-based month, so it goes straight into cal.set.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are set, so the current time of day stays in
                        // cal.
                        Calendar cal = Calendar.getInstance(); // default time selected
                        cal.set(year, monthOfYear, dayOfMonth);
                        String format;
                        if (TextUtils.isEmpty(annotItem.szEditTextFormat)) {
                            format = date.format(cal.getTime());
                        } else {
                            String szFormat = annotItem.szEditTextFormat;
                            if (szFormat.contains("tt"))
                                szFormat = szFormat.replace("tt", "a");

                            StringBuilder sb = new StringBuilder();
                            if (szFormat.toLowerCase().contains("m")) {
                                for (int i = 0, size = szFormat.length(); i < size; i++) {
                                    char temp = szFormat.charAt(i);
                                    if (temp == 'm')
                                        sb.append('M');
                                    else if (temp == 'M')
                                        sb.append('m');
                                    else sb.append(temp);
                                }
                            } else
                                sb.append(szFormat);

                            format = new SimpleDateFormat(sb.toString(), Locale.getDefault()).format(cal.getTime());
                        }

                        // Writes the formatted text to the field with both colour arguments 0.
                        evInterface.IModifyPDFAnnotation(annotItem.pAnnot, format, 0L, 0L);
                    }
                }, cur.get(Calendar.YEAR), // selected year
                        cur.get(Calendar.MONTH), // selected month
                        cur.get(Calendar.DAY_OF_MONTH) // selected day
                ).show();
                break;
            }
            case 4: {
                // Same format translation and parse fallback as the date case, used only to choose
                // the picker's starting hour and minute.
                final SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                Date cur_date = new Date();
                Calendar cur = Calendar.getInstance(); // default time selected

                if (!TextUtils.isEmpty(annotItem.szContents)) {
                    if (!TextUtils.isEmpty(annotItem.szEditTextFormat)) {
                        String szFormat = annotItem.szEditTextFormat;
                        if (szFormat.contains("tt"))
                            szFormat = szFormat.replace("tt", "a");

                        StringBuilder sb = new StringBuilder();
                        if (szFormat.toLowerCase().contains("m"))
                            for (int i = 0, size = szFormat.length(); i < size; i++) {
                                char temp = szFormat.charAt(i);
                                if (temp == 'm')
                                    sb.append('M');
                                else if (temp == 'M')
                                    sb.append('m');
                                else sb.append(temp);
                            }
                        else
                            sb.append(szFormat);

                        try {
                            cur_date = new SimpleDateFormat(sb.toString(), Locale.getDefault()).parse(annotItem.szContents);
                        } catch (ParseException e) {
                            try {
                                cur_date = new SimpleDateFormat(sb.toString(), Locale.getDefault()).parse(annotItem.szContents + "/" + cur.get(Calendar.YEAR));
                            } catch (ParseException pe) {
                                UiUtils.logStackTrace(pe.getStackTrace());
                            }

                            UiUtils.logStackTrace(e.getStackTrace());
                        }
                    }
                    cur.setTime(cur_date);
                }
                // The last argument true opens the picker in 24-hour mode.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Today's date with the chosen hour and minute; seconds keep their current
                        // value.
                        Calendar cal = Calendar.getInstance(); // time selected
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        String format;

                        if (TextUtils.isEmpty(annotItem.szEditTextFormat)) {
                            format = date.format(cal.getTime());
                        } else {
                            String szFormat = annotItem.szEditTextFormat;
                            if (szFormat.contains("tt"))
                                szFormat = szFormat.replace("tt", "a");

                            StringBuilder sb = new StringBuilder();
                            if (szFormat.toLowerCase().contains("m"))
                                for (int i = 0, size = szFormat.length(); i < size; i++) {
                                    char temp = szFormat.charAt(i);
                                    if (temp == 'm')
                                        sb.append('M');
                                    else if (temp == 'M')
                                        sb.append('m');
                                    else sb.append(temp);
                                }
                            else
                                sb.append(szFormat);

                            format = new SimpleDateFormat(sb.toString(), Locale.getDefault()).format(cal.getTime());
                        }
                        evInterface.IModifyPDFAnnotation(annotItem.pAnnot, format, 0L, 0L);
                    }
                }, cur.get(Calendar.HOUR_OF_DAY), cur.get(Calendar.MINUTE), true).show();
                break;
            }
            default:
                // Other edit types go to PdfAnnotTextDialog, which gets the engine interface and
                // the annotation item.
                PdfAnnotTextDialog textDialog = new PdfAnnotTextDialog(evInterface, annotItem);
                textDialog.show(getFragmentManager(), getString(StringRes.dm_text_input));
                break;
        }
    }

    /**
     * List or combo fields get the same refusal check, then a PdfListDialog with the flag, handle
     * and selected index. opened is not used.
     */
    @Override
    public void OnPDFWidgetChoiceAnnotation(int flag, EV.PDF_ANNOT_ITEM annotItem, int selected, boolean opened) {
        if (evInterface.IIsPDFAddnoteAble() == false || AppFeatures.isAutoRotate()) {
            ToastManager.instance.showResourceFromFragment(this, StringRes.pdf_cannot_annot_edit);
            return;
        }

        PdfListDialog dialog = new PdfListDialog(evInterface, flag, annotItem.pAnnot, selected);

        dialog.show(getFragmentManager(), getString(StringRes.cm_btn_select));
    }

    /**
     * Refreshes the current annotation's page when known, otherwise every page's thumbnail.
     */
    @Override
    public void OnPDFMoveAnnotation(long handle, float dx, float dy, float ag_left, float ag_top) {
        if (currentAnnot != null && currentAnnot.pageNum != 0)
            refreshAnnotPage(currentAnnot.pageNum);
        else
            refreshAllPages();
    }

    /**
     * Fills currentAnnot from the engine's report. An existing object is reused, so viewBounds
     * keeps the value set earlier by OnReceiveAnnot. The string argument becomes the text the
     * editor shows and commits.
     */
    @Override
    public void OnSetCurrAnnot(int pageNo, int index, int Type, int annotType, int winType, float left, float top, float right, float bottom, String szAuthor,
                               long pAnnot, int penColor, float w, int fillColor) {
        if (this.currentAnnot == null)
            this.currentAnnot = new AnnotState();

        currentAnnot.pageNum = pageNo;
        currentAnnot.annotIndex = index;
        currentAnnot.annotId = Type;
        currentAnnot.bounds.left = left;
        currentAnnot.bounds.right = right;
        currentAnnot.bounds.top = top;
        currentAnnot.bounds.bottom = bottom;
        currentAnnot.text = szAuthor;
        currentAnnot.annotHandle = pAnnot;
        currentAnnot.annotType = annotType;
        currentAnnot.penColor = penColor;
        currentAnnot.penWidth = w;
        currentAnnot.fillColor = fillColor;
    }

    /**
     * Needs currentAnnot, which OnSetCurrAnnot fills beforehand. The editor opens directly in pen
     * mode 14, or when the engine pen type is 22 and the annotation type 10; penMode then goes
     * back to 0, so direct editing applies once. Otherwise a menu with button 14 is shown over the
     * annotation.
     */
    @Override
    public void OnReceiveAnnot() {
        if (inputLocked) return;

        if (getActionMode() == EditorMode.FIND) return;
        boolean directEdit = (penMode == 14 || EvInterface.getInterface().IGetPenType() == 14);
        boolean directTextBox = (EvInterface.getInterface().IGetPenType() == 22 && currentAnnot.annotType == 10);
        if (directEdit || directTextBox) {
            showAnnotEditor(true);
            penMode = 0;
        } else {
            int rt[] = new int[4];
            evInterface.IPDFMapRectToViewEX(currentAnnot.annotHandle, rt);
            // The mapped rectangle is kept as viewBounds, where the tablet popup anchors itself.
            int[] annotViewBounds = new int[4];
            evInterface.IPDFMapRectToViewEX(currentAnnot.annotHandle, annotViewBounds);
            currentAnnot.viewBounds = new Rect(annotViewBounds[0], annotViewBounds[1], annotViewBounds[2], annotViewBounds[3]);
            CaretController gestureMenu = CaretController.class.cast(this.gestureMenu);
            gestureMenu.dismissAll();
            gestureMenu.reset( );
            // Button 14 is added under pending mode 1, and the menu is measured and built under
            // mode 2.
            gestureMenu.pendingMode = 1;
            gestureMenu.addButton(14);
            gestureMenu.pendingMode = 2;
            gestureMenu.updateAnchorRect( rt[0], rt[1], rt[2], rt[3] );
            gestureMenu.size = gestureMenu.measureSize( gestureMenu.pendingMode );
            
            if ( gestureMenu.hasButtons( ) ) {
                gestureMenu.buildAndShow( );
            }
        }
    }

    /**
     * The engine finished drawing a page: the list redraws, the timeout is cancelled, the busy
     * flag cleared, and the next page is requested 100 ms later. Repeating this step walks through
     * every unchecked page.
     */
    @Override
    public void OnDrawThumbnailBitmap(int pageNum) {
        thumbnailAdapter.notifyDataSetChanged();

        UiUtils.logDebug("PdfEditorFragment", "OnDrawThumbnailBitmap notifyDataSetChanged = " + pageNum);
        thumbnailHandler.resetTask.handler.removeCallbacks(thumbnailHandler.resetTask.resetRunnable);
        thumbnailHandler.isRequesting = false;
        thumbnailHandler.requestDelayed(100);

        UiUtils.logDebug("ThumbnailRequester", "OnDrawThumbnailBitmap() Callback : " + pageNum);
    }

    /**
     * The engine could not draw, so the busy flag is cleared and a new scan starts 500 ms later.
     */
    @Override
    public void OnPDFCantThumbnail() {
        UiUtils.logDebug("ThumbnailRequester", "OnPDFCantThumbnail() Call");
        thumbnailHandler.isRequesting = false;
        thumbnailHandler.requestDelayed(500);
    }

    /**
     * Re-requests only when a thumbnail request was outstanding during the screen change;
     * otherwise nothing is queued.
     */
    @Override
    public void OnChangeScreenEnd() {
        UiUtils.logDebug("ThumbnailRequester", "OnChangeScreenEnd() Call");
        if (thumbnailHandler.isRequesting) {
            thumbnailHandler.isRequesting = false;
            thumbnailHandler.requestDelayed(500);
        }
    }

    @Override
    public void OnPDFIdleStatus() {
        // nothing to do here
    }

    @Override
    public void OnReadEmbedChart(int i1, int i2, int i3, boolean b) {
        // nothing to do here
    }

    @Override
    public void OnReceiveNextAnnot(int pageno, int anotid, int alarm, int actiontype, String objSubType, float rm, float gm, float bm, float angle, long editcode, int width, int height) {
        // nothing to do here
    }

    @Override
    public void OnReceivePrevAnnot(int pageno, int anotid, int alarm, int actiontype, String objSubType, float rm, float gm, float bm, float angle, long editcode, int width, int height) {
        // nothing to do here
    }

    /**
     * Acts only in pen mode 9. A new AnnotState with bounds and colours but no handle or page
     * replaces currentAnnot, and a menu with button 14 in pending mode 3 is anchored to the
     * selection.
     */
    @Override
    public void OnSelectAnnots(int l, int t, int r, int b, boolean en_copy, float nWidth, boolean hasUnderline, int color, boolean hasStrikeOut, int fillcolor, boolean hasLine, float fOpacity) {
        if (inputLocked) return;

        if (getActionMode() == EditorMode.FIND) return;

        if (penMode != 9) return;

        currentAnnot = new AnnotState();
        currentAnnot.bounds.left = l;
        currentAnnot.bounds.right = r;
        currentAnnot.bounds.top = t;
        currentAnnot.bounds.bottom = b;
        currentAnnot.penColor = color;
        currentAnnot.penWidth = nWidth;
        currentAnnot.fillColor = fillcolor;

        CaretController gestureMenu = CaretController.class.cast(this.gestureMenu);
        gestureMenu.dismissAll();
        gestureMenu.reset( );

        gestureMenu.addButton(14);
        gestureMenu.pendingMode = 3;
        
        gestureMenu.updateAnchorRect( l, t, r, b );
        gestureMenu.size = gestureMenu.measureSize( gestureMenu.pendingMode );
        
        if ( gestureMenu.hasButtons( ) ) {
            gestureMenu.buildAndShow( );
        }
    }

    /**
     * Handles layout, keyboard and key events by type and returns 1 for every type. Types 5, 9, 12
     * and the default also run the base handling; types 3 and 48 do not.
     */
    @Override
    public int handleEvent(int type, int nWidth, int nHeight, int oldWidth, int oldHeight, Object obj) {
        switch (type) {
            case 5: {
                // Skipped when the height shrank by exactly 100 dp. Example at density 3: screen
                // 1920 px, view bottom 1700 px, button 120 px; the room is 220 px, which is under
                // 420 px (300 + 120), so in portrait with the same width the strip is set to
                // auto-hide after 300 ms.
                if (oldHeight - nHeight != DisplayUtil.dpToPxInt(getActivity(), 100.0F)) {
                    Display display = getActivityWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenHeight = size.y;
                    int navigationHeight = evView.getBottom();

                    int thumbnailButtonHeight = thumbnailToggleButton.getHeight();
                    int thumbnailOffSetToButton = DisplayUtil.dpToPxInt(getActivity(), 100.0F) + thumbnailButtonHeight;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT && oldWidth == nWidth && screenHeight - navigationHeight < thumbnailOffSetToButton) {
                        thumbnailAutoHide = true;
                        thumbnailToggleButton.postDelayed(new PdfSurfaceChangeTask(this), 300);
                    }
                }

                super.handleEvent(type, nWidth, nHeight, oldWidth, oldHeight, obj);

                // The strip's layout is redone on the next frame, after the base class has handled
                // the size change.
                if (portraitThumbnailLayout.getVisibility() == View.VISIBLE)
                    portraitThumbnailLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            portraitThumbnailLayout.requestLayout();
                        }
                    });
            }
            break;
            // Runs before the surface changes size in portrait. Growth of more than 100 dp plus
            // the button height at the same width hides the button, and hides an open strip
            // without animation.
            case 12:
                slideHideRequested = false;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (oldWidth == nWidth && oldHeight < nHeight) {
                        int buttonY = thumbnailToggleButton.getHeight();
                        if (nHeight - oldHeight > DisplayUtil.dpToPxInt(getActivity(), 100.0F) + buttonY) {
                            hideSlideButton();
                            UiUtils.logInfo("PdfEditorFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");

                            // hidePortraitThumbnails(true, ...) clears slideManageOpen, so
                            // slideHideRequested is what records that the strip was open.
                            if (slideManageOpen) {
                                slideHideRequested = true;
                                hidePortraitThumbnails(true, false);
                            }

                            if (pendingSlideShow) {
                                AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
                            }
                        }
                    }

                    // A width change in portrait reopens the button, and the strip if
                    // slideManageOpen is set, when display height minus the old height is under
                    // 100 dp plus the button height.
                    if (oldWidth != nWidth) {
                        Display display = getActivityWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int buttonY = thumbnailToggleButton.getHeight();
                        int limit = DisplayUtil.dpToPxInt(getActivity(), 100.0F) + buttonY;
                        if (size.y - oldHeight < limit) {
                            showSlideButton();
                            if (slideManageOpen) {
                                showPortraitThumbnails();
                            }
                        }
                    }
                }

                super.handleEvent(type, nWidth, nHeight, oldWidth, oldHeight, obj);
                break;

            // Hides the keyboard and closes a visible phone editor; in pen mode 14 it closes
            // without the engine screen change.
            case 3:
                if (annotEditText != null)
                    KeyboardUtil.hideKeyboard(getActivity(), annotEditText.getWindowToken());
                if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
                    if (penMode != 14) {
                        hideAnnotEditor(true);
                    } else {
                        hideAnnotEditor(false);
                    }
                }
                break;

            case 9:
                if (viewerController != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing())
                    ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
                super.handleEvent(type, nWidth, nHeight, oldWidth, oldHeight, obj);
                break;

            // Keyboard shortcuts. F1 and F12 need no Ctrl. Ctrl+S saves only when the engine
            // reports unsaved changes. Ctrl+F passes item 4 to handleMenuClick, which hands it to
            // the base class. Ctrl+C passes 0x01 to IEditDocument.
            case 48:
                KeyEvent keyEvent = (KeyEvent) obj;
                boolean ctlPressed = (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_F1:
                        docFunction.executeDocCommand(EngineCommand.DOC_HELP);
                        break;
                    case KeyEvent.KEYCODE_F12:
                        postEvent(DocumentEvent.ON_SAVEAS, 0, 0, 0, 0);
                        break;
                    case KeyEvent.KEYCODE_S:
                        if (ctlPressed && EvInterface.getInterface().IPDFUpdated()) {
                            postEvent(DocumentEvent.ON_SAVE, 0, 0, 0, 0);
                        }
                        break;
                    case KeyEvent.KEYCODE_F:
                        if (ctlPressed)
                            handleMenuClick(4);
                        break;
                    case KeyEvent.KEYCODE_A:
                        if (ctlPressed) {
                            evInterface.ISelectAll();
                        }
                        break;
                    case KeyEvent.KEYCODE_C:
                        if (ctlPressed) {
                            evInterface.IEditDocument(0x01, 0, null, 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                super.handleEvent(type, nWidth, nHeight, oldWidth, oldHeight, obj);
                break;
        }

        return 1;
    }

    @Override
    public void OnSetNextAnnot(int pageNo, int index, int winID, int reserved, float left, float top, float right, float bottom, String szAuthor, long pAnnot, int clrAnnot, float w, int fillColor) {
        // nothing to do here
    }

    @Override
    public void OnSetPrevAnnot(int pageNo, int index, int winID, int reserved, float left, float top, float right, float bottom, String szAuthor, long pAnnot, int clrAnnot, float w, int fillColor) {
        // nothing to do here
    }

    /**
     * Empties the adapter, then reloads one unchecked item per page and reattaches the visible
     * list, so every thumbnail is fetched again.
     */
    public final void refreshThumbnails() {
        UiUtils.logDebug("ThumbnailRequester", "onCreatePageThumbnailList() Call");

        if (thumbnailAdapter != null) {
            thumbnailAdapter.items.clear();
            thumbnailAdapter.notifyDataSetChanged();
        }

        updateThumbnailList(true);
    }

    /**
     * Message 7 runs 250 ms later; it cancels thumbnail requests and hides the landscape list.
     */
    public void scheduleThumbnailUpdate() {
        if (uiHandler != null)
            uiHandler.sendEmptyMessageDelayed(EditorHandler.MSG_SLIDE_THUMBNAIL_UPDATE, 250);
    }

    /**
     * Returns true only when the button was not already visible.
     */
    public boolean showSlideButton() {
        if (thumbnailToggleButton.getVisibility() != View.VISIBLE) {
            AppFeatures.isKeepScreenOn();
            thumbnailToggleButton.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Always clears the auto-hide flag; returns true only if the button was visible.
     */
    public boolean hideSlideButton() {
        thumbnailAutoHide = false;
        if (thumbnailToggleButton.getVisibility() == View.VISIBLE) {
            thumbnailToggleButton.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Works only while the side list is GONE. The list slides in 250 ms later through message 4,
     * which also attaches the adapter and starts requests.
     */
    public void showLandscapeThumbnails() {
        AppFeatures.isKeepScreenOn();

        if (landscapeThumbnailView.getVisibility() == View.GONE) {
            postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            if (uiHandler != null)
                uiHandler.sendEmptyMessageDelayed(EditorHandler.MSG_SHOW_LANDSCAPE_THUMBNAILS, 250);
            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
        }
    }

    /**
     * Returns whether the strip was visible. With animate, the strip becomes GONE only when the
     * animation ends; without it, at once. clearOpenState false keeps slideManageOpen for a later
     * reopen.
     */
    public boolean hidePortraitThumbnails(boolean clearOpenState, boolean animate) {
        thumbnailAutoHide = false;
        if (portraitThumbnailLayout.getVisibility() == View.VISIBLE) {
            if (animate) {
                slideOutAnimation.setAnimationListener(hideSlideAnimListener);
                portraitThumbnailLayout.startAnimation(slideOutAnimation);
            } else
                portraitThumbnailLayout.setVisibility(View.GONE);

            if (clearOpenState)
                slideManageOpen = false;
            thumbnailToggleButton.setImageDrawable(getResources().getDrawable(DrawableIds.slidemanage_open_btn_image));
            thumbnailToggleButton.setContentDescription(getString(StringRes.slide_ani_menu_out));
            return true;
        }
        return false;
    }

    /**
     * Works only while the strip is GONE. Message 3 runs at once but shows the strip only when no
     * panel is open or the bar is showing; otherwise the strip stays hidden.
     */
    public void showPortraitThumbnails() {
        AppFeatures.isKeepScreenOn();
        if (portraitThumbnailLayout.getVisibility() == View.GONE) {
            postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(EditorHandler.MSG_SHOW_PORTRAIT_THUMBNAILS);
            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
        }
    }

    /**
     * The portrait strip wins when both are visible. The landscape list counts only if it is a
     * ListView. null stops the thumbnail scan.
     */
    public final AdapterView<ListAdapter> getThumbnailList() {
        if (portraitThumbnailLayout.getVisibility() == View.VISIBLE)
            return portraitThumbnailList;
        if (landscapeThumbnailView.getVisibility() == View.VISIBLE && landscapeThumbnailList instanceof ListView)
            return landscapeThumbnailList;

        return null;
    }

    /**
     * Applies an orientation to the thumbnail UI. Portrait shows the toggle button and hides the
     * landscape strip 250 ms later. Landscape hides the button and the portrait strip while
     * keeping slideManageOpen, and shows the side strip once the document has loaded.
     */
    @Override
    public void setWindowColor(int orientation) {
        updateThumbnailList(false);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            scheduleThumbnailUpdate();
            showSlideButton();
        } else {
            if (pendingSlideShow) {
                AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
            }

            // Side strip setup: the scroll state is reset, the portrait button and strip are
            // hidden, and the side strip is shown only once loading has finished.
            scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

            hideSlideButton();
            UiUtils.logInfo("PdfEditorFragment", "***onChangeScreen: " + orientation);
            hidePortraitThumbnails(false, false);

            if (loadComplete) {
                AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
                showLandscapeThumbnails();
            }
        }

        if (viewerController != null)
            viewerController.onPenModeChanged(orientation);

        DisplayUtil.applyOrientation(getActivityWindow(), orientation);
    }

    /**
     * Sets the row layout for the current orientation; both use the same four view ids. With
     * reload, one empty item is appended per page and the list for the orientation is attached, so
     * callers must clear the items first or pages repeat. Without reload, the adapter is set if
     * missing, the selection restored and the list redrawn.
     */
    public final void updateThumbnailList(boolean reload) {
        if (thumbnailAdapter instanceof ThumbnailAdapter) {
            EvInterface ei = evInterface;
            if (ei != null) {
                ei.getJNIInterfaceHandleValue();
            }

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ThumbnailAdapter adapter = thumbnailAdapter;
                int layoutId = LayoutIds.pdf_page_listitem;
                adapter.viewIds = new int[]{IdRes.pdf_page_listitem_view, IdRes.pdf_page_listitem_image,
                        IdRes.pdf_page_listitem_pagenum, IdRes.pdf_page_listitem_image_port};
                adapter.layoutRes = layoutId;
            } else {
                ThumbnailAdapter adapter = thumbnailAdapter;
                int layoutId = LayoutIds.pdf_page_listitem_land;
                adapter.viewIds = new int[]{IdRes.pdf_page_listitem_view, IdRes.pdf_page_listitem_image,
                        IdRes.pdf_page_listitem_pagenum, IdRes.pdf_page_listitem_image_port};
                adapter.layoutRes = layoutId;
            }

            if (reload) {
                // Example: 12 pages give 12 items, with positions 0 to 11 standing for pages 1 to
                // 12.
                for (int i = 0; i < evInterface.IGetConfig().nTotalPages; i++) {
                    thumbnailAdapter.items.add(new PdfPageImage(false, null));
                }

                // In landscape the side list is attached even while hidden; in portrait the strip
                // is attached only when visible.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    attachThumbnailList(landscapeThumbnailList);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        && portraitThumbnailLayout.getVisibility() == View.VISIBLE) {
                    attachThumbnailList(portraitThumbnailList);
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (landscapeThumbnailList instanceof ListView) {
                        if (landscapeThumbnailList.getAdapter() == null) {
                            landscapeThumbnailList.setAdapter(thumbnailAdapter);
                        }
                        landscapeThumbnailList.setSelection(thumbnailAdapter.selectedIndex);
                    }
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (portraitThumbnailList instanceof HorizontalListView) {
                        if (portraitThumbnailList.getAdapter() == null) {
                            portraitThumbnailList.setAdapter(thumbnailAdapter);
                        }
                        portraitThumbnailList.setSelection(thumbnailAdapter.selectedIndex);
                    }
                }
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Selects the engine's current page (nCurPage - 1), starts the request chain 250 ms later and
     * sets the adapter. The selection is applied again after layout: 250 ms later for the
     * horizontal strip, on the next loop pass for the ListView. Does nothing if the list, adapter,
     * engine or uiHandler is missing.
     */
    public final void attachThumbnailList(final AdapterView<ListAdapter> list) {
        if (list == null)
            return;

        ThumbnailAdapter adapter = thumbnailAdapter;
        if (adapter == null)
            return;

        EvInterface ei = evInterface;
        if (ei == null)
            return;

        if (uiHandler == null)
            return;

        if (adapter instanceof ThumbnailAdapter) {
            adapter.setSelectedIndex(ei.IGetConfig().nCurPage - 1, false);
            thumbnailHandler.requestDelayed(250);
            list.setAdapter(thumbnailAdapter);

            if (list instanceof HorizontalListView) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThumbnailAdapter current = thumbnailAdapter;
                        if (current != null) {
                            ((HorizontalListView) list).setSelectedItem(current.selectedIndex);
                        }
                    }
                }, 250);
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) {
                            ThumbnailAdapter current = thumbnailAdapter;
                            if (current != null) {
                                list.setSelection(current.selectedIndex);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Registers this fragment as engine, PDF viewer and widget listener; releaseResources removes
     * the engine and widget listeners.
     */
    @Override
    public void refreshView() {
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, null, this);
        EvInterface.getInterface().ISetPdfWidgetListener(this);
    }

    /**
     * Empties and drops the adapter before the base close. Thumbnail messages that arrive later
     * find it null and wait.
     */
    @Override
    public void closeFragment() {
        if (thumbnailAdapter != null) {
            thumbnailAdapter.items.clear();
            thumbnailAdapter.notifyDataSetChanged();
            thumbnailAdapter = null;
        }

        inputLocked = false;

        super.closeFragment();
    }

    /**
     * Back-key order: hide the keyboard; close a visible phone editor and stop; close the property
     * panel and restore visibility, stopping on phones but continuing on tablets; dismiss a
     * showing sheet popup and stop; otherwise use the base handling.
     */
    @Override
    public void handleBackPress() {
        if (isActivityFinishing()) return;

        if (annotEditText != null)
            KeyboardUtil.hideKeyboard(getActivity(), annotEditText.getWindowToken());

        if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
            hideAnnotEditor(true);
            return;
        }

        if (annotPropertyLayout != null && annotPropertyLayout.getVisibility() == View.VISIBLE) {
            annotPropertyLayout.setVisibility(View.GONE);
            currentAnnot = null;

            evInterface.IAnnotationShow(annotationShown);
            if (!DisplayUtil.isTabletMode(getActivity()))
                return;
        }

        if (evView.getGestureProc() != null && ((InlinePopup) evView.getGestureProc().sheetView).isShowing()) {
            ((InlinePopup) evView.getGestureProc().sheetView).dismissAll();
            return;
        }

        super.handleBackPress();
    }

    /**
     * True only when the engine's pen type is 0.
     */
    @Override
    public boolean isQuavaRelAvailable() {
        boolean available;
        if (EvInterface.getInterface().IGetPenType() == 0) {
            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
            available = true;
        } else {
            available = false;
        }
        return available;
    }

    /**
     * A save prompt is wanted only when annotation edits are allowed and the engine reports
     * changes.
     */
    @Override
    public boolean shouldShowSaveDialog() {
        if (annotEditable && EvInterface.getInterface().IPDFUpdated())
            return true;
        else
            return false;
    }

    /**
     * Needs currentAnnot. On phones it fills the text, slides the editor in through message 2, and
     * shows the keyboard only when asked and editing is allowed. On every device the engine then
     * goes to the annotation with first argument 0 and the annotation's id, page, index and
     * bounds.
     */
    public void showAnnotEditor(boolean keyboardVisible) {
        if (annotView == null)
            initAnnotEditor();

        InlinePopup gestureMenu = (InlinePopup) ((EvBaseView) findViewSafe(IdRes.EvBaseView)).getGestureProc().sheetView;
        if (gestureMenu.isShowing()) {
            gestureMenu.dismissAll();
        }

        if (DisplayUtil.isTabletMode(getActivity()) == false) {
            annotEditText.setText(currentAnnot.text);

            postEvent(DocumentEvent.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
            if (uiHandler != null)
                uiHandler.sendEmptyMessage(EditorHandler.MSG_SHOW_ANNOT_EDITOR);

            if (keyboardVisible && annotEditable && !AppFeatures.isAutoRotate()) {
                annotEditText.requestFocus();
                KeyboardUtil.showKeyboard(annotFrame, evView);
            }

            if (AppFeatures.isAutoRotate()) {
                annotEditText.setEnabled(false);
            }
        }

        evInterface.IGotoAnnotation(0, currentAnnot.annotId, currentAnnot.pageNum, currentAnnot.annotIndex, currentAnnot.bounds.left, currentAnnot.bounds.top, currentAnnot.bounds.right, currentAnnot.bounds.bottom, false);
    }

    public final void refreshAnnotPage(int pageNum) {
        invalidatePages(new int[]{pageNum});
    }

    /**
     * Page numbers are 1-based; out-of-range pages are ignored. Example with 10 items: pages {0,
     * 3, 99} unmark only position 2. The chain restarts 250 ms later even if nothing changed, and
     * the busy flag is cleared while the timeout stays armed.
     */
    public final void invalidatePages(int[] pages) {
        if (pages == null) return;

        BaseAdapter adapter = thumbnailAdapter;
        if (adapter != null) {
            for (int pageNum : pages) {
                int position = pageNum - 1;
                if (position >= 0 && position < adapter.getCount()) {
                    final PdfPageImage item = (PdfPageImage) adapter.getItem(position);
                    if (item != null) {
                        item.checked = false;
                    }
                }
            }
        }

        thumbnailHandler.isRequesting = false;
        thumbnailHandler.requestDelayed(250);
    }

    /**
     * Example: 4 total pages give {1, 2, 3, 4}, so every thumbnail is unmarked.
     */
    public final void refreshAllPages() {
        if (evInterface == null)
            return;

        int total = evInterface.IGetConfig().nTotalPages;
        int[] dirtyPages = new int[total];
        for (int i = 0; i < total; i++)
            dirtyPages[i] = i + 1;

        invalidatePages(dirtyPages);
    }

    /**
     * Panel height is 203 dp in landscape and 300 dp in portrait (609 and 900 px at density 3);
     * any other orientation value leaves it as it is.
     */
    public final void updatePropertyPanelHeight() {
        LinearLayout layout = annotPropertyLayout;
        if (layout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = (int) DisplayUtil.dpToPx(getActivity(), 203.0F);
                annotPropertyLayout.setLayoutParams(layoutParams);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = (int) DisplayUtil.dpToPx(getActivity(), 300.0F);
                annotPropertyLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Click on the landscape list. It redraws only when the selection changes, then moves the
     * document to the clicked page, index + 1.
     */
    public class PageClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            ThumbnailAdapter adapter = thumbnailAdapter;
            if (adapter instanceof ThumbnailAdapter) {
                if (adapter.selectedIndex != index) {
                    adapter.selectedIndex = index;
                    adapter.notifyDataSetChanged();
                }
                adapter.selectedIndex = index;
                if (evInterface != null)
                    DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, index + 1);
            }
        }
    }

    /**
     * Runs on every onDrawBitmap. Same page without annotations: nothing happens. A different page
     * moves the selection in the visible list, for example from index 2 to index 4 when the engine
     * is on page 5. In the other cases the chain restarts after 100 ms and fetches only unchecked
     * pages.
     */
    public final void syncThumbnailPage() {
        ThumbnailAdapter adapter = thumbnailAdapter;
        if (adapter instanceof ThumbnailAdapter) {
            int shownPage = adapter.selectedIndex + 1;
            int nCurPage = evInterface.IGetConfig().nCurPage;
            if (shownPage == nCurPage) {
                if (!evInterface.IHasPDFAnnotsForPage(nCurPage))
                    return;
            } else {
                thumbnailAdapter.setSelectedIndex(nCurPage - 1, true);
                if (landscapeThumbnailView.getVisibility() == View.VISIBLE)
                    landscapeThumbnailList.setSelection(thumbnailAdapter.selectedIndex);
                if (portraitThumbnailLayout.getVisibility() == View.VISIBLE)
                    portraitThumbnailList.setSelectedItem(thumbnailAdapter.selectedIndex);
            }

            thumbnailHandler.resetTask.handler.removeCallbacks(thumbnailHandler.resetTask.resetRunnable);
            thumbnailHandler.isRequesting = false;
            thumbnailHandler.requestDelayed(100);
        }
    }

    /**
     * While the property panel shows, a touch down outside its on-screen rectangle closes it,
     * clears the annotation, restores visibility and is consumed. Other events go to the base
     * class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isActivityFinishing())
            return false;

        if (annotPropertyLayout != null && annotPropertyLayout.getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                Rect areaRect = new Rect();
                AppFeatures.Vendor vendor = AppFeatures.defaultConfig;

                annotPropertyLayout.getGlobalVisibleRect(areaRect);

                if (!areaRect.contains((int) ev.getX(), (int) ev.getY())) {
                    annotPropertyLayout.setVisibility(View.GONE);
                    currentAnnot = null;

                    evInterface.IAnnotationShow(annotationShown);

                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the document view references first, then the document state, the extension, the
     * controller and the loader, each of which is given this fragment.
     */
    @Override
    public void initDocument() {
        EvBaseView view = (EvBaseView) findViewSafe(IdRes.EvBaseView);
        documentView = view;
        evView = view;

        DocumentInfo info = new DocumentInfo.DocumentInfoParser(getActivity()).parse(getActivity());
        docInfo = new ExtendedDocumentState(getActivity(), info);
        docFunction = new DocViewExtension(this);
        lazyLoader = new EditorController(this);
        documentLoader = new DocumentLoader(this);
    }

    /**
     * viewerController is created only here, and many methods use it without a null check.
     */
    @Override
    public void loadContent() {
        viewerController = new PenDrawController(this, docInfo.path);
    }

    @Override
    public void applyDetectionMargins() {
        super.applyDetectionMargins();
    }

    /**
     * After load: shows the side strip in landscape, shows the bookmark notice, requests page
     * thumbnails, rebuilds the thumbnail list and applies the annotation setting. 300 ms later,
     * view mode 4 is set if the side strip is visible.
     */
    @Override
    public void onTotalLoadComplete()
    {
        super.onTotalLoadComplete();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
            showLandscapeThumbnails();
        }

        // A bookmarked page above 0 triggers the notice.
        if (EvInterface.getInterface().IBookmarkInfo().nPage > 0) {
            String intentFileName = getActivityIntent().getStringExtra("key_filename");

            int statusHeight = DisplayUtil.getStatusBarHeight(getActivityWindow());
            // The notice sits under the bar, status bar and top margin. Example: bar 168, status
            // 72 and margin 24 give y1 = 264.
            int y0 = viewerController.getBarHeight() + statusHeight;
            int y1 = getResources().getDimensionPixelSize(DimenRes.common_notification_top_margin) + y0;

            noticePopup = new BookmarkPopup(getActivity(), intentFileName, y1, docInfo.docType);
            noticePopup.showAtBottom();
        }
        docFunction.executeDocCommand(EngineCommand.GET_PAGE_THUMBNAIL);

        refreshThumbnails();

        if (AppState.getInstance().registry.settings.showAnnotation) {
            // toggleAnnotation flips visibility, so with the starting value false the setting
            // makes annotations shown.
            toggleAnnotation();
        }

        AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (landscapeThumbnailView.getVisibility() == View.VISIBLE) {
                    EvInterface.getInterface().ISetViewMode(4);
                }
            }
        }, 300);
    }

    @Override
    public void releaseResources() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
        EvInterface.getInterface().ISetPdfWidgetListener(null);
    }

    /**
     * In webMode it sets view mode 6 and remembers that, so result 71 can set it again. The page
     * range and the marker, pointer and annotation settings go to the presentation activity as
     * extras, with request code 71.
     */
    public void startPresentation(int startPage, int lastPage) {
        if (docFunction.webMode) {
            presentationStarted = true;
            EvInterface.getInterface().ISetViewMode(6);
        }

        Intent intent = new Intent(getActivity(), PdfPresentationActivity.class);
        intent.putExtra("START_PAGE_NUM", startPage);
        intent.putExtra("LAST_PAGE_NUM", lastPage);
        intent.putExtra("POINTER_COLOR", pointerColor);
        intent.putExtra("MARKER_THICKNESS", markerThickness);
        intent.putExtra("MARKER_COLOR", markerColor);
        intent.putExtra("MARKER_TYPE", markerType);
        intent.putExtra("SHOW_ANNOTATION", annotationShown);
        startActivityForResult(intent, 71);
    }

    /**
     * The property panel is looked up again after the base class handles the change, then resized
     * for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        annotPropertyLayout = (LinearLayout) findViewSafe(IdRes.pdf_annot_property);
        updatePropertyPanelHeight();
    }

    /**
     * The root view must be an OfficeRootFrameLayout, or an IllegalArgumentException is thrown.
     * The root forwards its touch dispatch to this fragment, which is how dispatchTouchEvent above
     * receives events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflaterHelper.getInflater(inflater, this).inflate(LayoutIds.main_pdf_stub, container, false);

        if (!(v instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        ((OfficeRootFrameLayout) v).setOnDispatchTouchEvent(this);
        return v;
    }

    /**
     * Turns the FPS counter off when leaving mode 2, records draw modes 26 and 61 (during which
     * thumbnail requests wait), syncs the thumbnail selection and then draws. Example: an edit
     * status of 0x12 has bits 0x10 and 0x2 set, so the undo/redo buttons update.
     */
    @Override
    public void onDrawBitmap(int oldMode, int newMode, int curPage, int totalPages, int[] dirtyList) {
        if (oldMode == 2 && documentView.getFPS().enabled) {
            PageSurfaceView.FpsCounter fps = documentView.getFPS();
            System.currentTimeMillis();
            fps.enabled = false;
        }

        drawType26Active = oldMode == 26;
        drawType61Active = oldMode == 61;

        syncThumbnailPage();

        super.onDrawBitmap(oldMode, newMode, curPage, totalPages, dirtyList);

        final long editStatus = DocumentEditor.getInstance().getEditStatus();
        if (((editStatus & 2L) == 2L)
                || ((editStatus & 1L) == 1L)
                || ((editStatus & 0x10L) != 0L)) {
            viewerController.onAction(ActionEvent.UPDATE_ACTIONBAR_UNDOREDO);
        }
    }

    /**
     * Remote copy text wins over local copy text, and an empty result becomes a single space.
     * Modes 2, 3 and 4 (the menu's send, web search and Wikipedia items 30, 31 and 32) send that
     * text once to a share, a web search or a Wikipedia search, resetting clipboardMode first so
     * the next copy behaves normally. Every other mode passes the original arguments to the
     * document extension.
     */
    @Override
    public void onEditCopyCut(int nLen, int nEvno, int nProperty, String strLocalCopy, String strRemoteCopy, int nCursorIndex) {
        String strMessage = "";
        if (null != strLocalCopy)
            strMessage = strLocalCopy;
        if (null != strRemoteCopy)
            strMessage = strRemoteCopy;
        if (TextUtils.isEmpty(strMessage))
            strMessage = " ";

        // The mode is reset before the external action starts, so it is back at 0 even if that
        // action fails.
        switch (clipboardMode) {
            case 2:
                clipboardMode = 0;
                ExternalActions.getInstance().shareText(getAppContext(), strMessage);
                break;
            case 3:
                clipboardMode = 0;
                ExternalActions.getInstance().webSearch(getAppContext(), strMessage);
                break;
            case 4:
                clipboardMode = 0;
                ExternalActions.getInstance().searchWikipedia(getAppContext(), strMessage);
                break;
            default:
                DocViewFunction docExt = docFunction;
                if (docExt != null) {
                    docExt.onEditCopyCut(nLen, nEvno, nProperty, strLocalCopy, strRemoteCopy, nCursorIndex);
                }
                break;
        }
    }

    /**
     * Marks the document view as changing size while paused; onResume clears it.
     */
    @Override
    public void onPause() {
        super.onPause();

        PageSurfaceView docView = documentView;
        if (docView != null)
            docView.sizeChanging = true;
    }

    /**
     * Resends annotation visibility only outside lasso mode, with no current annotation and the
     * page view ready. The thumbnail list is rebuilt on every resume. If the document file no
     * longer exists, a dirty editing state stops editing.
     */
    @Override
    public void onResume() {
        super.onResume();

        PageSurfaceView docView = documentView;
        if (docView != null)
            docView.sizeChanging = false;

        if (getActionMode() != EditorMode.PDF_LASSO) {
            if (currentAnnot == null && pageViewReady)
                EvInterface.getInterface().IAnnotationShow(annotationShown);
        }

        refreshThumbnails();

        if (UiUtils.isFileExisting(docInfo.path) == false) {
            OfficeDocumentState state = OfficeDocumentState.class.cast(docInfo);
            if (state.isEditing && state.isDirty) {
                state.isEditing = false;
            }
        }
    }

    /**
     * Runs when the engine reports how many files it printed. A count that does not match the
     * collected paths aborts the export. Otherwise, on scoped storage with a chosen folder, each
     * file outside the app's own storage paths is copied into that folder. Failures are logged per
     * file, and the export state is cleared at the end.
     */
    @TargetApi(29)
    @Override
    public void onPrintedCount(int count) {
        StringHelper.logInfoWithInt("[onPrintedCount] a_totalCount : ", count, "PdfEditorFragment");
        if (printFileList == null || printFileList.size() != count) {
            UiUtils.logError("PdfEditorFragment", "[onPrintedCount] not match");
            printFileList = null;
            dismissAlertDelayed(DocumentCommand.PDF_EXPORT);
            DisplayUtil.setPrintingState(getActivity(), false);
            return;
        }

        final String strUserBrowserRootUri = AppState.getInstance().registry.settings.strUserBrowserRootUri;
        if (DisplayUtil.isScopedStorage() && strUserBrowserRootUri != null) {
            for (String filePath : printFileList) {
                final File tempFile = new ListableFile(filePath);
                String oriPath = tempFile.getAbsolutePath();
                if (oriPath.startsWith(StoragePaths.rootPath) || oriPath.startsWith(StoragePaths.tempWebPath) || oriPath.startsWith(StoragePaths.cachePath) || oriPath.startsWith(StoragePaths.defaultPath))
                    continue;
                ListableFile actualFile;
                FileInputStream in = null;
                OutputStream out = null;
                // The copy reads the file with the same name in the engine temp folder.
                actualFile = new ListableFile(StoragePaths.UserPaths.getTempEnginePath(), tempFile.getName());
                // The tree is resolved again for each file from the stored folder URI.
                DocumentFile documentFile = DocumentFile.fromTreeUri(getAppContext(), Uri.parse(strUserBrowserRootUri));
                DocumentFile createFileRef = documentFile.findFile(actualFile.getName());
                // An existing file with the same name is deleted, then a new one is created. The
                // MIME type is looked up from the extension and is null for an extension
                // MimeTypeMap does not know.
                if (createFileRef != null && createFileRef.exists()) {
                    createFileRef.delete();
                    createFileRef = null;
                }
                if (createFileRef == null) {
                    String extension = UiUtils.getFileExtension(tempFile.getName());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    createFileRef = documentFile.createFile(mimeType, actualFile.getName());
                }

                try {
                    in = new ThrottledInputStream(actualFile);
                    out = this.getActivity().getContentResolver().openOutputStream(createFileRef.getUri(), "w");

                    // android.os.FileUtils.copy exists from API level 29 on, matching the
                    // TargetApi annotation.
                    FileUtils.copy(in, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        printFileList = null;
        dismissAlertDelayed(DocumentCommand.PDF_EXPORT);
        DisplayUtil.setPrintingState(getActivity(), false);
    }

    /**
     * Collects print output paths, one per call. An empty path ends the export. Only paths under
     * the engine temp folder on scoped storage are kept; anything else is logged and not collected.
     */
    @Override
    public void onPrintMode(String filePath) {
        // Each call handles one path; onPrintedCount later checks the collected count.
        UiUtils.logDebug("PdfEditorFragment", "[onPrintMode] a_strPrintFile : " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            printFileList = null;
            dismissAlertDelayed(DocumentCommand.PDF_EXPORT);
            DisplayUtil.setPrintingState(getActivity(), false);
        } else if (DisplayUtil.isScopedStorage() && filePath.startsWith(StoragePaths.UserPaths.getTempEnginePath())) {
            if (printFileList == null)
                printFileList = new ArrayList<String>();
            printFileList.add(filePath);
        } else {
            UiUtils.logError("PdfEditorFragment", "[onPrintMode] under Android 10");
        }
    }

    /**
     * Sends message 0 at once when scrolling stops, so the newly visible pages are fetched; during
     * a scroll nothing is sent.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int a_scrollState) {
        StringHelper.logInfoWithInt("onScrollStateChanged scrollState:", a_scrollState, "PdfEditorFragment");

        scrollState = a_scrollState;
        if (a_scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            thumbnailHandler.cancelPending();
            ThumbnailHandler handler = thumbnailHandler;
            handler.cancelPending();
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // nothing to do here
    }

    /**
     * Selecting an item in the portrait strip updates the selection and moves the document to that
     * page, as a click does in the landscape list.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
        ThumbnailAdapter adapter = thumbnailAdapter;
        if (adapter instanceof ThumbnailAdapter) {
            if (adapter.selectedIndex != selectedIndex) {
                adapter.selectedIndex = selectedIndex;
                adapter.notifyDataSetChanged();
            }
            adapter.selectedIndex = selectedIndex;

            if (evInterface != null)
                DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, selectedIndex + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // nothing to do here
    }

    /**
     * Builds the thumbnail UI after the base class loads the document. A DocumentLoadException
     * closes the fragment and skips all setup. It sets default presentation values, adds the
     * portrait strip and the side list to their parents, builds the toggle button and takes or
     * creates the adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);    // if fail to load document, throw exception
        } catch(DocumentLoadException e) {
            closeFragment();
            return;
        }

        pointerColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
        markerThickness = 5;
        markerType = 0;
        markerColor = getResources().getColor(ColorRes.marker_color01);
        clipboardMode = 0;
        slideOutAnimation.setAnimationListener(hideAnnotAnimListener);
        LayoutInflater orgInflater = LayoutInflater.from(getActivity());
        LayoutInflater inflater = LayoutInflaterHelper.getInflater(orgInflater, this);
        portraitThumbnailView = inflater.inflate(LayoutIds.pdf_page_thumbnail_portrait, null);
        portraitThumbnailList = (HorizontalListView) portraitThumbnailView.findViewById(IdRes.page_thumbnail_port_list);
        if (portraitThumbnailList instanceof HorizontalListView) {
            portraitThumbnailList.setOnItemSelectedListener(this);
            portraitThumbnailList.setOnScrollListener(this);
        }

        portraitThumbnailLayout = (LinearLayout) findViewSafe(IdRes.page_thumbnail);
        portraitThumbnailLayout.addView(portraitThumbnailView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) portraitThumbnailView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The strip height is 126.66 dp, about 380 px at density 3.
        layoutParams.height = DisplayUtil.dpToPxInt(getActivity(), 126.66F);
        portraitThumbnailLayout.setLayoutParams(layoutParams);

        landscapeThumbnailView = inflater.inflate(LayoutIds.pdf_page_thumbnail_landscape, null);
        landscapeThumbnailList = (ListView) landscapeThumbnailView.findViewById(IdRes.page_thumbnail_land_list);
        landscapeThumbnailList.setOnItemClickListener(new PageClickListener());
        landscapeThumbnailList.setOnScrollListener(this);

        RelativeLayout docViewLayoutLeft = (RelativeLayout) findViewSafe(IdRes.docViewLayoutLeft);
        // Added at index 0 of the left layout, so it is drawn beneath that layout's other
        // children. Its width is 130 dp, or 390 px at density 3.
        docViewLayoutLeft.addView(landscapeThumbnailView, 0);
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) landscapeThumbnailView.getLayoutParams();
        leftLayoutParams.width = DisplayUtil.dpToPxInt(getActivity(), 130.0F);
        leftLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        landscapeThumbnailView.setLayoutParams(leftLayoutParams);
        // Slides in from one parent width to the left over 300 ms; used by message 4.
        slideInFromLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInFromLeftAnimation.setDuration(300);
        thumbnailToggleButton = (ImageButton) findViewSafe(IdRes.page_thumbnail_open_close_btn);
        thumbnailToggleButton.setVisibility(View.VISIBLE);

        thumbnailToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (portraitThumbnailLayout.getVisibility() == View.VISIBLE) {
                    hidePortraitThumbnails(true, true);
                    pendingSlideShow = false;
                } else {
                    ImageView dummyImageView = (ImageView) findViewSafe(IdRes.EvBaseView_dummy_imgview);
                    Bitmap captureScreenBmp = null;
                    synchronized (evView.bitmapLock) {
                        Bitmap privateBmp = evView.getPrivateBitmap();
                        if (privateBmp != null && !privateBmp.isRecycled()) {
                            captureScreenBmp = Bitmap.createBitmap(privateBmp);
                        }
                    }

                    if (captureScreenBmp != null) {
                        dummyImageView.setImageBitmap(captureScreenBmp);
                        dummyImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        dummyImageView.setVisibility(View.VISIBLE);
                    }
                    final Bitmap a = captureScreenBmp;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            if (getActionMode() == EditorMode.FIND) {
                                viewerControllerOf(PdfEditorFragment.this).hideBar();
                                restoreFind = true;
                            }

                            showPortraitThumbnails();

                            ImageView dummyImageView = (ImageView) findViewSafe(IdRes.EvBaseView_dummy_imgview);
                            if (dummyImageView != null) {
                                dummyImageView.setVisibility(View.GONE);
                            }

                            if (a != null)
                                a.recycle();
                        }
                    });
                }
            }
        });

        Context context = getActivity().getApplicationContext();
        // A static adapter left in ThumbnailAdapter.instance is taken once and the slot cleared;
        // otherwise a new one is made. Either way it gets the application context and a fresh
        // inflater.
        ThumbnailAdapter thumbnailAdapter = ThumbnailAdapter.instance;
        if (thumbnailAdapter == null) {
            thumbnailAdapter = new ThumbnailAdapter();
        } else {
            ThumbnailAdapter.instance = null;
        }
        thumbnailAdapter.context = context;
        thumbnailAdapter.inflater = LayoutInflater.from(context);
        this.thumbnailAdapter = thumbnailAdapter;
        // With thumbnailOrientation still -1, this is false until the first bitmap sets it.
        thumbnailAdapter.landscapeThumbnail = thumbnailOrientation == 1;

        setWindowColor(getResources().getConfiguration().orientation);

        AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
    }

    /**
     * Cancels queued thumbnail messages and drops uiHandler so later sends are skipped. Dismisses
     * the bookmark notice and clears the shared annotation list before the base class is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        thumbnailHandler.cancelPending();

        uiHandler = null;
        if (noticePopup != null) {
            noticePopup.dismiss();
            noticePopup = null;
        }

        AnnotationListHolder.getInstance().items.clear();
        super.onDestroy();
    }

    /**
     * Handles results. 21 is a colour choice, 60 restores the page mode, 66 starts a presentation
     * over the returned range, 71 returns from a presentation and 72 makes annotations visible. A
     * request 12 that did not succeed unlocks input.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21: {
                    int type = data.getIntExtra("color_type", 0);
                    int color = data.getIntExtra("color_value", 0);

                    PenDrawOptionsView widgetView = (PenDrawOptionsView) findViewSafe(IdRes.freedraw_pendraw_option);
                    // In pen option mode the colour goes straight to the engine pen. Otherwise it
                    // becomes a recent colour; type 8 sets the fill panel and the engine's fill
                    // colour, and other types set only the pen panel. In both cases currentAnnot's
                    // colour changes unless pen mode is 9.
                    if (getActionMode() == EditorMode.PEN_OPTION) {
                        widgetView.setOtherColor(color);
                        evInterface.ISetPenColor(color);
                    } else {
                        widgetView.setOtherColor(color);
                        EditPanelMain.addRecentColor(getActivity(), color);

                        if (type == 8) {
                            fillColorPanel.clearChecks();
                            fillColorPanel.selectColor(color, true);
                            if (currentAnnot != null && penMode != 9) {
                                currentAnnot.fillColor = color;
                            }
                            evInterface.ISetFillColor(color);
                        } else {
                            penColorPanel.clearChecks();
                            penColorPanel.selectColor(color, true);
                            if (currentAnnot != null && penMode != 9) {
                                currentAnnot.penColor = color;
                            }
                        }
                    }
                    break;
                }
                case 60:
                    EvInterface.getInterface().ISetPageMode(pageMode);
                    break;
                case 66: {
                    int startPage = data.getIntExtra("START_PAGE_NUM", 0);
                    int lastPage = data.getIntExtra("LAST_PAGE_NUM", 0);
                    startPresentation(startPage, lastPage);
                    break;
                }
                // Restores the screen with type 1 in landscape and 0 otherwise, then the page
                // mode. Settings are read back, falling back to the defaults and the engine's
                // current visibility. The pen is reset to mode 0, red, transparency 100. Every
                // thumbnail is then refreshed.
                case 71: {
                    int screenType = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
                    evInterface.IChangeScreen(screenType, documentView.getWidth(), documentView.getHeight(), 0);
                    EvInterface.getInterface().ISetPageMode(pageMode);

                    if (data != null) {
                        int defaultPointerColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
                        int defaultMarkerColor = getResources().getColor(ColorRes.marker_color01);
                        pointerColor = data.getIntExtra("POINTER_COLOR", defaultPointerColor);
                        markerThickness = data.getIntExtra("MARKER_THICKNESS", 5);
                        markerColor = data.getIntExtra("MARKER_COLOR", defaultMarkerColor);
                        markerType = data.getIntExtra("MARKER_TYPE", 0);
                        annotationShown = data.getBooleanExtra("PEN_SHOW", evInterface.IGetPDFAnnotationShow());
                    }

                    EvInterface.getInterface().ISetPenMode(0, true);
                    EvInterface.getInterface().ISetPenColor(Color.RED);
                    EvInterface.getInterface().ISetPenTransparency(100);

                    if (presentationStarted) {
                        EvInterface.getInterface().ISetViewMode(6);
                        presentationStarted = false;
                    }

                    refreshAllPages();
                    break;
                }
                // Annotations become visible if the saved state said hidden; thumbnails are
                // refreshed only when there are unsaved allowed edits.
                case 72:
                    if (!annotationShownBefore) {
                        annotationShown = true;
                        annotationShownBefore = true;
                        evInterface.IAnnotationShow(true);
                    }

                    if (shouldShowSaveDialog()) {
                        refreshAllPages();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 12) {
            inputLocked = false;
            AppFeatures.isDarkTheme();
        }
    }

    /**
     * Checks event ordinals, not names, so reordering DocumentEvent changes which events land
     * here. Ordinals 0 and 1 are handled only here and never reach the base class. Ordinal 1 runs
     * its checks once: no printing shows a dialog; no notes turns off the annotation layout and
     * editing; and widgets and annotation moving can be switched off.
     */
    @Override
    public void postEvent(DocumentEvent event, int arg1, int arg2, int arg3, int arg4, Object... args) {
        int ordinal = event.ordinal();
        if (ordinal == 0) {
            pageViewReady = true;
            if (getActionMode() != EditorMode.PDF_LASSO && currentAnnot == null) {
                EvInterface.getInterface().IAnnotationShow(annotationShown);
            }
        } else if (ordinal == 1) {
            if (!loadCompleted) {
                loadCompleted = true;
                if (!evInterface.IIsPDFPrintAble()) {
                    showDialogWithArgs(DialogEvent.PDF_CANNOT_PRINTING);
                }
                AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
                if (!evInterface.IIsPDFAddnoteAble()) {
                    viewerController.onAction(ActionEvent.CHANGE_ANOTATION_LAYOUT, Boolean.FALSE);
                    annotEditable = false;
                }
                if (!DocumentChecks.isAllowed() || AppFeatures.isAutoRotate()) {
                    evInterface.ISetPDFWidgetOnOff(false);
                }
                if (AppFeatures.isAutoRotate()) {
                    evInterface.ISetPDFAnnotationMoveable(false);
                }
                UiUtils.logTimeEnd("onLoadComplete", mOnCreateStartTime);
            }
        } else {
            super.postEvent(event, arg1, arg2, arg3, arg4, args);
        }
    }

    /**
     * Creates one CaretController on first use. Other methods cast gestureMenu to CaretController,
     * so it must come from here.
     */
    @Override
    public InlinePopup createGesturePopup() {
        if (gestureMenu == null) {
            gestureMenu = new CaretController( this, evView );
        }

        return gestureMenu;
    }

    @Override
    public void hideKeyboardAndActionBar(boolean removeUiFlag) {
        super.hideKeyboardAndActionBar(removeUiFlag);
    }

    /**
     * Hiding the keyboard also closes the annotation editor and commits its text.
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        hideAnnotEditor(true);
    }

    /**
     * Runs delayed UI steps on the fragment. Holding it weakly means queued messages do not keep
     * it reachable; a message that arrives after the fragment is gone is dropped.
     */
    public static class EditorHandler extends Handler {

        public static final int MSG_ANNOTATION_PEN_SIZE_CHANGED = 1;
        public static final int MSG_SHOW_ANNOT_EDITOR = 2;
        public static final int MSG_SHOW_PORTRAIT_THUMBNAILS = 3;
        public static final int MSG_SHOW_LANDSCAPE_THUMBNAILS = 4;
        public static final int MSG_SYNC_THUMBNAIL_PAGE = 5;
        public static final int MSG_SET_THUMBNAIL_ORIENTATION = 6;
        public static final int MSG_SLIDE_THUMBNAIL_UPDATE = 7;

        public final WeakReference<PdfEditorFragment> fragmentRef;

        public EditorHandler(PdfEditorFragment a_fragment) {
            this.fragmentRef = new WeakReference<PdfEditorFragment>(a_fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PdfEditorFragment frg = fragmentRef.get();
            if (frg != null) {

                switch (msg.what) {
                    // The wheel value is compared with the float penSize, so nothing happens
                    // unless the size changed. Otherwise the engine gets the new size, the current
                    // annotation's page (or every page) is refreshed, and the wheel is set to
                    // match.
                    case MSG_ANNOTATION_PEN_SIZE_CHANGED:
                        if (frg.penSize == frg.penSizeWheel.getIntData())
                            return;

                        frg.penSize = frg.penSizeWheel.getIntData();
                        frg.evInterface.ISetPenSize((int) frg.penSize);

                        if (frg.currentAnnot != null && frg.currentAnnot.pageNum != 0) {
                            frg.refreshAnnotPage(frg.currentAnnot.pageNum);
                        } else {
                            frg.refreshAllPages();
                        }

                        frg.penSizeWheel.selectFloatValue(frg.penSize, false);
                        break;

                    case MSG_SHOW_ANNOT_EDITOR:
                        if (frg.annotView != null) {
                            frg.annotView.startAnimation(frg.slideInAnimation);
                            frg.annotView.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Shows the strip only when no panel is showing or the bar is visible;
                    // otherwise the message is dropped and slideManageOpen stays unchanged.
                    case MSG_SHOW_PORTRAIT_THUMBNAILS:
                        if (frg.portraitThumbnailLayout != null && (!frg.viewerController.isAnyPanelShowing() || frg.viewerController.isBarShowing())) {
                            frg.portraitThumbnailLayout.startAnimation(frg.slideInAnimation);
                            frg.portraitThumbnailLayout.setVisibility(View.VISIBLE);
                            frg.slideManageOpen = true;
                            frg.thumbnailToggleButton.setImageDrawable(frg.getResources().getDrawable(DrawableIds.slidemanage_close_btn_image));
                            frg.thumbnailToggleButton.setContentDescription(frg.getString(StringRes.popup_str_slide_hide));
                            frg.portraitThumbnailView.getParent().requestLayout();

                            frg.attachThumbnailList(frg.portraitThumbnailList);
                        }
                        break;

                    // Slides the side list in from the left, then attaches the adapter and starts
                    // thumbnail requests.
                    case MSG_SHOW_LANDSCAPE_THUMBNAILS:
                        if (frg.landscapeThumbnailView != null) {
                            frg.landscapeThumbnailView.startAnimation(frg.slideInFromLeftAnimation);
                            frg.landscapeThumbnailView.setVisibility(View.VISIBLE);
                            frg.landscapeThumbnailView.getParent().requestLayout();
                            frg.attachThumbnailList(frg.landscapeThumbnailList);
                        }
                        break;

                    case MSG_SYNC_THUMBNAIL_PAGE:
                        frg.syncThumbnailPage();
                        break;

                    // Applies the orientation from the first bitmap. With 0, the strip is set back
                    // to 126.66 dp high and the side list to 106 dp wide, down from 130 dp. Both
                    // orientations then update the strip's child width and refresh the list
                    // without reloading.
                    case MSG_SET_THUMBNAIL_ORIENTATION:
                        if (frg.thumbnailAdapter != null) {
                            frg.thumbnailAdapter.landscapeThumbnail = frg.thumbnailOrientation == 1;
                        }
                        frg.portraitThumbnailList.updateChildWidth(false, frg.thumbnailOrientation == 1, true);
                        if (frg.thumbnailOrientation == 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frg.portraitThumbnailView.getLayoutParams();
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = DisplayUtil.dpToPxInt(frg.getActivity(), 126.66F);
                            frg.portraitThumbnailView.setLayoutParams(layoutParams);
                            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) frg.landscapeThumbnailView.getLayoutParams();
                            leftLayoutParams.width = DisplayUtil.dpToPxInt(frg.getActivity(), 106.0F);
                            leftLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            frg.landscapeThumbnailView.setLayoutParams(leftLayoutParams);
                        }
                        frg.updateThumbnailList(false);
                        break;

                    // Cancels thumbnail messages and hides the side list; reached 250 ms after
                    // scheduleThumbnailUpdate.
                    case MSG_SLIDE_THUMBNAIL_UPDATE:
                        frg.thumbnailHandler.cancelPending();
                        if (frg.landscapeThumbnailView != null) {
                            frg.landscapeThumbnailView.setVisibility(View.GONE);
                            frg.landscapeThumbnailView.getParent().requestLayout();
                            AppFeatures.Vendor vendor = AppFeatures.defaultConfig;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Selected annotation. bounds holds the rectangle the engine reported, and viewBounds the
     * rectangle mapped by IPDFMapRectToViewEX in OnReceiveAnnot. The colours are kept as long and
     * cast back to int for ISetPenColor.
     */
    public class AnnotState {
        public long annotHandle;
        public int pageNum;
        public int annotIndex;
        public int annotId;
        public int annotType;
        public RectF bounds = new RectF();
        public Rect viewBounds = new Rect();
        public long penColor, fillColor;
        public float penWidth;
        public String text;
    }
}
