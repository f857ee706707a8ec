/*
 * Injector type for MainActivity; Dagger Android uses its nested Builder to create it.
 */
package com.zaltavex.qrpassport.ui.splash.di;

import com.zaltavex.qrpassport.ui.splash.MainActivity;

public interface MainActivityComponent extends dagger.android.AndroidInjector<MainActivity> {
    abstract class Builder extends dagger.android.AndroidInjector.Builder<MainActivity> {
    }
}
