/*
 * Registers TopUpConfirmationViewModel with Hilt's view model lookup. KeyModule adds the class's
 * fully qualified name to the key set. BindsModule places the same view model into the ViewModel
 * map under that string. The two string literals must stay identical, or the key will not resolve
 * to its binding.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TopUpConfirmationViewModel_HiltModules {
  private TopUpConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpConfirmationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A Binds method has no body: Dagger reuses the view model's own binding and exposes it as a
     * ViewModel map entry.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.topup.credit.topup.TopUpConfirmationViewModel")
    public abstract ViewModel binds(TopUpConfirmationViewModel vm);
  }
}
