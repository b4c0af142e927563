/*
 * Back-stack operation that, when the key given as argument 0 has a value in the frame's
 * saved-state store, pops the last history entry and then removes that key.
 */
package unnamed;

import java.util.ArrayList;

public final class PopBackStackOp extends BackStackOp {
    public static final PopBackStackOp DEFAULT = new PopBackStackOp(0, 1, 1);

    public PopBackStackOp(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override
    public final void apply(ExecContext context, Environment environment, Registry registry, FrameState frameState, Callback callback) {
        Key key = (Key) context.getArgument(0);
        SavedStateStore bundle = frameState.store;
        if (bundle != null) {
            // Nothing happens when the store is null or holds no value for the key.
            if (((StoredValue) bundle.get(key)) != null) {
                ArrayList arrayList = frameState.history;
                if (arrayList != null) {
                    // Removes the last element. An empty history list throws
                    // IndexOutOfBoundsException.
                    HistoryEntry historyEntry = (HistoryEntry) arrayList.remove(arrayList.size() - 1);
                    // The popped entry becomes previous only when it is non-null. The key is
                    // removed even when history is null.
                    if (historyEntry != null) {
                        frameState.previous = historyEntry;
                    }
                }
                bundle.remove(key);
            }
        }
    }
}
