/*
 * Dagger factory for the OkHttpClient: on each get it resolves an HttpInterceptor, an
 * HttpsSecurity and an HttpFactory from three providers and passes them, in that order, to
 * HttpModule.provideOkHttp. The interceptor and security types come from factories in this
 * package, and the Retrofit factory takes an OkHttpClient provider, so this client sits between
 * them.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import th.co.zenmelio.MPass.service.HttpInterceptor;

public final class HttpModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<HttpInterceptor> interceptorProvider;

  private final Provider<HttpsSecurity> httpsSecurityProvider;

  private final Provider<HttpFactory> httpFactoryProvider;

  public HttpModule_ProvideOkHttpFactory(HttpModule module,
      Provider<HttpInterceptor> interceptorProvider,
      Provider<HttpsSecurity> httpsSecurityProvider, Provider<HttpFactory> httpFactoryProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.httpsSecurityProvider = httpsSecurityProvider;
    this.httpFactoryProvider = httpFactoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // All three dependencies are resolved here, interceptor first, before the module method is
    // called.
    return provideOkHttp(module, interceptorProvider.get(), httpsSecurityProvider.get(), httpFactoryProvider.get());
  }

  public static HttpModule_ProvideOkHttpFactory create(HttpModule module,
      Provider<HttpInterceptor> interceptorProvider, Provider<HttpsSecurity> httpsSecurityProvider,
      Provider<HttpFactory> httpFactoryProvider) {
    return new HttpModule_ProvideOkHttpFactory(module, interceptorProvider, httpsSecurityProvider, httpFactoryProvider);
  }

  public static OkHttpClient provideOkHttp(HttpModule instance, HttpInterceptor interceptor,
      HttpsSecurity httpsSecurity, HttpFactory httpFactory) {
    // A null from provideOkHttp becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttp(interceptor, httpsSecurity, httpFactory));
  }
}
