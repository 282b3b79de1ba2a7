/*
 * Runs when a download ends: it forgets the key, decrements the count for the queue the task came
 * from (tile tasks use activeQueue, others queue) and starts the head task if the count is below
 * the limit.
 */
package app.download;

import app.media.Tile;

/** Starts the next queued task once one finishes. */
public class ScheduleTask implements Runnable {
  
  public final FileUtils  manager;
  public final String     key;
  public final Tile       tile;
  
  public ScheduleTask(FileUtils manager, String key, Tile tile) {
    this.manager = manager;
    this.key = key;
    this.tile = tile;
  }
  
  @Override
  public void run() {
    manager.pendingTasks.remove(key);
    if (tile != null) {
      manager.activeCount--;
      
      if (manager.activeQueue.isEmpty()) return;
      
      // The limit is 3 when the head task is ready, else 1; e.g. a count of 2 starts a ready head
      // but not an unready one.
      int concurrency = manager.activeQueue.get(0).ready ? 3 : 1;
      if (manager.activeCount >= concurrency) return;
      
      DownloadTask t = manager.activeQueue.poll(); 
      if (t == null) return;
      manager.activeCount++;
      t.start();
      
    } else {
      manager.idleCount--;
      
      if (manager.queue.isEmpty()) return;
      
      int concurrency = manager.queue.get(0).ready ? 3 : 1;
      if (manager.idleCount >= concurrency) return;
      
      DownloadTask t = manager.queue.poll();
      if (t == null) return;
      manager.idleCount++;
      t.start();  // This is what starts a task!
    }
  }
}
