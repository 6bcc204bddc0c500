/*
 * Wraps the TopUpSuccessViewModel key string in a Dagger Factory. It forwards to KeyModule.provide
 * and fails through checkNotNullFromProvides if that returns null.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopUpSuccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TopUpSuccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TopUpSuccessViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazily created, stateless single instance that every create call returns.
   */
  private static final class InstanceHolder {
    private static final TopUpSuccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopUpSuccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
