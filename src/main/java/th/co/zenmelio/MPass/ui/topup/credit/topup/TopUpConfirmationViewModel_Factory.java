/*
 * Builds TopUpConfirmationViewModel instances for Dagger. The factory holds an ApiService provider
 * and an RxScheduler provider. Each get call asks both for a value and passes the pair to
 * newInstance, which runs the constructor. Anything the providers return per call is therefore
 * what each new view model receives.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;
import th.co.zenmelio.MPass.service.ApiService;

public final class TopUpConfirmationViewModel_Factory implements Factory<TopUpConfirmationViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RxScheduler> schedulerProvider;

  public TopUpConfirmationViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<RxScheduler> schedulerProvider) {
    this.apiProvider = apiProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TopUpConfirmationViewModel get() {
    return newInstance(apiProvider.get(), schedulerProvider.get());
  }

  public static TopUpConfirmationViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<RxScheduler> schedulerProvider) {
    return new TopUpConfirmationViewModel_Factory(apiProvider, schedulerProvider);
  }

  /**
   * Single construction path shared by get and by any caller that already holds resolved
   * dependencies.
   */
  public static TopUpConfirmationViewModel newInstance(ApiService api, RxScheduler scheduler) {
    return new TopUpConfirmationViewModel(api, scheduler);
  }
}
