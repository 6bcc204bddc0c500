/*
 * Adds CreditCardSelectionViewModel to Hilt's view-model map. KeyModule puts its class name into
 * the key set. BindsModule maps that same string to the view model. Both string literals must stay
 * identical, or the key set and the map will disagree.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreditCardSelectionViewModel_HiltModules {
  /**
   * Holder for the nested modules only; the private constructor prevents instances.
   */
  private CreditCardSelectionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardSelectionViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.topup.credit.topup.CreditCardSelectionViewModel")
    public abstract ViewModel binds(CreditCardSelectionViewModel vm);
  }
}
