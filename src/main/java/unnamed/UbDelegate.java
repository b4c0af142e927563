/*
 * Forwards each ub1 event passed to X on to target.a.i.
 */
package unnamed;

final class EventForwardingNode extends kl2 implements yb1 {
    public xb1 target;

    @Override
    public final void X(ub1 event) {
        target.a.i(event);
    }
}
