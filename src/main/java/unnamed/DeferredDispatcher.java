/*
 * Forwards A, n, t and y to either bv0.b or a wrapped delegate, choosing again on each call from a
 * volatile int state read through Unsafe. While the state is 1, its initial value, calls go to
 * bv0.b; any other value routes them to the delegate. The field offset for that read is resolved
 * once in the static initializer.
 */
package unnamed;

public final class DeferredDispatcher extends qe0 {
    public static final long STATE_OFFSET;
    public final qe0 delegate;
    // Read through STATE_OFFSET, which looks the field up by name
    public volatile int j = 1;

    public final qe0 A(int parallelism) {
        return currentDispatcher().A(parallelism);
    }

    public DeferredDispatcher(qe0 delegate2) {
        this.delegate = delegate2;
    }

    public final qe0 currentDispatcher() {
        qe0 coroutineDispatcher;
        // A volatile read on every call means a change to j takes effect on the very next
        // dispatch.
        if (UnsafeAccess.unsafe.getIntVolatile(this, STATE_OFFSET) == 1) {
            coroutineDispatcher = bv0.b;
        } else {
            coroutineDispatcher = this.delegate;
        }
        return coroutineDispatcher;
    }

    public final void n(oe0 context, Runnable block) {
        currentDispatcher().n(context, block);
    }

    public final void t(oe0 context, Runnable block) {
        currentDispatcher().t(context, block);
    }

    public final String toString() {
        return "DeferredDispatchCoroutineDispatcher(delegate=" + this.delegate + ")";
    }

    public final boolean y(oe0 coroutineContext) {
        return currentDispatcher().y(coroutineContext);
    }

    static {
        try {
            STATE_OFFSET = UnsafeAccess.unsafe.objectFieldOffset(DeferredDispatcher.class.getDeclaredField("j"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
