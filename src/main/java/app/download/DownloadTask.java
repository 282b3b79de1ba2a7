/*
 * Carries one file download through setup, resume and hand-off. start sizes the blocks, names the
 * temp, IV and final files from the descriptor and opens the temp file for resumed writing; finish
 * renames it and notifies the delegate and the scheduler. state goes from 0 to 1 in start and from
 * 1 to 3 in finish, and start runs only at 0 and finish only at 1; the constructor's catch and
 * FailTask set 2. DownloadTask's own failures go to callback, cast to
 * FileUtils.LoadRunnable.TaskCallback, with code 0.
 */
package app.download;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import app.media.Descriptor;
import app.media.MediaItem;
import app.media.Tile;

public class DownloadTask {
  
  public static class Piece {}
  
  /**
   * When non-null, start keeps a .iv file beside the temp file and reads its first 32 bytes into
   * ivBuffer on resume.
   */
  public byte[] iv;
  public byte[] ivBuffer;
  
  public int size;
  public int padding;
  /**
   * Bytes already in the temp file, rounded down to a whole block.
   */
  public int downloaded;
  public int blockSize;
  public int threadCount;
  public int retries;
  public volatile int state;
  
  public ArrayList<Piece> pending;
  public ArrayList<Piece> active;
  
  public File dir;
  public File cacheDir;
  public File ivFile;
  public File tempFile;
  public File finalFile;
  
  public RandomAccessFile ivStream;  // IV: initialization vector
  public RandomAccessFile output;
  
  public Descriptor descriptor;
  public Listener callback;
  
  public String extension;
  public int offset;
  
  public boolean ready;
  
  public static interface Listener {}
   
  /**
   * Derives a dotted extension from the last dot of the file name, e.g. "clip.mp4" gives ".mp4";
   * when that is empty or just ".", mimeType picks ".ogg", ".mp4" or nothing.
   */
  public DownloadTask(MediaItem mediaItem) {
    try {
      size = mediaItem.size;
      if (iv != null && size % 16 != 0) {
        padding = 16 - size % 16;
        size += padding;
      }
      
      extension = FileUtils.getFileName(mediaItem);
      if (extension != null) {
        int index = extension.lastIndexOf('.');
        if (index != -1) extension = extension.substring(index);
        else extension = ""; 
      } else extension = "";
      
      if (extension.length() <= 1) {
        if (mediaItem.mimeType != null) {
          switch (mediaItem.mimeType) {
            case "audio/ogg": { extension = ".ogg"; } break;
            case "video/mp4": { extension = ".mp4"; } break;
            default: { extension = ""; }
          }
        } else extension = "";
      }
    } catch (Exception e) { 
      e.printStackTrace();
    
      state = 2;
      closeStreams();
      
      Queues.loadQueue.post(new Runnable() {
        @Override public void run() {
          ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
        } 
      }, 0);
    }
  }
  
  /**
   * Only a Tile.Large gets a descriptor, with end from offset, kind from height and offset from
   * width; other tiles leave it null, so start fails. ext defaults to "jpg".
   */
  public DownloadTask(Tile tile, String ext, int size) {
    state = 0;
    if (tile instanceof Tile.Large) {
      descriptor = new Descriptor.Extended();
          
      descriptor.end = tile.offset;
      descriptor.kind = tile.height;
      
      offset = tile.width;
    }
    
    this.size = size;
    extension = ext != null ? ext : "jpg";
  }
  
  public final void finish() {
    if (state != 1) return;
    state = 3;
    closeStreams();
    
    if (ivFile != null) {
      ivFile.delete();
      ivFile = null;
    }
    
    // A failed rename sets state back to 1 and re-posts finish; the first two failures retry, and
    // on the third the temp file itself becomes the final file.
    if (tempFile != null && ! tempFile.renameTo(finalFile)) {  // Renames a file.
      if (++retries < 3) {
        state = 1;
        Queues.loadQueue.post(new Runnable() {
          @Override public void run() {
            try {
              finish();  // Recursive call.
            } catch (Exception e) {
              ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
            }
          }
        }, 200);
        
        return;
        
      } else finalFile = tempFile;
    }
    
    File file = finalFile;
    FileUtils.LoadRunnable.TaskCallback cb = (FileUtils.LoadRunnable.TaskCallback) callback;
    FileUtils.Delegate delegate = cb.outer.outer.delegate;
    if (delegate != null) {
      String key = cb.key;
      int kind = cb.kind;
      DownloadManager.Events events = (DownloadManager.Events) delegate;
      events.outer.inProgress.remove(key);
      AppUtils.postDelayed(new DeleteTask(events, file, key, kind), 0);
    }
    
    FileUtils.LoadRunnable loader = cb.outer;
    FileUtils manager = loader.outer;
    Tile tile = loader.tile;
    String key = cb.key;
    // ScheduleTask frees this task's slot and may start the next queued one.
    manager.workQueue.post(new ScheduleTask(manager, key, tile), 0);
  }
  
