/*
 * Stateful type that also exposes its current State through getState.
 */
package unnamed;

public interface StateProvider extends Stateful {
    State getState();
}
