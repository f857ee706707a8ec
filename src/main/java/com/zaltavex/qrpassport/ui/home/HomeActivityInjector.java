package com.zaltavex.qrpassport.ui.home;

import b.k.a.d_2;

import d.c.g_2;

/**
 * The static setters write HomeActivity fields directly, so those fields must stay visible to this
 * package.
 */
public final class HomeActivityInjector implements d.b_2<HomeActivity> {
  public static void injectController(HomeActivity activity, HomeController controller) {
    activity.homeController = controller;
  }

  public static void injectFragmentInjector(HomeActivity activity, g_2<d_2> injector) {
    activity.fragmentDispatchingAndroidInjector = injector;
  }
}
