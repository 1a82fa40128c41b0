/*
 * SimpleDraweeView subclass that keeps all five standard constructors and adds one way to load an
 * image from a URI string, with a stack-blur postprocessor applied before display.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ralbezo.newpiki.utils.fresco.StackBlurPostProcessor;

/**
 * RichComment Image View
 */

public class FrescoDraweeView extends SimpleDraweeView {

    public FrescoDraweeView(Context context) {
        super(context);
    }

    public FrescoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * A null or empty URI returns early and leaves any image the view already shows. Otherwise a
     * controller is built around an image request whose postprocessor receives the URI and the
     * value 50. Setting that controller replaces the view's current one.
     */
    public void setImageURIWithBlur(String uri) {

        if (TextUtils.isEmpty(uri))
            return;

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setPostprocessor(new StackBlurPostProcessor(uri, 50))
                        .build())
                .build();

        setController(controller);
    }
}
