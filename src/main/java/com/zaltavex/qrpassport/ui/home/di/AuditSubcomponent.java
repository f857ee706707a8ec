/*
 * Declares a Dagger Android injector for AuditFragment, with an empty nested abstract builder for
 * creating it.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.ui.home.setup.AuditFragment;

import dagger.android.AndroidInjector;

public interface AuditSubcomponent extends AndroidInjector<AuditFragment> {

    abstract class AuditSubcomponentBuilder extends AndroidInjector.Builder<AuditFragment> {
    }
}
