package ralbezo.newpiki.utils.fresco;

import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * Controller listener that loads a failed image again, a few times, before it reports the
 * failure through onRetryFailure.
 */
public class BaseRetryControllerListener<INFO> extends BaseControllerListener<INFO> {

    private static final int MAX_RETRY_COUNT = 3;

    private final DraweeView<?> draweeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount;

    public BaseRetryControllerListener(DraweeView<?> draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        if (draweeView == null || retryCount >= MAX_RETRY_COUNT) {
            onRetryFailure();
            return;
        }
        retryCount++;
        // setting the same controller again detaches it and submits its request anew
        handler.post(() -> {
            DraweeController controller = draweeView.getController();
            if (controller != null) {
                draweeView.setController(controller);
            }
        });
    }

    @Override
    public void onFinalImageSet(String id, INFO imageInfo, android.graphics.drawable.Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        retryCount = 0;
    }

    /**
     * Called once every retry has failed.
     */
    public void onRetryFailure() {
    }
}
