/*
 * Stateless WorkState singleton whose toString renders it as Idle().
 */
package unnamed;

public final class IdleState extends WorkState {
    public final static IdleState INSTANCE = new IdleState();

    @Override
    public final String toString() {
        return "Idle()";
    }
}
