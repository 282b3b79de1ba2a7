/*
 * Abstract empty base type with no members, extended by Sentinel.
 */
package app.media;

public abstract class Record {}
