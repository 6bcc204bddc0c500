/*
 * Dagger factory that supplies the HttpFactory from HttpModule.provideHttpFactory, which takes no
 * dependencies.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideHttpFactoryFactory implements Factory<HttpFactory> {
  private final HttpModule module;

  public HttpModule_ProvideHttpFactoryFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public HttpFactory get() {
    return provideHttpFactory(module);
  }

  public static HttpModule_ProvideHttpFactoryFactory create(HttpModule module) {
    return new HttpModule_ProvideHttpFactoryFactory(module);
  }

  public static HttpFactory provideHttpFactory(HttpModule instance) {
    // A null from the module raises a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpFactory());
  }
}
