package com.zaltavex.qrpassport.ui.auth;

public final class AuthActivityMembersInjector implements d.b_2<AuthActivity> {
  /**
   * Writes the field directly, so authController has to stay visible to this package.
   */
  public static void injectAuthController(AuthActivity instance, AuthController authController) {
    instance.authController = authController;
  }
}
