/*
 * Exposes the EditAddressViewModel key from KeyModule as a Factory of String. It uses one shared
 * instance, which its holder class creates on first access.
 */
package th.co.zenmelio.MPass.ui.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditAddressViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null. Here the method returns a
    // fixed literal.
    return Preconditions.checkNotNullFromProvides(EditAddressViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EditAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditAddressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
