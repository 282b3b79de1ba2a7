/*
 * Cancels a DownloadTask: unless it is already at state 2 or 3, it marks it 2, closes its streams
 * and reports failure with code 1.
 */
package app.download;

/** Runnable with a DownloadTask. */
public class FailTask implements Runnable {
  
  public final DownloadTask task;
  
  public FailTask(DownloadTask task) {
    this.task = task;
  }
  
  @Override public void run() {
    if (task.state == 3 || task.state == 2) return;
    task.state = 2;
    task.closeStreams();
    
    if (task.pending != null)
      for (int i = 0; i < task.pending.size(); i++) {
        DownloadTask.Piece piece = task.pending.get(i);
      }
    
    ((FileUtils.LoadRunnable.TaskCallback) task.callback).onFailed(task, 1);
  }
}
