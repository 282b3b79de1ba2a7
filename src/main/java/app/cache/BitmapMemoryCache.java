package app.cache;

import android.graphics.Bitmap;

import b.e.f;

import d.b.c.w.i;

public class BitmapMemoryCache  extends f implements i.c_2  {

    // Uses an eighth of the available memory, measured in kilobytes.
    public BitmapMemoryCache(){
        // With a 256 MB heap limit this is 262144 KB / 8 = 32768 KB of cache capacity.
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    // Size of an entry in kilobytes.
    @Override
    public int d(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Integer division rounds down, so bitmaps under 1 KB count as zero.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
