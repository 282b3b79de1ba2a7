package app.media;

/**
 * Both constructors ignore their arguments, so instances carry no state.
 */
public class Sentinel extends Record {
  
  static {
    new ThreadLocal<Sentinel>() {
      @Override public Sentinel initialValue() { return new Sentinel(0, true); }
    };
  }
  
  public Sentinel(boolean flag) {}
  
  public Sentinel(int idx, boolean flag) {}
}
