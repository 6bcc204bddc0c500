/*
 * Makes the MPassTagSelectionViewModel key available as a Factory<String>. get() delegates to
 * provide(), which null-checks KeyModule.provide() through checkNotNullFromProvides. create()
 * returns one shared instance, created lazily by the holder.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MPassTagSelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MPassTagSelectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MPassTagSelectionViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder on first access, so the shared factory is created exactly
   * once.
   */
  private static final class InstanceHolder {
    private static final MPassTagSelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MPassTagSelectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
