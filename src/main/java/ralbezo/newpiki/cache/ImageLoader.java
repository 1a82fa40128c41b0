/*
 * Loads remote images into ImageViews on a three-thread pool, backed by an in-memory bitmap cache
 * and a file cache on disk. A display call records the url and view in imageViews and may answer
 * from MemoryCache at once. Otherwise it queues a PhotosLoader, which gets the file through
 * getImageFile, decodes it (subsampled or at full size), resizes it on API 17 and below, may store
 * it in memory, and posts a BitmapDisplayer to the view's Activity UI thread. Views that a
 * successful display tags with 1 are later emptied and their bitmaps recycled when the memory
 * cache evicts the url or the clear methods run, while the static downloadingUrls list keeps two
 * threads from downloading the same real url at once.
 */
package ralbezo.newpiki.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.widget.ImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ralbezo.newpiki.R;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Blur;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.RoundedImageView;

/**
 * Implementing MemoryCacheListener lets the cache report evictions through onMemoryCacheRemoved,
 * which releases the displayer and view registered for that url.
 */
public class ImageLoader implements MemoryCache.MemoryCacheListener {
	
	/**
	 * Milliseconds passed to TransitionDrawable.startTransition when a load fades in.
	 */
	private static final int FADE_IN_TIME = 100;

	/**
	 * Request record built once per queuePhoto call and shared by the PhotosLoader,
	 * BitmapDisplayer and BitmapCleaner that handle the same load.
	 */
	private class PhotoToLoad {
		public String url;	
		public String imageType;
		public ImageView imageView;
		/**
		 * True shows the bitmap as image content; false sets it as the view's background.
		 */
		public boolean isImageBitmap;
		boolean mFadeInBitmap;
		/**
		 * Decides whether PhotosLoader stores the decoded bitmap in memoryCache.
		 */
		boolean isFromChache;
		/**
		 * True decodes through decodeFile (subsampled); false through decodeOriginalFile (full
		 * resolution).
		 */
		boolean compression;
		GeneralImageLoadingListener listener;
		/**
		 * True makes getImageFile delete any existing cached file and download again.
		 */
		boolean isOverrideLocal;
		/**
		 * One of the IMAGE_SIZE_* codes, consumed by resizeBitmap.
		 */
		int imageSizeType;
		
		public PhotoToLoad(String imageType, String url, ImageView imageView, boolean isImageBitmap, boolean fadeInBitmap, boolean isFromChache, boolean compression, GeneralImageLoadingListener listener, boolean isOverrideLocal, int imageSizeType){
			this.imageType = imageType;
			this.url = url; 
			this.imageView = imageView;
			this.isImageBitmap = isImageBitmap;
			mFadeInBitmap = fadeInBitmap;
			this.isFromChache = isFromChache;
			this.compression = compression;
			this.listener = listener;
			this.isOverrideLocal = isOverrideLocal;
			this.imageSizeType = imageSizeType;
		}

		@Override
		public String toString() {
			return "PhotoToLoad [url=" + url + ", imageType=" + imageType
					+ ", imageView=" + imageView + ", isImageBitmap="
					+ isImageBitmap + ", mFadeInBitmap=" + mFadeInBitmap
					+ ", isFromChache=" + isFromChache + ", compression="
					+ compression + ", isOverrideLocal=" + isOverrideLocal
					+ ", listener=" + listener + "]";
		}
		
	}
	
	// ImageLoader - Singleton Instance.
	private static volatile ImageLoader instance = null;
	
	// Class name for log tag
	private static final String TAG = ImageLoader.class.getSimpleName();
	
	/*
	 * Constants for image size type
	 */
	private final double VERY_SMALL_WIDTH = 200.0;
	/**
	 * Long-edge limits in pixels used by resizeBitmap; VERY_SMALL_WIDTH is also the floor that
	 * decodeFile subsamples toward.
	 */
	private final double SMALL_WIDTH = 400.0;
	private final double MEDIUM_WIDTH = 800.0;
	
	/**
	 * Size codes carried in PhotoToLoad.imageSizeType; ORIGINAL means resizeBitmap leaves the
	 * bitmap as decoded.
	 */
	private final int IMAGE_SIZE_VERY_SMALL = 0;
	private final int IMAGE_SIZE_SMALL = 1;
	private final int IMAGE_SIZE_MEDIUM = 2;
	private final int IMAGE_SIZE_ORIGINAL = 3;
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected Context mContext;
	private MemoryCache memoryCache = null;
    private AbstractFileCache fileCache;
    /**
     * Holds the latest view requested per url; a url's presence here is what imageViewReused
     * treats as the request still wanted, and a second request for the same url replaces the
     * stored view. Wrapped as synchronized because pool threads and the UI thread both use it.
     */
    private Map<String, ImageView> imageViews = Collections.synchronizedMap(new WeakHashMap<String, ImageView>());
    /**
     * Keeps the displayer posted for each url so removeBitmapDisplayer can later post a
     * BitmapCleaner for the same bitmap.
     */
    private Map<String, BitmapDisplayer> bitmapDisplayers = Collections.synchronizedMap(new WeakHashMap<String, BitmapDisplayer>());
    private ExecutorService executorService;
    
