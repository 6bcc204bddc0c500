/*
 * Creates EnterCvvCardViewModel with no dependencies. One stateless factory is shared through the
 * holder, and each get() returns a new view model from the no-argument constructor.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

public final class EnterCvvCardViewModel_Factory implements Factory<EnterCvvCardViewModel> {
  @Override
  public EnterCvvCardViewModel get() {
    return newInstance();
  }

  public static EnterCvvCardViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnterCvvCardViewModel newInstance() {
    return new EnterCvvCardViewModel();
  }

  private static final class InstanceHolder {
    private static final EnterCvvCardViewModel_Factory INSTANCE = new EnterCvvCardViewModel_Factory();
  }
}
