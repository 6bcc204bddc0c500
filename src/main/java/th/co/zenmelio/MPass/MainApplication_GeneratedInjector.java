package th.co.zenmelio.MPass;

/**
 * Injects the dependencies of {@link MainApplication}.
 */
public interface MainApplication_GeneratedInjector {
  /**
   * SingletonC implements this, so the application is injected from the root component.
   */
  void injectMainApplication(MainApplication mainApplication);
}
