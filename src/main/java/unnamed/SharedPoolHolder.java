/*
 * Shared dispatcher derived once at class load from PoolFactory.shared with parallelism 64.
 */
package unnamed;

public abstract class SharedPoolHolder {
    public static final CoroutineDispatcher pool;

    static {
        DispatcherHolder holder = Unconfined.dispatcher;
        pool = PoolFactory.shared.withParallelism(64);
    }
}
