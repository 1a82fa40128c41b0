package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds the AdMob native ad that ADXNativeView shows under a comment list, and destroys it when the
 * ad leaves. A new ad replaces and destroys the one before.
 */
public class AdmobTemplateView extends FrameLayout {

    private NativeAd nativeAd;

    public AdmobTemplateView(Context context) {
        super(context);
    }

    public AdmobTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdmobTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd != null && this.nativeAd != nativeAd) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
    }

    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
