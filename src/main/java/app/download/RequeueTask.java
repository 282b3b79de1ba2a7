/*
 * For a known entry, swaps its group for a new Group built from the old one's entry and extra and
 * adds it to readyGroups; unknown names are ignored.
 */
package app.download;

/** Replaces an entry's group and queues it again. */
public class RequeueTask implements Runnable {
  
  public final DownloadManager  manager;
  public final String           name;
  
  public RequeueTask(DownloadManager manager, String name) {
    this.manager = manager;
    this.name = name;
  }
  
  @Override public void run() {
    DownloadManager.Entry entry = manager.entries.get(name);
    if (entry == null) return;
    DownloadManager.Group old = entry.group;
    
    entry.group = manager.new Group(old.entry, old.extra);
    manager.readyGroups.add(entry.group);
  }
}