    ImageBaseService imageBaseService;
    
    /**
     * Static, so shared by every instance; holds the real urls being downloaded and also serves as
     * the lock getImageFile waits on.
     */
    private static ArrayList<String> downloadingUrls = null;
    
    // ImageLoader - Singleton Instance Generator.
 	/**
 	 * Generate instance(Singleton Instance) of ImageLoader Class.
 	 *
 	 * @param context Android Context.
 	 * @return ImageLoader(Singleton Instance) of ImageLoader Class.
 	 */
 	public static ImageLoader getInstance(Context context) {
 		// Double-checked locking on the volatile field; only the first caller's Context is kept
 		// for the singleton's life.
 		if (instance == null) {
 			synchronized (ImageLoader.class) {
 				if (instance == null) {
 					instance = new ImageLoader(context);
 				}
 			}
 		}
 		return instance;
 	}
 	
    
    /**
     * Being public, the constructor can also build separate instances, each with its own pool and
     * caches but sharing the static downloadingUrls, which is created only while still null.
     */
    public ImageLoader(Context context){
    	mContext = context;
        fileCache=new FileCache(context);
        // At most three PhotosLoader tasks download and decode at once; further tasks wait in the
        // pool's queue.
        executorService=Executors.newFixedThreadPool(3);
        imageBaseService = ImageBaseService.getInstance();
        memoryCache = new MemoryCache(this);
        
        if(downloadingUrls == null) {
        	downloadingUrls = new ArrayList<String>();
        }
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes; closing both streams is left
     * to the caller.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
		int read, buffersize = 1024;
		byte[] buffer = new byte[buffersize];

		while ((read = is.read(buffer, 0, buffersize)) != -1) {
			os.write(buffer, 0, read);
		}

		os.flush();
	}
    
    
    /* Display Image */
    public void displayVerySmallImage(String imageType, String url, ImageView imageView, boolean isImageBitmap, boolean clearImage, GeneralImageLoadingListener listener) {
    	// Always queues a load without checking the memory cache, with subsampled decoding, memory
    	// caching on, no fade and VERY_SMALL sizing.
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	// Clearing the tag first means cleanup will not recycle whatever the view shows until a
    	// new successful display tags it 1 again; the placeholder hides the old image meanwhile.
    	if(clearImage) {
    		imageView.setTag(null);
    		imageView.setImageResource(R.drawable.empty_photo);
    	}
    	imageViews.put(url, imageView);
    	queuePhoto(imageType, url, imageView, isImageBitmap, false, true, true, listener, false, IMAGE_SIZE_VERY_SMALL);
    }
    
    
    /* Display Image */
    public void displayImage(String imageType, String url, ImageView imageView, boolean isImageBitmap, boolean clearImage, GeneralImageLoadingListener listener) {
    	// Same flow as the boolean displayVerySmallImage, but sized as SMALL.
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	if(clearImage) {
    		imageView.setTag(null);
    		imageView.setImageResource(R.drawable.empty_photo);
    	}
    	imageViews.put(url, imageView);
    	queuePhoto(imageType, url, imageView, isImageBitmap, false, true, true, listener, false, IMAGE_SIZE_SMALL);
    }
    
    /**
     * Answers synchronously from memoryCache when it holds a live bitmap, calling
     * onLoadingComplete on the caller's thread and leaving the view's tag as it was; otherwise
     * queues a load with isProperCache deciding whether the result is cached.
     */
    public void displayImage(String imageType, String url, ImageView imageView, boolean isProperCache, GeneralImageLoadingListener listener) {
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	// Registering before the cache check means even a cache hit leaves the url in imageViews,
    	// so eviction or clearImageViews can still clear this view later.
    	imageViews.put(url, imageView);
    	Bitmap bitmap = memoryCache.get(url);
    	if (bitmap != null && !bitmap.isRecycled()) {
    		imageView.setImageBitmap(bitmap);
    		if(listener != null) {
    			listener.onLoadingComplete(url, imageView);
    		}
    	} else {
    		queuePhoto(imageType, url, imageView, true, false, isProperCache, true, listener, false, IMAGE_SIZE_SMALL);
    	}
    }
    
    
    /**
     * Same flow as displayImage with isProperCache, but sized as MEDIUM.
     */
    public void displayMediumImage(String imageType, String url, ImageView imageView, boolean isProperCache, GeneralImageLoadingListener listener){
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	imageViews.put(url, imageView);
    	Bitmap bitmap = memoryCache.get(url);
    	if (bitmap != null && !bitmap.isRecycled()) {
    		imageView.setImageBitmap(bitmap);
    		if(listener != null) {
    			listener.onLoadingComplete(url, imageView);
    		}
    	} else {
    		queuePhoto(imageType, url, imageView, true, false, isProperCache, true, listener, false, IMAGE_SIZE_MEDIUM);
    	}
    }
    
