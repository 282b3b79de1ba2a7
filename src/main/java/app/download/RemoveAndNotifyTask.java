/*
 * Frees the group's key from inProgress, then posts LOAD_FINISHED, or LOAD_FAILED with code 2,
 * depending on flag.
 */
package app.download;

/** Drops a group's key and posts the result. */
public class RemoveAndNotifyTask implements Runnable {
  
  public final DownloadManager.Group  group;
  public final Boolean                flag;
  
  public RemoveAndNotifyTask(DownloadManager.Group group, Boolean flag) {
    this.group = group;
    this.flag = flag;
  }
  
  @Override public void run() {
    group.outer.inProgress.remove(group.entry.key);
    
    AppUtils.postDelayed(new Runnable() {
      @Override public void run() {
        // flag is unboxed here, so it must not be null.
        if (flag) {
          SettingsStore.getInstance().post(SettingsStore.LOAD_FINISHED, group.entry.key);
        } else SettingsStore.getInstance().post(SettingsStore.LOAD_FAILED, group.entry.key, 2);
      }
    }, 0);
  }
}
