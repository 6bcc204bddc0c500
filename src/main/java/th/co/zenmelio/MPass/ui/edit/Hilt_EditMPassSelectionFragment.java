/*
 * Gives EditMPassSelectionFragment its dependencies once, when it first attaches. A
 * FragmentComponentManager is made lazily under a lock, and generatedComponent asks it for the
 * fragment component. inject casts that component to EditMPassSelectionFragment_GeneratedInjector
 * and passes the fragment in. The host context and the layout inflater are both wrapped, so code
 * and views reached through them use the same component.
 */
package th.co.zenmelio.MPass.ui.edit;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import th.co.zenmelio.MPass.base.DefaultFragment;

/**
 * The base that Hilt's Gradle plugin would put under EditMPassSelectionFragment: the fragment is injected from its
 * FragmentC when it attaches to a Hilt activity, and view models get Hilt's factory.
 */
public abstract class Hilt_EditMPassSelectionFragment extends DefaultFragment implements GeneratedComponentManagerHolder {
  /**
   * Kept once made, so after detach getContext still returns this wrapper rather than null.
   */
  private ContextWrapper componentContext;

  /**
   * Read without the lock on every call after the first; volatile makes the finished manager
   * visible to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first inject, so a later attach skips injection.
   */
  private boolean injected = false;

  Hilt_EditMPassSelectionFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Prepared before injection so that any getContext call made during inject already gets the
    // wrapper.
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Covers the time before the first attach: with neither a host context nor a wrapper, there is
    // nothing to return.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context too, so views created from this fragment's layout can look up
    // its component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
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
      // Set before the injector runs, so a nested call during injection returns at once.
      injected = true;
      ((EditMPassSelectionFragment_GeneratedInjector) this.generatedComponent()).injectEditMPassSelectionFragment(UnsafeCasts.<EditMPassSelectionFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
