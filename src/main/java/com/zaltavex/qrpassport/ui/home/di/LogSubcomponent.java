/*
 * Declares a Dagger Android injector for LogFragment, with an empty nested abstract builder for
 * creating it.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.ui.home.setup.LogFragment;

import dagger.android.AndroidInjector;

public interface LogSubcomponent extends AndroidInjector<LogFragment> {

    abstract class LogSubcomponentBuilder extends AndroidInjector.Builder<LogFragment> {
    }
}
