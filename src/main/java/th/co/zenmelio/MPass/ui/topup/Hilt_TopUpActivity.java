/*
 * Injects TopUpActivity once, at the start of onCreate, from an activity component created lazily
 * by one ActivityComponentManager. inject casts generatedComponent to
 * TopUpActivity_GeneratedInjector and passes the activity in. Only after that does
 * LocalizationActivity's onCreate run.
 */
package th.co.zenmelio.MPass.ui.topup;

import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt's Gradle plugin would put under TopUpActivity: the activity is injected from its
 * ActivityC before onCreate, and view models get Hilt's factory.
 */
public abstract class Hilt_TopUpActivity extends LocalizationActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Flips to true on the first inject, so any later call returns without injecting.
   */
  private boolean injected = false;

  Hilt_TopUpActivity() {
    super();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection happens before super.onCreate, so the fields are ready for anything the superclass
    // starts during creation.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Checked again inside the lock, so two threads that both saw null still create only one
      // manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((TopUpActivity_GeneratedInjector) this.generatedComponent()).injectTopUpActivity(UnsafeCasts.<TopUpActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory; view models it does not know go to the default factory passed in.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
