package com.zaltavex.qrpassport.di;

import android.app.Application;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.auth.AuthController;

import g.j.b.d_2;

public final class AppModule {
    public final AuthController provideAuthViewModel(UserRepository userRepository, LogRepository logRepository) {
        d_2.b(userRepository, "authRepository");
        d_2.b(logRepository, "loggingRepository");
        return new AuthController(userRepository, logRepository);
    }

    public final UserRepository provideAuthRepository(AppExecutors appExecutors, Credentials credentials, ApiService apiService) {
        d_2.b(appExecutors, "executors");
        d_2.b(credentials, "credentials");
        d_2.b(apiService, "apiService");
        return new UserRepository(appExecutors, credentials, apiService);
    }

    public final AppExecutors provideExecutors() {
        return new AppExecutors(null, null, null, 7, null);
    }

    public final Credentials provideCredentials(Application application) {
        d_2.b(application, "app");
        return new Credentials(application);
    }

    public final SettingsStore provideLocationService(Application application) {
        d_2.b(application, "app");
        return new SettingsStore(application);
    }
}
