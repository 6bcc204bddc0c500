/*
 * Creates EnterCreditCardTopUpViewModel with no injected dependencies. create() always returns the
 * same stateless factory from the holder, and each get() builds a new view model through
 * newInstance().
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

public final class EnterCreditCardTopUpViewModel_Factory implements Factory<EnterCreditCardTopUpViewModel> {
  @Override
  public EnterCreditCardTopUpViewModel get() {
    return newInstance();
  }

  public static EnterCreditCardTopUpViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnterCreditCardTopUpViewModel newInstance() {
    return new EnterCreditCardTopUpViewModel();
  }

  private static final class InstanceHolder {
    private static final EnterCreditCardTopUpViewModel_Factory INSTANCE = new EnterCreditCardTopUpViewModel_Factory();
  }
}
