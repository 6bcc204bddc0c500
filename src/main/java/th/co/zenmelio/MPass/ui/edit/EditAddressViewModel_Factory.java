/*
 * Creates EditAddressViewModel instances for Dagger. create() wraps a Provider of RxScheduler, and
 * each get() asks that Provider for a scheduler before calling the view model's constructor.
 */
package th.co.zenmelio.MPass.ui.edit;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;

public final class EditAddressViewModel_Factory implements Factory<EditAddressViewModel> {
  private final Provider<RxScheduler> schedulerProvider;

  public EditAddressViewModel_Factory(Provider<RxScheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EditAddressViewModel get() {
    return newInstance(schedulerProvider.get());
  }

  public static EditAddressViewModel_Factory create(Provider<RxScheduler> schedulerProvider) {
    return new EditAddressViewModel_Factory(schedulerProvider);
  }

  /**
   * Static path that skips the Provider, so callers can build the view model with a scheduler they
   * already hold.
   */
  public static EditAddressViewModel newInstance(RxScheduler scheduler) {
    return new EditAddressViewModel(scheduler);
  }
}
