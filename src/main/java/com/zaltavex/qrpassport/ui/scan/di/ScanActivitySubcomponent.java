package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.ui.scan.ScanActivity;

import dagger.android.AndroidInjector;

/**
 * Declares nothing beyond AndroidInjector typed to ScanActivity; Builder adds no members.
 */
public interface ScanActivitySubcomponent extends AndroidInjector<ScanActivity> {
    abstract class Builder extends AndroidInjector.Builder<ScanActivity> { }

}
