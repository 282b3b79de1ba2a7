/*
 * Record subtype whose two constructors ignore their arguments and store nothing.
 */
package app.media;

public class Sentinel extends Record {
  
  public Sentinel(boolean flag) {}
  
  public Sentinel(int idx, boolean flag) {}
}
