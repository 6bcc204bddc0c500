/*
 * Dagger factory that supplies the Play Core AppUpdateManager by passing a Context from its
 * provider to PlayCoreModule.provideAppUpdateManager.
 */
package th.co.zenmelio.MPass.di;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayCoreModule_ProvideAppUpdateManagerFactory implements Factory<AppUpdateManager> {
  private final PlayCoreModule module;

  private final Provider<Context> contextProvider;

  public PlayCoreModule_ProvideAppUpdateManagerFactory(PlayCoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUpdateManager get() {
    // The Context is resolved on every get, so each call hands the module whatever Context the
    // provider yields at that moment.
    return provideAppUpdateManager(module, contextProvider.get());
  }

  public static PlayCoreModule_ProvideAppUpdateManagerFactory create(PlayCoreModule module,
      Provider<Context> contextProvider) {
    return new PlayCoreModule_ProvideAppUpdateManagerFactory(module, contextProvider);
  }

  public static AppUpdateManager provideAppUpdateManager(PlayCoreModule instance, Context context) {
    // A null from the module is reported as a NullPointerException rather than injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAppUpdateManager(context));
  }
}
