/*
 * Dagger factory that supplies the URLToggle through HttpModule.provideURLToggle, which needs no
 * other bindings; the Retrofit factory takes this type as its first dependency.
 */
package th.co.zenmelio.MPass.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import th.co.zenmelio.MPass.service.URLToggle;

public final class HttpModule_ProvideURLToggleFactory implements Factory<URLToggle> {
  private final HttpModule module;

  public HttpModule_ProvideURLToggleFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public URLToggle get() {
    return provideURLToggle(module);
  }

  public static HttpModule_ProvideURLToggleFactory create(HttpModule module) {
    return new HttpModule_ProvideURLToggleFactory(module);
  }

  public static URLToggle provideURLToggle(HttpModule instance) {
    // Null from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideURLToggle());
  }
}
