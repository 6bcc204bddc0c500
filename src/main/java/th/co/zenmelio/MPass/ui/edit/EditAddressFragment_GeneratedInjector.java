/*
 * Declares the single method that injects dependencies into an EditAddressFragment.
 */
package th.co.zenmelio.MPass.ui.edit;

public interface EditAddressFragment_GeneratedInjector {
  void injectEditAddressFragment(EditAddressFragment editAddressFragment);
}
