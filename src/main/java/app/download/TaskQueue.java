/*
 * Wraps a started HandlerThread with a Handler on its looper, so posted runnables run one by one
 * off the caller's thread.
 */
package app.download;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A queue thread: runnables posted to it run on its own thread, in order, after their delays.
 */
public class TaskQueue {

  public final HandlerThread thread;
  public final Handler handler;

  public TaskQueue(String name) {
    thread = new HandlerThread(name);
    thread.start();
    // getLooper waits until the started thread has prepared its looper, which is why start comes
    // first.
    handler = new Handler(thread.getLooper());
  }

  public void post(Runnable runnable, long delayMs) {
    if (delayMs <= 0) handler.post(runnable);
    else handler.postDelayed(runnable, delayMs);
  }
}
