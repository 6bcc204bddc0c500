/*
 * Dagger factory that supplies the ApiService by calling HttpModule.provideAPI with the Retrofit
 * taken from its provider.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import th.co.zenmelio.MPass.service.ApiService;

public final class HttpModule_ProvideAPIFactory implements Factory<ApiService> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideAPIFactory(HttpModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit provider is queried on every get call, so whether one Retrofit is shared
    // depends on how that provider is scoped.
    return provideAPI(module, retrofitProvider.get());
  }

  public static HttpModule_ProvideAPIFactory create(HttpModule module,
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideAPIFactory(module, retrofitProvider);
  }

  public static ApiService provideAPI(HttpModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // null is never passed on to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideAPI(retrofit));
  }
}
