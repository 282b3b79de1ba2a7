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
    DownloadManager.Entry p = manager.entries.get(name);
    // A missing entry is ignored; clear is called with null.
    if (p != null) p.clear(null);
  }
}
