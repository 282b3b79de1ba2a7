package app.media;

/**
 * Common superclass of the media model types; it adds no fields.
 */
public class Base {
  
  static {
    new ThreadLocal<Sentinel>() {
      @Override public Sentinel initialValue() { return new Sentinel(true); }
    };
  }
}
