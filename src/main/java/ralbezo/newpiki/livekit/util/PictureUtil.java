/*
 * One pick-and-crop request at a time is tracked in static fields, so a new choosePicture replaces
 * any pending one. The first result, under the caller's own code, yields a source URI: from the
 * camera it is saved to a file, and from the gallery it is taken from the intent. That URI is sent
 * to the crop screen. The second result, under Crop.REQUEST_CROP, is decoded and passed to
 * bitmapLoadSuccess. Any failure calls bitmapLoadFailure, and either outcome clears the pending
 * state.
 */
package ralbezo.newpiki.livekit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the camera (request code 257) or picks one from the gallery (any other
 * code), lets the user crop it and hands the cropped bitmap and its file URI to the callback.
 * The caller forwards every onActivityResult here; codes that are not its own are ignored.
 */
public class PictureUtil {

    public static final int REQUEST_CAMERA = 257;

    /**
     * Static and not reset by clear(), so a size set once applies to every later crop until
     * changed.
     */
    private static int outputX = 0;
    private static int outputY = 0;

    private static int mRequestCode = -1;
    private static PictureLoadCallBack mCallBack;
    private static Activity mActivity;
    private static Fragment mFragment;

    public interface PictureLoadCallBack {
        void bitmapLoadSuccess(Bitmap bitmap, Uri uri);

        void bitmapLoadFailure(String msg);
    }

    /**
     * Width of the cropped picture in pixels, and with setOutputY its aspect ratio. 0 keeps the
     * picture's own size.
     */
    public static void setOutputX(int x) {
        outputX = x;
    }

    public static void setOutputY(int y) {
        outputY = y;
    }

    public static void choosePicture(Activity activity, int requestCode, PictureLoadCallBack callBack) {
        mActivity = activity;
        mFragment = null;
        mRequestCode = requestCode;
        mCallBack = callBack;
        activity.startActivityForResult(buildIntent(requestCode), requestCode);
    }

    public static void choosePicture(Fragment fragment, int requestCode, PictureLoadCallBack callBack) {
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mRequestCode = requestCode;
        mCallBack = callBack;
        fragment.startActivityForResult(buildIntent(requestCode), requestCode);
    }

    private static Intent buildIntent(int requestCode) {
        if (requestCode == REQUEST_CAMERA) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While no request is pending, mActivity is null and every result is ignored.
        if (mActivity == null || (requestCode != mRequestCode && requestCode != Crop.REQUEST_CROP)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A crop error passes on the crop library's message; any other non-OK result, such as
            // the user backing out, reports "canceled".
            fail(resultCode == Crop.RESULT_ERROR && Crop.getError(data) != null ? Crop.getError(data).getMessage() : "canceled");
            return;
        }
        if (requestCode == mRequestCode) {
            // A camera or gallery result without a picture leaves source null and ends the request
            // with "no picture".
            Uri source = requestCode == REQUEST_CAMERA ? saveCameraPicture(mActivity, data) : (data != null ? data.getData() : null);
            if (source == null) {
                fail("no picture");
                return;
            }
            startCrop(source);
        } else {
            Uri output = Crop.getOutput(data);
            Bitmap bitmap = output != null ? BitmapFactory.decodeFile(output.getPath()) : null;
            if (bitmap == null) {
                fail("no cropped picture");
                return;
            }
            // The callback is taken and the state cleared before the call, so a callback that
            // starts a new choosePicture keeps its new state.
            PictureLoadCallBack callBack = mCallBack;
            clear();
            if (callBack != null) {
                callBack.bitmapLoadSuccess(bitmap, output);
            }
        }
    }

    private static void fail(String msg) {
        PictureLoadCallBack callBack = mCallBack;
        clear();
        if (callBack != null) {
            callBack.bitmapLoadFailure(msg);
        }
    }

    private static void startCrop(Uri source) {
        // A timestamped name gives each crop a file of its own in the app cache.
        File out = new File(mActivity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Crop crop = Crop.of(source, Uri.fromFile(out));
        // Both values must be positive. For example, 400 and 300 force a 4:3 crop of at most
        // 400x300; if only one is set, the user crops freely at the picture's own size.
        if (outputX > 0 && outputY > 0) {
            crop.withAspect(outputX, outputY).withMaxSize(outputX, outputY);
        }
        // Starting from the fragment routes the crop result to the fragment's onActivityResult
        // instead of the activity's.
        if (mFragment != null) {
            crop.start(mActivity, mFragment);
        } else {
            crop.start(mActivity);
        }
    }

    /**
     * The camera hands back its picture in the "data" extra; it is written to a cache file so it
     * can be cropped like a gallery picture.
     */
    private static Uri saveCameraPicture(Context context, Intent data) {
        if (data == null || data.getExtras() == null) return null;
        Object picture = data.getExtras().get("data");
        if (!(picture instanceof Bitmap)) return null;
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // Compresses to JPEG at quality 100, and try-with-resources closes the stream. A write
        // error returns null, which the caller reports as "no picture".
        try (FileOutputStream fos = new FileOutputStream(file)) {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Leaves outputX and outputY as they are; only the state of the pending request is reset.
     */
    private static void clear() {
        mActivity = null;
        mFragment = null;
        mCallBack = null;
        mRequestCode = -1;
    }
}
