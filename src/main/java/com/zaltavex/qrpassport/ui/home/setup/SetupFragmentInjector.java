/*
 * Fills the two injected fields of SetupFragment. injectMembers takes one Credentials and one
 * HomeController from the providers given to the constructor and writes them straight into the
 * fragment's public fields through the static setters. DaggerFragment requests its injection in
 * onAttach, before onCreateView runs.
 */
package com.zaltavex.qrpassport.ui.home.setup;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.ui.home.HomeController;

public final class SetupFragmentInjector implements dagger.MembersInjector<SetupFragment> {
    private final javax.inject.Provider<Credentials> credentialsProvider;
    private final javax.inject.Provider<HomeController> homeControllerProvider;

    public SetupFragmentInjector(javax.inject.Provider<Credentials> credentialsProvider,
                                 javax.inject.Provider<HomeController> homeControllerProvider) {
        this.credentialsProvider = credentialsProvider;
        this.homeControllerProvider = homeControllerProvider;
    }

    public static void setCredentials(SetupFragment setupFragment, Credentials credentials) {
        setupFragment.credentials = credentials;
    }

    public static void setHomeController(SetupFragment setupFragment, HomeController homeController) {
        setupFragment.homeController = homeController;
    }

    @Override
    public void injectMembers(SetupFragment instance) {
        // Each call takes values from the providers again; whether they are new objects depends on
        // the providers' scope.
        setCredentials(instance, credentialsProvider.get());
        setHomeController(instance, homeControllerProvider.get());
    }
}
