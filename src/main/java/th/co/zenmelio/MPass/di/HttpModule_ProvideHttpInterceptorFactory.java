/*
 * Dagger factory for the HttpInterceptor: it pulls a RequestSession from its provider and hands it
 * to HttpModule.provideHttpInterceptor, so the interceptor is built around whatever session that
 * provider yields.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import th.co.zenmelio.MPass.service.HttpInterceptor;
import th.co.zenmelio.MPass.service.RequestSession;

public final class HttpModule_ProvideHttpInterceptorFactory implements Factory<HttpInterceptor> {
  private final HttpModule module;

  private final Provider<RequestSession> sessionProvider;

  public HttpModule_ProvideHttpInterceptorFactory(HttpModule module,
      Provider<RequestSession> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HttpInterceptor get() {
    // The session is fetched anew on each get, before the module method runs.
    return provideHttpInterceptor(module, sessionProvider.get());
  }

  public static HttpModule_ProvideHttpInterceptorFactory create(HttpModule module,
      Provider<RequestSession> sessionProvider) {
    return new HttpModule_ProvideHttpInterceptorFactory(module, sessionProvider);
  }

  public static HttpInterceptor provideHttpInterceptor(HttpModule instance,
      RequestSession session) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpInterceptor(session));
  }
}
