/*
 * Sets the controller field of MainActivity. injectMembers asks the provider for an AuthController
 * on each call, and the static injectController assigns it; onCreate relies on that field before
 * it starts the version check.
 */
package com.zaltavex.qrpassport.ui.splash;

public final class MainActivityInjector implements dagger.MembersInjector<MainActivity> {
    private final javax.inject.Provider<AuthController> controllerProvider;

    public MainActivityInjector(javax.inject.Provider<AuthController> controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public static void injectController(MainActivity activity, AuthController controller) {
        activity.controller = controller;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectController(instance, controllerProvider.get());
    }
}
