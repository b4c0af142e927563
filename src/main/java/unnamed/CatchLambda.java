/*
 * Callback taking a cause, an outcome and a scope, where kind picks how the three arguments are
 * cast; both branches end by throwing, so invoke never returns a value.
 */
package unnamed;

public final class CatchLambda extends FunctionRef implements TripleFunction {

    @Override
    public final Object invoke(Object cause, Object outcome, Object scope) {
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) cause;
                ExecutionContext context = (ExecutionContext) scope;

                ((ErrorChannel) this.receiver).getClass();

                throw null;
            }
            default: {
                Throwable t = (Throwable) cause;
                Object value = ((ResultBox) outcome).value;
                ExecutionContext context = (ExecutionContext) scope;

                ((ErrorChannel) this.receiver).getClass();

                throw null;
            }
        }
    }

    /**
     * Not final and never set here, so it stays 0 and selects the first branch unless it is
     * assigned after construction.
     */
    public byte kind;

    protected CatchLambda() {
        super(0, null, null, null, 0);
    }
}
