/*
 * Registers TopUpCreditCardAuthorizeViewModel with Hilt's view model lookup. BindsModule places
 * the instance in a map keyed by its fully qualified class name, and KeyModule adds that name to
 * the key set that lists known view models.
 */
package th.co.zenmelio.MPass.ui.topup.credit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TopUpCreditCardAuthorizeViewModel_HiltModules {
  private TopUpCreditCardAuthorizeViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the literal in KeyModule.provide(), so a rename or package move must
     * update both strings.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.topup.credit.TopUpCreditCardAuthorizeViewModel")
    public abstract ViewModel binds(TopUpCreditCardAuthorizeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.topup.credit.TopUpCreditCardAuthorizeViewModel";
    }
  }
}
