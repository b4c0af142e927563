/*
 * Coroutine context element wrapping a dispatcher. All instances share the static KEY, so adding a
 * second instance to a context replaces the first. fold, get, plus and minusKey delegate to the
 * standard CoroutineContextKt helpers.
 */
package unnamed;

public final class ContextElement2 implements CoroutineFrame {
    public static final TaggedKey KEY = new TaggedKey((byte) 12);
    public final CoroutineDispatcher delegate;

    public ContextElement2(CoroutineDispatcher coroutineDispatcher) {
        this.delegate = coroutineDispatcher;
    }

    @Override
    public final Object fold(ContextOperation operation, Object initial) {
        // Passes this element as the second argument, after the accumulated value.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext get(ElementKey elementKey) {
        return CoroutineContextKt.getElement(this, elementKey);
    }

    @Override
    public final ElementKey getKey() {
        return KEY;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContextKt.plusContext(this, coroutineContext);
    }

    @Override
    public final CoroutineFrame minusKey(ElementKey elementKey) {
        return CoroutineContextKt.minusKeyOf(this, elementKey);
    }
}
