/*
 * Declares the Dagger component tree behind the app's Hilt injection. SingletonC is the root and
 * creates ActivityRetainedC and ServiceC. ActivityRetainedC creates ActivityC and ViewModelC,
 * ActivityC creates FragmentC and ViewC, and FragmentC creates ViewWithFragmentC. A parent reaches
 * a child through a small builder module: the module lists the child as a subcomponent and binds
 * the child's Builder to Hilt's builder type. Hilt's component managers then fetch that builder
 * through the entry-point interfaces the parent implements. The injector interfaces on each
 * component decide which Android classes can be injected from it.
 */
package th.co.zenmelio.MPass;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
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
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import th.co.zenmelio.MPass.di.HttpModule;
import th.co.zenmelio.MPass.di.PlayCoreModule;
import th.co.zenmelio.MPass.ui.edit.EditAddressFragment_GeneratedInjector;
import th.co.zenmelio.MPass.ui.edit.EditAddressViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.edit.EditMPassProfileActivity_GeneratedInjector;
import th.co.zenmelio.MPass.ui.edit.EditMPassSelectionFragment_GeneratedInjector;
import th.co.zenmelio.MPass.ui.edit.EditMPassSelectionViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.main.MainActivity_GeneratedInjector;
import th.co.zenmelio.MPass.ui.splashscreen.SplashScreenActivity_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.TopUpActivity_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.TopupFragment_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.credit.LandingCreditCardFragment_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.credit.TopUpCreditCardAuthorizeViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.add.AddCreditCardActivity_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.credit.add.AddCreditCardCompleteFragment_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.credit.add.CreditCardConfirmationFragment_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.credit.add.CreditCardConfirmationViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardSelectionViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardTopUpActivity_GeneratedInjector;
import th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.EnterCreditCardTopUpViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.EnterCvvCardViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.InputAmountTopUpViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.MPassTagSelectionViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpConfirmationViewModel_HiltModules;
import th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpSuccessViewModel_HiltModules;

/**
 * A class containing the Hilt components that are built into the application.
 */
public final class MainApplication_HiltComponents {
  /**
   * Only holds nested component types, so no instance is ever created.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Leaf of the tree with no modules, so it adds no bindings beyond what it inherits from
   * FragmentC. No builder module installs anything beneath it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Dagger implements this builder. ViewWithFragmentCBuilderModule then exposes it under the
     * Hilt builder type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC that can see its activity's bindings, including those from PlayCoreModule.
   * Installing ViewWithFragmentCBuilderModule here is what lets views attached to a fragment get
   * their own child component.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      EditAddressFragment_GeneratedInjector,
      EditMPassSelectionFragment_GeneratedInjector,
      TopupFragment_GeneratedInjector,
      LandingCreditCardFragment_GeneratedInjector,
      AddCreditCardCompleteFragment_GeneratedInjector,
      CreditCardConfirmationFragment_GeneratedInjector {
    // Reached from ActivityC only through FragmentCBuilderModule's binding.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC created through ViewCBuilderModule. It implements no injector interfaces,
   * so no view class is injected from it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder so the view component manager can request it through
     * ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule per view model plus Hilt's view-model factory module. The matching
   * KeyModules sit on ActivityRetainedC, and both lists name the same twelve view models. Adding a
   * view model means adding its module to both lists, or the two levels fall out of step.
   */
  @Subcomponent(
      modules = {
          EditAddressViewModel_HiltModules.BindsModule.class,
          EditMPassSelectionViewModel_HiltModules.BindsModule.class,
          CreditCardViewModel_HiltModules.BindsModule.class,
          TopUpConfirmationViewModel_HiltModules.BindsModule.class,
          TopUpCreditCardAuthorizeViewModel_HiltModules.BindsModule.class,
          MPassTagSelectionViewModel_HiltModules.BindsModule.class,
          CreditCardSelectionViewModel_HiltModules.BindsModule.class,
          InputAmountTopUpViewModel_HiltModules.BindsModule.class,
          EnterCvvCardViewModel_HiltModules.BindsModule.class,
          EnterCreditCardTopUpViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          TopUpSuccessViewModel_HiltModules.BindsModule.class,
          CreditCardConfirmationViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Built from ActivityRetainedC through ViewModelCBuilderModule, so a view model's dependencies
    // come from the retained and singleton levels. Activity bindings are not among them.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * PlayCoreModule is installed at this level. Its bindings are visible to the activity and to the
   * fragments and views created under it, but not to the singleton or view-model components.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          PlayCoreModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, 
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, 
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, 
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      EditMPassProfileActivity_GeneratedInjector, MainActivity_GeneratedInjector,
      SplashScreenActivity_GeneratedInjector, TopUpActivity_GeneratedInjector,
      AddCreditCardActivity_GeneratedInjector, CreditCardTopUpActivity_GeneratedInjector {
    // Created by ActivityRetainedC through ActivityCBuilderModule. Hilt reaches it through
    // ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Scoped with ActivityRetainedScoped, so each scoped binding is created once per instance of
   * this component. That single instance is shared by the ActivityC and ViewModelC children it
   * builds. Both of those children get their builders from modules installed here.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          EditAddressViewModel_HiltModules.KeyModule.class,
          EditMPassSelectionViewModel_HiltModules.KeyModule.class,
          CreditCardViewModel_HiltModules.KeyModule.class,
          TopUpConfirmationViewModel_HiltModules.KeyModule.class,
          TopUpCreditCardAuthorizeViewModel_HiltModules.KeyModule.class,
          MPassTagSelectionViewModel_HiltModules.KeyModule.class,
          CreditCardSelectionViewModel_HiltModules.KeyModule.class,
          InputAmountTopUpViewModel_HiltModules.KeyModule.class,
          EnterCvvCardViewModel_HiltModules.KeyModule.class,
          EnterCreditCardTopUpViewModel_HiltModules.KeyModule.class,
          TopUpSuccessViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CreditCardConfirmationViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Obtained from SingletonC through the retained-component builder entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Second child of the root, beside ActivityRetainedC. It has no modules and no injectors, so
   * services see only the singleton bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The root component, and the only one here marked with Component rather than Subcomponent.
   * HttpModule and ApplicationContextModule are installed here, so their bindings can be reached
   * from every other component in the tree. Singleton-scoped bindings are created once per
   * instance of this component.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HttpModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements 
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, 
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, MainApplication_GeneratedInjector {
  }

  /**
   * Installed in FragmentC, which makes ViewWithFragmentC a child of the fragment level.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Binds is an alias binding, with no factory method. A request for
     * ViewWithFragmentComponentBuilder is served by the subcomponent's own Builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity level.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets the fragment component manager request the builder by Hilt's FragmentComponentBuilder
     * type.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC next to FragmentCBuilderModule. Plain views and fragments therefore
   * hang from the same activity component.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Aliases ViewComponentBuilder to ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC. View models therefore outlive a single
   * activity component and see no activity-level bindings.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Serves ViewModelComponentBuilder requests, which Hilt's view-model factory uses to build a
     * ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes each ActivityC a child of the retained component.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Aliases ActivityComponentBuilder to ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, linking the retained level to the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Aliases ActivityRetainedComponentBuilder to ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services are created straight under the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases ServiceComponentBuilder to ServiceC.Builder. The service component manager requests
     * the builder by that type.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
