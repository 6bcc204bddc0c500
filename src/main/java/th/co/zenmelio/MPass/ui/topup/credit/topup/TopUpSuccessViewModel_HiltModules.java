/*
 * Registers TopUpSuccessViewModel with Hilt's view model lookup. KeyModule contributes the class's
 * fully qualified name to the key set, and BindsModule maps that same string to the view model in
 * the ViewModel map. Both literals must match for the key to find its binding.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TopUpSuccessViewModel_HiltModules {
  private TopUpSuccessViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpSuccessViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No method body is needed: Binds tells Dagger to expose the view model's existing binding as
     * a ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpSuccessViewModel")
    public abstract ViewModel binds(TopUpSuccessViewModel vm);
  }
}
