/*
 * Declares the one method a component implements to inject an AddCreditCardActivity.
 */
package th.co.zenmelio.MPass.ui.topup.credit.add;

public interface AddCreditCardActivity_GeneratedInjector {
  void injectAddCreditCardActivity(AddCreditCardActivity addCreditCardActivity);
}
