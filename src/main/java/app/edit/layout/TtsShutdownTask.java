/*
 * When run, stops and shuts down the controller's TextToSpeech engine if one exists, then clears
 * that reference and the isSpeaking flag.
 */
package app.edit.layout;

public class TtsShutdownTask implements Runnable 
{
    public final SpeechController controller;

    public TtsShutdownTask(SpeechController speechController) {
        this.controller = speechController;
    }

    @Override
    public void run()
    {
        if (controller.tts != null) {
            controller.tts.stop();
            controller.tts.shutdown();
            controller.tts = null;
            controller.isSpeaking = false;
        }
    }
}
