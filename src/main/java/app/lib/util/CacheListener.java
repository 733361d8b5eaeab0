package app.lib.util;

/**
 * What CacheManager holds as its listener.
 */
public interface CacheListener {
}
