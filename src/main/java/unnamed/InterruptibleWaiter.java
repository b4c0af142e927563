/*
 * One-shot waiter tied to the thread that constructs it, with an int state changed by
 * compare-and-swap on a field offset found once at class load. cancel moves the state from running
 * to interrupting, interrupts the owner thread and then marks it interrupted. complete either
 * claims the completed state and disposes the cancel handler, or clears the interrupt that a
 * racing cancel delivered.
 */
package unnamed;

public final class InterruptibleWaiter extends AbstractWaiter {
    static {
        try {
            STATE_OFFSET = UnsafeAccess.unsafe.objectFieldOffset(InterruptibleWaiter.class.getDeclaredField("_state$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void failIllegalState(int i) {
        throw new IllegalStateException(("Illegal state " + i).toString());
    }

    @Override
    public final boolean isInterruptible() {
        return true;
    }

    // 0: running, 1: completed, 2: interrupting, 3: interrupted
    private volatile int _state$volatile;

    public CancelHandler cancelHandler;
    /**
     * Captured at construction, so the waiter must be created on the thread that cancel should
     * interrupt.
     */
    public final Thread owner = Thread.currentThread();

    public static final long STATE_OFFSET;

    @Override
    public final void cancel(Throwable th) {
        int i;
        do {
            i = UnsafeAccess.unsafe.getIntVolatile(this, STATE_OFFSET);
            if (i == 0) {
            } else if (i == 1 || i == 2 || i == 3) {
                return;
            } else {
                failIllegalState(i);
                throw null;
            }
        } while (!UnsafeAccess.unsafe.compareAndSwapInt(this, STATE_OFFSET, i, 2));
        this.owner.interrupt();
        UnsafeAccess.unsafe.putIntVolatile(this, STATE_OFFSET, 3);
    }

    public final void complete() {
        int i;
        do {
            i = UnsafeAccess.unsafe.getIntVolatile(this, STATE_OFFSET);
            if (i != 0) {
                // In state 2 the loop spins until cancel finishes and stores 3; calling complete a
                // second time sees 1 and throws.
                if (i != 2) {
                    if (i != 3) {
                        failIllegalState(i);
                        throw null;
                    }
                    // Clears the calling thread's interrupt status so the interrupt from cancel
                    // does not remain after completion.
                    Thread.interrupted();
                    return;
                }
            } else if (UnsafeAccess.unsafe.compareAndSwapInt(this, STATE_OFFSET, i, 1)) {
                CancelHandler cancelHandler = this.cancelHandler;
                if (cancelHandler != null) {
                    // The handler is disposed only on the normal 0 to 1 path, and only if one was
                    // set.
                    cancelHandler.dispose();
                    return;
                }
                return;
            }
        } while (true);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
