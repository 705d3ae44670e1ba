/*
 * Base for speech engines: it takes the document engine interface at construction and declares
 * speak, stop and shutdown, plus a callback for when speaking begins.
 */
package editor.speech;

import com.privenex.office.evengine.EvInterface;

public abstract class SpeechEngineBase {
    public EvInterface evInterface;

    public interface SpeechCallback {
        void onSpeakBegan();
    }

    public SpeechEngineBase() {
        evInterface = EvInterface.getInterface();
    }

    public abstract void speak( String text );

    public abstract boolean stopSpeaking( boolean keepSpeakData );

    public abstract void shutdown();
}
