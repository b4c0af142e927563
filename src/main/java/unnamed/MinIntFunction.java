/*
 * Exposes integer min as a two-argument function reference object. invoke unboxes both arguments
 * with intValue and returns Math.min, so invoke(3, 7L) returns 3 and 2.9 counts as 2.
 */
package unnamed;

public final class MinIntFunction extends FunctionReferenceBase implements ContextOperation  {
    public static final MinIntFunction INSTANCE = new MinIntFunction(2, SpringFactory.class, "min",
            "min(II)I", 1);
    public MinIntFunction(int arity, Class owner, String name,
                          String signature, int flags) {
        super(arity,owner,name,signature,flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return Math.min(((Number)p1).intValue(),((Number)p2).intValue());
    }
}
