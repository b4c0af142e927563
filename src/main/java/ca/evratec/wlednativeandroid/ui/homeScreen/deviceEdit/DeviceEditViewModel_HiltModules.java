/*
 * Registers DeviceEditViewModel with Hilt's view model lookup: one module binds the instance into
 * a class-keyed map, and the other flags that key in a key set.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceEditViewModel_HiltModules {
  private DeviceEditViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map of the view model component, so Hilt
     * can create it when asked by its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceEditViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeviceEditViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true flag for the same key to the key set in the activity-retained component; the key
     * must stay aligned with BindsModule's.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceEditViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
