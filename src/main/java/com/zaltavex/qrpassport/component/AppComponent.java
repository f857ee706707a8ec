/*
 * Dagger component contract that injects QRPassportApplication, with an abstract Builder that
 * Dagger's AndroidInjector support implements.
 */
package com.zaltavex.qrpassport.component;

import com.zaltavex.qrpassport.QRPassportApplication;

import dagger.android.AndroidInjector;

public interface AppComponent extends AndroidInjector<QRPassportApplication> {
    public static abstract class Builder extends AndroidInjector.Builder<QRPassportApplication> {
    }
}
