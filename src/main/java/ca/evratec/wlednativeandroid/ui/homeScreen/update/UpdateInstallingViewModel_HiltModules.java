/*
 * Registers UpdateInstallingViewModel with Hilt's view model lookup through two Dagger modules
 * that share one lazy class key. BindsModule, in ViewModelComponent, maps the key to the view
 * model for construction. KeyModule, in ActivityRetainedComponent, contributes only the key to the
 * key set.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateInstallingViewModel_HiltModules {
  private UpdateInstallingViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UpdateInstallingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UpdateInstallingViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdateInstallingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no information; only the map entry's key is used.
      return true;
    }
  }
}
