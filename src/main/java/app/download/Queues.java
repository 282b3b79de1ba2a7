/*
 * Holds the one shared queue thread, which starts when the class loads.
 */
package app.download;

/** The shared queue threads. loadQueue runs the download tasks' own steps (start checks, retries, failures). */
public class Queues {
  public static final TaskQueue loadQueue = new TaskQueue("loadQueue");
}
