/*
 * Supplies CreditCardViewModel with no dependencies. Because the factory holds no state, create()
 * hands out one shared instance, and each get() builds a new view model with the no-argument
 * constructor.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

public final class CreditCardViewModel_Factory implements Factory<CreditCardViewModel> {
  @Override
  public CreditCardViewModel get() {
    return newInstance();
  }

  public static CreditCardViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreditCardViewModel newInstance() {
    return new CreditCardViewModel();
  }

  private static final class InstanceHolder {
    private static final CreditCardViewModel_Factory INSTANCE = new CreditCardViewModel_Factory();
  }
}
