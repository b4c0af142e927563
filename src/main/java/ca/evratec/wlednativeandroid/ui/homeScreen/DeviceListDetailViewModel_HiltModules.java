/*
 * Registers DeviceListDetailViewModel with Hilt's view model lookup through two modules installed
 * in different components, both keyed lazily by class name.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceListDetailViewModel_HiltModules {
  private DeviceListDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into the ViewModel map of the view model component under its
     * class key, so Hilt can create it by that key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceListDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeviceListDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry to the key set in the activity-retained component, which marks the class
     * as a Hilt view model; its key must match the one in BindsModule.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceListDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
