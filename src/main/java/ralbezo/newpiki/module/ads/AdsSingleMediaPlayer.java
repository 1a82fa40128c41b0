/*
 * Wraps one lazily created MediaPlayer and remembers the path last given to it. release frees the
 * player so the next access builds a new one, while reset keeps it.
 */
package ralbezo.newpiki.module.ads;

import android.media.MediaPlayer;

import java.io.IOException;

public class AdsSingleMediaPlayer {
	
	private MediaPlayer adsHeadlineMediaPlayer;
	private String path;

	private void createAdsHeadlineMediaPlayer() {
		adsHeadlineMediaPlayer = new MediaPlayer();
	}
	
	public MediaPlayer getAdsHeadlineMediaPlayer() {
		if(adsHeadlineMediaPlayer == null) {
			createAdsHeadlineMediaPlayer();
		}
		return adsHeadlineMediaPlayer;
	}

	public String getDataSource() {
		return path;
	}
	
	public void release() {
		if(adsHeadlineMediaPlayer != null) {
			adsHeadlineMediaPlayer.release();
			adsHeadlineMediaPlayer = null;
		}
		path = null;
	}
	
	public void reset() {
		if(adsHeadlineMediaPlayer == null) {
			createAdsHeadlineMediaPlayer();
		}else {
			adsHeadlineMediaPlayer.reset();
		}
		path = null;
	}
	
	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		if(adsHeadlineMediaPlayer == null) {
			createAdsHeadlineMediaPlayer();
		}
		// MediaPlayer accepts setDataSource only in its idle state, so the player is reset first.
		// path is stored only if setDataSource does not throw.
		adsHeadlineMediaPlayer.reset();
		adsHeadlineMediaPlayer.setDataSource(path);
		this.path = path;
	}
}
