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
import d.b.c.j;
import d.b.c.p;
import d.b.c.w.d_2;
import d.b.c.w.f;
import d.b.c.w.i;

import e.e.a.a_2;

import java.io.File;

public class VolleySingleton extends Application {
    public static final String TAG = VolleySingleton.class.getSimpleName();
    
    public p requestQueue;
    public i imageLoader;
    public static VolleySingleton instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static VolleySingleton getInstance() {
        synchronized (VolleySingleton.class) {
            return instance;
        }
    }

    public i getImageLoader() {
        // Ensures the request queue exists, since the image loader is built on top of it.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new i(requestQueue, new BitmapMemoryCache());
        }

        return imageLoader;
    }

    public p getRequestQueue() {
        // Built once, on first request; later calls reuse the same queue.
        if (requestQueue == null) {
            Context context = getApplicationContext();

            d.b.c.w.b_2 network = new d.b.c.w.b_2(new f());
            File cacheDir = new File(context.getCacheDir(), "volley");

            p queue = new p(new d_2(cacheDir), network);

            // Stop any dispatchers that are already running
            d.b.c.d_2 cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (j dispatcher : queue.h) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }

            // Start the cache dispatcher and the network dispatchers
            queue.i = new d.b.c.d_2(queue.c, queue.d, queue.e, queue.g);
            queue.i.start();
            // One new dispatcher per slot, so the array length fixes how many run.
            for (int index = 0; index < queue.h.length; index++) {
                j dispatcher = new j(queue.d, queue.f, queue.e, queue.g);
                queue.h[index] = dispatcher;
                dispatcher.start();
            }

            requestQueue = queue;
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        File dir = Environment.getExternalStorageDirectory();
        a_2.b(dir, "Environment.getExternalStorageDirectory()");

        String baseDir = dir.getAbsolutePath();
        StatFs stat = new StatFs(baseDir);

        // Free space in whole mebibytes. For example, 2,000 blocks of 4,096 bytes is 8,192,000
        // bytes, which gives 7. Before API 18 the int values are widened to long before
        // multiplying, so the product cannot overflow.
        long mb = Build.VERSION.SDK_INT >= 18 ? ((stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / 1048576) :
                ((long) stat.getAvailableBlocks() * stat.getBlockSize()) / 1048576;

        if (mb < 5) {
            // A value of 1 matches Toast.LENGTH_LONG.
            int dur = 1;
            CharSequence text = getString(R.string.low_storage);
            Context context = this;

            Toast.makeText(context, text, dur).show();
        }

        // A builder with no detections enabled leaves every VM-level StrictMode check off.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
