/*
 * Exposes the InputAmountTopUpViewModel key through a Factory<String>. Both get() and provide()
 * return the string once checkNotNullFromProvides has confirmed it is non-null. create() hands out
 * one shared factory, built on first use.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InputAmountTopUpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InputAmountTopUpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(InputAmountTopUpViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final InputAmountTopUpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InputAmountTopUpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
