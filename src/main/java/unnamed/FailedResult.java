/*
 * Collector that fails on every emit by rethrowing its stored throwable as it is.
 */
package unnamed;

public final class FailedResult implements ValueCollector {
    public final Throwable throwable;

    public FailedResult(Throwable th) {
        this.throwable = th;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        throw sneakyThrow(this.throwable);
    }

    /**
     * Generic cast erasure lets checked exceptions escape without a throws clause or wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
