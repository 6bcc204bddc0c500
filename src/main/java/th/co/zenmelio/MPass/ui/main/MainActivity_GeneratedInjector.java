/*
 * Declares the single method that injects dependencies into a MainActivity.
 */
package th.co.zenmelio.MPass.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
