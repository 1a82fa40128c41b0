/*
 * Bitmap helpers for camera and gallery images: reading EXIF orientation and turning it into
 * rotated pixels, shrinking and writing JPEG files, mapping file paths to MediaStore content URIs,
 * and compressing to WebP bytes or a base64 data URI. getCameraSourceUri chains several of them:
 * getBitmapDegree reads the tag, rotateBitmapByDegree redraws the image, the file is overwritten,
 * and on API 24 and up getImageContentUri swaps the file URI for a content URI. Most methods catch
 * their own exceptions and fall back to the input, null or an empty result.
 */
package ralbezo.newpiki.livekit.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class ImageUtils {
    public static void storeImage(Bitmap bitmap, File file) {
        // A null file returns at once; the bitmap itself is not checked.
        if (file == null) return;

        try(FileOutputStream out = new FileOutputStream(file)) {
            // Both sides are halved together so the aspect ratio holds: 4000x3000 becomes
            // 2000x1500, then 1000x750.
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // 가로세로 모두 1280 이하가 될 때까지 절반으로 줄인다.
            while (bitmapWidth > 1280 || bitmapHeight > 1280) {
                bitmapWidth /= 2;
                bitmapHeight /= 2;
            }

            // The scaled copy is made even when no halving happened; quality 100 keeps JPEG loss
            // lowest, and write errors are swallowed.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Undoes the EXIF orientation of a file: each tag value maps to a rotation and/or mirror
     * matrix, and normal or unknown orientation returns the decoded bitmap unchanged.
     */
    public static Bitmap rotateBitmap(String MediaPath) {
        //경로로 이미지를 불러옴..
        Bitmap srcBmp = BitmapFactory.decodeFile(MediaPath);

        //그리고 불러온 이미지의 메타데이터 중 모든 회전을 원상태로 돌린다.
        try {
            ExifInterface exif = new ExifInterface(MediaPath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();

            switch (exifOrientation){
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                { matrix.setScale(-1, 1); break; }
                case ExifInterface.ORIENTATION_ROTATE_180:
                { matrix.setRotate(180); break; }
                // Vertical flip is built as a 180 degree turn followed by a horizontal mirror.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                { matrix.setRotate(180); matrix.postScale(-1, 1); break; }
                // Transpose and transverse pair a quarter turn with a horizontal mirror.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                { matrix.setRotate(90); matrix.postScale(-1, 1); break; }
                case ExifInterface.ORIENTATION_ROTATE_90:
                { matrix.setRotate(90); break; }
                case ExifInterface.ORIENTATION_TRANSVERSE:
                { matrix.setRotate(-90); matrix.postScale(-1, 1); break; }
                case ExifInterface.ORIENTATION_ROTATE_270:
                { matrix.setRotate(-90); break; }
                default: return srcBmp;
            }

            //createBitmap() 메서드를 이용해서 이미지를 회전
            try {
                Bitmap destBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
                // The source is recycled only after the rotated copy exists; if making that copy
                // runs out of memory, the unrotated source is returned instead.
                srcBmp.recycle();
                return destBmp;
            }catch (OutOfMemoryError e) {
                e.printStackTrace();
                return srcBmp;
            }
        }catch (IOException e){
            // If EXIF cannot be read, the bitmap is returned without rotation.
            e.printStackTrace();
            return srcBmp;
        }
    }


    public static Bitmap rotateBitmapByDegree(String srcImagePath, int degree) {
        Bitmap srcBitmap = BitmapFactory.decodeFile(srcImagePath);
        return rotateBitmapByDegree(srcBitmap, degree);
    }

    /**
     * Rotation is about the origin, but createBitmap sizes the output to the rotated bounds, so 90
     * degrees on 400x300 yields 300x400.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap srcBitmap, int degree) {
        Bitmap resultBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        resultBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        // createBitmap can hand back the source itself, for example at 0 degrees, so the source is
        // recycled only when a new bitmap was made.
        if (resultBitmap != srcBitmap && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Only the three pure rotation tags map to 90, 180 or 270; mirrored orientations and read
     * errors give 0.
     */
    public static int getBitmapDegree(String srcImagePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(srcImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: degree = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degree = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degree = 270; break;
                default: degree = 0; break;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Android 7.0 부터 content:// 형태로 접근 필요
     */
    public static Uri getCameraSourceUri(Context context, String srcUri) {
        Uri uri = null;
        try {
            int bitmapDegree = getBitmapDegree(srcUri);
            // When rotation is needed, the file is decoded, rotated and overwritten in place as
            // JPEG quality 60, so the stored pixels carry the turn; a write error is logged and
            // the URI is still built.
            if (bitmapDegree != 0) {
                Bitmap resultBitmap = rotateBitmapByDegree(srcUri, bitmapDegree);
                if (resultBitmap != null) {
                    File file = new File(srcUri);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            uri = Uri.fromFile(new File(srcUri));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // An exception from getImageContentUri leaves the file URI as the result, and one
                // thrown earlier leaves null.
                uri = getImageContentUri(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    public static boolean isSdk24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 将照片Uri转化为ContentUri
     */
    public static Uri getImageContentUri(Context context, Uri imageFileUri) {
        File imageFile = new File(imageFileUri.getPath());
        String filePath = imageFile.getAbsolutePath();
        // Looks the file up by its absolute path in the MediaStore DATA column and takes the _ID
        // of the first matching row.
        Cursor cursor = context.getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            // An existing file that is not indexed is inserted as a new MediaStore row, and the
            // URI from insert is returned; a missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getApplicationContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 保存Bitmap并返回byte[]
     */
    public static byte[] saveBitmap(Bitmap bitmap) {
        // An empty array, not null, is returned if compression throws.
        byte[] resultByteArray = new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 60, out);
            resultByteArray = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultByteArray;
    }

    /**
     * 保存Bitmap并返回base64字符串
     */
    public static String saveBitmap2Base64(Bitmap bitmap) {
        StringBuffer resultBase64 = new StringBuffer();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 60, out);
            // Base64.DEFAULT breaks the output into lines, and the prefix forms a data URI; on
            // failure the buffer stays empty and "" is returned.
            String base64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            resultBase64.append("data:image/webp;base64,").append(base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBase64.toString();
    }
}
