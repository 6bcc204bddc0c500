/*
 * Dagger factory that supplies RequestSession by passing an HttpFactory from its provider to
 * HttpModule.provideRequestSession. The session type produced here is the one the interceptor
 * factory takes, so an HttpFactory is involved before an interceptor can be made from it.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import th.co.zenmelio.MPass.service.RequestSession;

public final class HttpModule_ProvideRequestSessionFactory implements Factory<RequestSession> {
  private final HttpModule module;

  private final Provider<HttpFactory> httpFactoryProvider;

  public HttpModule_ProvideRequestSessionFactory(HttpModule module,
      Provider<HttpFactory> httpFactoryProvider) {
    this.module = module;
    this.httpFactoryProvider = httpFactoryProvider;
  }

  @Override
  public RequestSession get() {
    // The HttpFactory is resolved on each call, before the module method runs.
    return provideRequestSession(module, httpFactoryProvider.get());
  }

  public static HttpModule_ProvideRequestSessionFactory create(HttpModule module,
      Provider<HttpFactory> httpFactoryProvider) {
    return new HttpModule_ProvideRequestSessionFactory(module, httpFactoryProvider);
  }

  public static RequestSession provideRequestSession(HttpModule instance, HttpFactory httpFactory) {
    // A null session from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRequestSession(httpFactory));
  }
}
