/*
 * Declares the single method that injects dependencies into a LandingCreditCardFragment.
 */
package th.co.zenmelio.MPass.ui.topup.credit;

public interface LandingCreditCardFragment_GeneratedInjector {
  void injectLandingCreditCardFragment(LandingCreditCardFragment landingCreditCardFragment);
}
