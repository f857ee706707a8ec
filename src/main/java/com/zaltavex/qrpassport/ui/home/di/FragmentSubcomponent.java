/*
 * Declares a Dagger Android injector for SetupFragment, with an empty nested abstract builder for
 * creating it.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.ui.home.setup.SetupFragment;

import dagger.android.AndroidInjector;

public interface FragmentSubcomponent extends AndroidInjector<SetupFragment> {

    abstract class FragmentSubcomponentBuilder extends AndroidInjector.Builder<SetupFragment> {
    }
}
