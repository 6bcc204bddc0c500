/*
 * Builds CreditCardConfirmationViewModel instances for Dagger. The factory keeps providers for
 * ApiService and RxScheduler. Each get() takes one value from each provider and hands both to
 * newInstance, which calls the view model constructor. create() wraps a given pair of providers in
 * a new factory. newInstance() lets code that already holds both dependencies build the view model
 * without any providers.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;
import th.co.zenmelio.MPass.service.ApiService;

public final class CreditCardConfirmationViewModel_Factory implements Factory<CreditCardConfirmationViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RxScheduler> schedulerProvider;

  public CreditCardConfirmationViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<RxScheduler> schedulerProvider) {
    this.apiProvider = apiProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CreditCardConfirmationViewModel get() {
    // Both providers are read on every call, so whether the api and scheduler are shared or fresh
    // is decided by the Provider passed in.
    return newInstance(apiProvider.get(), schedulerProvider.get());
  }

  public static CreditCardConfirmationViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<RxScheduler> schedulerProvider) {
    return new CreditCardConfirmationViewModel_Factory(apiProvider, schedulerProvider);
  }

  public static CreditCardConfirmationViewModel newInstance(ApiService api, RxScheduler scheduler) {
    return new CreditCardConfirmationViewModel(api, scheduler);
  }
}
