/*
 * Exposes one shared SizedCache, created once at class load with argument 128.
 */
package unnamed;

public abstract class CacheHolder {
    public static final SizedCache defaultCache = new SizedCache(128);
}
