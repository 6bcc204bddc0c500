/*
 * Presents the EnterCvvCardViewModel key as a Factory<String>. get() calls provide(), which
 * null-checks the value from KeyModule. create() returns a shared instance built lazily by the
 * holder.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnterCvvCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EnterCvvCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EnterCvvCardViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EnterCvvCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnterCvvCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
