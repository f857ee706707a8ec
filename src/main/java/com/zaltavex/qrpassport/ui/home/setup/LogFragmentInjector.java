/*
 * Assigns the HomeController to LogFragment's public controller field, which onViewCreated
 * requires to be non-null.
 */
package com.zaltavex.qrpassport.ui.home.setup;

import com.zaltavex.qrpassport.ui.home.HomeController;

public final class LogFragmentInjector {
    public static void injectController(LogFragment instance, HomeController controller) {
        instance.controller = controller;
    }
}
