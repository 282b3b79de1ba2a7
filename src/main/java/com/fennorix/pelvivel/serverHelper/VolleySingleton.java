/*
 * Application subclass that publishes itself through a static field in onCreate and lazily builds
 * one shared Volley RequestQueue and ImageLoader. The queue is made on the first getRequestQueue
 * call, and getImageLoader puts an in-memory bitmap cache on top of it. onCreate also shows a
 * toast when external storage has under 5 MB free.
 */
package com.fennorix.pelvivel.serverHelper;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.widget.Toast;

import com.fennorix.pelvivel.R;

import app.cache.BitmapMemoryCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class VolleySingleton extends Application {
    public static final String TAG = VolleySingleton.class.getSimpleName();
    
    public RequestQueue requestQueue;
    public ImageLoader imageLoader;
    public static VolleySingleton instance;

    /**
     * Returns null until onCreate has run, since that is the only place instance is assigned.
     */
    public static VolleySingleton getInstance() {
        synchronized (VolleySingleton.class) {
            return instance;
        }
    }

    public ImageLoader getImageLoader() {
        // Called first so requestQueue is non-null before the ImageLoader is built on it.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        }

        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context context = getApplicationContext();

            BasicNetwork network = new BasicNetwork(new HurlStack());
            // Responses are cached on disk in a "volley" folder under the app's cache directory.
            File cacheDir = new File(context.getCacheDir(), "volley");

            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);

            // Stops any dispatchers that are already running, then starts the cache dispatcher
            // and the network dispatchers.
            queue.start();

            requestQueue = queue;
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        File dir = Environment.getExternalStorageDirectory();

        String baseDir = dir.getAbsolutePath();
        StatFs stat = new StatFs(baseDir);

        // Free bytes are integer-divided to whole megabytes: 1000 free blocks of 4096 bytes give
        // 4,096,000 bytes, which is 3 MB and shows the toast. The older branch casts to long
        // before multiplying so the product can't overflow an int.
        long mb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? ((stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / 1048576) :
                ((long) stat.getAvailableBlocks() * stat.getBlockSize()) / 1048576;

        if (mb < 5) {
            Toast.makeText(this, getString(R.string.low_storage), Toast.LENGTH_LONG).show();
        }

        // A builder with nothing enabled replaces any earlier VM policy with one that detects
        // nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
