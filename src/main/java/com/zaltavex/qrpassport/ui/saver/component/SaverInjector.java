/*
 * Declares the Dagger Android injector for the saver activity, with an abstract builder that
 * Dagger subclasses to create it.
 */
package com.zaltavex.qrpassport.ui.saver.component;

import com.zaltavex.qrpassport.ui.saver.SaverActivity;

import dagger.android.AndroidInjector;

public interface SaverInjector extends AndroidInjector<SaverActivity> {
  public abstract static class Factory extends AndroidInjector.Builder<SaverActivity> {
  }
}
