package app.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache  extends LruCache<String, Bitmap> implements ImageLoader.ImageCache  {

    // Uses an eighth of the available memory, measured in kilobytes.
    public BitmapMemoryCache(){
        // With a 256 MB heap limit this is 262144 KB / 8 = 32768 KB of cache capacity.
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    // Size of an entry in kilobytes.
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Integer division rounds down, so bitmaps under 1 KB count as zero.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
