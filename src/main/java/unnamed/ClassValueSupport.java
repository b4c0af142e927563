/*
 * Probes once, at class initialization, whether java.lang.ClassValue can be loaded. Any Throwable
 * from the lookup counts as absent.
 */
package unnamed;

public abstract class ClassValueSupport {
    // True when the runtime provides java.lang.ClassValue.
    public static final boolean classValueAvailable;

    static {
        boolean z;
        try {
            Class.forName("java.lang.ClassValue");
            z = true;
        } catch (Throwable th) {
            z = false;
        }
        classValueAvailable = z;
    }
}
