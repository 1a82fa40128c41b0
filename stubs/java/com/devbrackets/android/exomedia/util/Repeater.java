// Stand-in for ExoMedia 2.x (not served: com.devbrackets.android:exomedia was refused by the registry).
package com.devbrackets.android.exomedia.util;

import android.os.Handler;
import android.os.Looper;

/** Calls its listener every delay milliseconds on the main thread while it runs. */
public class Repeater {

    public interface RepeatListener {
        void onRepeat();
    }

    private static final int DEFAULT_REPEAT_DELAY = 33;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int repeatDelay = DEFAULT_REPEAT_DELAY;
    private boolean repeaterRunning;
    private RepeatListener listener;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!repeaterRunning) return;
            if (listener != null) listener.onRepeat();
            handler.postDelayed(this, repeatDelay);
        }
    };

    public void setRepeaterDelay(int milliSeconds) {
        repeatDelay = milliSeconds;
    }

    public int getRepeaterDelay() {
        return repeatDelay;
    }

    public void start() {
        if (!repeaterRunning) {
            repeaterRunning = true;
            handler.postDelayed(poll, repeatDelay);
        }
    }

    public void stop() {
        repeaterRunning = false;
        handler.removeCallbacks(poll);
    }

    public boolean isRunning() {
        return repeaterRunning;
    }

    public void setRepeatListener(RepeatListener listener) {
        this.listener = listener;
    }
}
