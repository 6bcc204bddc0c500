/*
 * Declares the single method that injects dependencies into a TopupFragment.
 */
package th.co.zenmelio.MPass.ui.topup;

public interface TopupFragment_GeneratedInjector {
  void injectTopupFragment(TopupFragment topupFragment);
}
