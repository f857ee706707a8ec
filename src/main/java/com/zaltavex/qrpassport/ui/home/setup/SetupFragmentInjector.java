package com.zaltavex.qrpassport.ui.home.setup;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.ui.home.HomeController;

/**
 * Sets the public fields directly. Both must be set before view setup, or the getters throw.
 */
public final class SetupFragmentInjector implements d.b_2<SetupFragment> {
    public static void setCredentials(SetupFragment setupFragment, Credentials credentials) {
        setupFragment.credentials = credentials;
    }

    public static void setHomeController(SetupFragment setupFragment, HomeController homeController) {
        setupFragment.homeController = homeController;
    }
}
