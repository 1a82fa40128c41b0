/*
 * Shares the decoder and the latest frame between the UI thread and one worker thread that
 * executes run. The worker advances the decoder and passes each frame through the callback into
 * tmpBitmap. It then posts updateResults so the bitmap is set on the main looper. animating and
 * shouldClear carry signals between the threads, and stopAnimation also interrupts the worker so a
 * sleep ends early. The worker never resets shared references itself; it posts to the main thread
 * for that, and a new worker starts only when none is recorded.
 */
package ralbezo.newpiki.view.gifimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * ImageView that plays an animated GIF given as bytes. The frames are decoded on a background
 * thread and shown one after another at each frame's delay, in a loop, from startAnimation until
 * stopAnimation or clear. Each frame passes through the OnFrameAvailable callback, which may
 * return a changed bitmap.
 */
public class GifImageView extends AppCompatImageView implements Runnable {

    public interface OnFrameAvailable {
        Bitmap onFrameAvailable(Bitmap bitmap);
    }

    private static final long MIN_FRAME_DELAY = 20L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StandardGifDecoder gifDecoder;
    private Bitmap tmpBitmap;
    /**
     * Written from the UI side and read by the worker between frames, hence volatile.
     */
    private volatile boolean animating;
    private volatile boolean shouldClear;
    private Thread animationThread;
    private OnFrameAvailable frameCallback;

    /**
     * Runs on the main thread and skips a missing or recycled frame.
     */
    private final Runnable updateResults = () -> {
        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            setImageBitmap(tmpBitmap);
        }
    };

    /**
     * Posted by clear and by the worker, so the references are dropped on the main thread; it also
     * resets shouldClear for the next start.
     */
    private final Runnable cleanupRunnable = () -> {
        tmpBitmap = null;
        gifDecoder = null;
        animationThread = null;
        shouldClear = false;
    };

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        // Each call makes a fresh decoder; if reading fails, the old decoder is discarded too and
        // nothing new is shown.
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        try {
            decoder.read(bytes);
        } catch (Exception e) {
            gifDecoder = null;
            return;
        }
        gifDecoder = decoder;
        if (animating) {
            // Restarts so that the running worker, which holds the old decoder, is replaced by one
            // that plays the new bytes.
            stopAnimation();
            animating = true;
            startAnimationThread();
        } else {
            // When idle, only the first frame is decoded and shown.
            gifDecoder.resetFrameIndex();
            gifDecoder.advance();
            showFrame(gifDecoder.getNextFrame());
            handler.post(updateResults);
        }
    }

    public void startAnimation() {
        animating = true;
        startAnimationThread();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void stopAnimation() {
        animating = false;
        if (animationThread != null) {
            animationThread.interrupt();
            animationThread = null;
        }
    }

    /**
     * Stops the animation and drops the decoder and the frame shown.
     */
    public void clear() {
        animating = false;
        shouldClear = true;
        stopAnimation();
        handler.post(cleanupRunnable);
    }

    public void setOnFrameAvailable(OnFrameAvailable frameProcessor) {
        this.frameCallback = frameProcessor;
    }

    public int getGifWidth() {
        return gifDecoder == null ? 0 : gifDecoder.getWidth();
    }

    public int getGifHeight() {
        return gifDecoder == null ? 0 : gifDecoder.getHeight();
    }

    private boolean canStart() {
        // Only one worker runs at a time: a recorded thread blocks another start until the
        // reference is cleared.
        return animating && gifDecoder != null && animationThread == null;
    }

    private void startAnimationThread() {
        if (canStart()) {
            animationThread = new Thread(this, "GifImageView");
            animationThread.start();
        }
    }

    private void showFrame(Bitmap frame) {
        if (frame != null && frameCallback != null) {
            frame = frameCallback.onFrameAvailable(frame);
        }
        tmpBitmap = frame;
    }

    @Override
    public void run() {
        if (shouldClear) {
            handler.post(cleanupRunnable);
            return;
        }
        StandardGifDecoder decoder = gifDecoder;
        if (decoder == null) {
            return;
        }
        // Each pass of the inner loop plays every frame once. The outer loop repeats passes only
        // when there is more than one frame, so a single-frame GIF is shown once and the thread
        // ends.
        int frameCount = decoder.getFrameCount();
        do {
            if (!animating) {
                break;
            }
            for (int i = 0; i < frameCount && animating && !Thread.currentThread().isInterrupted(); i++) {
                long before = System.nanoTime();
                decoder.advance();
                showFrame(decoder.getNextFrame());
                // Checked again after decoding so that no frame is posted once stopped.
                if (!animating) {
                    break;
                }
                handler.post(updateResults);
                long spentMillis = (System.nanoTime() - before) / 1000000;
                // The wait is the frame delay, at least 20ms, minus the decoding time; e.g. a
                // 100ms delay with 30ms spent sleeps 70ms, and a 10ms delay is raised to 20ms.
                long delay = Math.max(MIN_FRAME_DELAY, decoder.getNextDelay()) - spentMillis;
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the outer loop's check ends playback.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        } while (animating && frameCount > 1 && !Thread.currentThread().isInterrupted());
        final Thread self = Thread.currentThread();
        // Clears the reference only if no newer worker has replaced this one.
        handler.post(() -> {
            if (animationThread == self) {
                animationThread = null;
            }
        });
        if (shouldClear) {
            handler.post(cleanupRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            // Each request allocates fresh memory, and the release methods keep nothing, which
            // leaves buffers to the garbage collector.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
