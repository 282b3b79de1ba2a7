/*
 * Reports a failed load: for any kind other than 1 it posts a ClearTask for the name, then always
 * posts LOAD_FAILED with the name and kind.
 */
package app.download;

/** Runnable for Events, a String and an int. */
public class NotifyTask implements Runnable {
  
  public final String    name;
  public final DownloadManager.Events    owner;
  public final int       kind;
  
  public NotifyTask(DownloadManager.Events owner, String name, int kind) {
    this.owner = owner;
    this.name = name;
    this.kind = kind;
  }
  
  @Override public void run() {
    DownloadManager manager = owner.outer;
    if (kind != 1) {
      manager.loader.post(new ClearTask(manager, name), 0);
    }
    SettingsStore.getInstance().post(SettingsStore.LOAD_FAILED, name, kind);
  }
}
