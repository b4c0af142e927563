/*
 * Singleton reference to the no-argument constructor of yb0, per the descriptor "<init>()V"; each
 * b() call returns a new yb0.
 */
package unnamed;

final class ConstructorReference extends fg1 implements ff1 {
    public static final ConstructorReference INSTANCE = new ConstructorReference(0, yb0.class, "<init>", "<init>()V", 0);

    @Override
    public final Object b() {
        return new yb0();
    }

    public ConstructorReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