    /**
     * No listener and no memory lookup; isOverrideLocal true forces a fresh download of the file.
     */
    public void displayProfile(String imageType, String url, ImageView imageView, boolean isOverrideLocal) {
    	imageViews.put(url, imageView);
    	queuePhoto(imageType, url, imageView ,true, false, true, true, null, isOverrideLocal, IMAGE_SIZE_SMALL);
    }
    
    /**
     * A defaultImageResouce of 0 keeps the current content. Memory is consulted only when
     * isProperCache is true, and compression is off here, so the file is decoded at full
     * resolution and only resizeBitmap on API 17 and below shrinks it.
     */
    public void displayMediumImage(String imageType, String url, ImageView imageView, boolean isImageBitmap, int defaultImageResouce, boolean fadeInImage, boolean isProperCache, GeneralImageLoadingListener listener){
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	if(defaultImageResouce != 0) {
    		imageView.setImageResource(defaultImageResouce);
    	}
    	
    	imageViews.put(url, imageView);
    	if(isProperCache) {
    		Bitmap bitmap = memoryCache.get(url);
    		if (bitmap != null && !bitmap.isRecycled()) {
    			imageView.setImageBitmap(bitmap);
    			if(listener != null) {
    				listener.onLoadingComplete(url, imageView);
    			}
    		} else {
    			queuePhoto(imageType, url, imageView, isImageBitmap, fadeInImage, isProperCache, false, listener, false, IMAGE_SIZE_MEDIUM);
    		}
    	} else {
    		queuePhoto(imageType, url, imageView, isImageBitmap, fadeInImage, isProperCache, false, listener, false, IMAGE_SIZE_MEDIUM);
    	}
    	
    }
    
    /**
     * Same shape as the medium variant, but decodes subsampled and sizes as VERY_SMALL.
     */
    public void displayVerySmallImage(String imageType, String url, ImageView imageView, boolean isImageBitmap, int defaultImageResouce, boolean fadeInImage, boolean isProperCache, GeneralImageLoadingListener listener){
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	if(defaultImageResouce != 0) {
    		imageView.setImageResource(defaultImageResouce);
    	}
    	
    	imageViews.put(url, imageView);
    	
    	if(isProperCache) {
    		Bitmap bitmap = memoryCache.get(url);
    		if (bitmap != null && !bitmap.isRecycled()) {
    			imageView.setImageBitmap(bitmap);
    			if(listener != null) {
    				listener.onLoadingComplete(url, imageView);
    			}
    		} else {
    			queuePhoto(imageType, url, imageView, isImageBitmap, fadeInImage, isProperCache, true, listener, false, IMAGE_SIZE_VERY_SMALL);
    		}
    	}else {
    		queuePhoto(imageType, url, imageView, isImageBitmap, fadeInImage, isProperCache, true, listener, false, IMAGE_SIZE_VERY_SMALL);
    	}
    }
    
    /**
     * Same shape again, with subsampled decoding and SMALL sizing.
     */
    public void displayImage(String imageType, String url, ImageView imageView, boolean isImageBitmap, int defaultImageResouce, boolean fadeInImage, boolean isProperCache, GeneralImageLoadingListener listener){
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	if(defaultImageResouce != 0) {
    		imageView.setImageResource(defaultImageResouce);
    	}
    	
    	imageViews.put(url, imageView);
    	
    	if(isProperCache) {
    		Bitmap bitmap = memoryCache.get(url);
    		if (bitmap != null && !bitmap.isRecycled()) {
    			imageView.setImageBitmap(bitmap);
    			if(listener != null) {
    				listener.onLoadingComplete(url, imageView);
    			}
    		} else {
    			queuePhoto(imageType, url, imageView, isImageBitmap, fadeInImage, isProperCache, true, listener, false, IMAGE_SIZE_SMALL);
    		}
    	} else {
    		queuePhoto(imageType, url, imageView, isImageBitmap, fadeInImage, isProperCache, true, listener, false, IMAGE_SIZE_SMALL);
    	}
    }
    
    /**
     * Never reads or writes the memory cache; fades in, decodes at full resolution and skips
     * resizing.
     */
    public void displayOriginalImage(String imageType, String url, ImageView imageView, GeneralImageLoadingListener listener) {
    	if(listener != null) {
    		listener.onLoadingStarted(url, imageView);	
    	}
    	
    	imageViews.put(url, imageView);
    	queuePhoto(imageType, url, imageView, true, true, false, false, listener, false, IMAGE_SIZE_ORIGINAL);
    }
    
