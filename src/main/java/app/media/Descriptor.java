/*
 * Fields that DownloadTask reads to name and check its files.
 */
package app.media;

public class Descriptor extends Base {
  
  public long start;
  public long end;
  public int kind;
  
  public static class Extended extends Descriptor {}
}
