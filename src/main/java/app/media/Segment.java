/*
 * Empty Base subtype; MediaItem keeps its chunks as a Segment list.
 */
package app.media;

public class Segment extends Base {}
