/*
 * Releasable that forgets its ReleaseTarget on release, leaving target null.
 */
package unnamed;

public final class TargetHolder extends Releasable {
    public ReleaseTarget target;

    @Override
    public final void release() {
        this.target = null;
    }
}
