/*
 * Declares the Dagger component tree that Hilt builds for the app. A root singleton component sits
 * at the top, with subcomponents below it for retained activity state, view models, activities,
 * fragments, views, views inside fragments, and services. A parent reaches each child through a
 * small builder module. Its subcomponents attribute registers the child, and its @Binds method
 * exposes the child's builder under Hilt's generic builder type, which Hilt's component managers
 * fetch through the entry-point interfaces the parents implement. The chain runs SingletonC to
 * ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Dagger generates the concrete classes
 * from these abstract declarations.
 */
package ralretia.tech.composevoice;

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
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ralretia.tech.composevoice.di.AppModule;
import ralretia.tech.composevoice.di.CacheImplModule;
import ralretia.tech.composevoice.di.NetworkImplModule;
import ralretia.tech.composevoice.di.RepositoryModule;
import ralretia.tech.composevoice.di.RetrofitModule;
import ralretia.tech.composevoice.di.RoomModule;
import ralretia.tech.composevoice.framework.presentation.audio_from_device.AudioDeviceViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.cut_voice.CutVoiceViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.edit_voice.EditVoiceViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.favourite.FavouriteViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.home.home_new.HomeNewViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.iap.IapViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.language.LanguageViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.onboarding.OnboardingViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.permission.PermissionViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.processing.ProcessingViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.record.RecordViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.record_video.RecordVideoViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.reverse_voice.ReveresVoiceViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.saved.AudioSavedViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.savefile.SaveFileViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.setting.SettingViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.splash.SplashViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.text_to_voice.TextToVoiceViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.voice_ai.VoiceAiViewModel_HiltModules;
import ralretia.tech.composevoice.framework.presentation.voice_ai.voice_processing.VoiceAiProcessingViewModel_HiltModules;
import ralretia.tech.composevoice.util.MeasureTimeRequest;

public final class MyApplication_HiltComponents {
  /**
   * The private constructor blocks instantiation from outside, so the class acts only as a
   * namespace for the nested types.
   */
  private MyApplication_HiltComponents() {
  }

  /**
   * This module is listed in FragmentC's modules, which makes ViewWithFragmentC a child of the
   * fragment component. FragmentC also implements ViewWithFragmentComponentBuilderEntryPoint so
   * Hilt can obtain this builder.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * This module is listed in ActivityC's modules, which makes FragmentC a child of the activity
   * component and gives fragment bindings access to everything the activity sees.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * This module is also listed in ActivityC, so ViewC hangs directly off the activity, beside
   * FragmentC rather than beneath it.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * This module is registered in ActivityRetainedC rather than ActivityC. As a result, view-model
   * components are created from the retained component, which in Hilt outlives a single activity
   * instance across configuration changes.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * This module is also installed in ActivityRetainedC, so each activity component is built
   * beneath the retained one and can reach its bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * This module is installed in the root SingletonC, which hands out the builder through the
   * ActivityRetainedComponentBuilderEntryPoint it implements.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * This module is also installed in SingletonC, so services attach directly to the root and never
   * see activity or fragment bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * This is a leaf of the tree. It has no modules and no child builder module, so it sees only
   * bindings inherited from FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The nested Builder declares nothing itself. It takes its methods from Hilt's builder
     * interface and marks the type for Dagger to generate.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Through its entry points, Hilt can fetch the fragment's default view-model factories and the
   * builder for views created inside the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Like ViewWithFragmentC, this leaf component for views attached to an activity declares no
   * modules and relies entirely on inherited bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * The modules are one BindsModule per view model plus Hilt's factory module, and each
   * BindsModule contributes its view model's binding for HiltViewModelFactory to look up. The 20
   * view models listed here are the same 20 whose KeyModules appear in ActivityRetainedC, so keep
   * the two lists paired when adding or removing one.
   */
  @Subcomponent(
      modules = {
          AudioDeviceViewModel_HiltModules.BindsModule.class,
          AudioSavedViewModel_HiltModules.BindsModule.class,
          CutVoiceViewModel_HiltModules.BindsModule.class,
          EditVoiceViewModel_HiltModules.BindsModule.class,
          FavouriteViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeNewViewModel_HiltModules.BindsModule.class,
          IapViewModel_HiltModules.BindsModule.class,
          LanguageViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PermissionViewModel_HiltModules.BindsModule.class,
          ProcessingViewModel_HiltModules.BindsModule.class,
          RecordVideoViewModel_HiltModules.BindsModule.class,
          RecordViewModel_HiltModules.BindsModule.class,
          ReveresVoiceViewModel_HiltModules.BindsModule.class,
          SaveFileViewModel_HiltModules.BindsModule.class,
          SettingViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          TextToVoiceViewModel_HiltModules.BindsModule.class,
          VoiceAiProcessingViewModel_HiltModules.BindsModule.class,
          VoiceAiViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * These modules combine Hilt's activity and default-view-model-factory wrappers with the builder
   * modules for FragmentC and ViewC. Because ActivityC extends MainActivity_GeneratedInjector,
   * Dagger generates injectMainActivity here, and MainActivity's fields are filled from
   * activity-level and inherited bindings.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Here the KeyModules contribute the keys Hilt uses to recognise its view models, while the
   * lifecycle and SavedStateHandle wrapper modules supply retained-lifecycle and saved-state
   * bindings. Placing ActivityCBuilderModule and ViewModelCBuilderModule here is what makes both
   * ActivityC and ViewModelC children of this component.
   */
  @Subcomponent(
      modules = {
          AudioDeviceViewModel_HiltModules.KeyModule.class,
          AudioSavedViewModel_HiltModules.KeyModule.class,
          CutVoiceViewModel_HiltModules.KeyModule.class,
          EditVoiceViewModel_HiltModules.KeyModule.class,
          FavouriteViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeNewViewModel_HiltModules.KeyModule.class,
          IapViewModel_HiltModules.KeyModule.class,
          LanguageViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PermissionViewModel_HiltModules.KeyModule.class,
          ProcessingViewModel_HiltModules.KeyModule.class,
          RecordVideoViewModel_HiltModules.KeyModule.class,
          RecordViewModel_HiltModules.KeyModule.class,
          ReveresVoiceViewModel_HiltModules.KeyModule.class,
          SaveFileViewModel_HiltModules.KeyModule.class,
          SettingViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          TextToVoiceViewModel_HiltModules.KeyModule.class,
          VoiceAiProcessingViewModel_HiltModules.KeyModule.class,
          VoiceAiViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * The service component declares no modules, so services receive only bindings defined at the
   * singleton level.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          CacheImplModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MeasureTimeRequest.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkImplModule.class,
          RepositoryModule.class,
          RetrofitModule.class,
          RoomModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, MyApplication_GeneratedInjector {
  }
}
