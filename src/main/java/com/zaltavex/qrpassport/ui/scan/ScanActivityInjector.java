/*
 * Dagger members injector for the scan activity: injectMembers takes a value from each provider
 * and assigns it directly to the activity's controller and fragment-injector fields. The static
 * helpers set each field on its own, so those fields must be visible to this package.
 */
package com.zaltavex.qrpassport.ui.scan;

import dagger.android.DispatchingAndroidInjector;

public final class ScanActivityInjector implements dagger.MembersInjector<ScanActivity> {
  private final javax.inject.Provider<ScanController> controllerProvider;
  private final javax.inject.Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> fragmentInjectorProvider;

  public ScanActivityInjector(javax.inject.Provider<ScanController> controllerProvider,
      javax.inject.Provider<DispatchingAndroidInjector<androidx.fragment.app.Fragment>> fragmentInjectorProvider) {
    this.controllerProvider = controllerProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static void injectTracker(ScanActivity activity, ScanController t) {
    activity.controller = t;
  }



  public static void injectEvents(ScanActivity activity, DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector) {
    activity.fragmentInjector = fragmentInjector;
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    // Controller is set first, then the fragment injector; neither value is null-checked here.
    injectTracker(instance, controllerProvider.get());
    injectEvents(instance, fragmentInjectorProvider.get());
  }
}
