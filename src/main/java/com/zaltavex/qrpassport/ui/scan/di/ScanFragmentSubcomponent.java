package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.ui.scan.inject.UserInfoFragment;

import d.c.b_2;

/**
 * Declares nothing beyond b_2 typed to UserInfoFragment; Builder adds no members.
 */
public interface ScanFragmentSubcomponent extends b_2<UserInfoFragment> {
    abstract class Builder extends b_2.a_2<UserInfoFragment> { }
}
