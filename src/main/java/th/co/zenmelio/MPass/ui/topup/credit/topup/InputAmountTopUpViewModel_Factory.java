/*
 * Creates InputAmountTopUpViewModel with no dependencies. A single stateless factory is reused
 * through the holder, and every get() constructs a new view model by way of newInstance().
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

public final class InputAmountTopUpViewModel_Factory implements Factory<InputAmountTopUpViewModel> {
  @Override
  public InputAmountTopUpViewModel get() {
    return newInstance();
  }

  public static InputAmountTopUpViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InputAmountTopUpViewModel newInstance() {
    return new InputAmountTopUpViewModel();
  }

  private static final class InstanceHolder {
    private static final InputAmountTopUpViewModel_Factory INSTANCE = new InputAmountTopUpViewModel_Factory();
  }
}