    /**
     * Each call submits its own task; duplicate requests for one url are not merged here, only
     * their downloads are serialised in getImageFile.
     */
    private void queuePhoto(String imageType, String url, ImageView imageView, boolean isImageBitmap, boolean fadeInBitmap, boolean isFromChache, boolean compression, GeneralImageLoadingListener l, boolean isOverrideLocal, int imageSizeType){
    	PhotoToLoad p = new PhotoToLoad(imageType, url, imageView, isImageBitmap, fadeInBitmap, isFromChache, compression, l, isOverrideLocal, imageSizeType);
    	executorService.submit(new PhotosLoader(p));
    }
    
    /**
     * Looks up by the url exactly as passed, while getImageFile looks up by getRealUrl(url), so
     * the two can name different files when the url ends in digits.
     */
    public File getBitmapFile(String url) {
    	return fileCache.getFile(url);
    }
    
    /**
	 * 문자열이 전부 숫자로 이루어져 있는지 여부를 판단해준다. (UserID 만 체크를 한다.)
	 */
	public boolean isNumber(String str) {
		// Needs at least one digit, so an empty string gives false.
		return str.matches("[0-9]+");
	}
	
	/**
	 * Starts at 12 and shrinks until the last i characters are all digits, returning 0 if none
	 * are; for "photo/abc12345" the check fails down to i=5, where "12345" matches, so 5 is
	 * returned.
	 */
	private int getUserIDLength(String url) {
		int i = 12;
		while(!isNumber(url.substring(url.length() - i, url.length()))) {
			i--;
			if(i <= 0) {
				break;
			}
		}
		
		return i;
	}
	
	/**
	 * Cuts that digit suffix off so urls differing only in a trailing number share one download
	 * and cache file; "photo/abc12345" becomes "photo/abc".
	 */
	private String getRealUrl(String url) {
		int userIDLength = getUserIDLength(url);
	
		String result = url;
		if(userIDLength != 0) {
			result = result.substring(0, result.length() - userIDLength);
		}
		
		return result;
	}
    
