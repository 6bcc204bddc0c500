/*
 * Builds CreditCardSelectionViewModel instances for Dagger from an ApiService provider and an
 * RxScheduler provider. get() resolves both providers on each call and passes the results to
 * newInstance, which calls the constructor. create() pairs the given providers into a new factory.
 * newInstance() builds a view model directly from dependencies the caller already holds.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;
import th.co.zenmelio.MPass.service.ApiService;

public final class CreditCardSelectionViewModel_Factory implements Factory<CreditCardSelectionViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RxScheduler> rxSchedulerProvider;

  public CreditCardSelectionViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<RxScheduler> rxSchedulerProvider) {
    this.apiProvider = apiProvider;
    this.rxSchedulerProvider = rxSchedulerProvider;
  }

  @Override
  public CreditCardSelectionViewModel get() {
    // A new view model is created on every call; this factory does no caching.
    return newInstance(apiProvider.get(), rxSchedulerProvider.get());
  }

  public static CreditCardSelectionViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<RxScheduler> rxSchedulerProvider) {
    return new CreditCardSelectionViewModel_Factory(apiProvider, rxSchedulerProvider);
  }

  public static CreditCardSelectionViewModel newInstance(ApiService api, RxScheduler rxScheduler) {
    return new CreditCardSelectionViewModel(api, rxScheduler);
  }
}
