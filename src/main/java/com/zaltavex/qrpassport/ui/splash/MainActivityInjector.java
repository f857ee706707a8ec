package com.zaltavex.qrpassport.ui.splash;

public final class MainActivityInjector implements d.b_2<MainActivity> {
    public static void injectController(MainActivity activity, AuthController controller) {
        // The field is set directly and must be set before onCreate reads it.
        activity.controller = controller;
    }
}