    public File getImageFile(String imageType, String url, boolean isOverrideLocal){
    	
    	// Download, lock and file cache all use the trimmed real url.
    	String realUrl = getRealUrl(url);
    	// wait while another thread is downloading the same image, then register this one
    	synchronized(downloadingUrls) {
    		while(downloadingUrls.contains(realUrl)) {
    			try {
    				downloadingUrls.wait(100);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    		}
    		downloadingUrls.add(realUrl);
    	}
    	
    	File temp = fileCache.getFile(realUrl);
    	
    	// An existing file is deleted before an override download, so a failed download leaves no
    	// stale copy behind.
    	if(isOverrideLocal || temp == null || !temp.exists()) {
    		if(temp != null && temp.exists()) {
    			temp.delete();
    		}
    		
    		InputStream is = null;
			OutputStream os = null;
			
			try {
				URL imageUrl = null;
				// "FullImage" selects the full-image url; any other imageType uses the user-photo
				// url.
				if(imageType.equals("FullImage")) {
					imageUrl = new URL(imageBaseService.getFullImageUrl(realUrl));
				} else {
					imageUrl = new URL(imageBaseService.getFullUserPhotoUrl(realUrl));
				}
				
				// An exception from URL creation returns null and unregisters the URL.

				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
				// No connection caching, 30-second connect and read timeouts, redirects followed.
				conn.setUseCaches(false);
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				conn.setDoInput(true);
				conn.setDoOutput(false);

				is = conn.getInputStream();
				// Writes straight into the cache file; if the copy fails, the catch deletes the
				// partial file.
				os = new FileOutputStream(temp);
				copyStream(is, os);
				
				// The claim is released before returning; the finally block closes both streams
				// afterwards.
				synchronized(downloadingUrls) {
					downloadingUrls.remove(realUrl);
				}
				
				return temp;
			} catch (Exception e) {
				Logs.showLogs("", "getImageFile catch Exception...\nmessage = " + e);
				
				if(temp.exists()) {
					temp.delete();
				}
				
				synchronized(downloadingUrls) {
					downloadingUrls.remove(realUrl);
				}
				
				return null;
			}  finally  {
				Utils.closeSilently(is);
				Utils.closeSilently(os);
			}
    	} else {
    		// The file is already present and no override was asked for, so the claim is dropped
    		// and the existing file is reused.
    		synchronized(downloadingUrls) {
    			downloadingUrls.remove(realUrl);
    		}
    		return temp;
    	}
    }
    
    /**
     * Null when no file could be obtained; decodeFile can also return null for an unreadable file.
     */
    public Bitmap getBitmap(String imageType, String url, boolean isOverrideLocal){
    	File file = getImageFile(imageType, url, isOverrideLocal);
    	if(file == null) {
    		return null;
    	} else {
    		return decodeFile(file);
    	}
    }
    
    /**
     * Same as getBitmap but decodes without subsampling.
     */
    public Bitmap getOriginalBitmap(String imageType, String url, boolean isOverrideLocal){
        File file = getImageFile(imageType, url, isOverrideLocal);
        
        if(file == null) {
        	return null;
        } else {
        	return decodeOriginalFile(file);
        }
    }
    
    /**
     * Reads a stored blur file first. If that yields nothing, it fetches the full image, shrinks
     * it to MEDIUM (only on API 17 and below), half-blurs it through ImageUtils with maxBlurScale
     * and stores the result. A stored file comes back through decodeFile, so it is subsampled
     * toward 200 px, and an OutOfMemoryError anywhere yields null.
     */
    public Bitmap getHalfBlurBitmap(Context context, String url, float maxBlurScale) {
    	Bitmap result = null;
    	File f = fileCache.getBlurFile(url, true);
    	
    	try {
    		Bitmap b = null;
    		if(f != null && f.exists()) {
    			b = decodeFile(f);
    		}
    		
    		if(b != null) {
    			result = b;
    		} else {
    			result = getBitmap("FullImage", url, false);
    			result = resizeBitmap(result, IMAGE_SIZE_MEDIUM);
    			if(result != null) {
    				result = ImageUtils.getHalfBlurBitmap(context, result, maxBlurScale);
    			}
    			
    			if(result != null) {
    				ImageUtils.storeImage(result, f);
    			}
    		}
    	}catch(OutOfMemoryError e) {
    		result = null;
    	}
    	
    	return result;
    	
    }
    
    /**
     * Same read-through pattern with SMALL sizing and a Blur.fastblur radius of 17; it calls
     * getBlurFile(url, false) exactly as getBlurBitmap does.
     */
    public Bitmap getSmallBlurBitmap(Context context, String url) {
    	Bitmap result = null;
    	File f = fileCache.getBlurFile(url, false);
    	
    	try {
    		Bitmap b = null;
    		if(f != null && f.exists()) {
    			b = decodeFile(f);
    		}
    		
    		if(b != null) {
    			result = b;
    		} else {
    			result = getBitmap("FullImage", url, false);
    			result = resizeBitmap(result, IMAGE_SIZE_SMALL);
    			if(result != null) {
    				result = Blur.fastblur(context, result, 17);
    			}
    			
    			if(result != null) {
    				ImageUtils.storeImage(result, f);
    			}
    		}
    	}catch(OutOfMemoryError e) {
    		result = null;
    	}
    	
    	return result;
    	
    }
    
    /**
     * Same pattern with MEDIUM sizing and radius 25.
     */
    public Bitmap getBlurBitmap(Context context, String url) {
    	Bitmap result = null;
    	File f = fileCache.getBlurFile(url, false);
    	
    	try {
    		Bitmap b = null;
    		if(f != null && f.exists()) {
    			b = decodeFile(f);
    		}
    		
    		if(b != null) {
    			result = b;
    		} else {
    			result = getBitmap("FullImage", url, false);
    			result = resizeBitmap(result, IMAGE_SIZE_MEDIUM);
    			if(result != null) {
    				result = Blur.fastblur(context, result, 25);
    			}
    			
    			if(result != null) {
    				ImageUtils.storeImage(result, f);
    			}
    		}
    	}catch(OutOfMemoryError e) {
    		result = null;
    	}
    	
    	return result;
    	
    }

    /**
     * Decodes the drawable resource at full size, then shrinks and blurs it; nothing is written to
     * the file cache.
     */
    public Bitmap getBlurBitmapToResource(Context context, int resourceID) {
    	Bitmap result = null;
    	
    	try {
    		result = BitmapFactory.decodeResource(context.getResources(), resourceID);
    		result = resizeBitmap(result, IMAGE_SIZE_MEDIUM);
        	if(result != null) {
        		result = Blur.fastblur(context, result, 25);
        	}
    	}catch(OutOfMemoryError e) {
    		result = null;
    	}
    	
    	return result;
    }
    
    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
    	// A first pass reads only the bounds through the file descriptor; a second decodes by path
    	// with the computed inSampleSize. Failed decodes, OutOfMemoryError and exceptions all end
    	// in null.
    	Bitmap b = null;
    	
    	try {
    		FileInputStream stream1 = null;
    		try {
    			stream1 = new FileInputStream(f.getAbsolutePath());
    			
    			//Decode image size
    			FileDescriptor fd = stream1.getFD();
    			BitmapFactory.Options o = new BitmapFactory.Options();
    			o.inJustDecodeBounds = true;
    			BitmapFactory.decodeFileDescriptor(fd, null, o);
    			
    			//Find the correct scale value. It should be the power of 2.
    			final int REQUIRED_SIZE= (int) VERY_SMALL_WIDTH;
    			int width_tmp = o.outWidth, height_tmp = o.outHeight;
    			int scale=1;
    			// Halves while both halved sides stay at least 200: 1600x1200 goes to 800x600
    			// (scale 2), then 400x300 (scale 4), and stops because 150 < 200, so about 400x300
    			// is decoded. A failed bounds read leaves scale 1.
    			while(true){
    				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
    					break;
    				width_tmp/=2;
    				height_tmp/=2;
    				scale*=2;
    			}
    			
    			//decode with inSampleSize
    			BitmapFactory.Options o2 = new BitmapFactory.Options();
    			o2.inSampleSize=scale;
    			try {
    				o2.inJustDecodeBounds = false;
    				b = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
    				if(b == null) {
    					return null;
    				}
    				
    				return b;
    			}catch(OutOfMemoryError e) {
    				return null;
    			}
    		}catch(Exception e) {
    		}finally {
    			if(stream1 != null) {
    				try {
    					stream1.close();
    				}catch(Throwable ignored) {
    				}
    			}
    		}
    	}catch(Exception e) {
    	}
    	
    	return b;
    }
    
