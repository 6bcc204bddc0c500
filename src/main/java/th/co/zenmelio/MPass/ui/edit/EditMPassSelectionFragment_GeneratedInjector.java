/*
 * Declares the single method that injects dependencies into an EditMPassSelectionFragment.
 */
package th.co.zenmelio.MPass.ui.edit;

public interface EditMPassSelectionFragment_GeneratedInjector {
  void injectEditMPassSelectionFragment(EditMPassSelectionFragment editMPassSelectionFragment);
}
