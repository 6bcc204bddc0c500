/*
 * Exposes the TopUpConfirmationViewModel key string as a Dagger Factory. It delegates to
 * KeyModule.provide and rejects a null result through checkNotNullFromProvides.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopUpConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TopUpConfirmationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TopUpConfirmationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating the single stateless instance until create is first called,
   * and every caller then shares it.
   */
  private static final class InstanceHolder {
    private static final TopUpConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopUpConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
