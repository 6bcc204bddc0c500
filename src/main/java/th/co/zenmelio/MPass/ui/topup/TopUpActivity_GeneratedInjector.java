/*
 * Declares the single method that injects dependencies into a TopUpActivity.
 */
package th.co.zenmelio.MPass.ui.topup;

public interface TopUpActivity_GeneratedInjector {
  void injectTopUpActivity(TopUpActivity topUpActivity);
}
