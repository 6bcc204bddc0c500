/*
 * Adds MPassTagSelectionViewModel to Hilt's view-model map. KeyModule places its class name in the
 * key set. BindsModule binds the view model under that same string. Both literals must remain
 * identical.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MPassTagSelectionViewModel_HiltModules {
  /**
   * Private constructor; this class only groups KeyModule and BindsModule.
   */
  private MPassTagSelectionViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.topup.credit.topup.MPassTagSelectionViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.topup.credit.topup.MPassTagSelectionViewModel")
    public abstract ViewModel binds(MPassTagSelectionViewModel vm);
  }
}