    public int[] getImageInfo(File f) {
    	// Returns {width, height} read from the bounds alone; {0, 0} if the file cannot be opened,
    	// and BitmapFactory reports -1 for both sides when it cannot decode the data.
    	int[] result = new int[]{0, 0};
    	
    	try {
    		FileInputStream stream1 = null;
    		try {
    			stream1 = new FileInputStream(f);
    			BitmapFactory.Options o = new BitmapFactory.Options();
    			o.inJustDecodeBounds = true;
    			// With inJustDecodeBounds set, decodeStream returns null and only fills the option
    			// sizes.
    			Bitmap b = BitmapFactory.decodeStream(stream1, null, o);
    			if(b != null && !b.isRecycled()) {
    				b.recycle();
    				b = null;
    			}
    			
    			result[0] = o.outWidth;
    			result[1] = o.outHeight;
    		} finally {
    			if(stream1 != null) {
    				try {
    					stream1.close();
    				}catch(Throwable ignored) {
    				}
    			}
    		}
    	}catch(Exception e) {
    	}
    	
    	return result;
    }
    
    //decodes image without scaling
    private Bitmap decodeOriginalFile(File f){
    	// Decodes at inSampleSize 1, so large images are the likeliest to hit the caught
    	// OutOfMemoryError and return null.
    	Bitmap b = null;
    	
    	try {
    		FileInputStream stream1 = null;
    		try {
    			stream1 = new FileInputStream(f.getAbsolutePath());
    			
    			//Decode image size
    			FileDescriptor fd = stream1.getFD();
    			BitmapFactory.Options o = new BitmapFactory.Options();
    			o.inJustDecodeBounds = true;
    			BitmapFactory.decodeFileDescriptor(fd, null, o);
    			
    			int scale=1;
    			
    			//decode with inSampleSize
    			BitmapFactory.Options o2 = new BitmapFactory.Options();
    			o2.inSampleSize=scale;
    			try {
    				o2.inJustDecodeBounds = false;
    				b = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
    				if(b == null) {
    					return null;
    				}
    				
    				return b;
    			}catch(OutOfMemoryError e) {
    				return null;
    			}
    		}catch(Exception e) {
    		}finally {
    			if(stream1 != null) {
    				try {
    					stream1.close();
    				}catch(Throwable ignored) {
    				}
    			}
    		}
    	}catch(Exception e) {
    	}
    	
    	return b;
    }


    /**
     * "Reused" means only that the url is no longer in imageViews (released, cleared or evicted);
     * the view itself is not compared, so a newer request for the same url keeps older tasks for
     * it running.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad){
    	if(!imageViews.containsKey(photoToLoad.url))
            return true;
        return false;
    }
    
    //Task for the queue
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }
        
        @Override
        public void run() {
            // Checked before the work so released requests skip the download, and again after it,
            // because release can happen while the download runs.
            if(imageViewReused(photoToLoad))
                return;
            Bitmap bmp;
            if(photoToLoad.compression) {
            	bmp = getBitmap(photoToLoad.imageType, photoToLoad.url, photoToLoad.isOverrideLocal);
            } else {
            	bmp = getOriginalBitmap(photoToLoad.imageType, photoToLoad.url, photoToLoad.isOverrideLocal);
            }
            
            // Returns null for null input and the input itself above API 17.
            bmp = resizeBitmap(bmp, photoToLoad.imageSizeType);
            
            // Stored under the url as given, not the trimmed real url.
            if(photoToLoad.isFromChache) {
            	memoryCache.put(photoToLoad.url, bmp);
            }
            if(!imageViewReused(photoToLoad)) {
                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                // Replaces any earlier displayer for this url. The view's context must be an
                // Activity, since the result is posted through runOnUiThread.
                bitmapDisplayers.put(photoToLoad.url, bd);
                Activity a=(Activity)photoToLoad.imageView.getContext();
                a.runOnUiThread(bd);
            }
        }
    }
    
    public void removeFileCache(String key) {
    	fileCache.remove(key);
    }
    
    /**
     * A null key is ignored.
     */
    public void removeMemoryCache(String key) {
    	if(key != null) {
        	memoryCache.remove(key);
    	}
    }
    
    /**
     * Posts a cleaner for the displayer, then schedules the view clearing; both run later on the
     * UI thread.
     */
    public void releaseBitmap(String key) {
    	if(key != null) {
    		removeBitmapDisplayer(key);
    		removeImageView(key);
    	}
    }
    
