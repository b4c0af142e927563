/*
 * Declares the Dagger component tree for the app: a singleton root plus subcomponents for
 * activity-retained, ViewModel, activity, fragment, view, view-with-fragment and service
 * lifetimes. A parent reaches a child only through a builder module that names the child under
 * subcomponents and binds its nested Builder to the matching Hilt builder interface. The parent
 * chain runs SingletonC to ActivityRetainedC to ActivityC to FragmentC to ViewWithFragmentC.
 * ViewModelC sits under ActivityRetainedC, ViewC under ActivityC, and ServiceC under SingletonC.
 * The entry-point interfaces each component implements let Android classes fetch builders,
 * factories and injectors from it.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.di.NetworkModule;
import ca.evratec.wlednativeandroid.service.controls.WledControlsService;
import ca.evratec.wlednativeandroid.ui.MainActivity_GeneratedInjector;
import ca.evratec.wlednativeandroid.ui.MainViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.homeScreen.DeviceListDetailViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd.DeviceAddViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit.DeviceEditViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.homeScreen.list.DeviceWebsocketListViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.homeScreen.update.UpdateInstallingViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.settingsScreen.SettingsViewModel_HiltModules;
import ca.evratec.wlednativeandroid.ui.theme.ThemeViewModel_HiltModules;
import ca.evratec.wlednativeandroid.widget.WledWidget;
import ca.evratec.wlednativeandroid.widget.WledWidgetConfigureActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Only a holder for the nested component and module types; the private constructor keeps it from
 * being instantiated.
 */
public final class DevicesApplication_HiltComponents {
  private DevicesApplication_HiltComponents() {
  }

  /**
   * Leaf component for views hosted in a fragment, created from FragmentC through
   * ViewWithFragmentCBuilderModule; it lists no modules of its own, so it only sees bindings
   * inherited from its parents.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Each nested Builder is the type that the matching builder module binds, so every component's
     * Builder must keep extending the Hilt builder interface of the same lifetime.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-lifetime component under ActivityC; it includes ViewWithFragmentCBuilderModule so
   * fragment-hosted views can build their child component, and it exposes that builder and the
   * default ViewModel factories through its entry points.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public static abstract class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule of each injected ViewModel; HiltViewModelFactory reads these bindings
   * through ViewModelFactoriesEntryPoint. A ViewModel that appears here also needs its KeyModule
   * in ActivityRetainedC, or the factory cannot find it.
   */
  @Subcomponent(
      modules = {
          DeviceAddViewModel_HiltModules.BindsModule.class,
          DeviceEditViewModel_HiltModules.BindsModule.class,
          DeviceListDetailViewModel_HiltModules.BindsModule.class,
          DeviceWebsocketListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          ThemeViewModel_HiltModules.BindsModule.class,
          UpdateInstallingViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implements the injectors for MainActivity and WledWidgetConfigureActivity, so those two
   * activities receive field injection from this component; any further injected activity needs
   * its injector added to this list.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public static abstract class ActivityC implements MainActivity_GeneratedInjector, WledWidgetConfigureActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Carries each ViewModel's KeyModule one level above ViewModelC, so the set of ViewModel keys is
   * known before a ViewModelC is built; this list must stay in step with the BindsModule list in
   * ViewModelC.
   */
  @Subcomponent(
      modules = {
          DeviceAddViewModel_HiltModules.KeyModule.class,
          DeviceEditViewModel_HiltModules.KeyModule.class,
          DeviceListDetailViewModel_HiltModules.KeyModule.class,
          DeviceWebsocketListViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          ThemeViewModel_HiltModules.KeyModule.class,
          UpdateInstallingViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-lifetime component built from SingletonC through ServiceCBuilderModule; with no
   * modules it only sees singleton bindings.
   */
  @Subcomponent
  @ServiceScoped
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the graph, holding AppContainer, NetworkModule and the application Context binding.
   * WledControlsService and WledWidget obtain dependencies through the entry points this component
   * implements. Both the jakarta and javax Singleton annotations are present, so bindings scoped
   * with either one fit this component.
   */
  @Component(
      modules = {
          AppContainer.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public static abstract class SingletonC implements DevicesApplication_GeneratedInjector, WledControlsService.ControlsEntryPoint, WledWidget.WidgetEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Listing ViewWithFragmentC under subcomponents attaches it to whichever component includes this
   * module, which here is FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes the concrete Builder under the Hilt builder type that the component managers
     * request.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Included by SingletonC, which makes ActivityRetainedC the top of the activity side of the
   * tree.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by SingletonC, so services get their component straight from the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
