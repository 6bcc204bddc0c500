/*
 * Declares the one method a component implements to inject a CreditCardConfirmationFragment with
 * its dependencies.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add;

public interface CreditCardConfirmationFragment_GeneratedInjector {
  void injectCreditCardConfirmationFragment(
      CreditCardConfirmationFragment creditCardConfirmationFragment);
}
