/*
 * Registers EditAddressViewModel with Hilt's view model lookup. BindsModule puts the instance into
 * a map keyed by its fully qualified class name, and KeyModule adds that same name to a key set.
 */
package th.co.zenmelio.MPass.ui.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EditAddressViewModel_HiltModules {
  private EditAddressViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This string key must match the literal returned by KeyModule.provide() exactly, or the map
     * entry and the key set name different classes.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("th.co.zenmelio.MPass.ui.edit.EditAddressViewModel")
    public abstract ViewModel binds(EditAddressViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "th.co.zenmelio.MPass.ui.edit.EditAddressViewModel";
    }
  }
}
