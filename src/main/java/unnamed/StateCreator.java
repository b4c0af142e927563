/*
 * Returns obj if it is a StateHolder, else a new StateHolder, after giving it a fresh
 * SourceWrapper around source, replacing any previous wrapper.
 */
package unnamed;

public final class StateCreator extends kl2 implements ContinuationMarker {
    public lp source;

    public final Object createState(jn0 continuation, Object obj) {
        StateHolder holder;
        if (obj instanceof StateHolder) {
            holder = (StateHolder) obj;
        } else {
            holder = null;
        }
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.wrapper = new SourceWrapper(this.source);
        return holder;
    }
}
