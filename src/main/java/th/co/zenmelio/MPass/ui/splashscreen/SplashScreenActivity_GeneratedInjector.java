/*
 * Declares the single method that injects dependencies into a SplashScreenActivity.
 */
package th.co.zenmelio.MPass.ui.splashscreen;

public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
