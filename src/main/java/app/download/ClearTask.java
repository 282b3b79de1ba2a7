/*
 * Looks up the manager's entry for name and clears it with null; a name with no entry is ignored.
 */
package app.download;

public class ClearTask implements Runnable {
  
  public final DownloadManager  manager;
  public final String           name;
  
  public ClearTask(DownloadManager manager, String name) {
    this.manager = manager;
    this.name = name;
  }

  @Override
  public void run() {
    DownloadManager.Entry entry = manager.entries.get(name);
    if (entry != null) entry.clear(null);
  }
}
