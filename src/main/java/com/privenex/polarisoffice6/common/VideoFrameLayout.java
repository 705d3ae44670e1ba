/*
 * Plays an embedded document video in place, inside a black container placed at the rectangle the
 * EvInterface engine reports. onPlayVideo reads the path and rectangle from the engine, checks the
 * file, sizes the container, attaches the video listener objects built on this view and posts a
 * VideoRestartTask; taps then pause or resume through togglePlayback, and removeVideoControls
 * stops playback and hides the container. videoStatus tracks stopped, loading, playing and paused,
 * and playGeneration ties each delayed hide to the playback that scheduled it. The document's
 * modified flag is saved when playback starts and written back to the engine when it ends.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import app.text.StringHelper;
import app.toast.ToastManager;
import app.core.ui.FragmentHost;
import app.database.AppFeatures;
import app.database.ListableFile;
import ui.keyboard.DisplayUtil;
import app.editor.DocumentEditor;
import app.doc.session.DocumentEvent;
import app.docview.ui.ViewerFragment;
import office.viewer.AppState;
import app.office.viewer.DrawableIds;
import app.office.viewer.StringRes;
import app.dialogs.DialogFactory;
import app.dialogs.VideoClickListener;
import app.dialogs.VideoCompletionListener;
import app.dialogs.VideoDragListener;
import app.dialogs.VideoErrorListener;
import app.dialogs.VideoFocusListener;
import app.dialogs.VideoPreparedListener;
import app.dialogs.VideoRestartTask;
import app.dialogs.VideoTouchListener;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

public class VideoFrameLayout extends FrameLayout implements FragmentHost, SurfaceHolder.Callback {
    // UI
    public Activity activity = null;
    public ViewerFragment fragment = null;

    /**
     * Holds videoView and playButton; starts at 1x1 and is resized to videoRect in onPlayVideo.
     */
    public FrameLayout videoContainer = null;
    public VideoView videoView = null;
    public MediaPlayer mediaPlayer;
    public ImageView playButton = null;
    /**
     * Video area from the engine, in this layout's coordinates; used for the container margins, by
     * fitVideoSize and for hit-testing taps.
     */
    public Rect videoRect = null;

    public String videoPath = null;
    public boolean videoLoaded;
    /**
     * Modified state of the document captured at play time and restored to the engine when the
     * video is hidden.
     */
    public boolean documentModified = false;
    // 0: stopped, 1: loading video info, 2: playing, 3: paused
    public int videoStatus = 0;
    /**
     * Incremented on each successful start; a hide posted by removeVideoControls runs only if this
     * value is unchanged by then.
     */
    private int playGeneration = 0;
    public long lastTouchTime = 0L;
    public ProgressDialog progressDialog = null;

    public boolean repeat = false;
    /**
     * (-100, -100) means no press is pending; it is put back after any touch that does not toggle
     * playback.
     */
    public Point touchPoint = new Point(-100, -100);

    /**
     * Native video size used by fitVideoSize, which divides by both, so neither may be zero there.
     */
    public int videoWidth;
    public int videoHeight;
    public SurfaceView surfaceView;
    /** Video Frame Layout 생성자 */
    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        videoContainer = new FrameLayout(context, attrs);
        // The context must be an Activity, since it is cast here and later used for toasts and the
        // progress dialog.
        activity = (Activity) context;

        AppFeatures.isWatermarked();
        videoView = new VideoView(context, attrs);


        // Main Layout 에 미리 Video Layout 을 추가해둔다.
        if(videoContainer != null) {
            // Index 0 places the container beneath any other children of this layout.
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            videoContainer.setBackgroundColor(Color.BLACK);
            this.addView(videoContainer, 0);

            AppFeatures.isWatermarked();
            if(videoView != null) {
                videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                // Places the video's surface on top of other surface views in the window, though
                // still behind the window itself.
                videoView.setZOrderMediaOverlay(true);

                videoContainer.addView(videoView, 0);
            }

            // Video Play Button
            playButton = new ImageView(activity);
            playButton.setBackgroundResource(DrawableIds.btn_play_n);
            playButton.setVisibility(GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(this.getContext(), 27), DisplayUtil.dipToPixel(this.getContext(), 27), Gravity.CENTER);
            playButton.setLayoutParams(params);
            videoContainer.addView(playButton);
        }
    }

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = (ViewerFragment) fragment;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setRepeatition(boolean repeat) {
        this.repeat = repeat;
    }

    public String getVideoRealPath() {
        if (videoPath == null) {
            return null;
        }

        return videoPath;
    }

    public boolean onPlayVideo() {
        UiUtils.logError("VideoFrameLayout", "onPlayVideo");

        // 동영상 정보 설정

        boolean videoInfo = false;
        UiUtils.logDebug("VideoFrameLayout", "setSelectedVideoInfo");
        if (videoLoaded) {
            if(videoView != null) {
                // An earlier video that is playing, or that cannot pause, is torn down before the
                // new one is loaded.
                if (videoView.isPlaying() || !videoView.canPause()) {
                    removeVideoControls();
                }
            }
        }
        // Status 1 (loading), with a progress dialog shown until the outcome is known.
        setVideoStatus(1);
        showProgress(true);
        if (EvInterface.getInterface() != null) {
            // Both a nonempty path and a rectangle with nonzero width and height are needed;
            // otherwise videoInfo stays or becomes false.
            videoPath = EvInterface.getInterface().IGetVideoPath(false);
            if (videoPath != null && videoPath.length() != 0) {
                UiUtils.logError("VideoFrameLayout", StringHelper.startBuilder("EngineGetVideoPath").append(videoPath).toString());

                videoInfo = true;
                videoRect = new Rect();
                EvInterface.getInterface().IGetVideoRect(videoRect);
                if (videoRect.isEmpty() || videoRect.height() == 0 || videoRect.width() == 0) {
                    videoInfo = false;
                } else {
                    UiUtils.logError("VideoFrameLayout", StringHelper.startBuilder("mRcVideo L ").append(videoRect.left).append("T ").append(videoRect.top).append("R ").append(videoRect.right).append("B ").append(videoRect.bottom).toString());
                }
            }
        }

        if (videoInfo) {
            // Even with valid engine data the file must exist; otherwise the progress dialog is
            // closed and a toast is shown whose text depends on AppState's hasFileIo.
            ListableFile file = new ListableFile(videoPath);
            boolean isExist = file.exists();
            if (isExist) {
                videoInfo = true;
            } else {
                videoInfo = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (AppState.getInstance().hasFileIo()) {
                    ToastManager.instance.showResource(activity, StringRes.string_not_support_playing_video);
                } else {
                    ToastManager.instance.showResource(activity, StringRes.string_video_cannot_find_file);
                }
            }

            if (videoInfo) {
                // Saved so removeVideoControls can restore it through ISetForceDocumentModified.
                documentModified = DocumentEditor.getInstance().isDocumentModified();

                // The container takes the rectangle's size and uses its left and top as margins.
                // Example: rect (40, 100, 440, 325) gives a 400x225 container at margins 40 and
                // 100.
                FrameLayout.LayoutParams pparam = (FrameLayout.LayoutParams)videoContainer.getLayoutParams();

                pparam.width = videoRect.width();
                pparam.height = videoRect.height();
                pparam.leftMargin = videoRect.left;
                pparam.topMargin = videoRect.top;

                UiUtils.logError("VideoFrameLayout", StringHelper.startBuilder("Holder W ").append(pparam.width).append(" Holder H ").append(pparam.height).toString());
                UiUtils.logError("VideoFrameLayout", "Holder X " + videoContainer.getX() + " Holder Y " + videoContainer.getY());

                videoContainer.setLayoutParams(pparam);

                videoView.setVisibility(View.VISIBLE);

                videoContainer.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                playButton.setVisibility(GONE);
                videoLoaded = true;
                // Turns any hide still pending from an earlier stop into a no-op for this new
                // playback.
                playGeneration++;

                AppFeatures.isWatermarked();
                if(videoView != null && videoLoaded != false) {
                    // Listeners are attached on every start because removeVideoControls clears the
                    // click, completion and prepared ones.
                    videoView.setOnPreparedListener(new VideoPreparedListener(this));
                    videoView.setOnFocusChangeListener(new VideoFocusListener(this));
                    videoView.setOnTouchListener(new VideoTouchListener(this));
                    videoView.setOnDragListener(new VideoDragListener(this));
                    videoView.setOnClickListener(new VideoClickListener(this));
                    videoView.setOnCompletionListener(new VideoCompletionListener(this));
                    videoView.setOnErrorListener(new VideoErrorListener(this));
                }

                videoView.post(new VideoRestartTask(this));
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (AppState.getInstance().hasFileIo()) {
                ToastManager.instance.showResource(activity, StringRes.string_not_support_playing_video);
            } else {
                ToastManager.instance.showResource(activity, StringRes.string_video_cannot_find_file);
            }
        }

        // True only when the path, the rectangle and the file all passed their checks.
        return videoInfo;
    }

    public void onStopVideo() {
        UiUtils.logError("VideoFrameLayout", "onStopVideo");
        if (videoView == null) {
            return;
        }

        if(!videoLoaded) {
            return;
        }

        int status = videoStatus;
        // Only status 2 (playing) or 3 (paused) leads to teardown; a stopped or loading video is
        // left as it is.
        if (status == 2 || status == 3) {
            removeVideoControls();
        }
    }

    public void removeVideoControls() {
        UiUtils.logError("VideoFrameLayout", "removeVideoCtrl");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A loaded video needs the video view; otherwise the media player and surface are checked
        if((videoLoaded && videoContainer != null) ? videoView != null : (mediaPlayer != null && surfaceView != null)) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }

            // Captured so the hide below is skipped if onPlayVideo starts a new video before it
            // runs. Example: stop captures 3, a new play raises it to 4, and the runnable sees 3
            // != 4 and leaves the new video visible.
            final int generation = playGeneration;
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    if(videoLoaded && generation == playGeneration) {
                        AppFeatures.isWatermarked();
                        videoView.setVisibility(View.GONE);

                        videoContainer.setVisibility(View.GONE);

                        videoLoaded = false;

                        setVideoStatus(0);

                        if (activity != null && EvInterface.getInterface() != null) {

                            // Recover Restart Timer 재설정을 위해 Video Stop을 알림
                            EvInterface.getInterface().ISetForceDocumentModified(documentModified);
                            // The recovery timer event is posted only when the document was
                            // modified at play time; fragment must have been set through
                            // setFragment by then.
                            if (documentModified) {
                                fragment.postEvent(DocumentEvent.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
                            }
                        }
                    }
                }
            });

            // Listener 를 제거한다.
            videoView.setOnClickListener(null);
            // Cleared at once rather than in the posted runnable, so completion and prepared
            // callbacks no longer reach this view after a stop; the focus, touch, drag and error
            // listeners stay attached.
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);

        } else {
            // When the views needed for teardown are missing, only the state is reset.
            videoLoaded = false;

            setVideoStatus(0);
        }
    }

    public void setVideoStatus(int status) {
        videoStatus = status;
    }

    public void fitVideoSize() {
        // Fits the video inside videoRect keeping its aspect ratio, comparing cross products
        // instead of dividing. Example: for a 400x300 area and a 1920x1080 video, 1080*400 =
        // 432000 is not above 1920*300 = 576000, so the height becomes 1080*400/1920 = 225, giving
        // 400x225; integer division truncates.
        int screenWidth  = videoRect.width();
        int screenHeight = videoRect.height();

        boolean widthIsMax = videoHeight * screenWidth > videoWidth * screenHeight;

        if (widthIsMax) {
            // compute the width by the height
            screenWidth = videoWidth * screenHeight / videoHeight;

        } else {
            // compute the height by the width
            screenHeight = videoHeight * screenWidth / videoWidth;
        }

        AppFeatures.isWatermarked();
        // The params object is changed now but applied only in the posted runnable, and only if
        // the video is still loaded then.
        final ViewGroup.LayoutParams params = videoView.getLayoutParams();

        params.width = screenWidth;
        params.height = screenHeight;

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if(videoLoaded) {
                    AppFeatures.isWatermarked();
                    videoView.setLayoutParams(params);
                }
            }
        });
    }

    public void togglePlayback() {
        AppFeatures.isWatermarked();
        // Taps are ignored while the video view is hidden.
        if (videoView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (videoView.isPlaying()) {
            if (videoView.canPause()) {
                videoView.pause();
                setVideoStatus(3);
                playButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (videoView.canPause()) {
                videoView.start();
                setVideoStatus(2);
                playButton.setVisibility(View.GONE);

            } else {
                // A stopped video that cannot pause is torn down rather than restarted.
                removeVideoControls();
            }
        }
    }

    public void showProgress(boolean show) {
        // Created once and reused; cancelling it calls onStopVideo.
        if (progressDialog == null) {
            progressDialog = DialogFactory.getInstance().createProgressDialog(activity, 0, StringRes.dm_progress_loading);
            progressDialog.setIndeterminate(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    onStopVideo();
                    dialog.dismiss();
                }
            });
        }

        if (progressDialog != null) {
            if (show) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no loaded video, touches return false and are left to other views.
        if (videoContainer == null || videoView == null || videoLoaded == false) {
            return false;
        }

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        Rect touchRect = new Rect();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.set(touchX, touchY);
                return false;

            case MotionEvent.ACTION_MOVE:
                return false;

            case MotionEvent.ACTION_UP:
                // A tap is an up within 10 px on each axis of the down point. Example: down at
                // (100, 100) and up at (105, 108) give the box (95, 98)-(115, 118), which contains
                // the down point, so it counts as a tap.
                touchRect.set(touchX - 10, touchY - 10, touchX + 10, touchY + 10);
                if (touchRect.contains(touchPoint.x, touchPoint.y)) {
                    // Inside videoRect a tap pauses or resumes; outside it, or after a drag, the
                    // video is stopped.
                    if (videoRect.contains(touchX, touchY)) {
                        togglePlayback();

                    } else {
                        onStopVideo();
                        touchPoint.set(-100, -100);
                    }
                } else {
                    onStopVideo();
                    touchPoint.set(-100, -100);
                }
                break;

            default:
                // Any other action, such as a cancel, also stops the video.
                onStopVideo();
                touchPoint.set(-100, -100);
                break;
        }

        // Up and other actions end here and are reported as consumed.
        return true;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The three surface callbacks attach or detach the holder only when a mediaPlayer has been
        // set.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

}
