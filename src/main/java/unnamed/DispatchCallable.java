/*
 * Captures a dispatcher, task, key, token and scope so that a later call runs dispatcher.execute
 * with all of them and then returns fm4.a.
 */
package unnamed;

public final class DispatchCallable implements Task {
    public final Dispatcher dispatcher;
    public final Task task;
    public final ContextKey key;
    public final long token;
    public final TaskScope scope;

    public DispatchCallable(Dispatcher dispatcher, Task task, ContextKey key, long token, TaskScope scope) {
        this.dispatcher = dispatcher;
        this.task = task;
        this.key = key;
        this.token = token;
        this.scope = scope;
    }

    public final Object call() {
        long token = this.token;
        TaskScope scope = this.scope;
        this.dispatcher.execute(this.task, this.key, token, scope);
        // The same fixed value is returned whatever execute did.
        return fm4.a;
    }
}
