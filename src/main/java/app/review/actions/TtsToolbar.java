/*
 * Drives a text-to-speech control bar: show() binds the prev, play/pause and next buttons, creates
 * a TextToSpeechPlayer when none exists and sets its read unit from the show mode and the editor
 * caret, while hide() and clearEngine() shut that player down. Clicks and key events route to
 * startPlayback(), pausePlayback() or readFromPosition(), and the play/pause button's selected
 * state decides which of the first two a toggle runs. The button fields are assigned only in
 * show(), so it has to run before hide(), clearEngine(), key handling or clicks touch them.
 * TtsToolbarListener receives stop, hide and hidden notices and supplies the editor mode that
 * gates playback.
 */
package app.review.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import app.doc.session.EditorMode;
import app.input.KeyEventListenerHolder;
import app.input.KeyListenerAdapter;
import app.res.IdRes;
import app.res.StringRes;
import app.ui.style.UiUtils;
import editor.speech.SpeechEngineBase;
import editor.speech.TextToSpeechPlayer;

/**
 * TTS control bar with prev, play/pause and next buttons. The play/pause button is selected while
 * reading is stopped (a tap reads on) and cleared when speech begins, reads on, or on prev or next.
 */
public class TtsToolbar implements KeyEventListenerHolder.OnKeyEventListener, E.EV_EDIT_CURSOR_MODE, View.OnClickListener, View.OnLongClickListener
{
    /*
     *
     * Key
     *
     */
    public View.OnKeyListener keyListener;

    /**
     * Null until show() creates a player, and set back to null by hide() and clearEngine(); each
     * method that dereferences it checks for null first or has just created it.
     */
    public SpeechEngineBase ttsEngine = null;

    /*
     *
     * bundles
     *
     */

    public Context context;
    /**
     * The ttsLayout view passed to the constructor, cast to LinearLayout; show() looks up all
     * three buttons inside it.
     */
    public LinearLayout barLayout;
    /**
     * Its selected state is the playback toggle: when selected, a toggle calls pausePlayback(),
     * and when cleared it calls startPlayback().
     */
    public ImageButton playPauseButton = null;
    public ImageView prevButton = null;
    public ImageView nextButton = null;

    public TtsToolbarListener listener;
    public EvInterface evInterface;


    public TtsToolbar(@NonNull Context context, @NonNull View ttsLayout, @NonNull TtsToolbarListener listener){
        this.context = context;
        barLayout = (LinearLayout) ttsLayout;
        this.listener = listener;
        evInterface = EvInterface.getInterface();

        // The adapter is built with this toolbar as its OnKeyEventListener and is set on the bar
        // and on each button in show().
        KeyEventListenerHolder keyBinder = new KeyEventListenerHolder();
        keyListener = new KeyListenerAdapter(keyBinder, this);
    }

