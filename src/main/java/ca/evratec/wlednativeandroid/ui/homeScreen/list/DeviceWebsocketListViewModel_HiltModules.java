package ca.evratec.wlednativeandroid.ui.homeScreen.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceWebsocketListViewModel_HiltModules {
  private DeviceWebsocketListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel multibinding map, keyed lazily by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceWebsocketListViewModel.class)
    public abstract ViewModel binds(DeviceWebsocketListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the same class key as present. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceWebsocketListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
