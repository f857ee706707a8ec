package com.zaltavex.qrpassport.ui.scan.inject;

import com.zaltavex.qrpassport.ui.scan.ScanController;

public final class FragmentMembersInjector implements d.b_2<UserInfoFragment> {
    public static void injectController(UserInfoFragment fragment, ScanController controller) {
        // The field is set directly and must be in place before the fragment uses it.
        fragment.controller = controller;
    }
}
