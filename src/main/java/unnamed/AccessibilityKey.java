/*
 * A named key that holds a ContextOperation and a sticky flag. Every constructor chains to the
 * two-argument one, and the one-argument form supplies DefaultOperation((byte) 0).
 */
package unnamed;

public final class AccessibilityKey {
    public final String keyName;
    public final ContextOperation hasher;
    public boolean sticky;

    @Override
    public final String toString() {
        return StringConcat.concat("AccessibilityKey: ", this.keyName);
    }

    public AccessibilityKey(String str) {
        this(str, new DefaultOperation((byte) 0));
    }

    /**
     * The int value is ignored, and this overload only forces sticky to true.
     */
    public AccessibilityKey(String str, int i) {
        this(str);
        sticky = true;
    }

    public AccessibilityKey(String str, ContextOperation contextOperation) {
        this.keyName = str;
        this.hasher = contextOperation;
    }

    public AccessibilityKey(String str, boolean sticky, ContextOperation contextOperation) {
        this(str, contextOperation);
        this.sticky = sticky;
    }
}
