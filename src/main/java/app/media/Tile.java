/*
 * DownloadTask turns a Large tile's offset, height and width into a descriptor.
 */
package app.media;

public class Tile extends Base {
  
  public int width;
  public byte[] pixels;
  
  public long offset;
  public int height;
  
  public static class Large extends Tile {}
}
