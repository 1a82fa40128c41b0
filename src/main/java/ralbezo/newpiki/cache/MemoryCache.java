/*
 * Keeps up to 50 bitmaps by string key in an LruCache, where each entry counts as one unit because
 * sizeOf is not overridden. Whenever an entry leaves, by eviction, remove or clear, the listener,
 * if set, hears its key and the bitmap is recycled, so a bitmap taken from here must not be drawn
 * once its key is gone.
 */
package ralbezo.newpiki.cache;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

import ralbezo.newpiki.utils.Logs;

public class MemoryCache 
{
	private static final String TAG = "MemoryCache";
	
	final int cacheSize = 50;
	private LruCache<String, Bitmap> cache = null;
	private MemoryCacheListener listener = null;
	
	public interface MemoryCacheListener
	{
		public void onMemoryCacheRemoved(String key);
	}
	
	public MemoryCache(MemoryCacheListener listener) 
	{
		this.listener = listener;
		
		cache = new LruCache<String, Bitmap>(cacheSize) 
		{
			@Override
		    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) 
			{
				Logs.showLogs(TAG, "entryRemoved - evicted : " + evicted + ", key : " + key + ", oldBitmap : " + oldValue + ", newBitmap : " + newValue);
				
		        if(MemoryCache.this.listener != null)
		        {
		        	MemoryCache.this.listener.onMemoryCacheRemoved(key);
		        }
		        
		        if(oldValue != null)
		        {
		            if(oldValue != null && !oldValue.isRecycled()) 
		            {
		            	oldValue.recycle();
		            }
		        }
		    }
		};
	}
	
	public Bitmap get(String key)
	{
		return key == null ? null : cache.get(key);
	}
	
	public void put(String key, Bitmap bitmap)
	{
		// Only an absent key is stored, so an existing bitmap is never replaced and recycled by
		// put; the lookup also marks that entry as most recently used.
		if(cache.get(key) == null)
		{
			cache.put(key, bitmap);
		}
	}
	
	public void remove(String key)
	{
		if(key != null)
		{
			cache.remove(key);
		}
	}
	
	public void clear()
	{
		cache.evictAll();
	}
	
	long getSizeInBytes(Bitmap bitmap) 
	{
		return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}
}