  /**
   * Each close is caught on its own, so an error on the output still lets the IV stream close.
   */
  public final void closeStreams() {
    try{
      if (output != null) {
        try {
          output.getChannel().close();
        } catch (Exception e) { 
          e.printStackTrace();
        }
        output.close();
      }
      output = null;
      
    } catch (Exception e) { e.printStackTrace(); }
    
    try {
      if (ivStream != null) ivStream.close();
      ivStream = null;
    } catch (Exception e) { e.printStackTrace(); }
    
    if (active != null) {
      active.clear();
    }
  }
  
  public void start() {
    if (state != 0) return;
    
    // Files of at least 1 MiB get 128 KiB blocks and 2 threads, smaller ones 32 KiB blocks and 4;
    // e.g. 3,000,000 bytes uses 131072-byte blocks.
    blockSize = size >= 1024 * 1024 ? 128 * 1024 : 32 * 1024;
    threadCount = size >= 1024 * 1024 ? 2 : 4;
    
    pending = new ArrayList(threadCount);
    active = new ArrayList(threadCount - 1);
    
    state = 1;
    
    Descriptor desc = descriptor;
    if (desc == null) {
      closeStreams();
      Queues.loadQueue.post(new Runnable() {
        @Override public void run() {
          ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
        }
      }, 0);
      return;
    }
    
    String ivName = null;
    String tempName;
    String finalName;
    // Non-zero end and kind name the files end_kind, with a dot before extension; otherwise
    // offset_start, with extension appended as is. Each branch fails on a zero part, the first
    // also on MIN_VALUE.
    if (desc.end != 0L && desc.kind != 0) {
      tempName = descriptor.end + "_" + descriptor.kind + ".temp";
      finalName = descriptor.end + "_" + descriptor.kind + "." + extension;
      if (iv != null) {
        ivName = descriptor.end + "_" + descriptor.kind + ".iv";
      }
      
      int off = offset;
      if (off == Integer.MIN_VALUE || descriptor.end == Integer.MIN_VALUE || off == 0) {
        closeStreams();
        Queues.loadQueue.post(new Runnable() {
          @Override public void run() {
            ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
          }
        }, 0);
        return;
      }
    } else {
      tempName = offset + "_" + descriptor.start + ".temp";
      finalName = offset + "_" + descriptor.start + extension;
      if (iv != null) {
        ivName = offset + "_" + descriptor.start + ".iv";
      }
      
      if (offset == 0 || descriptor.start == 0L) {
        closeStreams();
        Queues.loadQueue.post(new Runnable() {
          @Override public void run() {
            ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
          }
        }, 0);
        return;
      }
    }
    
    // Drop a finished file whose length does not match the expected size.
    if ((finalFile = new File(dir, finalName)).exists()) {
      // With size 0 any length of an existing file is accepted.
      int expected = size;
      if (expected != 0 && expected != finalFile.length()) {
        finalFile.delete();
      }
    }
    
    // state is already 1 here, so finish runs and the download is skipped.
    if (finalFile.exists()) {
      try {
        finish();
      } catch (Exception e) {
        ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(this, 0);
      }
      return;
    }
    
    // Resume from the last whole block of a partial download.
    if ((tempFile = new File(cacheDir, tempName)).exists()) {
      // E.g. a 300000-byte temp file with 131072-byte blocks resumes at 262144, dropping the
      // partial third block.
      downloaded = (int) tempFile.length();
      downloaded = downloaded / blockSize * blockSize;
    }
    
    if (ivName != null) {
      ivFile = new File(cacheDir, ivName);
      try {
        ivStream = new RandomAccessFile(ivFile, "rws");
        long length = ivFile.length();
        // Only a non-empty IV file whose length is a multiple of 32 is reused; any other length,
        // or an error opening it, restarts from byte 0.
        if (length > 0L && length % 32L == 0L) {
          ivStream.read(ivBuffer, 0, 32);
        } else {
          downloaded = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
        downloaded = 0;
      }
    }
    
    try {
      // "rws" writes content and metadata synchronously; seek continues after the kept blocks.
      RandomAccessFile file = output = new RandomAccessFile(tempFile, "rws");
      if (downloaded != 0) {
        file.seek(downloaded);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    if (output != null) {
      // The posted check finishes at once when the kept bytes already equal a non-zero size.
      Queues.loadQueue.post(new Runnable() {
        @Override public void run() {
          int expected = size;
          if (expected != 0 && downloaded == expected) {
            try {
              finish();
            } catch (Exception e) {
              ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
            }
          }
        }
      }, 0);
      return;
    }
    
    // Reached only when opening the temp file threw.
    closeStreams();
    Queues.loadQueue.post(new Runnable() {
      @Override public void run() {
        ((FileUtils.LoadRunnable.TaskCallback) callback).onFailed(DownloadTask.this, 0);
      }
    }, 0);
  }
}
