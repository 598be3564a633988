/*
 * Supplies the notification permission dialog with a lazily built component, a wrapped context and
 * a view model factory, on top of BaseFullScreenDialogFragment. The first attach, through either
 * onAttach overload, builds the context wrapper through ensureContextWrapper. It then runs the
 * one-time component cast, guarded by the injected flag. After that, getContext and
 * onGetLayoutInflater hand out FragmentContextWrapper instances instead of the raw host context.
 * generatedComponent creates its ComponentManager with double-checked locking on componentLock, so
 * concurrent first callers share one manager.
 */
package com.fenmetix.crypto.notification;

import notification.ConfirmationCallback;
import notification.NotificationPermissionBindingInflater;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;

import com.fenmetix.crypto.base.BaseFullScreenDialogFragment;


public abstract class Hilt_NotificationPermissionFragment<VB extends ViewBinding>
    extends BaseFullScreenDialogFragment<VB> implements GeneratedComponentManager {
  /**
   * Volatile so the unlocked null check in generatedComponent sees a manager fully published by
   * another thread.
   */
  public volatile ComponentManager componentManager;

  public FragmentContextWrapper contextWrapper;

  /**
   * Read once, when the wrapper is first built; when true, getContext keeps returning the wrapper
   * even after the base context becomes null.
   */
  public boolean hiltContextFlag;

  public final Object componentLock;

  /**
   * Shared by both onAttach overloads, so only the first of them to run does the component cast.
   */
  public boolean injected;

  public Hilt_NotificationPermissionFragment() {
    // the inflater makes the one binding this base is used with (VB is always FragmentNotificationPermissionBinding)
    super((kotlin.jvm.functions.Function1) NotificationPermissionBindingInflater.INSTANCE);
    componentLock = new Object();
    injected = false;
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.getComponent();
  }

  @Override
  public final Context getContext() {
    // With no base context and the flag false, returns null instead of wrapping a null context.
    if (super.getContext() == null && !hiltContextFlag) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; only the component and fragment types are checked.
      ConfirmationCallback injector = (ConfirmationCallback) generatedComponent();
      NotificationPermissionFragment fragment = (NotificationPermissionFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so views it inflates get a fresh wrapper tied to this fragment rather
    // than the host context.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      hiltContextFlag = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper wrapper = contextWrapper;
    // Throws only when a wrapper already exists and leads to another activity; a first attach,
    // with no wrapper yet, always passes.
    if (!(wrapper == null || ComponentManager.findActivity(wrapper) == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
    }
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; only the component and fragment types are checked.
      ConfirmationCallback injector = (ConfirmationCallback) generatedComponent();
      NotificationPermissionFragment fragment = (NotificationPermissionFragment) this;
      injector.getClass();
    }
  }

}
