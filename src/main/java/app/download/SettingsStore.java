/*
 * Delivers events to registered observers, but only on the main looper's thread, and defers most
 * of them while the store is active. post checks the calling thread first, then asks allowed
 * whether the id may pass. setActive(false) replays whatever was held, in arrival order.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event hub: post(id, args) hands an event to the observers on the main thread. While it
 * is active (a viewer animation runs), events other than those listed in colors are held back and
 * handed on when it becomes inactive.
 */
public class SettingsStore {

  public static final int LOAD_FINISHED = 1;
  public static final int LOAD_FAILED = 2;
  /** Event ids still handed on while the store is active. */
  public static final int colorOne = 3;
  public static final int colorTwo = 4;
  public static final int colorThree = 5;
  public static final int colorFour = 6;
  public static final int colorFive = 7;

  public interface Observer {
    void onEvent(int id, Object... args);
  }

  /**
   * Created lazily by getInstance with double-checked locking; volatile so other threads see a
   * fully built store.
   */
  private static volatile SettingsStore instance;

  public static SettingsStore getInstance() {
    SettingsStore s = instance;
    if (s == null) {
      synchronized (SettingsStore.class) {
        if (instance == null) instance = new SettingsStore();
        s = instance;
      }
    }
    return s;
  }

  /**
   * Ids still delivered while active; null means every event is held then.
   */
  public int[] colors;
  private boolean active;
  /**
   * Each entry is {id, args}, kept in arrival order.
   */
  private final List<Object[]> held = new ArrayList<>();
  /**
   * Copy-on-write, so an observer may add or remove observers during delivery without disturbing
   * the running loop.
   */
  private final List<Observer> observers = new CopyOnWriteArrayList<>();

  public void addObserver(Observer observer) {
    observers.add(observer);
  }

  public void removeObserver(Observer observer) {
    observers.remove(observer);
  }

  public void post(final int id, final Object... args) {
    // Off the main looper, the same call is wrapped in a runnable and handed to Dp.postDelayed
    // with no delay, and nothing is delivered now.
    if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
      Dp.postDelayed(new Runnable() {
        @Override public void run() { post(id, args); }
      }, 0);
      return;
    }
    if (active && !allowed(id)) {
      held.add(new Object[] {id, args});
      return;
    }
    for (Observer o : observers) o.onEvent(id, args);
  }

  public void setActive(boolean value) {
    active = value;
    if (!value && !held.isEmpty()) {
      // Copied and cleared first, so events held again during this replay (if an observer makes
      // the store active) wait for the next replay instead of joining this loop.
      List<Object[]> events = new ArrayList<>(held);
      held.clear();
      for (Object[] e : events) post((Integer) e[0], (Object[]) e[1]);
    }
  }

  private boolean allowed(int id) {
    if (colors != null) for (int c : colors) if (c == id) return true;
    return false;
  }
}
