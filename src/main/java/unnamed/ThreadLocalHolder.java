/*
 * Shares one ThreadLocal whose value is kept separately per thread.
 */
package unnamed;

public abstract class ThreadLocalHolder {
    public static final ThreadLocal current = new ThreadLocal();
}
