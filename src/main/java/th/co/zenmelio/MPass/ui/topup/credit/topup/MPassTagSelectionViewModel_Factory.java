/*
 * Builds MPassTagSelectionViewModel, which needs only an RxScheduler. The factory stores the
 * scheduler provider. get() resolves it on each call and passes the scheduler to newInstance,
 * which calls the constructor. create() wraps a given provider, and newInstance() accepts a
 * scheduler the caller already holds.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;

public final class MPassTagSelectionViewModel_Factory implements Factory<MPassTagSelectionViewModel> {
  private final Provider<RxScheduler> schedulerProvider;

  public MPassTagSelectionViewModel_Factory(Provider<RxScheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MPassTagSelectionViewModel get() {
    // The provider is read on every call, so the Provider binding decides whether the scheduler is
    // shared or fresh.
    return newInstance(schedulerProvider.get());
  }

  public static MPassTagSelectionViewModel_Factory create(
      Provider<RxScheduler> schedulerProvider) {
    return new MPassTagSelectionViewModel_Factory(schedulerProvider);
  }

  public static MPassTagSelectionViewModel newInstance(RxScheduler scheduler) {
    return new MPassTagSelectionViewModel(scheduler);
  }
}
