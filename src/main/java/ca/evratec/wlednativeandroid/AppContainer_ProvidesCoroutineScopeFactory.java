/*
 * Supplies a CoroutineScope taken from AppContainer.INSTANCE with no inputs at all. Because the
 * factory has no fields, a single shared instance serves every caller of create.
 */
package ca.evratec.wlednativeandroid;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppContainer_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // Asks the container on every call, so any reuse of one scope depends on AppContainer, not on
    // this factory.
    return providesCoroutineScope();
  }

  public static AppContainer_ProvidesCoroutineScopeFactory create() {
    // Returns the shared holder instance instead of allocating, which is possible because the
    // factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.providesCoroutineScope());
  }

  /**
   * The JVM loads this nested class, and so builds INSTANCE, only on the first create call, and
   * class initialization makes that thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final AppContainer_ProvidesCoroutineScopeFactory INSTANCE = new AppContainer_ProvidesCoroutineScopeFactory();
  }
}
