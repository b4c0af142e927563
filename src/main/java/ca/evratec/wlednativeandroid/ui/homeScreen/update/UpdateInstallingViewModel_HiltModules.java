package ca.evratec.wlednativeandroid.ui.homeScreen.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateInstallingViewModel_HiltModules {
  private UpdateInstallingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers the view model in the ViewModel multibinding map under its lazy class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UpdateInstallingViewModel.class)
    public abstract ViewModel binds(UpdateInstallingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers the matching key entry. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(UpdateInstallingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
