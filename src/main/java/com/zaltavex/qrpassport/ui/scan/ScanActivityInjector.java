package com.zaltavex.qrpassport.ui.scan;

import d.c.g_2;

public final class ScanActivityInjector implements d.b_2<ScanActivity> {
  /**
   * Sets the field directly, so it must stay visible to this package.
   */
  public static void injectTracker(ScanActivity activity, ScanController t) {
    activity.controller = t;
  }



  public static void injectEvents(ScanActivity activity, g_2<b.k.a.d_2> fragmentInjector) {
    activity.fragmentInjector = fragmentInjector;
  }
}
