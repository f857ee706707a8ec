/*
 * Declares the Dagger Android injector for AuthActivity and an abstract Builder that creates it.
 */
package com.zaltavex.qrpassport.ui.auth.injection;

import com.zaltavex.qrpassport.ui.auth.AuthActivity;

import dagger.android.AndroidInjector;

public interface AuthActivityInjector extends AndroidInjector<AuthActivity> {

  abstract class Builder extends AndroidInjector.Builder<AuthActivity> {

  }
}
