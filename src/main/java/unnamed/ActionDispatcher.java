/*
 * Turns one callback argument into background work for the host. Kinds 0 to 2 read the argument as
 * a Boolean and wrap it in a FlagUpdate; any other kind reads it as a Payload and wraps it in an
 * ItemUpdate. Each call returns Unit.INSTANCE right away and does not wait for the launched work.
 */
package unnamed;

public final class ActionDispatcher implements Identifier {
    public final byte kind;
    public final ActionHost host;

    public ActionDispatcher(ActionHost actionHost, byte b) {
        this.kind = b;
        this.host = actionHost;
    }

    // Every kind launches its update on the IO pool of the host's scope.
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Unboxing throws ClassCastException for a non-Boolean argument and
                // NullPointerException for null.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                TaskScope scope = SpringFactory.scopeOf(this.host);
                TaskDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
                // Kind 0 hands FlagUpdate variant 1, kind 1 hands variant 0 and kind 2 hands
                // variant 2, so the dispatcher kind and the update variant differ for the first
                // two.
                Launcher.launch(scope, PoolFactory.IO, null, new FlagUpdate(this.host, booleanValue, null, (byte) 1), 2);
                return Unit.INSTANCE;
            }
            case 1: {
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                TaskScope scope = SpringFactory.scopeOf(this.host);
                TaskDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
                Launcher.launch(scope, PoolFactory.IO, null, new FlagUpdate(this.host, booleanValue2, null, (byte) 0), 2);
                return Unit.INSTANCE;
            }
            case 2: {
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                TaskScope scope = SpringFactory.scopeOf(this.host);
                TaskDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
                Launcher.launch(scope, PoolFactory.IO, null, new FlagUpdate(this.host, booleanValue3, null, (byte) 2), 2);
                return Unit.INSTANCE;
            }
            default: {
                Payload payload = (Payload) obj;
                // getClass() throws NullPointerException for a null payload before anything is
                // launched.
                payload.getClass();
                TaskScope scope = SpringFactory.scopeOf(this.host);
                TaskDispatcher defaultDispatcher = DispatcherRegistry.DEFAULT;
                Launcher.launch(scope, PoolFactory.IO, null, new ItemUpdate(this.host, payload, null, (byte) 21), 2);
                return Unit.INSTANCE;
            }
        }
    }
}
