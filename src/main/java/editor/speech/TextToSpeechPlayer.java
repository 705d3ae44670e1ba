/*
 * Reads document text aloud with the platform TextToSpeech engine, one piece at a time.
 * Construction takes audio focus and starts the engine. onInit then picks a language, installs a
 * progress listener and asks the document engine for text at the cursor. speak voices text only in
 * STATE_FULL_CONTEXT_REQUEST, and when an utterance finishes, message 0 on handler requests the
 * next sentence. Reading therefore continues until stopSpeaking sets STATE_STOPPED or shutdown
 * sets released. state, pendingText and lastUtteranceTime are shared by the public methods, the
 * handler and the progress listener.
 */
package editor.speech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.res.StringRes;
import app.review.actions.TtsCallbackImpl;
import app.toast.ToastManager;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.E;

import java.util.Locale;
import java.util.Set;

public class TextToSpeechPlayer extends SpeechEngineBase implements E,
        E.EV_EDIT_CURSOR_MODE,
        TextToSpeech.OnInitListener,
        E.EV_TTS_REQUEST_TYPE
{
    /** The id every utterance is spoken under, so progress reports can be matched to it. */
    static final String UTTERANCE_ID = "documentReadAloud";

    /**
     * Must be a TtsCallbackImpl before onInit runs, before shutdown runs after a successful init,
     * or before stopSpeaking(false) runs, because those paths cast it and call getOwner().
     */
    public SpeechCallback callback;
    public boolean ready;                      // TTS 가 준비 되었는가
    public TextToSpeech tts;                   // TextToSpeech 엔진
    public AudioManager audioManager;          // 읽는동안 오디오 매니저를 쓰겠다고 요청한다
    public String pendingText;                 // TTS로 읽을 Text
    public long lastUtteranceTime = 0;
    public String tag = "TTSAPI";

    public int readUnit = 1;                   // 읽기 단위
    private final int UTTERANCE_DELAY_MS = 500;

    private final int STATE_STOPPED = 0;
    private final int STATE_FULL_CONTEXT_REQUEST = 3;
    private final int STATE_PENDINGTEXT_SPEAK = 4;
    /**
     * Only STATE_FULL_CONTEXT_REQUEST lets speak voice text and lets message 0 fetch more. In
     * STATE_STOPPED, message 0 does nothing.
     */
    public int state = STATE_STOPPED;

    /**
     * Once true, shutdown returns early and speak and the handler ignore everything.
     */
    public boolean released;

    // 오디오매니저가 제공하는 정적 필드값을 이용하여 해당 어플리케이션의 음성출력 우선순서 확보에 대한 리스너 구현임
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Both permanent and transient loss stop reading and hide the owner, because
            // keepSpeakData is false. Other focus changes are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS: {
                    stopSpeaking(false);
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    stopSpeaking(false);
                     break;
                }
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the Looper of the thread creating the player.
     * Message 0 is the only code used.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 이미 해제 되었으면 Message 처리를 하지 않는다.
            if ( released == true )
                return;

            // Message 0 means two things. After an utterance finishes it requests the next
            // sentence; after speak interrupted playback it retries pendingText.
            if ( msg.what == 0 ) {
                if ( state == STATE_FULL_CONTEXT_REQUEST ) {
                    readFromPosition(true);
                } else if ( state == STATE_PENDINGTEXT_SPEAK ) {
                    // The state is restored first, because otherwise speak would only store the
                    // text and return.
                    state = STATE_FULL_CONTEXT_REQUEST;
                    speak(pendingText);
                }
            }
        }
    };

    public TextToSpeechPlayer( Context context ) {
        super();

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        requestAudioFocus();

        // Until onInit reports success, ready stays false and speak ignores text.
        tts = new TextToSpeech(context,this);

        pendingText = null;
        ready = false;
        released = false;
    }

    public void shutdown() {

        if ( released == true )
            return;

        // Set first so a second call, or handler messages already queued, do nothing.
        released = true;

        audioManager.abandonAudioFocus(audioFocusListener);

        // readUnit 0 sends readFromCursor below to its default case, so it requests 65535.
        readUnit = 0;
        state = STATE_FULL_CONTEXT_REQUEST;

        if ( ready ) {
            // While audio is still playing, the document engine is asked once more for text at the
            // cursor before the engine is stopped and shut down.
            if ( tts.isSpeaking() ) {
                readFromCursor();
            }

            tts.stop();
            tts.shutdown();

            TtsCallbackImpl listener = (TtsCallbackImpl)callback;
            ToastManager.instance.showResource( listener.getOwner().context, StringRes.te_tts_read_done );
        }
    }

    public void speak( String text ) {
        if ( ready == false || released == true )
            return;

        // The text is stored even when the state blocks speaking, so a queued retry uses the
        // latest text.
        pendingText = text;

        // In STATE_STOPPED, or while a retry is queued, nothing is spoken.
        if ( state != STATE_FULL_CONTEXT_REQUEST )
            return;

        // Interrupting playback stops the audio, drops any queued message 0 and queues a retry.
        // The handler then restores the state and calls speak again with pendingText.
        if ( tts.isSpeaking() ) {
            tts.stop();
            handler.removeMessages(0);
            state = STATE_PENDINGTEXT_SPEAK;
            handler.sendEmptyMessage(0);
        } else {
            // QUEUE_FLUSH replaces anything queued, and the fixed id lets onStart and onDone
            // recognise this utterance.
            tts.speak( pendingText, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID );
        }
    }

    public boolean stopSpeaking( boolean keepSpeakData ) {
        // STATE_STOPPED makes any queued or later message 0 do nothing, so reading does not go on
        // after onDone.
        state = STATE_STOPPED;

        if ( keepSpeakData == false )
            ((TtsCallbackImpl)callback).getOwner().hide();

        if(tts.stop() == TextToSpeech.SUCCESS)
            return true;
        else
            return false;

    }

    public final void readFromPosition( boolean isSentence ) {
        state = STATE_FULL_CONTEXT_REQUEST;
        // Drops a queued message 0 so an older onDone cannot trigger a second request.
        handler.removeMessages(0);

        // The sentence form sends 0, the same request readFromCursor makes for readUnit 1; the
        // other form sends 512.
        evInterface.IGetTextToSpeachString( isSentence ? 0 : 512 );
    }


    public final void readFromCursor() {
        state = STATE_FULL_CONTEXT_REQUEST;

        // readUnit 1 sends 0, and 2 or 3 send 256. Any other value, including the 0 set by
        // shutdown, sends 65535. Unlike readFromPosition, queued messages are not removed here.
        switch( readUnit ) {
            case 1: {
                evInterface.IGetTextToSpeachString(0);
                break;
            }
            case 2:
            case 3: {
                evInterface.IGetTextToSpeachString(256);
                break;
            }
            default:
            {
                evInterface.IGetTextToSpeachString(65535);
                break;
            }
        }
    }

    public final boolean isLocaleAvailable( Locale context ) {
        // Any of the three available results counts; missing data, unsupported or any other result
        // gives false.
        int nAvailable = tts.isLanguageAvailable(context);
        switch( nAvailable ) {
            case TextToSpeech.LANG_AVAILABLE :
            case TextToSpeech.LANG_COUNTRY_AVAILABLE :
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE :
                return true;
        }

        return false;
    }

    public final void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onInit(int initStatus) {
        /*
            -1 : TextToSpeech.ERROR
            0 : TextToSpeech.LANG_AVAILABLE : 언어를 사용할수 있습니다.
            1 : TextToSpeech.LANG_COUNTRY_AVAILABLE : 국가 & 언어를 사용할수 있습니다.
            2 : TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE : 국가,언어 & var 를 사용할수 있습니다.
            -1 : TextToSpeech.LANG_MISSING_DATA : 언어 데이터를 사용할수 없어.
            -2 : TextToSpeech.LANG_NOT_SUPPORTED : 선택된 언어를 지원하지 않는 경우
         */

        if ( initStatus == TextToSpeech.SUCCESS ) {
            ready = true;

            Locale locale = null;
            if ( tts != null ) {
                if ( isLocaleAvailable(Locale.getDefault()) )
                    locale = Locale.getDefault();
                else {
                    // When the device default is unavailable, the first listed locale that the
                    // engine reports is used, else US. For example, if the engine reports only
                    // JAPAN and UK, UK wins because it comes earlier in the list.
                    Locale localesOreder[];

                    Locale localesUS[] = {
                            Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE,
                            Locale.ITALY, new Locale("spa", "ESP"),
                            Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN
                    };
                    localesOreder = localesUS;

                    locale = Locale.US; // 기본
                    Set<Locale> availableLangs = tts.getAvailableLanguages();
                    // Some engines report no set at all (null) rather than an empty one.
                    if ( availableLangs != null && !availableLangs.isEmpty() ) {
                        for ( int i = 0; i < localesOreder.length; i++ ) {
                            if ( availableLangs.contains(localesOreder[i]) ) {
                                locale = localesOreder[i];
                                break;
                            }
                        }
                    }
                }
            }

            int rst = tts.setLanguage(locale);
            // Missing data or an unsupported language ends setup here. No listener is installed
            // and no text is requested, although ready is already true.
            if ( rst == TextToSpeech.LANG_MISSING_DATA || rst == TextToSpeech.LANG_NOT_SUPPORTED ) {
                TtsCallbackImpl listener = (TtsCallbackImpl)callback;
                ToastManager.instance.showResourceMessage( listener.getOwner().context, StringRes.te_tts_not_found_tts_engine );
                listener.getOwner().hide();
                return;
            }

            tts.setOnUtteranceProgressListener(
                    new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {
                            UiUtils.logDebug(tag, "[onStart] utteranceId : " + s);
                            // Progress arrives on the engine's thread; the bar is told on the
                            // main thread that reading has (re)started.
                            if ( UTTERANCE_ID.equals(s) && callback != null ) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSpeakBegan();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDone(String s) {
                            UiUtils.logInfo(tag, "[onDone] utteranceId : " + s);
                            // Only utterances under UTTERANCE_ID drive the reading loop.
                            if ( s.equals(UTTERANCE_ID) ) {
                                // Removing before sending keeps at most one message 0 queued.
                                handler.removeMessages(0);
                                long currentTime = System.currentTimeMillis();
                                // Example: a first onDone at t=1000 finds 1000-0 ≥ 500 and sends
                                // at once, then stores 1500. A second onDone at t=1800 gives
                                // 1800-1500=300 < 500, so the next request waits 500 ms.
                                if ( currentTime - lastUtteranceTime < UTTERANCE_DELAY_MS )
                                    handler.sendEmptyMessageDelayed(0, UTTERANCE_DELAY_MS);
                                else
                                    handler.sendEmptyMessage(0);

                                // Stores a time 500 ms ahead, so any onDone within 1000 ms of this
                                // one is delayed.
                                lastUtteranceTime = System.currentTimeMillis()+UTTERANCE_DELAY_MS;
                            }
                        }

                        @Override
                        public void onError(String s) {
                            UiUtils.logError(tag, "[onError] utteranceId : " + s);
                        }
                    }
            );


            // The first read starts at the cursor. readUnit is 1 from construction, so this
            // requests 0.
            readFromCursor();
        } else {
            // On failure the owner is told and hidden. ready stays false, so speak and shutdown's
            // engine calls are skipped.
            ready = false;
            TtsCallbackImpl listener = (TtsCallbackImpl)callback;
            ToastManager.instance.showResource( listener.getOwner().context, StringRes.toastpopup_fail_texttospeech );
            listener.getOwner().hide();
        }
    }

}
