/*
 * Blurs a bitmap with a stack blur. Each colour channel becomes a weighted average of the pixels
 * within radius, with weights rising linearly to a peak at the centre, computed first along every
 * row and then along every column. Running totals and a circular stack of the window's pixels let
 * each step add one entering pixel and drop one leaving pixel, so the cost per pixel does not grow
 * with the radius. The input is copied into a mutable bitmap and then recycled, so callers must
 * not use it afterwards, and null comes back when the copy fails or radius is below 1.
 */
package ralbezo.newpiki.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

public class Blur {
	
	private static final String TAG = Blur.class.getSimpleName();
	
	@SuppressLint("NewApi")
	public static Bitmap fastblur(Context context, Bitmap bmp, int radius) {
        
        Bitmap bitmap;

        try {
            // Create the new bitmap and copy the old bitmap to the new one.
            Bitmap.Config config = bmp.getConfig();

            // A null config falls back to ARGB_8888 so the copy can still be made.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }

            bitmap = bmp.copy(config, true);
            if (bitmap == null) {
                return null;
            }
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (radius < 1) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] bitmap_pix = new int[w * h];

        //새로운 비트맵을 이미지 설정으로 받아와서 픽셀을 받는다.
        //펙셀은 아대와 같이 분리 해서 가지고 온다
        //     ARGB
        //0xFF ff ff ff
        //0    1  2  3
        //   R  G  B

        Logs.showLogs("pix", w + " " + h + " " + bitmap_pix.length);

        bitmap.getPixels(bitmap_pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        // div is the window width, so radius 3 gives a window of 7 pixels.
        int div = radius + radius + 1;

        int r[] = new int[bitmap_pix.length];
        int g[] = new int[bitmap_pix.length];
        int b[] = new int[bitmap_pix.length];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int vmin[] = new int[Math.max(w, h)];

        // divsum is the total of the triangular weights: for radius 3, ((7+1)>>1)^2 = 16 =
        // 1+2+3+4+3+2+1. dv maps any weighted sum of 0..255 channel values (at most 255*divsum) to
        // its average by table lookup, which avoids a division for every pixel.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int dv[] = new int[256 * divsum];

        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;
        // stackss is the circular window, holding one RGB triple per slot and indexed by
        // stackpointers modulo div.
        int[][] stackss = new int[div][3];
        int stackpointers;
        int stackstart;
        int[] stackss1;
        int rbs;
        // r1 is the centre weight, and rbs = r1 - |i| gives the weights 1 up to r1 and back down
        // to 1 across the window.
        int r1 = radius + 1;
        int routsums, goutsums, boutsums;
        int rinsums, ginsums, binsums;

        for (y = 0; y < h; y++) {
            rinsums = ginsums = binsums = routsums = goutsums = boutsums = rsum = gsum = bsum = 0;
            for (i = -radius; i <= radius; i++) {
                // Edges are clamped: offsets left of column 0 repeat the first pixel, and those
                // past the last column repeat the last one.
                p = bitmap_pix[yi + Math.min(wm, Math.max(i, 0))];
                stackss1 = stackss[i + radius];
                stackss1[0] = (p & 0xff0000) >> 16;
                stackss1[1] = (p & 0x00ff00) >> 8;
                stackss1[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += stackss1[0] * rbs;
                gsum += stackss1[1] * rbs;
                bsum += stackss1[2] * rbs;
                // insums holds the pixels right of centre (the rising side) and outsums the centre
                // and the pixels left of it (the falling side). Each step right subtracts outsums
                // from the total and adds insums to it, which shifts every weight by one place.
                if (i > 0) {
                    rinsums += stackss1[0];
                    ginsums += stackss1[1];
                    binsums += stackss1[2];
                } else {
                    routsums += stackss1[0];
                    goutsums += stackss1[1];
                    boutsums += stackss1[2];
                }
            }
            stackpointers = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Removes the falling side's share, then takes the oldest pixel out of the slot
                // that the entering pixel will reuse.
                rsum -= routsums;
                gsum -= goutsums;
                bsum -= boutsums;

                stackstart = stackpointers - radius + div;
                stackss1 = stackss[stackstart % div];

                routsums -= stackss1[0];
                goutsums -= stackss1[1];
                boutsums -= stackss1[2];

                // vmin caches the clamped column of the entering pixel, x + radius + 1, during the
                // first row and reuses it for the rest, since it depends only on x.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }

                p = bitmap_pix[yw + vmin[x]];

                stackss1[0] = (p & 0xff0000) >> 16;
                stackss1[1] = (p & 0x00ff00) >> 8;
                stackss1[2] = (p & 0x0000ff);

                rinsums += stackss1[0];
                ginsums += stackss1[1];
                binsums += stackss1[2];

                rsum += rinsums;
                gsum += ginsums;
                bsum += binsums;

                // The centre moves on one place, and the new centre pixel passes from the rising
                // side to the falling side.
                stackpointers = (stackpointers + 1) % div;
                stackss1 = stackss[(stackpointers) % div];

                routsums += stackss1[0];
                goutsums += stackss1[1];
                boutsums += stackss1[2];

                rinsums -= stackss1[0];
                ginsums -= stackss1[1];
                binsums -= stackss1[2];

                yi++;
            }
            yw += w;
        }
        // The column pass runs down each column over the row-blurred r, g and b arrays and writes
        // the results back into bitmap_pix.
        for (x = 0; x < w; x++) {
            rinsums = ginsums = binsums = routsums = goutsums = boutsums = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top; Math.max clamps it to row 0, and the i < hm
            // check stops it advancing once i reaches the last row index.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                stackss1 = stackss[i + radius];

                stackss1[0] = r[yi];
                stackss1[1] = g[yi];
                stackss1[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsums += stackss1[0];
                    ginsums += stackss1[1];
                    binsums += stackss1[2];
                } else {
                    routsums += stackss1[0];
                    goutsums += stackss1[1];
                    boutsums += stackss1[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointers = radius;
            for (y = 0; y < h; y++) {

                // Keeps the original alpha byte and replaces R, G and B with the blurred values,
                // so alpha is never blurred.
                bitmap_pix[yi] = ((0xff << 24) & bitmap_pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsums;
                gsum -= goutsums;
                bsum -= boutsums;

                stackstart = stackpointers - radius + div;
                stackss1 = stackss[stackstart % div];

                routsums -= stackss1[0];
                goutsums -= stackss1[1];
                boutsums -= stackss1[2];

                if (x == 0) {
                    // Here vmin holds a row offset already multiplied by w, so x + vmin[y] indexes
                    // the entering pixel directly.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                stackss1[0] = r[p];
                stackss1[1] = g[p];
                stackss1[2] = b[p];

                rinsums += stackss1[0];
                ginsums += stackss1[1];
                binsums += stackss1[2];

                rsum += rinsums;
                gsum += ginsums;
                bsum += binsums;

                stackpointers = (stackpointers + 1) % div;
                stackss1 = stackss[stackpointers];

                routsums += stackss1[0];
                goutsums += stackss1[1];
                boutsums += stackss1[2];

                rinsums -= stackss1[0];
                ginsums -= stackss1[1];
                binsums -= stackss1[2];

                yi += w;
            }
        }

        bitmap.setPixels(bitmap_pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
