/*
 * Fills the appUpdateManager and fakeAppUpdateManager fields of a SplashScreenActivity from two
 * Providers. injectMembers reads each Provider once per call and assigns the values through static
 * helpers. Callers can also use those helpers to set a field from a value they already hold.
 */
package th.co.zenmelio.MPass.ui.splashscreen;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<AppUpdateManager> appUpdateManagerProvider;

  private final Provider<FakeAppUpdateManager> fakeAppUpdateManagerProvider;

  public SplashScreenActivity_MembersInjector(
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<FakeAppUpdateManager> fakeAppUpdateManagerProvider) {
    this.appUpdateManagerProvider = appUpdateManagerProvider;
    this.fakeAppUpdateManagerProvider = fakeAppUpdateManagerProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<FakeAppUpdateManager> fakeAppUpdateManagerProvider) {
    return new SplashScreenActivity_MembersInjector(appUpdateManagerProvider, fakeAppUpdateManagerProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // The real manager is set before the fake one. The two assignments write to different fields.
    injectAppUpdateManager(instance, appUpdateManagerProvider.get());
    injectFakeAppUpdateManager(instance, fakeAppUpdateManagerProvider.get());
  }

  public static void injectAppUpdateManager(SplashScreenActivity instance,
      AppUpdateManager appUpdateManager) {
    // Writes the field directly, so the activity's field cannot be private.
    instance.appUpdateManager = appUpdateManager;
  }

  public static void injectFakeAppUpdateManager(SplashScreenActivity instance,
      FakeAppUpdateManager fakeAppUpdateManager) {
    // Same direct field write as above. Calling injectMembers again replaces both fields with
    // fresh Provider results.
    instance.fakeAppUpdateManager = fakeAppUpdateManager;
  }
}
