package sdk.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taboola.android.TaboolaWidget;

import app.view.metrics.Logger2;
import app.view.metrics.PrefsStorage;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Measures the largest texture the device's GL can handle by briefly attaching a hidden
 * GLSurfaceView to a widget, and caches the result.
 */
public class WidgetSizeProbe {

    public static final String TAG = "a";

    /**
     * Callback used to retrieve max widget size asynchronously.
     */
    public interface MaxWidgetSizeCallback {

        /**
         * Called after the max widget size is retrieved.
         * @param size the retrieved max widget size.
         */
        void onMaxWidgetSizeRetrieved(int size);
    }

    /**
     * Class used to calculate the GL_MAX_TEXTURE_SIZE of the device.
     */
    public static class SizeRenderer implements GLSurfaceView.Renderer {

        public TaboolaWidget widget;
        public MaxWidgetSizeCallback callback;
        public GLSurfaceView view;

        /**
         * Constructor
         * @param widget used to retrieve Context.
         * @param callback callback used to notify when size is retrieved.
         * @param view the surface view that is removed from the widget once the size is retrieved.
         */
        public SizeRenderer(TaboolaWidget widget, MaxWidgetSizeCallback callback, GLSurfaceView view) {
            this.widget = widget;
            this.callback = callback;
            this.view = view;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            final IntBuffer buffer = IntBuffer.allocate(1);
            // The GL context is current only on the renderer thread inside these callbacks, so the
            // limit must be read here rather than from the caller.
            gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buffer);
            final int rawSize = buffer.get(0);
            // Renderer callbacks run on the GL thread. View removal and the callback are posted to
            // the main looper so they touch the widget on its UI thread.
            Handler handler = new Handler(widget.getContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    widget.removeView(view);
                    // The reported size is 100 below the raw GL limit. For example, a raw 4096
                    // gives 3996.
                    final int size = rawSize -100;
                    Logger2.d(TAG, "onMaxWidgetSizeRetrieved :: size " + size);
                    callback.onMaxWidgetSizeRetrieved(size);
                    // cache new value
                    PrefsStorage.setCachedMaxWidgetSize(widget.getContext(), size);
                    // Drops the widget, callback and view once the size is reported, so this
                    // renderer no longer refers to them.
                    widget = null;
                    callback = null;
                    view = null;
                }
            });

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * <p>Calculates the max widget size from the device's GL_MAX_TEXTURE_SIZE, using a temporary
     * GLSurfaceView attached to the widget.</p>
     * @param widget the widget the temporary surface view is attached to.
     * @param callback callback used to notify when max size is retrieved.
     */
    public static void getMaxWidgetSize(TaboolaWidget widget, MaxWidgetSizeCallback callback) {
        GLSurfaceView surfaceView = new GLSurfaceView(widget.getContext());
        surfaceView.setRenderer(new SizeRenderer(widget, callback, surfaceView));
        // Full width but only one pixel high, so the probe surface takes almost no room in the
        // widget.
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Attaching the view is what starts surface creation. The size arrives later through the
        // callback on the main thread, not from this call.
        widget.addView(surfaceView);
    }

    /**
     * @param context used to read the cached value.
     * @return the cached max widget size.
     */
    public static int getCachedMaxWidgetSize(Context context) {
        return PrefsStorage.getCachedMaxWidgetSize(context);
    }
}
