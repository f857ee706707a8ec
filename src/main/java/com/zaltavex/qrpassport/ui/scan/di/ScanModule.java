/*
 * Builds the scan screen's two objects by direct construction: a TimeClockRepository from
 * executors, credentials and the API service, and a ScanController from that repository plus
 * settings, credentials, logging and auth. It holds no state, and the two factories in this
 * package call these methods.
 */
package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.TimeClockRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.auth.AuthController;
import com.zaltavex.qrpassport.ui.scan.ScanController;

public final class ScanModule {
    public final TimeClockRepository provideRepository(AppExecutors executors, Credentials credentials, ApiService apiService) {
        return new TimeClockRepository(executors, credentials, apiService);
    }

    /**
     * The repository comes from the caller; ScanPresenterFactory takes it from its repository
     * provider, so no repository is built in this method.
     */
    public final ScanController provideScanPresenter(TimeClockRepository repo, SettingsStore settings, Credentials credentials, LogRepository loggingRepository, AuthController authController) {
        return new ScanController(repo, settings, credentials, loggingRepository, authController);
    }

}
