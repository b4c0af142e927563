/*
 * Calls FocusNode.Z0 with a fixed mode byte, returning the boolean and storing it boxed in
 * target.g.
 */
package unnamed;

public final class BooleanFlagSetter implements Identifier {
    public final FlagTarget target;
    public final byte mode;

    public BooleanFlagSetter(FlagTarget flagTarget, int i) {
        this.target = flagTarget;
        // Narrowing keeps only the low eight bits, so 300 becomes 44.
        this.mode = (byte) i;
    }

    @Override // unnamed.Identifier
    public final Object i(Object obj) {
        byte b = this.mode;
        boolean result = ((FocusNode) obj).Z0(b);
        target.g = Boolean.valueOf(result);
        return result;
    }
}
