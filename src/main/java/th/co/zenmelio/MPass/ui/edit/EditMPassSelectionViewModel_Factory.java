/*
 * Creates EditMPassSelectionViewModel instances for Dagger. Each get() takes a value from the
 * RxScheduler Provider and hands it to the view model's constructor.
 */
package th.co.zenmelio.MPass.ui.edit;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;

public final class EditMPassSelectionViewModel_Factory implements Factory<EditMPassSelectionViewModel> {
  private final Provider<RxScheduler> schedulerProvider;

  public EditMPassSelectionViewModel_Factory(Provider<RxScheduler> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EditMPassSelectionViewModel get() {
    return newInstance(schedulerProvider.get());
  }

  /**
   * Returns a new factory on every call, unlike the key factories here, which reuse one instance.
   */
  public static EditMPassSelectionViewModel_Factory create(
      Provider<RxScheduler> schedulerProvider) {
    return new EditMPassSelectionViewModel_Factory(schedulerProvider);
  }

  public static EditMPassSelectionViewModel newInstance(RxScheduler scheduler) {
    return new EditMPassSelectionViewModel(scheduler);
  }
}
