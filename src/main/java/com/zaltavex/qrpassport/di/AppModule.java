/*
 * Supplies the app-level objects. Credentials and SettingsStore are built from the Application,
 * AppExecutors is created fresh, UserRepository combines executors, credentials and ApiService,
 * and AuthController sits over the user and log repositories. The module holds no state: each call
 * constructs a new object, and the parameters fix the order in which the factories resolve
 * dependencies.
 */
package com.zaltavex.qrpassport.di;

import android.app.Application;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.auth.AuthController;

import kotlin.jvm.internal.Intrinsics;

public final class AppModule {
    public final AuthController provideAuthViewModel(UserRepository userRepository, LogRepository logRepository) {
        Intrinsics.checkParameterIsNotNull(userRepository, "authRepository");
        Intrinsics.checkParameterIsNotNull(logRepository, "loggingRepository");
        return new AuthController(userRepository, logRepository);
    }

    /**
     * The ApiService comes from ApiModule's chain of cache, client and Retrofit, so building a
     * repository can trigger that whole chain.
     */
    public final UserRepository provideAuthRepository(AppExecutors appExecutors, Credentials credentials, ApiService apiService) {
        Intrinsics.checkParameterIsNotNull(appExecutors, "executors");
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        Intrinsics.checkParameterIsNotNull(apiService, "apiService");
        return new UserRepository(appExecutors, credentials, apiService);
    }

    public final AppExecutors provideExecutors() {
        return new AppExecutors();
    }

    /**
     * Credentials reads the stored preferences in its constructor, so its fields reflect what was
     * saved at the moment this runs.
     */
    public final Credentials provideCredentials(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "app");
        return new Credentials(application);
    }

    public final SettingsStore provideLocationService(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "app");
        return new SettingsStore(application);
    }
}
