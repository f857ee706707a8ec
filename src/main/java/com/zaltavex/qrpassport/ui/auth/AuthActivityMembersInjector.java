/*
 * Fills AuthActivity's controller field from a provider: injectMembers asks the provider for an
 * AuthController on each call and hands it to the static injectAuthController, which callers can
 * also use with an instance they already hold.
 */
package com.zaltavex.qrpassport.ui.auth;

public final class AuthActivityMembersInjector implements dagger.MembersInjector<AuthActivity> {
  private final javax.inject.Provider<AuthController> authControllerProvider;

  public AuthActivityMembersInjector(javax.inject.Provider<AuthController> authControllerProvider) {
    this.authControllerProvider = authControllerProvider;
  }

  /**
   * Writes the field directly, so controller has to stay visible to this package.
   */
  public static void injectAuthController(AuthActivity instance, AuthController authController) {
    instance.controller = authController;
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    injectAuthController(instance, authControllerProvider.get());
  }
}
