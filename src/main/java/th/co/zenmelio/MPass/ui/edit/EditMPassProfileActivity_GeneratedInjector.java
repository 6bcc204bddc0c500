/*
 * Declares the single method that injects dependencies into an EditMPassProfileActivity.
 */
package th.co.zenmelio.MPass.ui.edit;

public interface EditMPassProfileActivity_GeneratedInjector {
  void injectEditMPassProfileActivity(EditMPassProfileActivity editMPassProfileActivity);
}
