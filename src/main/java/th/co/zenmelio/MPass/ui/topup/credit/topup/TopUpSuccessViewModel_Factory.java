/*
 * Creates TopUpSuccessViewModel, which takes no dependencies, so one shared factory instance held
 * lazily in InstanceHolder returns a new view model from each get call.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

public final class TopUpSuccessViewModel_Factory implements Factory<TopUpSuccessViewModel> {
  @Override
  public TopUpSuccessViewModel get() {
    return newInstance();
  }

  public static TopUpSuccessViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TopUpSuccessViewModel newInstance() {
    return new TopUpSuccessViewModel();
  }

  private static final class InstanceHolder {
    private static final TopUpSuccessViewModel_Factory INSTANCE = new TopUpSuccessViewModel_Factory();
  }
}
