/*
 * Declares the one method a component implements to inject a CreditCardTopUpActivity.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

public interface CreditCardTopUpActivity_GeneratedInjector {
  void injectCreditCardTopUpActivity(CreditCardTopUpActivity creditCardTopUpActivity);
}
