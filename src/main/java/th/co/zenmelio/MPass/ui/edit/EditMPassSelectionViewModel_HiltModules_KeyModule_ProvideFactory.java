/*
 * Wraps the EditMPassSelectionViewModel key from KeyModule in a Factory of String. It keeps one
 * shared instance, which its holder class creates on first access.
 */
package th.co.zenmelio.MPass.ui.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditMPassSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditMPassSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The null check throws if the module method ever returns null. The method currently returns a
    // fixed literal.
    return Preconditions.checkNotNullFromProvides(EditMPassSelectionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EditMPassSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditMPassSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