    private void removeBitmapDisplayer(String key) {
    	// The map entry is removed before clear posts a BitmapCleaner, which recycles only when
    	// the view's tag is 1.
    	BitmapDisplayer bd = bitmapDisplayers.get(key);
    	if(bd != null) {
    		bitmapDisplayers.remove(key);
    		bd.clear();
    		Logs.showLogs(TAG, "Remove ImageView : " + key + ", Remain BitmapDisplayer : " + bitmapDisplayers.size());
    	}
    }
    
    private void removeImageView(String key) {
    	// The url leaves imageViews at once on the calling thread; the drawable check runs later
    	// on the UI thread. Only views tagged 1 by a successful display are emptied and their
    	// bitmap recycled, so placeholders and views with any other tag keep their content.
    	final ImageView iv = imageViews.get(key);
        if(iv != null) {
        	Activity a=(Activity)iv.getContext();
            a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Drawable d = iv.getDrawable();
					Bitmap b = null;
					if(d instanceof BitmapDrawable) {
						b = ((BitmapDrawable)d).getBitmap();
					}
					
					if(iv.getTag() != null && (Integer)iv.getTag() == 1) {
						iv.setImageBitmap(null);
			        	iv.setImageDrawable(null);
			        	
			        	if(b != null && !b.isRecycled()) {
			        		b.recycle();
			        		b = null;
			        	}
					}
				}
			});
            
        	imageViews.remove(key);
        }
    }
    
    public void clearBitmapDisplayers() {
    	// Keys are copied first so removing entries does not change the map under the iterator.
    	ArrayList<String> keys = new ArrayList<String>();
    	for(Map.Entry<String, BitmapDisplayer> entrys : bitmapDisplayers.entrySet()) {
    		keys.add(entrys.getKey());
    	}
    	
    	for(String key : keys) {
    		removeBitmapDisplayer(key);
    	}
    }
    
    public void clearImageViews() {
    	ArrayList<String> keys = new ArrayList<String>();
    	for(Map.Entry<String, ImageView> entrys : imageViews.entrySet()) {
    		keys.add(entrys.getKey());
    	}
    	
    	for(String key : keys) {
    		removeImageView(key);
    	}
    	// Also drops any entries added while the loop ran.
    	imageViews.clear();
    }
    
    public void clearMemoryCache() {
    	memoryCache.clear();
    }
    
    public void clearSdcardCache() {
        fileCache.clear();
    }
    
    public void clearSdcardOldestCache() {
    	fileCache.clearOldestCache();
    }
    
    public void clearSdcardOldestCache(double megabyteSize) {
    	fileCache.clearOldestCache(megabyteSize);
    }
    
    /**
     * Clears memory, displayers and views; the disk cache is left alone.
     */
    public void clearAll() {
    	clearMemoryCache();
    	clearBitmapDisplayers();
    	clearImageViews();
    }
    
    public double getCacheSize() {
    	return fileCache.getCacheSize();
    }

	@Override
	public void onMemoryCacheRemoved(String url) {
		releaseBitmap(url);
	}
    
    /**
     * Runs on the UI thread; applies a decoded result, or reports failure when the bitmap is
     * missing or recycled.
     */
    class BitmapDisplayer implements Runnable {
    	Bitmap bitmap;
    	PhotoToLoad photoToLoad;
    	public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
    	
    	public void clear() {
    		BitmapCleaner bc = new BitmapCleaner(bitmap, photoToLoad);
    		Activity a=(Activity)photoToLoad.imageView.getContext();
    		a.runOnUiThread(bc);
    	}
	
	    @Override
	    public void run() {
	    	// Checked again because the url may have been released between posting and running.
	    	if(imageViewReused(photoToLoad))
	            return;
	        if (bitmap != null && !bitmap.isRecycled()) {
	        	if(photoToLoad.isImageBitmap) {
	        		if(photoToLoad.mFadeInBitmap) {
	        			// Fades from a transparent colour layer to the bitmap over FADE_IN_TIME.
	        			final TransitionDrawable transitionDrawable =
	        					new TransitionDrawable(new Drawable[]{
	        							new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)),
	        							new BitmapDrawable(mContext.getResources(), bitmap)
	        			});
	        			
	        			photoToLoad.imageView.setImageDrawable(transitionDrawable);
	        			transitionDrawable.startTransition(FADE_IN_TIME);
	        		} else {
	        			photoToLoad.imageView.setImageBitmap(bitmap);
	        		}
	        	} else {
	        		photoToLoad.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	        	}
        		
        		// Tag 1 marks the view as showing a bitmap this loader owns; only views with this
        		// tag are emptied and recycled during cleanup.
        		photoToLoad.imageView.setTag(1);
        		if(photoToLoad.listener != null) {
        			photoToLoad.listener.onLoadingComplete(photoToLoad.url, photoToLoad.imageView);
        		}
	        } else {
	        	// On failure a RoundedImageView gets the default profile image and no
	        	// onLoadingFailed call; other views only get the listener callback.
	        	photoToLoad.imageView.setTag(null);
	        	if(photoToLoad.imageView instanceof RoundedImageView) {
	        		photoToLoad.imageView.setImageResource(R.drawable.profile_dummy_g_80);
	        	} else {
	        		if(photoToLoad.isImageBitmap) {
	        			photoToLoad.imageView.invalidate();
	        		}
	         
	        		if(photoToLoad.listener != null) {
	        			photoToLoad.listener.onLoadingFailed(photoToLoad.url, photoToLoad.imageView);
	        		}
	        	}
	        }
	    }
    }
    
    /**
     * Posted by BitmapDisplayer.clear; detaches the drawable callback, then, only for tag 1,
     * empties the view, drops the url from imageViews so pending tasks for it stop, and recycles
     * its bitmap. The tag itself is left unchanged.
     */
    class BitmapCleaner implements Runnable {
    	Bitmap bitmap;
    	PhotoToLoad photoToLoad;
    	public BitmapCleaner(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
    	
    	@Override
    	public void run() {
    		Drawable d = photoToLoad.imageView.getDrawable();
    		
    		if(d != null) {
	    		d.setCallback(null);
    		}
    		
    		if(photoToLoad.imageView.getTag() != null && (Integer)photoToLoad.imageView.getTag() == 1) {
    			photoToLoad.imageView.setImageBitmap(null);
				photoToLoad.imageView.setImageDrawable(null);
				
        		imageViews.remove(photoToLoad.url);
			    
			    if(bitmap != null && !bitmap.isRecycled()) {
			    	bitmap.recycle();
			    	bitmap = null;
			    }
    		}
    	}
    }
    
    // scales the bitmap down to the size type's width on API 17 and below
    private Bitmap resizeBitmap(Bitmap original, int imageSizeType) {
    	// Above API 17 the input is returned as is. Otherwise the longer side is set to the type's
    	// limit and the other scaled to match: SMALL turns 1200x900 into 400x300, equal sides take
    	// the height branch (800x800 becomes 400x400), and images under the limit on both sides
    	// are kept unchanged.
    	Bitmap result = null;
		if(original == null) {
			result = null;
		} else {
			if(Build.VERSION.SDK_INT > 17) {
				result = original;
			} else {
				if(imageSizeType == IMAGE_SIZE_VERY_SMALL) {
					int width = original.getWidth();
					int height = original.getHeight();
					
					// The limit must be reached on at least one side to trigger scaling; a 300x500
					// SMALL image becomes 240x400.
					if(width < VERY_SMALL_WIDTH && height < VERY_SMALL_WIDTH) {
						result = original;	
					} else {
					
						int newWidth = 0;
						int newHeight = 0;
						if(width > height) {
							newWidth = (int)VERY_SMALL_WIDTH;
							newHeight = (int)((VERY_SMALL_WIDTH / width) * height);
						} else {
							newHeight = (int)VERY_SMALL_WIDTH;
							newWidth = (int)((VERY_SMALL_WIDTH / height) * width);
						}
					
						result = Bitmap.createScaledBitmap(original, newWidth, newHeight, false);
					}
				} else if(imageSizeType == IMAGE_SIZE_SMALL) {
					int width = original.getWidth();
					int height = original.getHeight();
					
					if(width < SMALL_WIDTH && height < SMALL_WIDTH) {
						result = original;	
					} else {
					
						int newWidth = 0;
						int newHeight = 0;
						if(width > height) {
							newWidth = (int)SMALL_WIDTH;
							newHeight = (int)((SMALL_WIDTH / width) * height);
						} else {
							newHeight = (int)SMALL_WIDTH;
							newWidth = (int)((SMALL_WIDTH / height) * width);
						}
					
						result = Bitmap.createScaledBitmap(original, newWidth, newHeight, false);
					}
				} else if(imageSizeType == IMAGE_SIZE_MEDIUM) {
					int width = original.getWidth();
					int height = original.getHeight();
					
					if(width < MEDIUM_WIDTH && height < MEDIUM_WIDTH) {
						result = original;	
					} else {
					
						int newWidth = 0;
						int newHeight = 0;
						if(width > height) {
							newWidth = (int)MEDIUM_WIDTH;
							newHeight = (int)((MEDIUM_WIDTH / width) * height);
						} else {
							newHeight = (int)MEDIUM_WIDTH;
							newWidth = (int)((MEDIUM_WIDTH / height) * width);
						}
					
						result = Bitmap.createScaledBitmap(original, newWidth, newHeight, false);
					}
				} else if(imageSizeType == IMAGE_SIZE_ORIGINAL) {
					result = original;
				}
			}
			
			if(result.hashCode() != original.hashCode()) {
				if(original != null && original.isRecycled()) {
					original.recycle();
					original = null;
				}
			}
			
			original = result;
		}
		
		return original;
    }
    
}
