package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.ui.scan.inject.UserInfoFragment;

import dagger.android.AndroidInjector;

/**
 * Declares nothing beyond AndroidInjector typed to UserInfoFragment; Builder adds no members.
 */
public interface ScanFragmentSubcomponent extends AndroidInjector<UserInfoFragment> {
    abstract class Builder extends AndroidInjector.Builder<UserInfoFragment> { }
}
