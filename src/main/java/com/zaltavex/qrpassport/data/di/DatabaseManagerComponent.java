/*
 * Dagger AndroidInjector contract for DatabaseManagerService; its abstract Builder lets Dagger
 * create the component that injects that service's members.
 */
package com.zaltavex.qrpassport.data.di;

import com.zaltavex.qrpassport.data.DatabaseManagerService;

import dagger.android.AndroidInjector;

public interface DatabaseManagerComponent extends AndroidInjector<com.zaltavex.qrpassport.data.DatabaseManagerService> {

    public static abstract class Builder extends AndroidInjector.Builder<com.zaltavex.qrpassport.data.DatabaseManagerService> {
    }


}
