/*
 * Holds the shared settings instance and the flag for publishing finished media files.
 */
package app.download;

/** Download settings; DeleteTask makes the one instance on first use. */
public class Settings {
  public static volatile Settings instance;

  /** Publish finished .jpg/.mp4 files of the media dir to the gallery; off until set. */
  public boolean autoSave;
}
