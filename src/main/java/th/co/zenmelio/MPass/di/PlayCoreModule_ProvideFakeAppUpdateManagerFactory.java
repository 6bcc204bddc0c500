/*
 * Dagger factory that supplies FakeAppUpdateManager, the Play Core testing class that simulates
 * update flows, by passing a Context from its provider to
 * PlayCoreModule.provideFakeAppUpdateManager. It has the same shape as the factory for the real
 * AppUpdateManager.
 */
package th.co.zenmelio.MPass.di;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayCoreModule_ProvideFakeAppUpdateManagerFactory implements Factory<FakeAppUpdateManager> {
  private final PlayCoreModule module;

  private final Provider<Context> contextProvider;

  public PlayCoreModule_ProvideFakeAppUpdateManagerFactory(PlayCoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FakeAppUpdateManager get() {
    // The Context is resolved on each call, before the module method runs.
    return provideFakeAppUpdateManager(module, contextProvider.get());
  }

  public static PlayCoreModule_ProvideFakeAppUpdateManagerFactory create(PlayCoreModule module,
      Provider<Context> contextProvider) {
    return new PlayCoreModule_ProvideFakeAppUpdateManagerFactory(module, contextProvider);
  }

  public static FakeAppUpdateManager provideFakeAppUpdateManager(PlayCoreModule instance,
      Context context) {
    // A null from provideFakeAppUpdateManager becomes a NullPointerException instead of reaching
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideFakeAppUpdateManager(context));
  }
}
