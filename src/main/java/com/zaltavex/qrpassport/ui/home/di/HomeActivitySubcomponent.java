/*
 * Declares a Dagger Android injector for HomeActivity, with an empty nested abstract builder for
 * creating it.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.ui.home.HomeActivity;

import dagger.android.AndroidInjector;

public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {

    abstract class HomeActivitySubcomponentBuilder extends AndroidInjector.Builder<HomeActivity> {
    }
}