    /**
     *
     * OnKeyEventListener
     *
     */
    @Override
    public boolean handleKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events with a view are handled; key-up and view-less events return false,
        // so default handling still runs.
        if( keyEvent.getAction() == KeyEvent.ACTION_DOWN && view != null) {

            // Pause/Resume
            if(KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                // The headset hook toggles exactly like a play/pause click, from whichever view
                // receives it, and is always consumed.
                if (playPauseButton.isSelected()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                return true;
            }

            // tts toolbar
            if(view.getId() == IdRes.tts_bar) {
                // On the bar itself, down or right moves focus to play/pause; the key is consumed
                // even when the button has not been bound yet.
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (null != playPauseButton) {
                        playPauseButton.requestFocus();
                    }
                    return true;
                }
            }
            else if (view.getId() == IdRes.tts_prev
                    || view.getId() == IdRes.tts_play_pause
                    || view.getId() == IdRes.tts_next) {
                // Up from any of the three buttons asks the listener to hide the bar.
                if ( keyCode == KeyEvent.KEYCODE_DPAD_UP ) {
                    listener.onHideRequested();
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Shuts down and drops the engine, clears focus from the buttons, asks the listener to stop,
     * collapses the bar, and then reports it hidden.
     */
    public void hide() {
        if( ttsEngine != null ){
            ttsEngine.shutdown();
            ttsEngine = null;
        }
        playPauseButton.clearFocus();
        prevButton.clearFocus();
        nextButton.clearFocus();

        listener.onStopRequested();

        if( null != barLayout && barLayout.getVisibility() == View.VISIBLE ){
            barLayout.setVisibility(View.GONE);
        }

        // On API level 26 exactly, the hidden notice is handed to a ToolbarLayoutListener, which
        // sends it from a later layout pass that finds the bar visible; on every other level it is
        // sent at once.
        if( android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O ){
            barLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
        } else {
            listener.onTtsHidden();
        }

    }

    // 엔진 인스턴스만 클리어
    public void clearEngine() {
        // Unlike hide(), the bar stays visible and no listener callback is sent; with no engine it
        // returns at once, so repeated calls do nothing.
        if (ttsEngine == null) {
            return;
        }
        playPauseButton.clearFocus();
        prevButton.clearFocus();
        nextButton.clearFocus();

        ttsEngine.shutdown();
        ttsEngine = null;
    }

    /**
     * With read true, play/pause gets focus immediately; with false, focus is requested from a
     * runnable posted to the bar.
     */
    public void show(boolean read) {
        // TTS 시작 시 컨트롤 바 표시
        prevButton = (ImageView) barLayout.findViewById(IdRes.tts_prev);
        prevButton.setOnClickListener(this);
        prevButton.setOnKeyListener(keyListener);
        prevButton.setOnLongClickListener(this);

        playPauseButton = (ImageButton) barLayout.findViewById(IdRes.tts_play_pause);
        playPauseButton.setOnClickListener(this);
        playPauseButton.setOnKeyListener(keyListener);
        playPauseButton.setOnLongClickListener(this);

        nextButton = (ImageView) barLayout.findViewById(IdRes.tts_next);
        nextButton.setOnClickListener(this);
        nextButton.setOnKeyListener(keyListener);
        nextButton.setOnLongClickListener(this);

        if (barLayout.getVisibility() != View.VISIBLE) {
            barLayout.setVisibility(View.VISIBLE);
        }
        barLayout.setOnKeyListener(keyListener);

        // Play/Pause 버튼 상태를 Pause 상태로 맞춤.
        playPauseButton.setSelected(false);

        if (read) {
            playPauseButton.requestFocus();
        }

        // The engine is created once per hide cycle. Its callback clears play/pause (reading) when
        // speech begins.
        if (ttsEngine == null) {
            // Only created when no engine exists, so repeated show() calls keep the current player
            // and its TtsCallbackImpl.
            ttsEngine = new TextToSpeechPlayer(context);
            SpeechEngineBase.SpeechCallback callback = new TtsCallbackImpl(this);
            ((TextToSpeechPlayer) ttsEngine).callback = callback;


            // The view mode is switched to 1 only together with engine creation, and only when
            // IsWebMode() does not already return 1.
            int webViewMode = evInterface.IsWebMode();
            if (webViewMode != 1) {
                evInterface.ISetViewMode(1);
            }
        }

        // Read unit: reading with caret mode 2 gives 3, reading with any other mode gives 2, and
        // not reading gives 1; for example, show(true) with bCaret 2 sets 3 and skips the caret
        // mark call below.
        int caretMode = evInterface.IGetCaretInfo_Editor().bCaret;
        if (read) {
            if (caretMode == 2) {
                ((TextToSpeechPlayer) ttsEngine).readUnit = 3;
            } else {
                ((TextToSpeechPlayer) ttsEngine).readUnit = 2;
            }
        } else {
            ((TextToSpeechPlayer) ttsEngine).readUnit = 1;
        }

        // ICaretMark runs in every case except reading with caret mode 2.
        if (!read || caretMode != 2) {
            evInterface.ICaretMark(4, 0);
        }

        if (!read) {
            // The posted runnable runs later on the UI thread, after this call and the visibility
            // change have been processed.
            barLayout.post(new Runnable() {
                @Override
                public void run() {
                    playPauseButton.requestFocus();
                }
            });
        }
    }


    /*
     *
     *  TTS Action
     *
     */
    private void startPlayback() {
        // Returns without effect outside TTS mode or without an engine; otherwise it sets the
        // player state to 2 and calls stopSpeaking(true), selecting the button only when that
        // returns true.
        if(listener.getCurrentMode() != EditorMode.TTS) {

            return;
        }

        if( ttsEngine == null ) {

            return;
        }

        ((TextToSpeechPlayer) ttsEngine).state = 2;
        if( ttsEngine.stopSpeaking(true) ) {
            playPauseButton.setSelected(true);
        } else {
            playPauseButton.setSelected(false);
        }
    }

    /**
     * Clears the button before anything else, so the next toggle goes to startPlayback(); it then
     * takes audio focus, sets state 3 and speaks pendingText, and when pendingText is null nothing
     * is spoken but the button stays cleared.
     */
    private void pausePlayback() {
        if(listener.getCurrentMode() != EditorMode.TTS) {

            return;
        }

        playPauseButton.setSelected(false);

        if( ttsEngine != null ) {
            ((TextToSpeechPlayer) ttsEngine).requestAudioFocus();
            ((TextToSpeechPlayer) ttsEngine).state = 3;
            String content = ((TextToSpeechPlayer) ttsEngine).pendingText;
            if( content != null ) {
                ((TextToSpeechPlayer) ttsEngine).speak(content);
            }
        }
    }

    /*
     *
     *  onClick ...
     *
     */

    @Override
    public void onClick(View view) {


        // Every click is ignored while no engine exists, as after hide() or clearEngine().
        if (ttsEngine == null) {

            return;
        }

        int id = view.getId();
        if( id == IdRes.tts_play_pause ) {
            if( playPauseButton.isSelected() ) {
                pausePlayback();
            } else  {
                startPlayback();
            }
        }else if( id == IdRes.tts_prev ) {
            // The button is reset here, as onSpeakBegan leaves it once reading restarts at the new
            // position.
            playPauseButton.setSelected(false);
            if( ttsEngine != null ) {
                ((TextToSpeechPlayer) ttsEngine).requestAudioFocus();
                ((TextToSpeechPlayer) ttsEngine).readFromPosition(false);
            }
        } else if( id == IdRes.tts_next ) {
            playPauseButton.setSelected(false);
            if( ttsEngine != null ) {
                ((TextToSpeechPlayer) ttsEngine).requestAudioFocus();
                ((TextToSpeechPlayer) ttsEngine).readFromPosition(true);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press shows a label toast above the pressed button; for play/pause it shows the
        // start label when selected, since a click then speaks pendingText, and the pause label
        // otherwise.
        int id = view.getId();
        if( id == IdRes.tts_prev ) {
            UiUtils.showToastAboveView(context, barLayout, view, StringRes.cm_btn_tts_previous);
            return true;
        } else if (id == IdRes.tts_next) {
            UiUtils.showToastAboveView(context, barLayout, view, StringRes.cm_btn_tts_next);
            return true;
        } else if(id == IdRes.tts_play_pause ) {
            if( playPauseButton.isSelected() ) {
                UiUtils.showToastAboveView(context, barLayout, view, StringRes.cm_btn_tts_start);
            } else {
                UiUtils.showToastAboveView(context, barLayout, view, StringRes.cm_btn_tts_pause);
            }
            return true;
        }
        // Other views are not consumed, so their default long-click handling applies.
        return false;
    }

    /**
     * TTS툴바 통신을 위한 액션 리스너
     * */
    public interface TtsToolbarListener{

        /**
         * Sent after the bar is collapsed, either directly from hide() or from
         * ToolbarLayoutListener.
         */
        void onTtsHidden();

        /**
         * Sent from hide() after the engine shutdown and before the bar is collapsed.
         */
        void onStopRequested();

        /**
         * Sent when up is pressed on prev, play/pause or next.
         */
        void onHideRequested();


        /**
         * startPlayback() and pausePlayback() return without effect unless this reports
         * EditorMode.TTS.
         */
        EditorMode getCurrentMode();
    }
}
