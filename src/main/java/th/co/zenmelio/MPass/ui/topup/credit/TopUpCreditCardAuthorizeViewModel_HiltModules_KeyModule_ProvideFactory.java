/*
 * Offers the TopUpCreditCardAuthorizeViewModel key from KeyModule as a Factory of String. It uses
 * one shared instance, which its holder class creates on first access.
 */
package th.co.zenmelio.MPass.ui.topup.credit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopUpCreditCardAuthorizeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TopUpCreditCardAuthorizeViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null. The method returns a fixed class-name literal.
    return Preconditions.checkNotNullFromProvides(TopUpCreditCardAuthorizeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TopUpCreditCardAuthorizeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopUpCreditCardAuthorizeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
