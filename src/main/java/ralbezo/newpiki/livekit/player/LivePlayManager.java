/*
 * Static front for the live player service: bindToService starts and binds LivePlayerService and
 * records the connection per context, ServiceBinder stores the returned LiveBinder in the shared
 * mService field, and every player method forwards to that binder. Until onServiceConnected runs,
 * and after a disconnect or stopService, mService is null and those calls do nothing.
 * unbindFromService drops one connection using the token from bindToService, while stopService
 * drops all of them.
 */
package ralbezo.newpiki.livekit.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;

import java.util.Map;
import java.util.WeakHashMap;

import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.chat.Token;

public class LivePlayManager {

    /**
     * Maps each bound ContextWrapper to its connection. The keys are weak, and the value holds the
     * application context rather than the wrapper, so an entry stays only while something else,
     * such as a ServiceToken, still holds its wrapper.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap;
    /**
     * Shared by every bound context: each connect overwrites it, and any disconnect clears it even
     * if another context is still bound.
     */
    public static LiveBinder mService = null;

    static {
        mConnectionMap = new WeakHashMap<Context, ServiceBinder>();
    }

    public static void addChatSubscribe() {
        if (mService != null) {
            mService.addChatSubscribe();
        }
    }

    /**
     * Sets the shared binder before passing the connect event on and clears it only after passing
     * the disconnect event on, so the caller's callback can use the static player methods in both.
     */
    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;
        private final Context mContext;

        public ServiceBinder(ServiceConnection callback, Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(LivePlayerService.TAG, "onServiceConnected " );
            mService = (LiveBinder) service;
            if (mCallback != null) {
                mCallback.onServiceConnected(name, service);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(LivePlayerService.TAG, "onServiceDisconnected ");
            if (mCallback != null) {
                mCallback.onServiceDisconnected(name);
            }
            mService = null;
        }
    }

    /**
     * Starts the service before binding so it runs as a started service and not only a bound one;
     * on Android O and later a background start must use startForegroundService. Returns null if
     * binding fails or anything throws, so callers must check the token.
     */
    public static ServiceToken bindToService(@NonNull final Activity context,
                                             final ServiceConnection callback){
        Log.d(LivePlayerService.TAG, "bindService " + mConnectionMap.size() );
        try {
            ContextWrapper cw = new ContextWrapper(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cw.startForegroundService(new Intent(cw, LivePlayerService.class));
            } else {
                cw.startService(new Intent(cw, LivePlayerService.class));
            }
            // The connection keeps the application context rather than the activity.
            ServiceBinder binder = new ServiceBinder(callback, cw.getApplicationContext());
            if (cw.bindService(new Intent().setClass(cw, LivePlayerService.class), binder, Context.BIND_AUTO_CREATE)) {
                Log.d(LivePlayerService.TAG, "bindService success");
                // Keyed by the new wrapper, so every call gets its own entry, even for the same
                // activity.
                mConnectionMap.put(cw, binder);
                return new ServiceToken(cw);
            }else{
                Log.d(LivePlayerService.TAG, "bindService fail");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public static final class ServiceToken {
        public ContextWrapper mContextWrapper;

        public ServiceToken(ContextWrapper cw) {
            mContextWrapper = cw;
        }
    }

    /**
     * Returns early for a null token or for one whose entry is already gone, for example after
     * stopService cleared the map.
     */
    public static void unbindFromService(final ServiceToken token) {
        if(token == null){
            return;
        }
        final ContextWrapper cw = token.mContextWrapper;
        final ServiceBinder sb = mConnectionMap.remove(cw);
        if (sb == null) {
            return;
        }
        cw.unbindService(sb);
    }

    public static AliVcMediaPlayer getPlayer() {
        if (mService != null) {
            return mService.getPlayer();
        }
        return null;
    }

    public static void reload() {
        if (mService != null) {
            mService.reload();
        }
    }

    public static void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener listener) {
        if (mService != null) {
            mService.setCompletedListener(listener);
        }
    }

    public static void setErrorListener(MediaPlayer.MediaPlayerErrorListener listener) {
        if (mService != null) {
            mService.setErrorListener(listener);
        }
    }

    public static void setFrameInfoListener(MediaPlayer.MediaPlayerFrameInfoListener listener) {
        if (mService != null) {
            mService.setFrameInfoListener(listener);
        }
    }

    public static void setLiveInfo(Channel channelInfo, LiveUserInfo liveUserInfo, Token token) {
        if (mService != null) {
            mService.setLiveInfo(channelInfo, liveUserInfo, token);
        }
    }

    public static void setMuteMode(boolean mute) {
        if (mService != null) {
            mService.setMuteMode(mute);
        }
    }

    public static void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener listener) {
        if (mService != null) {
            mService.setPreparedListener(listener);
        }
    }

    public static void setSEIDataListener(MediaPlayer.MediaPlayerSEIDataListener listener) {
        if (mService != null) {
            mService.setSEIDataListener(listener);
        }
    }

    public static void setSurfaceChanged() {
        if (mService != null) {
            mService.setSurfaceChanged();
        }
    }

    public static void setVideoSurface(Surface surface) {
        if (mService != null) {
            mService.setVideoSurface(surface);
        }
    }

    /**
     * Clears the binder directly instead of waiting for onServiceDisconnected, and unbinds and
     * forgets every tracked connection.
     */
    public static void stopService(Context ctx) {
        ctx.stopService(new Intent(ctx, LivePlayerService.class));
        mService = null;
        // unbindService throws IllegalArgumentException for a connection the platform no longer
        // holds; catching it for each entry lets the remaining entries still be unbound before the
        // map is cleared.
        for (Map.Entry<Context, ServiceBinder> entry : mConnectionMap.entrySet()) {
            try {
                entry.getKey().unbindService(entry.getValue());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mConnectionMap.clear();
    }
}
