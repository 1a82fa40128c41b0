/*
 * Binder handed to clients of LivePlayerService; each method forwards to the service while it is
 * still reachable and otherwise does nothing, or returns null in getPlayer. Because the service is
 * held weakly, a client that keeps this binder does not keep a destroyed service in memory.
 */
package ralbezo.newpiki.livekit.player;

import android.os.Binder;
import android.view.Surface;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.chat.Token;

public class LiveBinder extends Binder {

    /**
     * Weak so the binder does not pin the service; get() may return null once the service has been
     * collected, which is why every method checks it.
     */
    private WeakReference<LivePlayerService> mService;

    public LiveBinder(LivePlayerService mService) {
        this.mService = new WeakReference<>(mService);
    }

    public void addChatSubscribe() {
        if (mService != null && mService.get() != null) {
            mService.get().addChatSubscribe();
        }
    }

    /**
     * Returns null rather than throwing when the service is gone, so callers must check the player
     * before use.
     */
    public AliVcMediaPlayer getPlayer() {
        if (mService != null && mService.get() != null) {
            return mService.get().getPlayer();
        }
        return null;
    }

    public void reload() {
        if (mService != null && mService.get() != null) {
            mService.get().reload();
        }
    }

    /**
     * Listener setters are dropped without notice once the service is gone; nothing is queued to
     * be applied later.
     */
    public void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener listener) {
        if (mService != null && mService.get() != null) {
            mService.get().setCompletedListener(listener);
        }
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener listener) {
        if (mService != null && mService.get() != null) {
            mService.get().setErrorListener(listener);
        }
    }

    public void setFrameInfoListener(MediaPlayer.MediaPlayerFrameInfoListener listener) {
        if (mService != null && mService.get() != null) {
            mService.get().setFrameInfoListener(listener);
        }
    }

    public void setLiveInfo(Channel channelInfo, LiveUserInfo liveUserInfo, Token token) {
        if (mService != null && mService.get() != null) {
            mService.get().setLiveInfo(channelInfo, liveUserInfo, token);
        }
    }

    public void setMuteMode(boolean mute) {
        if (mService != null && mService.get() != null) {
            mService.get().setMuteMode(mute);
        }
    }

    public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener listener) {
        if (mService != null && mService.get() != null) {
            mService.get().setPreparedListener(listener);
        }
    }

    public void setSEIDataListener(MediaPlayer.MediaPlayerSEIDataListener listener) {
        if (mService != null && mService.get() != null) {
            mService.get().setSEIDataListener(listener);
        }
    }

    public void setSurfaceChanged() {
        if (mService != null && mService.get() != null) {
            mService.get().setSurfaceChanged();
        }
    }

    /**
     * The surface is passed through exactly as given, null included.
     */
    public void setVideoSurface(Surface surface) {
        if (mService != null && mService.get() != null) {
            mService.get().setVideoSurface(surface);
        }
    }
}
