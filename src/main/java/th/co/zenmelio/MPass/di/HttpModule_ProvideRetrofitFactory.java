/*
 * Dagger factory for Retrofit: it gathers a URLToggle, an OkHttpClient and an HttpFactory from
 * providers and passes them to HttpModule.provideRetrofit. Its output is the input of
 * HttpModule_ProvideAPIFactory, and its OkHttpClient input is the type built by
 * HttpModule_ProvideOkHttpFactory, so it sits between the client and the ApiService.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import th.co.zenmelio.MPass.service.URLToggle;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<URLToggle> urlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<HttpFactory> httpFactoryProvider;

  public HttpModule_ProvideRetrofitFactory(HttpModule module, Provider<URLToggle> urlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<HttpFactory> httpFactoryProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.httpFactoryProvider = httpFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Dependencies are resolved in argument order, URL first, each time get runs.
    return provideRetrofit(module, urlProvider.get(), okHttpClientProvider.get(), httpFactoryProvider.get());
  }

  public static HttpModule_ProvideRetrofitFactory create(HttpModule module,
      Provider<URLToggle> urlProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<HttpFactory> httpFactoryProvider) {
    return new HttpModule_ProvideRetrofitFactory(module, urlProvider, okHttpClientProvider, httpFactoryProvider);
  }

  public static Retrofit provideRetrofit(HttpModule instance, URLToggle url, OkHttpClient okHttpClient,
      HttpFactory httpFactory) {
    // A null Retrofit from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(url, okHttpClient, httpFactory));
  }
}
