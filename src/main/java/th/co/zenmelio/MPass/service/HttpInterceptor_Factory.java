/*
 * Builds HttpInterceptor objects for Dagger. Each get() call pulls a RequestSession from the
 * supplied Provider and passes it to the interceptor's constructor.
 */
package th.co.zenmelio.MPass.service;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpInterceptor_Factory implements Factory<HttpInterceptor> {
  private final Provider<RequestSession> sessionProvider;

  public HttpInterceptor_Factory(Provider<RequestSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HttpInterceptor get() {
    // The session is fetched on every call, so whether interceptors share one RequestSession
    // depends on what the Provider returns.
    return newInstance(sessionProvider.get());
  }

  public static HttpInterceptor_Factory create(Provider<RequestSession> sessionProvider) {
    return new HttpInterceptor_Factory(sessionProvider);
  }

  public static HttpInterceptor newInstance(RequestSession session) {
    return new HttpInterceptor(session);
  }
}
