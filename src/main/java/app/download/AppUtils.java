/*
 * Thin static entry points: publishFile asks the media scanner to index one file, and postDelayed
 * forwards to Dp's main-thread handler.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.fennorix.pelvivel.serverHelper.VolleySingleton;

/** Gallery publishing and the main-thread queue for the download tasks. */
public class AppUtils {

  /** Asks the media scanner to add the file to the gallery. */
  public static void publishFile(String path) {
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intent.setData(Uri.fromFile(new File(path)));
    // The broadcast goes out through the VolleySingleton instance, which serves here as the
    // Context that sends it.
    VolleySingleton.getInstance().sendBroadcast(intent);
  }

  public static void postDelayed(Runnable runnable, long delayMs) {
    Dp.postDelayed(runnable, delayMs);
  }
}
