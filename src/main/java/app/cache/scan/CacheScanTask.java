package app.cache.scan;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import app.mode.AppMode;
import app.resources.AppConfig;
import app.sticker.select.SingleStickerAdapter;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Scans the chosen mode's cache directory for .webp files and returns a code: -1 directory
 * missing, 1 nothing found, 0 files processed, 2 storage permission not granted.
 */
public final class CacheScanTask extends AsyncTask<SingleStickerAdapter, Integer, Integer> {

    public ScanCallback callback;
    public int processedCount;

    public String cacheDir;

    public CacheScanTask(AppConfig activity, ScanCallback callback) {
        this.callback = callback;
        // Copies go under the external cache, in a folder named "phone_" plus the chosen mode's
        // name.
        this.cacheDir = activity.getExternalCacheDir() + File.separator + "phone_" + AppConfig.getCurrentMode().packageName + File.separator;
        context = activity;
    }

    public Context context;


    @Override
    public final synchronized Integer doInBackground(SingleStickerAdapter[] params) {
        int result = 0;
        if (params == null) {
            throw new NullPointerException("params");
        }
        AppConfig activity = (AppConfig) context;
        if (activity == null) {
            throw new NullPointerException();
        }

        // From API 23 a non-zero result of this check for READ_EXTERNAL_STORAGE ends the scan with
        // code 2 before any file is read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity = null;
        }
        if (activity == null) {
            return 2;
        }


        AppMode mode = AppConfig.getCurrentMode();
        final File filesDir = new File(mode.dataDir + mode.packageName + mode.cacheSuffix);

        if (!filesDir.exists()) {
            return -1;
        }

        final File[] files = filesDir.listFiles();
        if (files == null)
            throw new NullPointerException();
        final int fileCount = files.length;

        DirectoryPrefs prefs = params[0].prefs;

        final Set<String> foundPaths = new HashSet<>();
        // An empty directory still passes an empty set to updateDirectories and returns 1.
        if (fileCount == 0) {
            prefs.updateDirectories(foundPaths);
            return 1;
        } else {

            int scanned = 0;
            // begin itr
            int lastProgPercent = 0;
            for (File file : files) {
                scanned++;
                String fileName = file.getName();
                try {
                    if (file.exists()) {
                        // The .webp check runs first, so charAt(1) only sees names of at least
                        // five characters.
                        if (fileName.endsWith(".webp") &&
                                fileName.charAt(1) == '_' && !fileName.endsWith("temp")) {
                            // Every matching path is kept, known or new, so updateDirectories
                            // receives all of them.
                            foundPaths.add(file.getAbsolutePath());

                            // is new? true; else false
                            Set<String> directories = prefs.directories;
                            // Until prefs.directories has been loaded, every matching file counts
                            // as new.
                            final boolean isNewFile = !(directories != null && directories.contains(file.getAbsolutePath()));

                            if (isNewFile) {
                                String path = file.getAbsolutePath();

                                if (cacheDir == null)
                                    throw new NullPointerException();

                                String thumbDir = FileUtils.copyFile(path, cacheDir + fileName);
                                if (thumbDir != null) {

                                    String thumbPath = FileUtils.copyFile(file.getAbsolutePath(), thumbDir);
                                    if (prefs.editor == null) {
                                        prefs.editor = prefs.preferences.edit();
                                    }
                                    // Keys are the source path plus a suffix, so each file has its
                                    // own thumb path and visibility flag.
                                    prefs.editor.putString(path + "THUMB_DIR_STRING", thumbPath);
                                    prefs.editor.putBoolean(path + "IS_VISIBLE_BOOLEAN", true);
                                    if (prefs.directories == null) {
                                        prefs.directories = prefs.preferences.getStringSet("DIRECTORIES", new HashSet<>());
                                    }
                                    prefs.directories.add(path);
                                    prefs.editor.putStringSet("DIRECTORIES", prefs.directories);
                                }
                            }

                            // Counts known files too, so rescanning only known files still ends
                            // with code 0.
                            processedCount++;
                        }

                    }
                } catch (Exception ex) {
                    // a file that cannot be processed is skipped
                }

                // todo check it for logical data !
                int progPercent = ((scanned * 100) / fileCount);
                // Applying after each file keeps its entries even if a later file fails; the next
                // file starts with a fresh editor.
                SharedPreferences.Editor editor = prefs.editor;
                if (editor != null) {
                    editor.apply();
                    prefs.editor = null;
                }
                // report each percentage step once, also when fewer than 100 files skip steps
                if (lastProgPercent <= progPercent) {
                    // With 300 files the percent is 0 for files 1 to 2 and only file 1 publishes
                    // it; with 3 files, 33, 66 and 100 each publish.
                    lastProgPercent = progPercent + 1;
                    publishProgress(progPercent, processedCount);
                }
            }


            prefs.updateDirectories(foundPaths);

            // Here code 1 means no file matched the name pattern.
            if (processedCount == 0)
                result = 1;
            return result;
        }
    }

    public interface ScanCallback {

        void onStart();

        void onProgress(int percent, int processedCount);

        void onMissingDirectory();

        void onEmpty();

        void onPermissionDenied();

        void onComplete();
    }


    @Override
    public final void onProgressUpdate(Integer[] values) {
        if (values == null)
            throw new NullPointerException("values");

        Integer percent = values[0];
        Integer processedCount = values[1];
        // Once onCancelled clears the context, pending progress values are dropped instead of
        // reaching the callback.
        if (context != null && percent != null && processedCount != null) {
            if (callback != null)
                callback.onProgress(percent, processedCount);
            else
                throw new NullPointerException("mCallback");
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        context = null;
    }

    @Override
    public final void onPostExecute(Integer foundCount) {
        if (foundCount == -1) {
            if (callback != null)
                callback.onMissingDirectory();
            else
                throw new NullPointerException("mCallback");
        } else if (foundCount == 1) {
            if (callback != null)
                callback.onEmpty();
            else
                throw new NullPointerException("mCallback");
        } else if (foundCount == 0) {
            if (callback != null)
                callback.onComplete();
            else
                throw new NullPointerException("mCallback");
        } else if (foundCount == 2) {
            // permission denied
            if (callback != null)
                callback.onPermissionDenied();
            else
                throw new NullPointerException("mCallback");
        }

        // Clearing the context drops the activity reference once the result is delivered.
        context = null;
    }


    @Override
    public final void onPreExecute() {
        if (callback != null)
            callback.onStart();
        else
            throw new NullPointerException("mCallback");
    }

}
