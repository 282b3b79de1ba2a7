/*
 * Runs after a download finishes: it may publish the media file, then posts LOAD_FINISHED for the
 * name and a LoadTask so the entries waiting for it receive the file.
 */
package app.download;

import java.io.File;

/** Runnable for Events, String and File. */
public class DeleteTask implements Runnable {
  
  public final String    name;
  public final DownloadManager.Events  owner;
  public final File      file;
  public final int       kind;
  
  public DeleteTask(DownloadManager.Events owner, File file, String name, int kind) {
    this.owner = owner;
    this.file = file;
    this.name = name;
    this.kind = kind;
  }
  
  @Override public void run() {
    // Settings is created lazily; the second check under the class lock keeps two threads from
    // both creating and storing an instance.
    Settings settings = Settings.instance;
    if (settings == null) {
      synchronized (Settings.class) {
        settings = Settings.instance;
        if (settings == null) {
          settings = new Settings();
          Settings.instance = settings;
        }
      }
    }
    
    if (settings.autoSave
        && owner.outer.mediaDir != null
        && file != null) {
      // Publishing needs autoSave, a media directory, a non-null file, a name ending in .mp4 or
      // .jpg and a file path that starts with the media directory's path.
      if (name.endsWith(".mp4") || name.endsWith(".jpg")) {
        if (file.toString().startsWith(owner.outer.mediaDir.toString())) AppUtils.publishFile(file.toString());
      }
    }
    
    SettingsStore.getInstance().post(SettingsStore.LOAD_FINISHED, name);
    owner.outer.loader.post(new LoadTask(owner.outer, name, kind, file), 0);
  }
  
}
