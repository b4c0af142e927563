/*
 * Exposes a FutureImpl as an AsyncResult whose completion is driven by a Registrar. The
 * constructor creates the future first, then registers a CompletionCallback holding this object.
 * The remaining methods forward to the future, except isCancelled, which reads its value.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RegistrarFuture implements AsyncResult {
    public final FutureImpl future;

    public RegistrarFuture(Registrar registrar) {
        this.future = new FutureImpl();
        registrar.register(new CompletionCallback(this, (byte) 6));
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return future.cancel(mayInterrupt);
    }

    @Override
    public boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public boolean isCancelled() {
        // Reads the future's stored value directly; this is true only once that value is a
        // CancellationState.
        return this.future.value instanceof CancellationState;
    }

    @Override
    public Object get() throws InterruptedException {
        return this.future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.future.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }
}
