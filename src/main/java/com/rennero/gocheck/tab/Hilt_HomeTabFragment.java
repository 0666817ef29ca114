package com.rennero.gocheck.tab;

import android.content.Context;

import com.rennero.gocheck.mvvm.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of HomeTabFragment: on attach it builds the fragment component from the host
 * activity's component and injects the fragment's fields through HomeTabFragment_GeneratedInjector.
 */
public abstract class Hilt_HomeTabFragment extends BaseFragment<HomeTabViewModel> implements GeneratedComponentManager<Object> {
  /**
   * Built at most once per fragment. Volatile for the unlocked read in componentManager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Injection runs before the subclass's onCreate, so viewModel is set by then.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // After super.onAttach, because the component is built from the now-attached host activity's
    // component.
    inject();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Double-checked lock: without the inner check, two threads passing the outer one could each
   * build a manager.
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a reattach does not inject again and a failed injection is not
      // retried.
      injected = true;
      ((HomeTabFragment_GeneratedInjector) generatedComponent()).injectHomeTabFragment(UnsafeCasts.<HomeTabFragment>unsafeCast(this));
    }
  }
}
