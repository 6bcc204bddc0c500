/*
 * Declares the one method a component implements to inject an AddCreditCardCompleteFragment.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add;

public interface AddCreditCardCompleteFragment_GeneratedInjector {
  void injectAddCreditCardCompleteFragment(AddCreditCardCompleteFragment addCreditCardCompleteFragment);
}
