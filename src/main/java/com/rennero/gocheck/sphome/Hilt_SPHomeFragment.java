package com.rennero.gocheck.sphome;

import android.content.Context;

import com.rennero.gocheck.AudioSearchBaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SPHomeFragment, in the form Hilt's processor generates for an @AndroidEntryPoint
 * fragment (trimmed to what this app uses): on attach it builds the fragment component from the host
 * activity's component and has it inject the fragment's fields (the view model) before onCreate.
 */
public abstract class Hilt_SPHomeFragment extends AudioSearchBaseFragment<SPHomeViewModel> implements GeneratedComponentManager<Object> {
  /**
   * Created at most once per fragment. It is volatile so that the unlocked read in
   * componentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_SPHomeFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // This runs after super.onAttach, so the host activity is attached when the component is built
    // from it. It runs before onCreate, so viewModel is set by the time the subclass's onCreate
    // runs.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Double-checked lock: the first null check skips the lock once the manager exists, and the
   * second check stops two threads from each building one.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the call. A repeated onAttach (detach, then reattach) keeps the
      // first injection, and an injection that throws is not retried.
      injected = true;
      ((SPHomeFragment_GeneratedInjector) generatedComponent()).injectSPHomeFragment(UnsafeCasts.<SPHomeFragment>unsafeCast(this));
    }
  }
}
