/*
 * Fills a HomeActivity's controller field and then its fragment injector field, taking each value
 * from a provider every time injectMembers runs. The static setters write one field each, so
 * either field can be set without the other.
 */
package com.zaltavex.qrpassport.ui.home;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class HomeActivityInjector implements dagger.MembersInjector<HomeActivity> {
  private final javax.inject.Provider<HomeController> controllerProvider;
  private final javax.inject.Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  public HomeActivityInjector(javax.inject.Provider<HomeController> controllerProvider,
      javax.inject.Provider<DispatchingAndroidInjector<Fragment>> injectorProvider) {
    this.controllerProvider = controllerProvider;
    this.injectorProvider = injectorProvider;
  }

  /**
   * Assigns the field directly, so HomeActivity.homeController must be visible from this package.
   */
  public static void injectController(HomeActivity activity, HomeController controller) {
    activity.homeController = controller;
  }

  public static void injectFragmentInjector(HomeActivity activity, DispatchingAndroidInjector<Fragment> injector) {
    activity.fragmentDispatchingAndroidInjector = injector;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Each injection asks both providers again; whether a new instance comes back depends on how
    // the provider is bound.
    injectController(instance, controllerProvider.get());
    injectFragmentInjector(instance, injectorProvider.get());
  }
}
