package app.review.actions;

import editor.speech.SpeechEngineBase;

/**
 * The read-aloud bar's callback from the speech engine: when speech begins, play/pause shows it
 * reading (not selected; selected is the paused bar, whose tap reads on); the engine reaches the
 * bar through getOwner.
 */
public class TtsCallbackImpl implements SpeechEngineBase.SpeechCallback {
    public final TtsToolbar owner;

    public TtsCallbackImpl(TtsToolbar owner) {
        this.owner = owner;
    }

    public TtsToolbar getOwner() {
        return owner;
    }

    @Override
    public void onSpeakBegan() {
        owner.playPauseButton.setSelected(false);
    }
}
