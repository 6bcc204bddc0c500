/*
 * Registers CreditCardConfirmationViewModel in Hilt's view-model map. KeyModule adds the class
 * name to the key set. BindsModule binds the view model into a map under the same string. The two
 * strings act as one key, so a change to either must be made to both.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreditCardConfirmationViewModel_HiltModules {
  /**
   * Only a holder for the two nested modules; the private constructor keeps it from being
   * instantiated.
   */
  private CreditCardConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.topup.credit.add.CreditCardConfirmationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.topup.credit.add.CreditCardConfirmationViewModel")
    public abstract ViewModel binds(CreditCardConfirmationViewModel vm);
  }
}
