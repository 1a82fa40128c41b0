/*
 * Turns Android rects and on-screen view positions into JSON objects with keys bottom, height,
 * left, right, top, width, x and y. Device pixels are first scaled to CSS pixels by
 * densityDpi/160. The screen and view helpers each build a Rect in CSS pixels and pass it to
 * rectToJson. getVisiblePercent instead reports how much of a view's area is visible.
 */
package app.view.metrics;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts rects and view positions into RECT JSON objects in CSS pixels.
 */

public class ViewRects {
    public static final String TAG = "o";

    /**
     * On a JSONException the error is logged and an empty object is returned, not a partly filled
     * one.
     */
    public static JSONObject rectToJson(Rect currRect) {
        JSONObject rect;
        try {
            rect = new JSONObject();
            rect.put("bottom", currRect.bottom);
            rect.put("height", currRect.height());
            rect.put("left", currRect.left);
            rect.put("right", currRect.right);
            rect.put("top", currRect.top);
            rect.put("width", currRect.width());
            // x and y are the top left corner
            rect.put("x", currRect.left);
            rect.put("y", currRect.top);
        } catch (JSONException e) {
            Logger2.error(TAG, "createRectJSON :: " +e.toString());
            return new JSONObject();
        }

        return rect;
    }

    public static int convertCssPixelToPixel(int cssPixel) {
        // Multiplies before dividing, so 100 CSS pixels at densityDpi 480 give 100*480/160 = 300
        // pixels.
        int widgetRectPixel = (cssPixel * Resources.getSystem().getDisplayMetrics().densityDpi)/160;
        return widgetRectPixel;
    }

    public static int convertToCssPixel(int pixel) {
        // Integer division truncates, so at densityDpi 480, 301 pixels give 301*160/480 = 100 CSS
        // pixels.
        int cssPixel = (pixel*160)/ Resources.getSystem().getDisplayMetrics().densityDpi;
        return cssPixel;
    }

    public static JSONObject getScreenJsonRect() {
        final int windowHeight = convertToCssPixel(Resources.getSystem().getDisplayMetrics().heightPixels);
        final int windowWidth = convertToCssPixel(Resources.getSystem().getDisplayMetrics().widthPixels);

        // Left and top stay at their default of 0, so the rect covers the whole display from the
        // origin.
        Rect windowRect = new Rect();
        windowRect.bottom = windowHeight;
        windowRect.right =  windowWidth;

        return rectToJson(windowRect);
    }

    public static JSONObject getViewJsonRect(View v) {
        Rect viewRect = new Rect();
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        // Right and bottom are converted from the summed pixel edge rather than by adding
        // converted sizes, so each edge is truncated only once.
        viewRect.right  = convertToCssPixel(v.getWidth() + viewLocation[0]);
        viewRect.left   = convertToCssPixel(viewLocation[0]);
        viewRect.top    = convertToCssPixel(viewLocation[1]);
        viewRect.bottom = convertToCssPixel(viewLocation[1] + v.getHeight());

        return rectToJson(viewRect);
    }

    public static int getVisiblePercent(View v) {
        // The value stays -1 when the view is not shown or has no visible part; otherwise a
        // 100x200 view with a 100x50 visible rect gives 25.
        int percentVisible = -1;
        if (v.isShown()) {
            Rect rect = new Rect();
            if (v.getGlobalVisibleRect(rect)) {
                percentVisible = (int) ((rect.width() * rect.height() * 100.0) / (v.getWidth() * v.getHeight()));
                Logger2.debug(TAG, "getVisiblePercent :: "+percentVisible);
            }
        }
        return percentVisible;
    }
}
