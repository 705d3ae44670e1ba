/*
 * Reads the editor's text aloud one layout line at a time with TextToSpeech, highlighting each
 * spoken range through the edit control's ttsSelectStart and ttsSelectEnd. startSpeaking requests
 * audio focus, creates the engine and sets the start offset; onInit picks a language and, 300 ms
 * later, sets ready and calls speakNext. speakNext speaks the next non-blank line after ttsOffset,
 * and each finished utterance runs scheduleNext, which sends speakHandler message 5 for the next
 * line or 6 to stop. stopSpeaking resets the editor, shuts the engine down and releases audio
 * focus 500 ms later. The flags isSpeaking, suppressAdvance, forceAdvance and ready steer these
 * steps.
 */
package app.edit.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Layout;

import app.R;
import app.dialogs.HeadsetPlugReceiver;
import app.toast.ToastManager;
import ui.keyboard.DisplayUtil;
import com.privenex.document.text.control.EditCtrl;
import office.document.editor.EditorScreen;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class SpeechController implements TextToSpeech.OnInitListener {
    public Context context;
    public EditorScreen host;
    public AudioManager audioManager;

    /**
     * Character offset where the next speakNext scan starts; it moves past each spoken line.
     */
    public int ttsOffset = 0;
    /**
     * Set by speakNext when its scan reaches the end of the text, so scheduleNext then sends a
     * stop instead of another line; forceAdvance clears it again.
     */
    public boolean isSpeaking = false;
        public int endLine;
    public int startLine;
        /**
         * When true, the next scheduleNext consumes the flag instead of advancing; speakText sets
         * it while it speaks the progress message.
         */
        public boolean suppressAdvance = false;
    /**
     * startSpeaking treats 2 like a non-empty selection; stopSpeaking resets it to 0.
     */
    public int startMode = 0;
    /**
     * Set 300 ms after a successful onInit; while false, speakText speaks the progress percentage
     * instead of the text it is given.
     */
    public boolean ready = false;
        public TextToSpeech tts;
        public HeadsetPlugReceiver headsetReceiver = null;
            /**
             * Makes speakNext recheck its end condition on every step even after the end flag was
             * set; set only around speakNext calls that jump backwards.
             */
            public boolean forceAdvance = false;
    /**
     * Holds the time of the last scheduleNext plus 500 ms, used to space out consecutive lines.
     */
    public long lastSpeakTime = 0;

    /** ===== HANDLERS ===== */
        public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Both transient and permanent loss of audio focus end the reading session rather than
            // pausing it.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                stopSpeaking();
            }
        }
    };

        public Handler speakHandler = new Handler() {
                @Override
        public void handleMessage(Message msg) {
                        // Message 5 speaks the next line and 6 ends the session; resumeSpeaking
                        // and speakPreviousSentence drop pending 5s before jumping.
                        switch (msg.what) {
                            case 5 :
                                speakNext();
                                break;
                            case 6 :
                                stopSpeaking();
                                break;
                        }
                }
        };

        public Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent 500 ms after a stop; startSpeaking removes it so a quick restart
            // does not lose the focus it has just requested.
            if (msg.what == 1) {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    };

        public final Handler headsetHandler = new Handler() {
                @Override
        public void handleMessage(Message msg) {
                        // Any message, whatever its what value, forwards the headset change to the
                        // editor screen.
                        host.onHeadsetPlugChanged();
                }
        };

    public SpeechController(Activity activity, EditorScreen editorScreen) {
        context = activity;
        host = editorScreen;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        if (this.headsetReceiver == null) {
            this.headsetReceiver = new HeadsetPlugReceiver();
            // The receiver is given headsetHandler, so headset plug broadcasts reach the editor
            // screen through it.
            this.headsetReceiver.handler = this.headsetHandler;

            final IntentFilter iF = new IntentFilter();
            iF.addAction(Intent.ACTION_HEADSET_PLUG);

            context.registerReceiver(this.headsetReceiver, iF);
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // TextToSpeech functions
    /////////////////////////////////////////////////////////////////////////////

    public void stopSpeaking() {
        // Returns the editor to normal editing: focusable again and the TTS highlight collapsed to
        // 0..0 and redrawn.
        host.updateUndoState();
        host.getEditCtrl().setFocusable(true);
        EditCtrl ctrl = host.getEditCtrl();
        ctrl.ttsSelectStart = 0;
        ctrl.ttsSelectEnd = 0;
        host.getEditCtrl().invalidate();
        ready = false;

        host.setToolbarVisible(false);

        // After shutdown the engine is gone, so speakNext, resumeSpeaking and
        // speakPreviousSentence return early until startSpeaking creates a new one.
        if (null != tts) {
            tts.stop();
            tts.shutdown();
            tts = null;
            isSpeaking = false;
        }

        // Focus is released after 500 ms rather than at once; startSpeaking cancels this message
        // if it runs first.
        focusHandler.sendEmptyMessageDelayed(1, 500);

        startMode = 0;

        // The read-done toast appears on every call, including the error and language-failure
        // paths that end here.
        ToastManager.instance.showResource(context, R.string.te_tts_read_done);
    }

    public void resumeSpeaking() {
        if (tts == null) return;

        if (suppressAdvance) {
            suppressAdvance = false;
        }

        speakHandler.removeMessages(5);
        // Continues from the end of the current highlight, so the line already spoken is not
        // repeated; the removed message 5 could otherwise speak a second time.
        ttsOffset = host.getEditCtrl().getTTSSelectEnd();
        speakNext();
    }

    public final boolean isLocaleAvailable(Locale locale) {
        int nResult = tts.isLanguageAvailable(locale);

        // Only the three positive availability codes count; LANG_MISSING_DATA and
        // LANG_NOT_SUPPORTED give false. Calls tts directly, so the engine must exist.
        if (nResult == TextToSpeech.LANG_COUNTRY_AVAILABLE
                    || nResult == TextToSpeech.LANG_AVAILABLE
                        || nResult == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
            return true;
        }

        return false;
    }

    public final void speakFromStart() {
        ttsOffset = 0;
        speakNext();
    }

    public void onSelectionChanged() {
        if (tts != null) {
            // Any selection change while an engine exists ends the session.
            stopSpeaking();

            int nSelectLength = host.getEditCtrl().getSelectionEnd() - host.getEditCtrl().getSelectionStart();
            if (nSelectLength > 0) {
                host.getEditCtrl().getSelectionStart();
                host.getEditCtrl().getSelectionEnd();
            }
        }
    }

    public void startSpeaking() {
        // Does nothing while the soft keyboard is shown.
        if (DisplayUtil.isKeyboardVisible(context)) return;

        host.setZoomLevel(4);

        focusHandler.removeMessages(1);
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Speech does not start here; the engine calls onInit back later, and that is where the
        // first line is spoken.
        tts = new TextToSpeech(context, this);

        int nSelectLength = host.getEditCtrl().getSelectionEnd() - host.getEditCtrl().getSelectionStart();

        // A non-empty selection, or startMode 2, starts reading at the selection start with the
        // highlight collapsed there.
        if (nSelectLength > 0 || startMode == 2) {
            EditCtrl ctrl = host.getEditCtrl();
            int selectionStart = host.getEditCtrl().getSelectionStart();
            int selectionEnd = host.getEditCtrl().getSelectionStart();
            ctrl.ttsSelectStart = selectionStart;
            ctrl.ttsSelectEnd = selectionEnd;
            ttsOffset = host.getEditCtrl().getSelectionStart();

            Rect cursorRect = host.getEditCtrl().getHandleRect(true); // start of selection
            Rect editRect = new Rect();
            host.getEditCtrl().getDrawingRect(editRect);

            // Scrolls only when the selection start lies above the visible area, e.g. drawing rect
            // top 800 and handle top 300 scrolls to y 300.
            if (editRect.top > cursorRect.top) {
                host.getEditCtrl().scrollTo(0, cursorRect.top);
            }
        } else {
            EditCtrl ctrl = host.getEditCtrl();
            int nYOffset = ctrl.getTotalPaddingTop();
            int scrollLine = 0;

            Rect rect = new Rect();
            ctrl.getDrawingRect(rect);
            if (rect.top > 0) {
                scrollLine = ctrl.getLayout().getLineForVertical(rect.top + nYOffset);
            }

            // The highlight is collapsed at that line start; speakNext widens it to the line it
            // speaks.
            ctrl.ttsSelectStart = ctrl.getLayout().getLineStart(scrollLine);
            ctrl.ttsSelectEnd = ctrl.getLayout().getLineStart(scrollLine);
            ttsOffset = host.getEditCtrl().getTTSSelectStart();
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // OnInitListener
    /////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("deprecation")
    @Override
    public void onInit(int nStatus) {
        // On success the language is chosen in order: the default locale if the engine supports
        // it, else the first priority locale the engine reports, else Locale.US.
        if (nStatus == TextToSpeech.SUCCESS) {
            // stopSpeaking may have cleared tts before initialization finished; then nothing is
            // set up.
            if (tts == null) return;
            Locale systemLocale = null;

            if (tts != null) {
                if (isLocaleAvailable(Locale.getDefault())) {
                    systemLocale = Locale.getDefault();
                } else {
                    Locale[] priority_locale = {
                                    Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY,
                                    new Locale("spa", "ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
                                    Locale.TAIWAN, Locale.JAPAN
                    };

                    Locale language = null;
                    Set<Locale> availableLanguages = tts.getAvailableLanguages();
                    if (!availableLanguages.isEmpty()) {
                        for (Locale tempLocale : priority_locale) {
                            if (availableLanguages.contains(tempLocale)) {
                                language = tempLocale;
                                break;
                            }
                        }
                        // Locale.US is also used when no priority locale is reported or the
                        // reported set is empty.
                        if (language == null) language = Locale.US;
                    } else {
                        language = Locale.US;
                    }

                    systemLocale = language;
                }
            }

            int result = tts.setLanguage(systemLocale);

            // An unusable language ends the session at once with a not-found toast.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                ToastManager.instance.showResourceCentered(context, R.string.te_tts_not_found_tts_engine);
                stopSpeaking();
                return;
            }

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // empty logic
                }

                @Override
                public void onDone(String utteranceId) {
                    // Each finished utterance triggers the next line. The callback comes off the
                    // main thread, so scheduleNext is run on the main thread.
                    speakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scheduleNext();
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    // empty logic
                }
            });

            // ready becomes true only when this runs, so speakText calls before it speak the
            // progress message.
            host.getEditCtrl().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ready = true;
                    speakNext();
                }
            }, 300);

        } else {
            // Failure repeats stopSpeaking's editor reset, also sets zoom back to 1, and leaves
            // the engine shutdown to a posted TtsShutdownTask.
            ToastManager.instance.showResource(context, R.string.toastpopup_fail_texttospeech);
            host.setZoomLevel(1);
            host.getEditCtrl().setFocusable(true);
            EditCtrl ctrl = host.getEditCtrl();
            ctrl.ttsSelectStart = 0;
            ctrl.ttsSelectEnd = 0;
            host.getEditCtrl().invalidate();
            ready = false;
            host.setToolbarVisible(false);
            focusHandler.sendEmptyMessageDelayed(1, 500);

            new Handler().post(new TtsShutdownTask(this));
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // privates
    /////////////////////////////////////////////////////////////////////////////


    public final void scheduleNext() {
        if (!suppressAdvance) {
            if (!isSpeaking) {
                // Worked spacing: a call at t=10000 sets lastSpeakTime to 10500; a call at 10800
                // gives 300 < 500 and delays message 5 by 500 ms, while one at 11100 gives 600 and
                // sends it at once.
                if (System.currentTimeMillis() - lastSpeakTime < 500) {
                    speakHandler.sendEmptyMessageDelayed(5, 500);
                } else {
                    speakHandler.sendEmptyMessage(5);
                }
            } else {
                // isSpeaking means speakNext already reached the end of the text, so the finished
                // utterance was the last line.
                speakHandler.sendEmptyMessage(6);
            }
        } else {
            // The utterance that just finished, the progress message, is passed over without
            // advancing.
            suppressAdvance = false;
        }

        lastSpeakTime = System.currentTimeMillis() + 500;
    }

    public void speakCurrentLine() {
        String bstring = host.getEditCtrl().getText().toString();
        int startOffset = host.getEditCtrl().getTTSSelectEnd() - 1;
        int endOffset = host.getEditCtrl().getTTSSelectEnd() - 1;
        int startLine = host.getEditCtrl().getLayout().getLineForOffset(startOffset);
        int endLine = host.getEditCtrl().getLayout().getLineForOffset(endOffset);

        // A one-line document is spoken in full.
        if (endLine == 0 && host.getEditCtrl().getLineCount() == 1) {
            speakText(bstring);
            return;
        }

        // walk back to the first character of the current line
        while (startLine == endLine && endLine > 0) {
            Layout layout = host.getEditCtrl().getLayout();
            startOffset--;
            startLine = layout.getLineForOffset(startOffset);
        }

        // The walk stopped one character into the previous line, so step forward to the line
        // start.
        if (startLine != endLine) {
            startOffset = startOffset + 1;
        }

        String cur_string = bstring.substring(startOffset, endOffset + 1);
        speakText(cur_string);
    }

    public void speakPreviousSentence() {

        if (tts == null) return;

        if (suppressAdvance) {
            suppressAdvance = false;
        }

        speakHandler.removeMessages(5);

        // Scans backwards from the highlight start for the nearest earlier line with non-blank
        // text, then speaks from that line's first character.
        int startOffset = host.getEditCtrl().getTTSSelectStart();
        int startLine = host.getEditCtrl().getLayout().getLineForOffset(startOffset);

        searchLoop:
        while (--startOffset >= 0) {
            int offsetLine = host.getEditCtrl().getLayout().getLineForOffset(startOffset);
            int previousLine = startLine - 1;
            // The first offset found on the line above is that line's last character; k then walks
            // back to find its first character.
            if (previousLine == offsetLine) {
                int lineEnd = startOffset + 1;
                int k = startOffset;
                do {
                    if (offsetLine != host.getEditCtrl().getLayout().getLineForOffset(k)) {
                        k++;
                        int[] result = trimRange(k, lineEnd);
                        String cur_string = host.getEditCtrl().getText().toString().substring(result[0], result[1]).trim();
                        // && binds tighter than ||, so the line is accepted when its trimmed text
                        // is non-empty or startLine is already 0 or less.
                        if (!cur_string.equals("\r\n") && !cur_string.equals("\n\r") && !cur_string.equals("\r")
                                        && !cur_string.equals("\n") && !cur_string.equals("") || startLine <= 0) {
                            if (startOffset < 0) {
                                speakFromStart();
                                return;
                            }
                            // find the first character of the line
                            int firstLine = host.getEditCtrl().getLayout().getLineForOffset(startOffset);
                            do {
                                if (firstLine != host.getEditCtrl().getLayout().getLineForOffset(startOffset)) {
                                    ttsOffset = startOffset + 1;
                                    // forceAdvance lets speakNext scan past an end flag left from
                                    // an earlier pass, and speakNext clears that flag.
                                    forceAdvance = true;
                                    speakNext();
                                    forceAdvance = false;
                                    return;
                                }
                            } while (--startOffset >= 0);
                            speakFromStart();
                            return;
                        }
                        // blank line: keep searching one line further up
                        startLine = previousLine;
                        continue searchLoop;
                    }
                } while (--k >= 0);
                // k went below 0, so the line above is the first line and reading restarts at
                // offset 0.
                forceAdvance = true;
                speakFromStart();
                forceAdvance = false;
                return;
            }
        }

        // No earlier line was found; start from the beginning.
        speakFromStart();
    }

    public void speakNext() {
        if (tts == null) return;

        String bstring = host.getEditCtrl().getText().toString();

        // An offset at or past the text length means nothing is left to read, so the session ends.
        if (bstring.length() <= ttsOffset) {
            // end.
            suppressAdvance = false;
            stopSpeaking();
            return;
        }

        startLine = host.getEditCtrl().getLayout().getLineForOffset(ttsOffset);
        endLine = host.getEditCtrl().getLayout().getLineForOffset(ttsOffset);

        int currentPosition = ttsOffset;
        int startOffset = currentPosition;
        String cur_string;
        String trimmed;

        while (true) {
            if (!isSpeaking || forceAdvance) {
                endLine = host.getEditCtrl().getLayout().getLineForOffset(currentPosition);
                // Reaching the text end sets the end flag, or with forceAdvance ends the session
                // instead.
                if (currentPosition >= bstring.length()) {
                    if (forceAdvance) {
                        stopSpeaking();
                        return;
                    }
                    isSpeaking = true;
                    continue;
                }
                if (isSpeaking && forceAdvance) {
                    isSpeaking = false;
                }
            }
            // advance until the end of the current line
            if (startLine == endLine && !isSpeaking) {
                currentPosition++;
                continue;
            }
            // An empty range means the scan made no progress, so the session stops.
            if (startOffset >= currentPosition) {
                stopSpeaking();
                return;
            }
            if (bstring.length() < currentPosition) {
                this.suppressAdvance = false;
                stopSpeaking();
                return;
            }
            cur_string = bstring.substring(startOffset, currentPosition);
            trimmed = cur_string.trim();
            if (!trimmed.equals("")) {
                break;
            }
            // blank line: continue with the next one
            Layout layout = host.getEditCtrl().getLayout();
            int nextPosition = currentPosition + 1;
            startLine = layout.getLineForOffset(nextPosition);
            endLine = host.getEditCtrl().getLayout().getLineForOffset(nextPosition);
            // ttsOffset follows each skipped blank line, so a later resume starts after it.
            ttsOffset = currentPosition;
            startOffset = currentPosition;
            currentPosition = nextPosition;
        }

        // The highlight covers the line without leading and trailing whitespace; null means
        // trimRange reached past the text and already stopped speech.
        int[] result = trimRange(startOffset, currentPosition);
        if( result == null){
            return;
        }

        // The next scan starts where this one ended, e.g. at 3 for "ab\ncd".
        ttsOffset = currentPosition;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");
        if (null != tts) {
            if (!cur_string.equals("\r\n") && !cur_string.equals("\n\r")
                    && !cur_string.equals("\n") && !cur_string.equals("\r") && !trimmed.equals("")) {
                EditCtrl ctrl = host.getEditCtrl();
                ctrl.ttsSelectStart = result[0];
                ctrl.ttsSelectEnd = result[1];

                // QUEUE_FLUSH drops anything still queued, so only this line plays; its onDone
                // then schedules the next line.
                if (tts.speak(trimmed, TextToSpeech.QUEUE_FLUSH, params) == TextToSpeech.ERROR) {
                    stopSpeaking();
                }

                if(!host.isActionEnabled()){
                    host.setButtonsEnabled(true);
                }

                host.getContentView().invalidate();
                host.getEditCtrl().invalidate();
            } else {
                // With nothing to speak for this range no onDone will come, so the next step is
                // scheduled here.
                scheduleNext();
            }
        }
    }

    public boolean speakText(String text) {
        // Uses the same utterance id as speakNext, so the onDone for this utterance also runs
        // scheduleNext.
        host.getEditCtrl().hideCursor();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");
        int queue = TextToSpeech.QUEUE_FLUSH;

        host.getEditCtrl().invalidate();

        if (tts == null) return true;
        // Before ready, the text becomes the progress percentage, and suppressAdvance keeps that
        // utterance's onDone from moving on; e.g. scrollPos 250 of scrollHeight 1000 gives 25.
        if (ready) {
            this.suppressAdvance = false;
        } else {
            EditCtrl ctrl = host.getEditCtrl();
            double ratio = (((double) ctrl.scrollPos) / (double) ctrl.scrollHeight) * 100.0;
            int percent = (int) ratio;
            text = String.format(context.getResources().getString(R.string.te_tts_percentage2), percent);
            this.suppressAdvance = true;
        }
        tts.speak(text.trim(), queue, params);

        // ttsOffset goes to the highlight end, so speakNext continues after the highlighted text.
        ttsOffset = host.getEditCtrl().getTTSSelectEnd();
        return true;
    }
    /////////////////////////////////////////////////////////////////////////////
    // privates
    /////////////////////////////////////////////////////////////////////////////
    public final int[] trimRange(int left, int right) {
        // Returns {first non-whitespace index, one past the last non-whitespace index} inside
        // left..right, where whitespace is space, \n, \r or \t. For "ab\n" with 0 and 3 it returns
        // {0, 2}; an all-whitespace range comes back unchanged.
        String bstring = host.getEditCtrl().getText().toString();
        int[] range = new int[]{left, right};
        int i = left;
        try {
            //Left side - find first non-space char
            //could be \r and \n from Win
            while (i < right + 1) {
                if (!((bstring.charAt(i) == ' ') || (bstring.charAt(i) == '\n') || (bstring.charAt(i) == '\r') || (bstring.charAt(i) == '\t'))) {
                    range[0] = i;
                    break;
                }
                i++;
            }
            //Right side - find last non-space char
            for (i = right; i >= left && i != 0; i--) {
                if (!((bstring.charAt(i - 1) == ' ') || (bstring.charAt(i - 1) == '\n') || (bstring.charAt(i - 1) == '\r') || (bstring.charAt(i - 1) == '\t'))) {
                    range[1] = i;
                    break;
                }
            }
            return range;
        } catch (StringIndexOutOfBoundsException eiobI) {
            stopSpeaking();
            return null;
        }
    }

}//SpeechController
