/*
 * Dagger factory that supplies HttpsSecurity from HttpModule.provideHttpSecurity; nothing else is
 * needed to build it.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideHttpSecurityFactory implements Factory<HttpsSecurity> {
  private final HttpModule module;

  public HttpModule_ProvideHttpSecurityFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public HttpsSecurity get() {
    return provideHttpSecurity(module);
  }

  public static HttpModule_ProvideHttpSecurityFactory create(HttpModule module) {
    return new HttpModule_ProvideHttpSecurityFactory(module);
  }

  public static HttpsSecurity provideHttpSecurity(HttpModule instance) {
    // Throws a NullPointerException if provideHttpSecurity returns null, so dependents never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpSecurity());
  }
}
