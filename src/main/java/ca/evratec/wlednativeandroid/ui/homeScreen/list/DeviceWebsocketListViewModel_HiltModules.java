/*
 * Registers DeviceWebsocketListViewModel with Hilt's view model lookup through two Dagger modules
 * that use the same lazy class key. BindsModule, installed in ViewModelComponent, maps the key to
 * the view model so it can be constructed. KeyModule, installed in ActivityRetainedComponent, only
 * adds the key to the key set.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list;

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

public final class DeviceWebsocketListViewModel_HiltModules {
  private DeviceWebsocketListViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeviceWebsocketListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeviceWebsocketListViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeviceWebsocketListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no information; only the map entry's key is used.
      return true;
    }
  }
}
