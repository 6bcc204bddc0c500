/*
 * Exposes KeyModule.provide() as a Dagger Factory<String>. get() and the static provide() return
 * the same key string, passed through Preconditions.checkNotNullFromProvides so that a null from
 * the module fails at once. create() always returns one shared factory, which is built on first
 * use through the holder class.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditCardConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CreditCardConfirmationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CreditCardConfirmationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this nested class on first access, so INSTANCE is created lazily and
   * exactly once.
   */
  private static final class InstanceHolder {
    private static final CreditCardConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreditCardConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
