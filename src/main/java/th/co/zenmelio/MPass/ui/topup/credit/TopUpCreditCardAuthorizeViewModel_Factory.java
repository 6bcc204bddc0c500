/*
 * Builds TopUpCreditCardAuthorizeViewModel instances for Dagger from three Providers: ApiService,
 * RequestSession and RxScheduler. Each get() draws one value from each Provider and passes them to
 * the constructor in that order. create() wraps the Providers in a new factory.
 */
package th.co.zenmelio.MPass.ui.topup.credit;

import dagger.internal.Factory;

import javax.inject.Provider;

import th.co.zenmelio.MPass.extension.RxScheduler;
import th.co.zenmelio.MPass.service.ApiService;
import th.co.zenmelio.MPass.service.RequestSession;

public final class TopUpCreditCardAuthorizeViewModel_Factory implements Factory<TopUpCreditCardAuthorizeViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<RequestSession> sessionProvider;

  private final Provider<RxScheduler> rxSchedulerProvider;

  public TopUpCreditCardAuthorizeViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<RequestSession> sessionProvider, Provider<RxScheduler> rxSchedulerProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.rxSchedulerProvider = rxSchedulerProvider;
  }

  @Override
  public TopUpCreditCardAuthorizeViewModel get() {
    // This argument order must match both newInstance and the view model constructor, so
    // reordering either parameter list means changing both.
    return newInstance(apiProvider.get(), sessionProvider.get(), rxSchedulerProvider.get());
  }

  public static TopUpCreditCardAuthorizeViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<RequestSession> sessionProvider, Provider<RxScheduler> rxSchedulerProvider) {
    return new TopUpCreditCardAuthorizeViewModel_Factory(apiProvider, sessionProvider, rxSchedulerProvider);
  }

  /**
   * Lets callers build the view model from values they already hold, skipping all three Providers.
   */
  public static TopUpCreditCardAuthorizeViewModel newInstance(ApiService api,
      RequestSession session, RxScheduler rxScheduler) {
    return new TopUpCreditCardAuthorizeViewModel(api, session, rxScheduler);
  }
}
