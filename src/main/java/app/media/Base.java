/*
 * Empty common supertype of Descriptor, Group, MediaItem, Section, Segment and Tile.
 */
package app.media;

public class Base {
}
