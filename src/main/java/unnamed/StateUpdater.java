/*
 * Deferred task that copies the state, name, type, value and args it holds onto a target. The
 * target's registration is redone only when the state (compared by identity) or the name (compared
 * by equality) actually changed; changes to type, value or args alone never re-register.
 */
package unnamed;

public final class StateUpdater implements Task {
    public final Target target;
    public final Type type;
    public final State state;
    public final String name;
    public final Object value;
    public final Object[] args;

    public StateUpdater(Target target, Type type, State state, String str, Object obj, Object[] objArr) {
        this.target = target;
        this.type = type;
        this.state = state;
        this.name = str;
        this.value = obj;
        this.args = objArr;
    }

    @Override
    public final Object apply() {
        Target target = this.target;
        State state = target.state;
        State state2 = this.state;
        boolean z = false;
        if (state != state2) {
            target.state = state2;
            z = true;
        }
        String str2 = target.name;
        String str3 = this.name;
        if (!ObjectsUtil.areEqual(str2, str3)) {
            target.name = str3;
            z = true;
        }
        target.type = this.type;
        target.value = this.value;
        target.args = this.args;
        Registration registration = target.registration;
        if (registration != null && z) {
            ((SourceText) registration).unregister();
            // Cleared before register() so that the target starts again from no registration.
            target.registration = null;
            target.register();
        }
        return Unit.INSTANCE;
    }
}
