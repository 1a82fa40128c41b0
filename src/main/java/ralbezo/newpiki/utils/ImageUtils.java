package ralbezo.newpiki.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.util.List;

/**
 * The app's image helpers. Storing, EXIF rotation and the other picture helpers are those of the
 * live module's ImageUtils; this adds what the app's own screens need.
 */
public class ImageUtils extends ralbezo.newpiki.livekit.util.ImageUtils {

    /**
     * The picture the gallery picker returned.
     */
    public static Uri getAlbumSourceUri(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        return data.getData();
    }

    /**
     * The size of a local image (file: URI or path), read without decoding its pixels.
     */
    public static BitmapFactory.Options getBitmapFactoryOptions(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        return options;
    }

    /**
     * {width, height} of an image file, or an empty array when it can't be read.
     */
    public static int[] getImageFileScaleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new int[0];
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The bitmap with its lower half blurred (radius maxBlurScale) under a sharp upper half.
     */
    public static Bitmap getHalfBlurBitmap(Context context, Bitmap bitmap, float maxBlurScale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap sharp = bitmap.copy(config, true);
        Bitmap blurred = Blur.fastblur(context, bitmap, Math.max(1, (int) maxBlurScale));
        if (blurred == null) {
            return sharp;
        }
        Rect upperHalf = new Rect(0, 0, width, height / 2);
        new Canvas(blurred).drawBitmap(sharp, upperHalf, upperHalf, null);
        sharp.recycle();
        return blurred;
    }

    /**
     * The first count bitmaps side by side, each scaled to the height of the first.
     */
    public static Bitmap combineBitmaps(int count, List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty() || count <= 0) {
            return null;
        }
        int n = Math.min(count, bitmaps.size());
        int height = bitmaps.get(0).getHeight();
        int width = 0;
        int[] widths = new int[n];
        for (int i = 0; i < n; i++) {
            Bitmap b = bitmaps.get(i);
            widths[i] = Math.round((float) b.getWidth() * height / b.getHeight());
            width += widths[i];
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int left = 0;
        for (int i = 0; i < n; i++) {
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(left, 0, left + widths[i], height), null);
            left += widths[i];
        }
        return result;
    }

    /**
     * The loop count of a GIF (its NETSCAPE2.0 block): 0 for endless, 1 when the GIF has none.
     */
    public static int getLoopCount(byte[] gif) {
        if (gif == null) {
            return 1;
        }
        byte[] marker = "NETSCAPE2.0".getBytes();
        outer:
        for (int i = 0; i + marker.length + 4 < gif.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (gif[i + j] != marker[j]) {
                    continue outer;
                }
            }
            int p = i + marker.length;
            // sub-block: size 3, id 1, then the count, little endian
            if (gif[p] == 3 && gif[p + 1] == 1) {
                return (gif[p + 2] & 0xff) | ((gif[p + 3] & 0xff) << 8);
            }
        }
        return 1;
    }
}
