/*
 * When a video ends, either restarts the same path if owner.videoLoop is set, or calls
 * owner.stopVideo.
 */
package app.slide.ui;

import android.media.MediaPlayer;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener{

	public final SlideShowGestureHandler owner;
	public final String videoPath;

	public VideoCompletionListener(SlideShowGestureHandler owner, String path) {
		this.owner = owner;
		videoPath = path;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		if(owner.videoLoop) {
			// The restart is posted to the video view's message queue rather than run inside the
			// callback.
			owner.videoView.post(new Runnable() {
				@Override
				public void run() {
					owner.videoView.setVideoPath(videoPath);
					owner.videoView.start();
				}
			});
		} else
			owner.stopVideo();
	}
}
