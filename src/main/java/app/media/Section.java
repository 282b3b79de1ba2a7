/*
 * Holds a tile, raw bytes and a row start, end and count.
 */
package app.media;

public class Section extends Base {
  
  public Tile tile;
  public byte[] data;
  public int rowStart;
  public int rowEnd;
  
  public int rowCount;
  
  public static class Detailed extends Section {}
}
