/*
 * Two static helpers: converting dp to pixels from the display density, and posting work to a
 * handler bound to the main looper.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import com.fennorix.pelvivel.serverHelper.VolleySingleton;

/** Density-independent pixels and the main-thread queue. */
public class Dp {

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** dp to pixels, rounded up. */
  public static int dp(float value) {
    // Zero returns early without reading the resources.
    if (value == 0) return 0;
    float density = VolleySingleton.getInstance().getResources().getDisplayMetrics().density;
    // Rounds up: for example, density 2.625 and 10 dp give 26.25, so 27 pixels.
    return (int) Math.ceil(density * value);
  }

  /** Runs the runnable on the main thread after delayMs (a posted run, even for 0). */
  public static void postDelayed(Runnable runnable, long delayMs) {
    // A negative delay is treated like zero.
    if (delayMs <= 0) mainHandler.post(runnable);
    else mainHandler.postDelayed(runnable, delayMs);
  }
}
