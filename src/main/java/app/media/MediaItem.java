/*
 * Media fields; DownloadTask reads size and mimeType, and FileUtils derives names and keys from
 * items.
 */
package app.media;

import java.util.ArrayList;

public class MediaItem extends Base {
  
  public int status;
  
  public Section section;
  
  public String name;
  public String mimeType;
  public int size;
  public long timestamp;
  public byte[] hash;
  
  public ArrayList<Segment> chunks = new ArrayList<>();
}
