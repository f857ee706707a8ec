/*
 * Starts the app. The Dagger base class builds the component from applicationInjector and injects
 * through it, and the time-zone data is loaded afterwards.
 */
package com.zaltavex.qrpassport;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.zaltavex.qrpassport.component.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The application: DaggerApplication.onCreate injects it through DaggerAppComponent, which then
 * injects the activities, fragments and DatabaseManagerService.
 */
public class QRPassportApplication extends DaggerApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // UtilsKt.formatTime reads the time-zone rules that AndroidThreeTen registers.
        AndroidThreeTen.init(this);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // create(this) gives the component this application as its seed instance, so the component
        // can supply it to what it injects.
        return DaggerAppComponent.builder().create(this);
    }
}
