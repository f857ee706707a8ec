/*
 * Fills the controller field of a UserInfoFragment. injectMembers gets a ScanController from the
 * provider on every call and hands it to the static injectPresenter, which does the plain field
 * assignment.
 */
package com.zaltavex.qrpassport.ui.scan.inject;

import com.zaltavex.qrpassport.ui.scan.ScanController;

public final class FragmentMembersInjector implements dagger.MembersInjector<UserInfoFragment> {
    private final javax.inject.Provider<ScanController> controllerProvider;

    public FragmentMembersInjector(javax.inject.Provider<ScanController> controllerProvider) {
        this.controllerProvider = controllerProvider;
    }

    public static void injectPresenter(UserInfoFragment fragment, ScanController controller) {
        fragment.controller = controller;
    }

    @Override
    public void injectMembers(UserInfoFragment instance) {
        injectPresenter(instance, controllerProvider.get());
    }
}
